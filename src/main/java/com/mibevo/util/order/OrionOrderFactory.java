/*
 * Builds fixed sample order graphs for tests or demos: each public builder starts from
 * buildBaseOrder, attaches one CFXOrder, then hangs legs, a requirement with settlement details
 * and a rate component carrying a firm quote, an indicative quote and a breakdown. The private
 * helpers only fill objects with constant values, so the builders' call order decides the
 * structure. Every call creates new objects, so separate calls never share state. The multi-leg,
 * multi-allocation and kitchen-sink builders currently return only the bare base order.
 */
package com.mibevo.util.order;

import com.mibevo.constants.CFXOrderType;
import com.mibevo.constants.CFXRateSide;
import com.mibevo.constants.COrderState;
import com.mibevo.constants.OfferToDealVariants;
import com.mibevo.constants.PriceSide;
import com.mibevo.constants.SettlementType;
import com.mibevo.constants.TradingProtocol;
import com.mibevo.coreOrder.CDealRemarks;
import com.mibevo.coreOrder.CFXLeg;
import com.mibevo.coreOrder.CFXOrder;
import com.mibevo.coreOrder.CFXQuote;
import com.mibevo.coreOrder.CFXQuoteBreakdown;
import com.mibevo.coreOrder.CFXRateComponent;
import com.mibevo.coreOrder.CFXRequirement;
import com.mibevo.coreOrder.CFXSettlementDetails;
import com.mibevo.coreOrder.COrder;
import com.mibevo.coreOrder.ICOrder;

public class OrionOrderFactory {
    /**
     * Spot case: one leg with TakerBuysBase true and an ASK component.
     * OrderUtils.getRateForLegSide picks ASK when TakerBuysBase is true, so it returns this
     * component for the leg.
     */
    public ICOrder buildSpotOrder() {
        ICOrder order = buildBaseOrder();
        CFXOrder fxOrder = buildFXOrder(CFXOrderType.SPOT);
        // The FX order must be attached before callers use OrderUtils.getCCYPair and its siblings,
        // which read only the first instrument order; with base EUR and terms USD, getCCYPair
        // gives "EUR.USD".
        order.AddInstrumentOrder(fxOrder);
        CFXLeg leg = buildLeg(true, "SPOT", 0);
        fxOrder.AddLeg(leg);
        CFXRequirement req = buildRequirement(0, "acct1");
        req.AddSettlementDetails(buildSettlementDetails());

        leg.AddRequirement(req);
        CFXRateComponent comp = buildComponent(CFXRateSide.ASK);
        leg.AddComponent(comp);
        // Firm and indicative quotes come from separate buildSpotQuote calls and differ only in
        // the Indicative flag.
        comp.Quote(buildSpotQuote(false));
        comp.IndicativeQuote(buildSpotQuote(true));
        comp.QuoteBreakdown(buildQuoteBreakdown());
        return order;
    }

    /**
     * Forward case: same shape as the spot order, but with value date type "1M", a BID component
     * and forward quotes.
     */
    public ICOrder buildFwdOrder() {
        ICOrder order = buildBaseOrder();
        CFXOrder fxOrder = buildFXOrder(CFXOrderType.FORWARD);
        order.AddInstrumentOrder(fxOrder);
        CFXLeg leg = buildLeg(true, "1M", 0);
        fxOrder.AddLeg(leg);
        CFXRequirement req = buildRequirement(0, "acct1");
        req.AddSettlementDetails(buildSettlementDetails());

        leg.AddRequirement(req);
        CFXRateComponent comp = buildComponent(CFXRateSide.BID);
        leg.AddComponent(comp);
        comp.Quote(buildFwdQuote(false));
        comp.IndicativeQuote(buildFwdQuote(true));
        comp.QuoteBreakdown(buildQuoteBreakdown());
        return order;
    }

    /**
     * Swap case: the near leg is SPOT with number 0 and TakerBuysBase true, and the far leg is 1M
     * with number 1 and TakerBuysBase false.
     */
    public ICOrder buildSwapOrder() {
        ICOrder order = buildBaseOrder();
        CFXOrder fxOrder = buildFXOrder(CFXOrderType.SWAP);
        order.AddInstrumentOrder(fxOrder);
        CFXLeg leg = buildLeg(true, "SPOT", 0);
        CFXLeg leg2 = buildLeg(false, "1M", 1);
        fxOrder.AddLeg(leg);
        fxOrder.AddLeg(leg2);
        CFXRequirement req = buildRequirement(0, "acct1");
        req.AddSettlementDetails(buildSettlementDetails());

        // The same requirement instance is added to both legs, so a change made through one leg is
        // seen through the other.
        leg.AddRequirement(req);
        leg2.AddRequirement(req);

        CFXRateComponent comp = buildComponent(CFXRateSide.BID);
        leg.AddComponent(comp);
        // Both legs also share one component, and it carries spot quotes, not forward quotes.
        leg2.AddComponent(comp);
        comp.Quote(buildSpotQuote(false));
        comp.IndicativeQuote(buildSpotQuote(true));
        comp.QuoteBreakdown(buildQuoteBreakdown());
        return order;
    }

    /**
     * Holds no instrument order, so OrderUtils.getCCYPair and the dealt-amount and currency
     * getters return null for it.
     */
    public ICOrder buildMultiLegOrder() {
        return buildBaseOrder();
    }

    public ICOrder buildMultiAllocOrder() {
        return buildBaseOrder();
    }

    public ICOrder buildKitchenSinkOrder() {
        return buildBaseOrder();
    }


    /**
     * Dates use the yyyyMMdd shape that formatDate produces, while DealTime includes seconds,
     * unlike the HH:mm output of formatTime.
     */
    private ICOrder buildBaseOrder() {
        ICOrder order = new COrder();
        order.DealDate("20040101");
        order.DealTime("12:01:01");
        order.MibeVoId("12345");
        order.Instrument("FX.CROSS.EUR.USD");
        order.MakerGroupName("MakerGroupName");
        order.MakerId("M123");
        order.MakerInstitution("MakerInstitution");
        order.MakerLocation("MakerLocation");
        order.MakerName("MakerName");
        order.MakerOrderConfirmation("MakerORderConfirmation");
        order.MakerOrderCustom("MakerCustom");
        order.MakerOrderReference("MakerOrderReference");
        order.OrderBatchCount(new Integer(1));
        order.OrderBatchId(new Integer(1));
        order.TakerGroupName("TakerGroupName");
        order.TakerId("TakerID");
        order.TakerInstitution("TakerInstitution");
        order.TakerGroupName("TakerGroupName");
        order.TakerName("TakerName");
        order.TakerOrderConfirmation("TakerOrderConfirmation");
        order.TakerOrderCustom("TakerOrderCustom");
        order.TakerOrderReference("TakerOrderReference");
        CDealRemarks dr = new CDealRemarks();
        dr.AddDealRemarkLine("Remark 1");
        dr.AddDealRemarkLine("Remark 2");
        order.AddDealRemarks(dr);
        order.OtdVariant(OfferToDealVariants.AT_QUOTE);
        order.State(COrderState.LIVE);
        order.Protocol(TradingProtocol.QUICK_FILL);
        // A non-empty original MibeVo id means isFirstStageSAR-style checks treat this order as
        // already past its first stage.
        order.OriginalMibeVoId("S1111");
        order.ServerMatched(Boolean.FALSE);
        return order;
    }

    /**
     * tbb becomes the leg's TakerBuysBase, and num becomes the leg number. Amounts and dates stay
     * fixed, so legs built in one order differ only in side, tenor and number.
     */
    private CFXLeg buildLeg(boolean tbb, String valDateType, int num) {
        CFXLeg leg = new CFXLeg();
        leg.ContraAmount("123.00");
        leg.DealtAmount("1000.00");
        leg.DealtCurrency("USD");
        leg.MakerLegCustom("MakerLegCustom");
        leg.Num(new Integer(num));
        leg.RiskAmount("2000.00");
        leg.RiskCurrency("USD");
        leg.SpotDate("20040101");
        if (tbb) {
            leg.TakerBuysBase(Boolean.TRUE);
        } else {
            leg.TakerBuysBase(Boolean.FALSE);
        }

        leg.TakerLegCustom("TakerLegCustom");
        leg.ValueDate("20040101");
        leg.ValueDateType(valDateType);
        return leg;
    }

    private CFXRequirement buildRequirement(int num, String acct) {
        CFXRequirement req = new CFXRequirement();
        req.Account(acct);
        req.AccountLongName("acctLongName");
        req.ContraAmount("123.00");
        req.DealtAmount("1000.00");
        req.DealtCurrency("USD");
        req.MakerCustom("MakerCustom");
        req.MakerId("makerId123");
        req.Num(new Integer(num));
        req.TakerAccountName("TakerAcctName");
        // Requirements always have TakerBuysBase false, whatever the leg's own side is.
        req.TakerBuysBase(Boolean.FALSE);
        req.TakerCustom("TakerCustom");
        req.TakerId("TakerID123");
        return req;
    }

    /**
     * The side chosen here decides which leg OrderUtils.getRateForLegSide matches: ASK for legs
     * where the taker buys base, BID otherwise.
     */
    private CFXRateComponent buildComponent(PriceSide side) {
        CFXRateComponent comp = new CFXRateComponent();
        comp.CurrencyPair("EUR.USD");
        comp.Num(new Integer(0));
        comp.Side(side);
        comp.Size("size");
        comp.SpotDecimalPlaces(new Integer(2));
        return comp;
    }

    private CFXSettlementDetails buildSettlementDetails() {
        CFXSettlementDetails sd = new CFXSettlementDetails();
        sd.Type(SettlementType.STANDARD);
        sd.AddLine("Line 1");
        sd.AddLine("Line 2");
        return sd;
    }

    /**
     * Spot quotes have zero forward points, so the all-in rate equals the spot rate, 123.23. The
     * indicative flag is passed through as a Boolean object, not left null.
     */
    private CFXQuote buildSpotQuote(boolean indicative) {
        CFXQuote quote = new CFXQuote();
        quote.AllInRate("123.23");
        quote.SpotRate("123.23");
        quote.ForwardPoints("0");
        if (indicative) {
            quote.Indicative(Boolean.TRUE);
        } else {
            quote.Indicative(Boolean.FALSE);
        }

        quote.Reference("ref123");
        quote.TimeToLive(new Integer(99));
        return quote;
    }

    /**
     * Forward quotes carry 1.01 forward points and a spot rate different from the all-in rate, so
     * code that reads these fields separately sees distinct values.
     */
    private CFXQuote buildFwdQuote(boolean indicative) {
        CFXQuote quote = new CFXQuote();
        quote.AllInRate("123.24");
        quote.SpotRate("124.23");
        quote.ForwardPoints("1.01");
        if (indicative) {
            quote.Indicative(Boolean.TRUE);
        } else {
            quote.Indicative(Boolean.FALSE);
        }

        quote.Reference("ref123");
        quote.TimeToLive(new Integer(99));
        return quote;
    }

    private CFXQuoteBreakdown buildQuoteBreakdown() {
        CFXQuoteBreakdown bd = new CFXQuoteBreakdown();
        bd.ForwardMarkup("10");
        bd.MarketForwardPoints("12");
        bd.MarketSpotRate("120.00");
        bd.SpotMarkup("11");
        return bd;
    }

    /**
     * Dealt currency equals base currency, EUR. OrderUtils.getOrderContraCcy therefore returns the
     * terms currency, USD, and isBuy("EUR", "EUR", true) is true.
     */
    private CFXOrder buildFXOrder(CFXOrderType type) {
        CFXOrder fxOrder = new CFXOrder();
        fxOrder.Type(type);
        fxOrder.BaseAmountDPs(new Integer(2));
        fxOrder.BaseCurrency("EUR");
        fxOrder.ContraAmount("123.12");
        fxOrder.DealtAmount("1000.00");
        fxOrder.DealtCurrency("EUR");
        fxOrder.TermsAmountDPs(new Integer(2));
        fxOrder.TermsCurrency("USD");
        return fxOrder;
    }
}
