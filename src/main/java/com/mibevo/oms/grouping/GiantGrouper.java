package com.mibevo.oms.grouping;

import com.mibevo.shared.quickoms.order.BlotterOrder;

import java.util.Date;

/**
 * Helpers for grouping OMS orders.
 */
public class GiantGrouper {

	private GiantGrouper() {
	}

	/**
	 * @return the order's last modify date, or null if it has none
	 */
	public static Date getModifyDate(BlotterOrder order) throws Exception {
		// A null order throws NullPointerException; exceptions from getModifyDateObj pass through.
		return order.getModifyDateObj();
	}
}
