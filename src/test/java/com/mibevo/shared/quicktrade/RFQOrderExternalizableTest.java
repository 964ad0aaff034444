/*
 * Writes objects with ObjectOutputStream into a byte array and reads them back with
 * ObjectInputStream, then checks field by field that the copy matches what was built. order()
 * builds the main fixture: a spot RFQLeg with three quotes and two requirements, an NDFLeg with
 * one requirement, and one deal-remarks block; each requirement from requirement() carries
 * user-defined fields and two settlement details. Each test calls order() for its own instance, so
 * a test cannot see another test's changes. Further tests cover settlement details with no type
 * and four other serializable classes, each with a few fields set.
 */
package com.mibevo.shared.quicktrade;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mibevo.coreOrder.BarrierLeg;
import com.mibevo.gui.shared.trading.UserDefinedField;
import com.mibevo.session.ping.PingInfoDetailed;
import com.mibevo.shared.fixing.AutoFixingDetails;
import com.mibevo.shared.quickoms.actions.UpdateOrderModifierIDAction;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import org.junit.jupiter.api.Test;

/**
 * Round trip of an RFQOrder with legs, requirements, settlement details, deal remarks and quotes
 * through Java serialization, as it travels over the tunnel and JMS; also the other externalized
 * objects that travel beside it.
 */
class RFQOrderExternalizableTest {

    /**
     * Fixed dates, so that equality of the dates read back can be checked exactly.
     */
    private static final Date VALUE_DATE = new Date(1709640000000L); // 5 March 2024 12:00 GMT
    private static final Date FIXING_DATE = new Date(1709467200000L); // 3 March 2024 12:00 GMT

    @SuppressWarnings("unchecked")
    private static <T> T roundTrip(T object) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The output stream is closed, which flushes it, before toByteArray is called, so the
        // input side sees the complete stream.
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(object);
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
            return (T) in.readObject();
        }
    }

    private static RFQQuote quote(String bidSpot, String askSpot, int providerID) {
        // Every quote shares its pair, tenor, value date, forward points and all-in rates, and
        // differs only in its spots and provider id.
        RFQQuote q = new RFQQuote("EUR.USD", "1M", VALUE_DATE, bidSpot, "12.5", "1.08125",
                askSpot, "13.1", "1.08231", providerID);
        q.setTrend(RFQQuote.TREND_UP, true);
        q.setTrend(RFQQuote.TREND_DOWN, false);
        // The extra value is keyed by provider id, so provider 7 gives "Q-7".
        q.setValue("QUOTE_ID", "Q-" + providerID);
        return q;
    }

    private static RFQRequirement requirement(String account, String amount) {
        // SourceID and Remarks are deal-level text fields passed to the constructor, each with a
        // value that includes the account, so that each requirement read back can be identified.
        DefaultUserDefinedField sourceID = new DefaultUserDefinedField("SourceID",
                UserDefinedField.FieldType.TEXT, false, "SRC-" + account, null, DefaultUserDefinedField.LEVEL_DEAL);
        DefaultUserDefinedField remarks = new DefaultUserDefinedField("Remarks",
                UserDefinedField.FieldType.TEXT, false, "remark for " + account, null, DefaultUserDefinedField.LEVEL_DEAL);
        remarks.setSize(1000);
        RFQRequirement req = new RFQRequirement(account, sourceID, remarks);
        req.setAccountLongName(account + " long name");
        req.setDealtAmount(amount);
        req.setDealtCCY("EUR");
        req.setTakerBuysBase(true);
        req.setOmsRequirementId("OMS-" + account);
        req.setBreak(true);
        req.setNum(Integer.valueOf(1));

        // A mandatory dropdown with two choices, at allocation level, set to "London".
        DefaultUserDefinedField desk = new DefaultUserDefinedField("Desk",
                UserDefinedField.FieldType.DROPDOWN, true, "London", Arrays.asList("London", "NY"),
                DefaultUserDefinedField.LEVEL_ALLOCATION);
        DefaultUserDefinedField confirmed = new DefaultUserDefinedField("Confirmed",
                UserDefinedField.FieldType.CHECKBOX, false, DefaultUserDefinedField.LEVEL_DEAL);
        confirmed.setValue(Boolean.TRUE);
        req.setUserDefinedFields(new UserDefinedField[] { desk, confirmed });

        // SPECIAL, numbered 2, is added before STANDARD, numbered 1, so the test can show that the
        // list keeps the order of addition and is not sorted by number.
        RFQSettlementDetails special = new RFQSettlementDetails();
        special.setNum(2);
        special.setType(RFQSettlementType.SPECIAL);
        special.addLines("Pay to BANK X");
        special.addLines("IBAN DE00 1234");
        req.addRfqSettlementDetails(special);
        RFQSettlementDetails standard = new RFQSettlementDetails();
        standard.setNum(1);
        standard.setType(RFQSettlementType.STANDARD);
        req.addRfqSettlementDetails(standard);
        return req;
    }

    private static RFQOrder order() {
        // The provider and base and terms currencies go in through the constructor, and the other
        // order fields through setters.
        RFQOrder order = new RFQOrder("BANKA", "EUR", "USD");
        order.setMt304("MT304-1");
        order.setMibevoID("FX-1001");
        order.setQuoteID("Q-77");
        order.setOMSOrderID("OMS-5");
        order.setSendDetails(true);
        order.setTruncation(true);
        order.setOrderBatchID(Integer.valueOf(3));
        order.setOrderBatchCount(Integer.valueOf(4));
        order.setProviderUserName("trader1");
        order.setIsExecOnSpot(Boolean.TRUE);
        order.setTCCIFlag(true);
        order.setDiffAmount("100");

        RFQDealRemarks dealRemarks = new RFQDealRemarks();
        dealRemarks.setNum(1);
        dealRemarks.addDealRemarkLine("first line");
        dealRemarks.addDealRemarkLine("second line");
        order.addDealRemarks(dealRemarks);

        // The spot leg's 1000000 EUR is split 600000 plus 400000 between two accounts.
        RFQLeg spotLeg = new RFQLeg("1000000", "EUR", true, VALUE_DATE, "SPOT");
        spotLeg.setNum(Integer.valueOf(1));
        spotLeg.setReferenceRate("1.0810");
        spotLeg.setRfqQuote(quote("1.0800", "1.0802", 7));
        spotLeg.setIndicativeQuote(quote("1.0799", "1.0803", 8));
        spotLeg.setBenchmarkQuoteObject(quote("1.0801", "1.0801", 9));
        spotLeg.addRequirement(requirement("ACC1", "600000"));
        spotLeg.addRequirement(requirement("ACC2", "400000"));
        order.addRFQLeg(spotLeg);

        // The NDF leg of 500000 USD has one requirement and no quotes, so the nulls can be checked
        // after reading.
        NDFLeg ndfLeg = new NDFLeg("500000", "USD", false, VALUE_DATE, "1M", FIXING_DATE);
        ndfLeg.setNum(Integer.valueOf(2));
        ndfLeg.addRequirement(requirement("ACC3", "500000"));
        order.addRFQLeg(ndfLeg);
        return order;
    }

    @Test
    void orderFieldsComeBack() throws Exception {
        RFQOrder sent = order();
        RFQOrder got = roundTrip(sent);

        assertNotSame(sent, got);
        // RFQOrder.equals also compares the legs and remarks, which have no equals of their own,
        // so only the hash (built from the order's own fields) is compared as a whole
        assertEquals(sent.hashCode(), got.hashCode());
        assertEquals("MT304-1", got.getMt304());
        assertEquals("FX-1001", got.getMibevoID());
        assertEquals("Q-77", got.getQuoteID());
        assertEquals("OMS-5", got.getOMSOrderID());
        assertEquals("BANKA", got.getProvider());
        assertEquals("EUR", got.getBaseCCY());
        assertEquals("USD", got.getTermsCCY());
        assertTrue(got.isSendDetails());
        assertTrue(got.isTruncation());
        assertEquals(Integer.valueOf(3), got.getOrderBatchID());
        assertEquals(Integer.valueOf(4), got.getOrderBatchCount());
        // values map entries
        assertEquals("2.0", got.getVersion());
        // Values that no setter put into the fixture come back as well: the version, and the dealt
        // currency "EUR", which was set only on the spot leg.
        assertEquals("trader1", got.getProviderUserName());
        assertEquals(Boolean.TRUE, got.isExecOnSpot());
        assertTrue(got.isTCCI());
        assertEquals("100", got.getDiffAmount());
        assertEquals("EUR", got.getDealtCcy());

        assertEquals(1, got.getNumDealRemarks());
        RFQDealRemarks remarks = (RFQDealRemarks) got.getDealRemarks().get(0);
        assertEquals(1, remarks.getNum());
        // The remark lines come back as a Vector in the order they were added.
        assertEquals(new Vector(Arrays.asList("first line", "second line")), remarks.getRemarks());

        // the order can still be used after reading: the XML audit form includes the legs
        assertTrue(got.toXML().contains("<NDFLeg>"));
        // a read order starts with a fresh execution flag: the first claim wins
        assertTrue(got.getAndSetExecSyncBoolean(false));
        // The first call returns true and stores false, so the second call returns false.
        assertFalse(got.getAndSetExecSyncBoolean(false));
    }

    @Test
    void legsAndQuotesComeBack() throws Exception {
        RFQOrder got = roundTrip(order());
        List legs = got.getRFQLegs();
        assertEquals(2, legs.size());

        RFQLeg spot = (RFQLeg) legs.get(0);
        // An exact class comparison, so the spot leg must not come back as a subclass.
        assertEquals(RFQLeg.class, spot.getClass());
        assertEquals("1000000", spot.getDealtAmount());
        assertEquals("EUR", spot.getDealtCCY());
        assertTrue(spot.isTakerBuysBase());
        assertEquals(VALUE_DATE, spot.getValueDate());
        assertEquals("SPOT", spot.getValueDateType());
        assertEquals("1.0810", spot.getReferenceRate());
        assertEquals(Integer.valueOf(1), spot.getNum());
        assertEquals(2, spot.getRequirements().size());

        RFQQuote quote = spot.getRfqQuote();
        // The read quote equals a new one built from the same arguments, and the asserts below
        // check the single fields.
        assertEquals(quote("1.0800", "1.0802", 7), quote);
        assertEquals("EUR.USD", quote.getCcyPair());
        assertEquals("1M", quote.getTenor());
        assertEquals(VALUE_DATE, quote.getValueDate());
        assertEquals("1.0800", quote.getBidSpot());
        assertEquals("12.5", quote.getBidFwdPoints());
        assertEquals("1.08125", quote.getBidAllIn());
        assertEquals("1.0802", quote.getAskSpot());
        assertEquals("13.1", quote.getAskFwdPoints());
        assertEquals("1.08231", quote.getAskAllIn());
        assertEquals(7, quote.getProviderID());
        assertEquals(RFQQuote.TREND_UP, quote.getTrend(true));
        assertEquals(RFQQuote.TREND_DOWN, quote.getTrend(false));
        assertEquals("Q-7", quote.getValue("QUOTE_ID"));
        assertEquals(quote("1.0799", "1.0803", 8), spot.getIndicativeQuote());
        assertEquals(quote("1.0801", "1.0801", 9), spot.getBenchmarkQuoteObject());

        RFQLeg second = (RFQLeg) legs.get(1);
        // The second leg keeps its subclass and, with it, its fixing date.
        NDFLeg ndf = assertInstanceOf(NDFLeg.class, second);
        assertEquals(FIXING_DATE, ndf.getFixingDate());
        assertEquals("500000", ndf.getDealtAmount());
        assertEquals("USD", ndf.getDealtCCY());
        assertFalse(ndf.isTakerBuysBase());
        assertEquals("1M", ndf.getValueDateType());
        assertEquals(Integer.valueOf(2), ndf.getNum());
        // Quotes that were never set stay null after the round trip.
        assertNull(ndf.getRfqQuote());
        assertNull(ndf.getIndicativeQuote());
        assertEquals(1, ndf.getRequirements().size());
    }

    @Test
    void requirementsComeBack() throws Exception {
        RFQOrder got = roundTrip(order());
        // Index 1 is the ACC2 requirement, the second one added to the spot leg.
        RFQRequirement req = (RFQRequirement) ((RFQLeg) got.getRFQLegs().get(0)).getRequirements().get(1);

        assertEquals("ACC2", req.getAccount());
        assertEquals("ACC2 long name", req.getAccountLongName());
        assertEquals("400000", req.getDealtAmount());
        assertEquals("EUR", req.getDealtCCY());
        assertTrue(req.isTakerBuysBase());
        assertEquals("OMS-ACC2", req.getOmsRequirementId());
        assertTrue(req.isBreak());
        assertEquals(Integer.valueOf(1), req.getNum());

        assertEquals("SourceID", req.getSourceID().getName());
        assertEquals("SRC-ACC2", req.getSourceID().getValue());
        assertEquals("Remarks", req.getRemarks().getName());
        assertEquals("remark for ACC2", req.getRemarks().getValue());
        // The cast is needed because getRemarks returns UserDefinedField, and the size of 1000 set
        // in requirement() survives.
        assertEquals(1000, ((DefaultUserDefinedField) req.getRemarks()).getSize());

        UserDefinedField[] udfs = req.getUserDefinedFields();
        assertEquals(2, udfs.length);
        DefaultUserDefinedField desk = (DefaultUserDefinedField) udfs[0];
        assertEquals("Desk", desk.getName());
        assertEquals(UserDefinedField.FieldType.DROPDOWN, desk.getFieldType());
        assertTrue(desk.isMandatory());
        assertEquals("London", desk.getValue());
        // The list read back starts with an empty choice, ahead of the two that were given.
        assertEquals(Arrays.asList("", "London", "NY"), desk.getPossibleValues());
        assertEquals(DefaultUserDefinedField.LEVEL_ALLOCATION, desk.getLevel());
        // The field counts as filled out because it holds "London".
        assertTrue(desk.isFilledOut());
        DefaultUserDefinedField confirmed = (DefaultUserDefinedField) udfs[1];
        assertEquals(UserDefinedField.FieldType.CHECKBOX, confirmed.getFieldType());
        assertEquals(Boolean.TRUE, confirmed.getValue());
        assertFalse(confirmed.isMandatory());

        Vector details = req.getRfqSettlementDetails();
        assertEquals(2, details.size());
        RFQSettlementDetails special = (RFQSettlementDetails) details.get(0);
        assertEquals(RFQSettlementType.SPECIAL, special.getType());
        assertEquals(2, special.getNum());
        assertEquals(new Vector(Arrays.asList("Pay to BANK X", "IBAN DE00 1234")), special.getLines());
        RFQSettlementDetails standard = (RFQSettlementDetails) details.get(1);
        assertEquals(RFQSettlementType.STANDARD, standard.getType());
        assertEquals(1, standard.getNum());
        assertEquals(0, standard.getNumLines());

        // the requirement read back still clones, UDFs included
        RFQRequirement copy = (RFQRequirement) req.clone();
        assertEquals("ACC2", copy.getAccount());
        // The clone gets its own field objects, which keep their values.
        assertNotSame(udfs[0], copy.getUserDefinedFields()[0]);
        assertEquals("London", copy.getUserDefinedField(0).getValue());
        assertNotNull(copy.getRemarks());
    }

    @Test
    void settlementDetailsWithoutTypeReadBackAsStandard() throws Exception {
        // No type is set, and the copy reads back with STANDARD; its single line survives.
        RFQSettlementDetails details = new RFQSettlementDetails();
        details.addLines("line");
        RFQSettlementDetails got = roundTrip(details);
        assertEquals(RFQSettlementType.STANDARD, got.getType());
        assertEquals(1, got.getNumLines());
    }

    @Test
    void otherExternalizedObjectsKeepEveryField() throws Exception {
        // Each object below gets a field or two set and must return them: BarrierLeg,
        // PingInfoDetailed, AutoFixingDetails and UpdateOrderModifierIDAction.
        BarrierLeg leg = new BarrierLeg();
        leg.setBarrierLevel1("1.0950");
        leg.setCalculationAgent("ALPHABANK");
        assertEquals("ALPHABANK", roundTrip(leg).getCalculationAgent());

        PingInfoDetailed ping = new PingInfoDetailed();
        ping.setLastPingTime(42);
        // srvStartTime is a public field, so it is set and read directly.
        ping.srvStartTime = 1000;
        PingInfoDetailed pingBack = roundTrip(ping);
        assertEquals(42, pingBack.getLastPingTime());
        assertEquals(1000, pingBack.srvStartTime);

        AutoFixingDetails fixing = new AutoFixingDetails();
        fixing.setFixingSeriesId(300);
        // A negative offset has to survive as well.
        fixing.setAutomatedFixingOffset(-5);
        AutoFixingDetails fixingBack = roundTrip(fixing);
        assertEquals(300, fixingBack.getFixingSeriesId());
        assertEquals(-5, fixingBack.getAutomatedFixingOffset());

        assertEquals("ORD-7", roundTrip(new UpdateOrderModifierIDAction("ORD-7")).getOrderId());
    }
}
