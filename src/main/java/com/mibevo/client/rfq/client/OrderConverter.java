package com.mibevo.client.rfq.client;

import com.mibevo.shared.quicktrade.RFQLeg;
import com.mibevo.shared.quicktrade.RFQOrder;

/**
 * Conversions of RFQOrder fields to their order-message codes.
 */
public class OrderConverter {

	private OrderConverter() {
	}

	/**
	 * The taker direction of the order, taken from its first (near) leg: "B" when the taker buys
	 * the base currency, "S" when it sells. An order without legs gives null.
	 */
	public static String getTakerBuysBase(RFQOrder order) {
		if (order.getRFQLegs().isEmpty()) {
			return null;
		}
		// Only the first leg is read, so the direction of any later leg has no effect on the code.
		return ((RFQLeg) order.getRFQLegs().get(0)).isTakerBuysBase() ? "B" : "S";
	}
}
