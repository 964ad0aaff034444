package com.mibevo.client.rfq.client;

import com.mibevo.shared.quickoms.order.DealType;
import com.mibevo.shared.quicktrade.RFQLeg;
import com.mibevo.shared.quicktrade.RFQOrder;
import com.mibevo.util.order.OrderUtils;

import java.util.List;

/**
 * Small helpers over RFQOrders: the maker behind a provider name, the kind of deal, null-safe
 * equality.
 */
public class RFQOrderHelper {

	private RFQOrderHelper() {
	}

	/**
	 * The maker (bank) of a provider name "desk@BANK": the part after the last '@', or the whole
	 * name when there is none. null gives null.
	 */
	public static String getMakerName(String provider) {
		if (provider == null) {
			return null;
		}
		// The last '@' decides: "a@b@BANK" gives "BANK", and "desk@" gives an empty string.
		int index = provider.lastIndexOf('@');
		if (index != -1) {
			return provider.substring(index + 1);
		}
		return provider;
	}

	/**
	 * The deal type of the order from its legs: one leg is SPOT (value date type SPOT/SP), FWD or
	 * NDF; two legs in opposite directions are a SWAP; any other set of legs is an SSP. A leg with
	 * a fixing date makes the order an NDF kind. No legs gives UNKNOWN.
	 */
	public static DealType getRFQOrderType(RFQOrder order) {
		List legs = order.getRFQLegs();
		boolean ndf = false;
		for (int i = 0; i < legs.size(); i++) {
			// One NDF leg is enough to make the whole order an NDF kind; this is decided before
			// the leg count is looked at.
			ndf |= OrderUtils.isNDF((RFQLeg) legs.get(i));
		}
		if (legs.size() == 1) {
			String type = ((RFQLeg) legs.get(0)).getValueDateType();
			if (ndf) {
				return DealType.NDF;
			}
			return "SPOT".equalsIgnoreCase(type) || "SP".equalsIgnoreCase(type) ? DealType.SPOT : DealType.FORWARD;
		}
		// Two legs in the same direction fall through to SSP below.
		if (legs.size() == 2 && isBuy(order, (RFQLeg) legs.get(0)) != isBuy(order, (RFQLeg) legs.get(1))) {
			return ndf ? DealType.SWAP_NDF : DealType.SWAP;
		}
		if (legs.size() >= 2) {
			return ndf ? DealType.SSP_NDF : DealType.SSP;
		}
		// Reached only when the order has no legs.
		return DealType.UNKNOWN;
	}

	/**
	 * Whether the taker buys the base currency on the leg.
	 */
	private static boolean isBuy(RFQOrder order, RFQLeg leg) {
		// The order is not used; only the leg decides.
		return leg.isTakerBuysBase();
	}

	/**
	 * Null-safe equals: two nulls are equal.
	 */
	public static boolean equalObject(Object o1, Object o2) {
		return o1 == null ? o2 == null : o1.equals(o2);
	}
}
