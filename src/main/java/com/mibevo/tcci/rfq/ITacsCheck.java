package com.mibevo.tcci.rfq;

import com.mibevo.qt.sef.shared.InstrumentType;
import com.mibevo.qt.sef.shared.TradingActivityControlsResponse;
import com.mibevo.qt.sef.shared.TradingActivityControlsResult;

/**
 * Trading activity controls (TACS) checks on an order: quantity, price tolerance against the
 * competing prices, and the full order check.
 */
public interface ITacsCheck {

	boolean connectToTACS(String host, String userId, String password);

	/**
	 * @return false when the order quantity is below the defined quantity
	 */
	boolean checkForQuantity(double orderQuantity, double definedQty);

	/**
	 * @return true when the order price is within tolerance of the competing prices
	 */
	boolean checkForTolerance(double orderPrice, Double[] otherPrices, double tolerance, boolean isInComp);

	/**
	 * Unlike the two single checks, this takes the order as separate fields and returns a result
	 * object rather than a boolean.
	 */
	TradingActivityControlsResult checkOrder(String venueUsername, String venueDeskName,
			InstrumentType instrumentType, String instrumentSymbol, String dealt, double price, double quantity,
			double[] toleranceCheckRate, TradingActivityControlsResponse response);
}
