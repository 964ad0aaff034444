/*
 * Builds the outbound EMB message for one RFQOrder event. A price becomes a MsgS quote, a refused
 * request or cancelled quote becomes a MsgAI status, and a rejected, done, cancelled or recovered
 * deal becomes a Msg8 report. convertToEmbMessage first works out the identifiers shared by all
 * kinds: quote id, user session and client request id. It then fills the chosen message, with
 * symbol() and legs() supplying the instrument parts. All methods are static and keep no state.
 */
package com.mibevo.client.rfq.client;

import com.mibevo.AggRFQ.messages.Alloc;
import com.mibevo.AggRFQ.messages.IPOMSMsg;
import com.mibevo.AggRFQ.messages.Leg;
import com.mibevo.AggRFQ.messages.Msg8;
import com.mibevo.AggRFQ.messages.MsgAI;
import com.mibevo.AggRFQ.messages.MsgS;
import com.mibevo.shared.quicktrade.RFQLeg;
import com.mibevo.shared.quicktrade.RFQOrder;
import com.mibevo.shared.quicktrade.RFQQuote;
import com.mibevo.shared.quicktrade.RFQRequirement;
import com.mibevo.util.constants.OrderConstants;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

/**
 * Turns RFQOrders coming back from the RFQ engine into the messages sent on the EMB bus, addressed
 * to the user session stored on the order. Quote ids are "mibevoId.provider"; execution ids are
 * "mibevoId-suffix", so an acknowledgement names the trade by the part before the last dash.
 */
public class RFQOrderToEMBMessageConverter {

	private static Logger LOGGER = Logger.getLogger(RFQOrderToEMBMessageConverter.class.getName());

	/** Message kinds of convertToEmbMessage. */
	public static final int QUOTE_REQUEST_REJECTED = 1;
	/**
	 * Kinds fall into three groups, each handled by one case: PRICE; the two quote statuses; and
	 * the four deal reports.
	 */
	public static final int QUOTE_CANCELED = 2;
	public static final int DEAL_REJECTED = 3;
	public static final int PRICE = 4;
	public static final int DEAL_DONE = 5;
	public static final int DEAL_CANCELED = 6;
	/** A done deal sent again when its user logs on. */
	public static final int RECOVERY = 7;

	/** Quote status of MsgAI. */
	public static final String QUOTE_STATUS_REJECTED = "5";
	/**
	 * Status code written into MsgAI: QUOTE_CANCELED uses the canceled code,
	 * QUOTE_REQUEST_REJECTED the rejected one.
	 */
	public static final String QUOTE_STATUS_CANCELED = "17";

	/** Order status of Msg8. */
	public static final String ORD_STATUS_FILLED = "2";
	/**
	 * Order status codes written into Msg8; ORD_STATUS_FILLED serves both DEAL_DONE and RECOVERY.
	 */
	public static final String ORD_STATUS_CANCELED = "4";
	public static final String ORD_STATUS_REJECTED = "8";

	/**
	 * This is the same pattern the inbound converter parses with, so settlement dates round-trip
	 * unchanged.
	 */
	private static final String DATE_FORMAT = "yyyyMMdd";

	/**
	 * Returns null for a null order or an unknown kind. message is the text for the client,
	 * providerId replaces the order's provider when given.
	 */
	public static IPOMSMsg convertToEmbMessage(RFQOrder order, int msgType, String message, String providerId) {
		// A null order yields no message, as the method comment states; callers must check for
		// null before sending.
		if (order == null) {
			return null;
		}
		// A given providerId wins over the order's provider. With mibevo id "123", order provider
		// "A" and providerId "B", the quote id is "123.B". If either part is missing, the quote id
		// is the bare mibevo id or null.
		String provider = providerId != null ? providerId : order.getProvider();
		String quoteID = order.getMibevoID();
		if (quoteID != null && provider != null) {
			quoteID = quoteID + "." + provider;
		}
		// The session and request id come from the order's values, set on the way in; they are
		// null when the order never carried them.
		String userSession = (String) order.getValue(OrderConstants.USER_SESSION);
		String quoteReqID = (String) order.getValue(OrderConstants.SEFGUIID);

		switch (msgType) {
		case PRICE: {
			MsgS quote = new MsgS();
			quote.setUserSession(userSession);
			quote.setQuoteReqID(quoteReqID);
			quote.setQuoteID(quoteID);
			quote.setProvider(provider);
			quote.setSymbol(symbol(order));
			quote.setSecurityType((String) order.getValue(OrderConstants.SECURITY_TYPE_STR));
			quote.setText(message);
			quote.setLegs(legs(order));
			return quote;
		}
		case QUOTE_REQUEST_REJECTED:
		case QUOTE_CANCELED: {
			MsgAI status = new MsgAI();
			status.setUserSession(userSession);
			status.setQuoteReqID(quoteReqID);
			status.setQuoteID(quoteID);
			status.setProvider(provider);
			// Only the status code and the text differ between the two quote status kinds.
			status.setQuoteStatus(msgType == QUOTE_CANCELED ? QUOTE_STATUS_CANCELED : QUOTE_STATUS_REJECTED);
			status.setText(message);
			return status;
		}
		case DEAL_REJECTED:
		case DEAL_DONE:
		case DEAL_CANCELED:
		case RECOVERY: {
			Msg8 report = new Msg8();
			report.setUserSession(userSession);
			// OrderID is the bare mibevo id, while QuoteID below carries the provider suffix.
			report.setOrderID(order.getMibevoID());
			report.setClOrdID((String) order.getValue(OrderConstants.CLORDID));
			String status;
			String suffix;
			// REJECTED and CANCELED have their own status and suffix; every other kind reaching
			// this case, DEAL_DONE and RECOVERY, is reported filled. A mibevo id "123" gives
			// ExecID "123-FILLED".
			if (msgType == DEAL_REJECTED) {
				status = ORD_STATUS_REJECTED;
				suffix = "-REJECTED";
			} else if (msgType == DEAL_CANCELED) {
				status = ORD_STATUS_CANCELED;
				suffix = "-CANCELED";
			} else {
				status = ORD_STATUS_FILLED;
				suffix = "-FILLED";
			}
			report.setOrdStatus(status);
			report.setExecID(order.getMibevoID() + suffix);
			report.setText(message);
			report.setQuoteReqID(quoteReqID);
			report.setQuoteID(quoteID);
			report.setProvider(provider);
			report.setSymbol(symbol(order));
			report.setSecurityType((String) order.getValue(OrderConstants.SECURITY_TYPE_STR));
			// The trade date is the deal date the server set on the order when it completed it.
			report.setTradeDate(order.getDealDate());
			report.setLegs(legs(order));
			return report;
		}
		default:
			// Unknown kinds are logged and give null, the same result as a null order.
			LOGGER.warning("No EMB message for kind " + msgType + ", order " + order.getMibevoID());
			return null;
		}
	}

	private static String symbol(RFQOrder order) {
		// A missing currency appears as "null" in the symbol, because string concatenation does
		// not check for it.
		return order.getBaseCCY() + "/" + order.getTermsCCY();
	}

	/**
	 * The order's legs with their quote rates and their requirements as allocations.
	 */
	private static List<Leg> legs(RFQOrder order) {
		SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT);
		// When the order was two-way on the way in, every leg goes back with side ZEROSIDE
		// whatever its direction. Otherwise ONE means the taker buys the base and TWO that it
		// sells, mirroring the inbound mapping.
		boolean twoWay = Boolean.TRUE.equals(order.getValue(OrderConstants.TWO_WAY));
		List<Leg> legs = new ArrayList<Leg>();
		List rfqLegs = order.getRFQLegs();
		// A null leg list gives an empty list rather than an exception.
		for (int i = 0; rfqLegs != null && i < rfqLegs.size(); i++) {
			RFQLeg rfqLeg = (RFQLeg) rfqLegs.get(i);
			Leg leg = new Leg();
			leg.setSide(twoWay ? OrderConstants.ZEROSIDE
					: rfqLeg.isTakerBuysBase() ? OrderConstants.ONE : OrderConstants.TWO);
			leg.setCurrency(rfqLeg.getDealtCCY());
			leg.setQty(rfqLeg.getDealtAmount());
			// The settlement date is left unset for a leg without a value date.
			if (rfqLeg.getValueDate() != null) {
				leg.setSettlDate(dateFormat.format(rfqLeg.getValueDate()));
			}
			leg.setSettlType(rfqLeg.getValueDateType());
			RFQQuote quote = rfqLeg.getRfqQuote();
			// Rates are copied only from an attached quote; an unpriced leg carries none.
			if (quote != null) {
				leg.setBidSpotRate(quote.getBidSpot());
				leg.setOfferSpotRate(quote.getAskSpot());
				leg.setBidFwdPoints(quote.getBidFwdPoints());
				leg.setOfferFwdPoints(quote.getAskFwdPoints());
				leg.setBidPx(quote.getBidAllIn());
				leg.setOfferPx(quote.getAskAllIn());
			}
			List requirements = rfqLeg.getRequirements();
			for (int j = 0; requirements != null && j < requirements.size(); j++) {
				RFQRequirement requirement = (RFQRequirement) requirements.get(j);
				Alloc alloc = new Alloc();
				alloc.setAccount(requirement.getAccount());
				alloc.setQty(requirement.getDealtAmount());
				// Each requirement becomes one allocation, in order, with only its account and
				// amount; its currency and side are not carried.
				leg.getAllocs().add(alloc);
			}
			legs.add(leg);
		}
		return legs;
	}
}
