// Stand-in for com.mibevo.AggRFQ.CreateResponseMsg of the EMB bus client library (the EMB bus is a
// server outside this program): builds the answer to a received message and publishes it through
// the Engine. Only the members the code calls.
package com.mibevo.AggRFQ;

import com.mibevo.AggRFQ.messages.IPOMSMsg;
import com.mibevo.AggRFQ.messages.Msg5;
import com.mibevo.AggRFQ.messages.Msg8;
import com.mibevo.AggRFQ.messages.MsgA;
import com.mibevo.AggRFQ.messages.MsgAB;
import com.mibevo.AggRFQ.messages.MsgAC;
import com.mibevo.AggRFQ.messages.MsgAI;
import com.mibevo.AggRFQ.messages.MsgD;
import com.mibevo.AggRFQ.messages.MsgF;
import com.mibevo.AggRFQ.messages.MsgG;
import com.mibevo.AggRFQ.messages.MsgR;
import com.mibevo.AggRFQ.messages.MsgZ;

/**
 * The answer goes to the user session of the request. A logon is answered by MsgA (accepted) or
 * Msg5 (refused, with the text); a quote request or cancel by MsgAI (quoteStatus "0" accepted, "5"
 * rejected); an order by Msg8 (ordStatus "0" new, "8" rejected).
 */
public class CreateResponseMsg {

	public static final String QUOTE_ACCEPTED = "0";
	public static final String QUOTE_REJECTED = "5";
	public static final String ORD_NEW = "0";
	public static final String ORD_REJECTED = "8";

	/**
	 * Returns whether the answer was published.
	 */
	public static boolean ResponseTo(IPOMSMsg request, boolean ok, String text) {
		if (request instanceof MsgA) {
			IPOMSMsg answer;
			if (ok) {
				MsgA logon = new MsgA();
				logon.setUsername(((MsgA) request).getUsername());
				answer = logon;
			} else {
				Msg5 logout = new Msg5();
				logout.setText(text);
				answer = logout;
			}
			answer.setUserSession(request.getUserSession());
			return Engine.send(answer);
		}
		if (request instanceof MsgR || request instanceof MsgZ) {
			MsgAI status = new MsgAI();
			status.setUserSession(request.getUserSession());
			if (request instanceof MsgR) {
				status.setQuoteReqID(((MsgR) request).getQuoteReqID());
			} else {
				status.setQuoteReqID(((MsgZ) request).getQuoteReqID());
				status.setQuoteID(((MsgZ) request).getQuoteID());
			}
			status.setQuoteStatus(ok ? QUOTE_ACCEPTED : QUOTE_REJECTED);
			status.setText(text);
			return Engine.send(status);
		}
		return ResponseTo(request, ok, text, null, null);
	}

	/**
	 * Answers an order with an execution report carrying the given order and execution ids.
	 */
	public static boolean ResponseTo(IPOMSMsg request, boolean ok, String text, String orderId, String execId) {
		Msg8 report = new Msg8();
		report.setUserSession(request.getUserSession());
		report.setOrderID(orderId);
		report.setExecID(execId);
		report.setOrdStatus(ok ? ORD_NEW : ORD_REJECTED);
		report.setText(text);
		if (request instanceof MsgD) {
			MsgD d = (MsgD) request;
			report.setClOrdID(d.getClOrdID());
			report.setQuoteReqID(d.getQuoteReqID());
			report.setQuoteID(d.getQuoteID());
			report.setProvider(d.getProvider());
		} else if (request instanceof MsgAB) {
			MsgAB ab = (MsgAB) request;
			report.setClOrdID(ab.getClOrdID());
			report.setQuoteReqID(ab.getQuoteReqID());
			report.setQuoteID(ab.getQuoteID());
			report.setProvider(ab.getProvider());
		} else if (request instanceof MsgAC) {
			report.setClOrdID(((MsgAC) request).getClOrdID());
		} else if (request instanceof MsgF) {
			report.setClOrdID(((MsgF) request).getClOrdID());
		} else if (request instanceof MsgG) {
			report.setClOrdID(((MsgG) request).getClOrdID());
		}
		return Engine.send(report);
	}
}
