/*
 * Builds the engine's RFQOrder from an inbound quote request, single-leg accept or multi-leg
 * accept, and splits a logon message into its credentials. convertMessageToRFQOrder first collects
 * the fields of the message class that type selects. It then derives the currency pair from the
 * symbol and maps the security type string to its integer code. Last, it copies each leg with its
 * optional two-sided quote and its allocations as requirements. All methods are static and share
 * no state; each conversion builds its own date parser.
 */
package com.mibevo.client.rfq.client;

import com.mibevo.AggRFQ.messages.Alloc;
import com.mibevo.AggRFQ.messages.IPOMSMsg;
import com.mibevo.AggRFQ.messages.Leg;
import com.mibevo.AggRFQ.messages.MsgA;
import com.mibevo.AggRFQ.messages.MsgAB;
import com.mibevo.AggRFQ.messages.MsgD;
import com.mibevo.AggRFQ.messages.MsgR;
import com.mibevo.shared.quicktrade.RFQLeg;
import com.mibevo.shared.quicktrade.RFQOrder;
import com.mibevo.shared.quicktrade.RFQQuote;
import com.mibevo.shared.quicktrade.RFQRequirement;
import com.mibevo.tcci.rfq.TCCIEMBTranslator;
import com.mibevo.tcci.rfq.TCCISession;
import com.mibevo.util.constants.OrderConstants;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.logging.Logger;

/**
 * Turns messages taken off the EMB bus into the logon details and RFQOrders the RFQ engine works
 * with. Leg sides are the taker's side on the base currency ("1" buys, "2" sells, "0" two-way).
 */
public class EMBMessageToRFQOrderConverter {

	private static Logger LOGGER = Logger.getLogger(EMBMessageToRFQOrderConverter.class.getName());

	/** Message kinds of convertMessageToRFQOrder. */
	public static final int ACCEPT = 1;
	public static final int QUOTE_REQUEST = 2;
	public static final int MULTILEG_ACCEPT = 3;

	/** Values of the SECURITY_TYPE order value. */
	public static final int SECURITY_TYPE_OTHER = 0;
	/**
	 * These integer codes are what securityType() stores under SECURITY_TYPE; any string it does
	 * not recognise, including null, becomes SECURITY_TYPE_OTHER.
	 */
	public static final int SECURITY_TYPE_FORWARD = 2;
	public static final int SECURITY_TYPE_SWAP = 3;
	public static final int SECURITY_TYPE_SPOT = 5;

	/**
	 * Settlement dates of inbound legs are eight-digit year, month, day strings parsed with this
	 * pattern; the outbound converter formats value dates with the same pattern.
	 */
	private static final String DATE_FORMAT = "yyyyMMdd";

	/**
	 * Returns { user session, user name, password }.
	 */
	public static String[] convertLogonMessage(MsgA msgA) {
		// Callers read the result by position: index 0 is the session, 1 the user name, 2 the
		// password. There is no null check, so a null msgA throws NullPointerException.
		return new String[] { msgA.getUserSession(), msgA.getUsername(), msgA.getPassword() };
	}

	/**
	 * type QUOTE_REQUEST takes a MsgR, ACCEPT a MsgD, MULTILEG_ACCEPT a MsgAB. The accepted quote is
	 * named by its quoteID "mibevoId.provider".
	 */
	public static RFQOrder convertMessageToRFQOrder(IPOMSMsg msg, int type, TCCISession session)
			throws ParseException {
		RFQOrder order = new RFQOrder();
		String symbol;
		String securityType;
		String orderQty;
		List<Leg> legs;
		// The switch only gathers the per-kind fields into the locals; everything after it is
		// shared by all three kinds. A msg of another class than type names fails the cast with
		// ClassCastException.
		switch (type) {
		case QUOTE_REQUEST: {
			MsgR r = (MsgR) msg;
			// A quote request must name at least one provider; a null array and an empty one are
			// both rejected before anything is set on the order.
			if (r.getProviders() == null || r.getProviders().length == 0) {
				throw new IllegalArgumentException("No providers in quote request " + r.getQuoteReqID());
			}
			symbol = r.getSymbol();
			securityType = r.getSecurityType();
			orderQty = r.getOrderQty();
			legs = r.getLegs();
			// The client's request id is kept as SEFGUIID so that later answers can be matched
			// back to the request.
			order.setValue(OrderConstants.SEFGUIID, r.getQuoteReqID());
			order.setValue(OrderConstants.PROVIDERS_ARRAY, r.getProviders());
			break;
		}
		case ACCEPT: {
			MsgD d = (MsgD) msg;
			symbol = d.getSymbol();
			securityType = d.getSecurityType();
			orderQty = d.getOrderQty();
			legs = d.getLegs();
			// Accepts go through setAccepted, which throws when the quote id is missing, so an
			// accept cannot be built without naming the quote it deals on.
			setAccepted(order, d.getClOrdID(), d.getQuoteReqID(), d.getQuoteID(), d.getProvider());
			break;
		}
		case MULTILEG_ACCEPT: {
			MsgAB ab = (MsgAB) msg;
			symbol = ab.getSymbol();
			securityType = ab.getSecurityType();
			orderQty = ab.getOrderQty();
			legs = ab.getLegs();
			setAccepted(order, ab.getClOrdID(), ab.getQuoteReqID(), ab.getQuoteID(), ab.getProvider());
			break;
		}
		default:
			// An unrecognised kind is refused rather than producing an order with no fields set.
			throw new IllegalArgumentException("Unknown EMB message kind " + type + ": " + msg);
		}
		// Empty legs are rejected here, which is what lets legs.get(0) below set ORDER_SIDE
		// without a bounds check.
		if (symbol == null || legs == null || legs.isEmpty()) {
			throw new IllegalArgumentException("Symbol and legs are required: " + msg);
		}
		// Splitting on any non-letter handles separated symbols: "EUR/USD" gives ["EUR", "USD"].
		// "EURUSD" splits into one element, so the fallback takes the first three letters and the
		// rest, again "EUR" and "USD". A symbol shorter than three characters makes substring
		// throw StringIndexOutOfBoundsException.
		String[] ccys = symbol.split("[^A-Za-z]");
		if (ccys.length != 2) {
			ccys = new String[] { symbol.substring(0, 3), symbol.substring(3) };
		}
		order.setBaseCCY(ccys[0]);
		order.setTermsCCY(ccys[1]);
		order.setTCCIFlag(true);
		// Both forms are kept: the integer code for the engine, and the raw string that
		// RFQOrderToEMBMessageConverter reads back from SECURITY_TYPE_STR when it answers.
		order.setValue(OrderConstants.SECURITY_TYPE, securityType(securityType));
		order.setValue(OrderConstants.SECURITY_TYPE_STR, securityType);
		order.setValue(OrderConstants.SEFORDERQTY, orderQty);
		// The session is optional; without one the order carries no USERNAME value.
		if (session != null) {
			order.setValue(OrderConstants.USERNAME, session.getUsername());
		}

		// The order is two-way as soon as any leg has side ZEROSIDE; the flag is OR-ed over all
		// legs.
		boolean twoWay = false;
		// SimpleDateFormat is not thread-safe, so each call makes its own instead of sharing a
		// static one.
		SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT);
		for (int i = 0; i < legs.size(); i++) {
			Leg leg = legs.get(i);
			// Every side other than TWO counts as the taker buying the base, so a two-way leg with
			// side "0" is recorded as buying. The raw side survives in LEG_SIDE and TWO_WAY.
			boolean takerBuysBase = !OrderConstants.TWO.equals(leg.getSide());
			twoWay |= OrderConstants.ZEROSIDE.equals(leg.getSide());
			RFQLeg rfqLeg = new RFQLeg(leg.getQty(), leg.getCurrency(), takerBuysBase,
					leg.getSettlDate() == null ? null : dateFormat.parse(leg.getSettlDate()), leg.getSettlType());
			// Legs are numbered from 1 in message order.
			rfqLeg.setNum(i + 1);
			rfqLeg.setValue(OrderConstants.LEG_SIDE, leg.getSide());
			// A quote is attached only when at least one all-in price is present. Its spot rates
			// and forward points are copied as they are, possibly null.
			if (leg.getBidPx() != null || leg.getOfferPx() != null) {
				RFQQuote quote = new RFQQuote();
				quote.setCcyPair(ccys[0] + "/" + ccys[1]);
				quote.setValueDate(rfqLeg.getValueDate());
				quote.setTenor(leg.getSettlType());
				quote.setBidSpot(leg.getBidSpotRate());
				quote.setBidFwdPoints(leg.getBidFwdPoints());
				quote.setBidAllIn(leg.getBidPx());
				quote.setAskSpot(leg.getOfferSpotRate());
				quote.setAskFwdPoints(leg.getOfferFwdPoints());
				quote.setAskAllIn(leg.getOfferPx());
				rfqLeg.setRfqQuote(quote);
			}
			List<Alloc> allocs = leg.getAllocs();
			// A null allocation list is skipped. Each requirement takes the leg's currency and
			// direction; only the account and quantity come from the allocation.
			for (int j = 0; allocs != null && j < allocs.size(); j++) {
				RFQRequirement requirement = new RFQRequirement();
				requirement.setNum(j + 1);
				requirement.setAccount(allocs.get(j).getAccount());
				requirement.setDealtAmount(allocs.get(j).getQty());
				requirement.setDealtCCY(leg.getCurrency());
				requirement.setTakerBuysBase(takerBuysBase);
				requirement.setValue(OrderConstants.ALLOCATION_SIDE, leg.getSide());
				rfqLeg.addRequirement(requirement);
			}
			order.addRFQLeg(rfqLeg);
		}
		// ORDER_SIDE is the first leg's raw side string, not the derived direction.
		order.setValue(OrderConstants.ORDER_SIDE, legs.get(0).getSide());
		// Stored as a Boolean because RFQOrderToEMBMessageConverter.legs tests it with
		// Boolean.TRUE.equals and then sends every leg back with side ZEROSIDE.
		order.setValue(OrderConstants.TWO_WAY, Boolean.valueOf(twoWay));
		LOGGER.fine("Converted " + msg + " to " + order);
		return order;
	}

	/**
	 * The mibevo id is derived from the quote id through TCCIEMBTranslator, so the order points at
	 * the request the quote belongs to, while the full quote id and the provider name the chosen
	 * price.
	 */
	private static void setAccepted(RFQOrder order, String clOrdID, String quoteReqID, String quoteID,
			String provider) {
		if (quoteID == null) {
			throw new IllegalArgumentException("Quote Id is required to accept, ClOrdID " + clOrdID);
		}
		order.setMibevoID(TCCIEMBTranslator.getMibevoId(quoteID));
		order.setQuoteID(quoteID);
		order.setProvider(provider);
		order.setValue(OrderConstants.CLORDID, clOrdID);
		// SEFGUIID is set only when the accept carries a quote request id; otherwise no value is
		// stored.
		if (quoteReqID != null) {
			order.setValue(OrderConstants.SEFGUIID, quoteReqID);
		}
	}

	/**
	 * Matching ignores case. A null string never matches, because equalsIgnoreCase(null) is false,
	 * and so falls through to SECURITY_TYPE_OTHER.
	 */
	private static Integer securityType(String securityType) {
		if (OrderConstants.SECURITY_TYPE_SPOT.equalsIgnoreCase(securityType)) {
			return SECURITY_TYPE_SPOT;
		} else if (OrderConstants.SECURITY_TYPE_FORWARD.equalsIgnoreCase(securityType)) {
			return SECURITY_TYPE_FORWARD;
		} else if (OrderConstants.SECURITY_TYPE_SWAP.equalsIgnoreCase(securityType)) {
			return SECURITY_TYPE_SWAP;
		}
		return SECURITY_TYPE_OTHER;
	}
}
