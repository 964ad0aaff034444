/*
 * Sums each leg's requirement amounts, compares the sum with the leg's own dealt amount, then
 * compares the first leg's amount with the order quantity. It stops at the first mismatch and
 * returns a failed AggRFQValidationResult whose text names the leg or the quantity. An order that
 * matches everywhere gives success with a null error text.
 */
package com.mibevo.tcci.rfq;

import com.mibevo.shared.quicktrade.RFQLeg;
import com.mibevo.shared.quicktrade.RFQOrder;
import com.mibevo.shared.quicktrade.RFQRequirement;
import com.mibevo.util.constants.OrderConstants;

import java.math.BigDecimal;
import java.util.List;
import java.util.logging.Logger;

/**
 * Checks the amounts of an order accepted over the EMB bus: each leg's dealt amount must be the
 * total of its requirements (allocations), and the near leg's amount the order quantity.
 */
public class AggRFQOrderValidator {
	private static final Logger LOGGER = Logger.getLogger(AggRFQOrderValidator.class.getName());

	public AggRFQOrderValidator() {
	}

	public AggRFQValidationResult validateOrderOnAccept(RFQOrder order) {
		List legs = order.getRFQLegs();
		for (int i = 0; i < legs.size(); i++) {
			RFQLeg leg = (RFQLeg) legs.get(i);
			BigDecimal total = new BigDecimal(OrderConstants.ZERO);
			for (int j = 0; j < leg.getRequirements().size(); j++) {
				total = total.add(amount(((RFQRequirement) leg.getRequirements().get(j)).getDealtAmount()));
			}
			// compareTo ignores scale, so a leg of "1000000.00" matches requirements totalling
			// "1000000", which equals() would reject.
			if (amount(leg.getDealtAmount()).compareTo(total) != 0) {
				LOGGER.info("Order " + order.getMibevoID() + " leg " + (i + 1) + ": dealt amount " + leg.getDealtAmount()
						+ ", requirements total " + total);
				// The leg number is 1-based, so a mismatch on the second leg appends 2 to the leg
				// error text.
				return new AggRFQValidationResult(false, OrderConstants.AGGRFQ_VALIDATION_ERROR_LEG + (i + 1));
			}
		}
		String orderQty = (String) order.getValue(OrderConstants.SEFORDERQTY);
		// The quantity check is skipped when the order has no quantity value or no legs.
		if (orderQty != null && !legs.isEmpty()
				&& amount(((RFQLeg) legs.get(0)).getDealtAmount()).compareTo(amount(orderQty)) != 0) {
			LOGGER.info("Order " + order.getMibevoID() + ": leg quantity " + ((RFQLeg) legs.get(0)).getDealtAmount()
					+ ", order quantity " + orderQty);
			return new AggRFQValidationResult(false, OrderConstants.AGGRFQ_VALIDATION_ERROR_QTY);
		}
		return new AggRFQValidationResult(true, null);
	}

	/**
	 * An empty amount counts as zero.
	 */
	private static BigDecimal amount(String value) {
		// A value that is not a number makes BigDecimal throw NumberFormatException, which leaves
		// validateOrderOnAccept uncaught.
		return new BigDecimal(value == null || value.trim().length() == 0 ? OrderConstants.ZERO : value.trim());
	}
}
