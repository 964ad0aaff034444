/*
 * Provides one shared instance for trading-activity checks: a quantity floor test, and a price
 * tolerance test that compares an order price to the mean of the competing prices. getInstance
 * also sets the shared flag that isConnectedToTACS reads.
 */
package com.mibevo.tcci.rfq;

import com.mibevo.qt.sef.shared.InstrumentType;
import com.mibevo.qt.sef.shared.TradingActivityControlsResponse;
import com.mibevo.qt.sef.shared.TradingActivityControlsResult;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Singleton ITacsCheck implementation performing quantity and price tolerance
 * checks on orders.
 */
public class TACSCheckFacade implements ITacsCheck {
	private static TACSCheckFacade instance = null;
	private static boolean connected = false;
	private static final Logger LOGGER = Logger.getLogger(TACSCheckFacade.class.getName());
	
	private TACSCheckFacade() {
		
	}

	public static TACSCheckFacade getInstance() {
		if (instance == null) {
			instance = new TACSCheckFacade();
		}
		// Set on every getInstance call, so isConnectedToTACS returns true once any caller has
		// fetched the instance.
		connected = true;
		return instance;
	}

	/**
	 * Connect to TACS; always reports success.
	 * @param host
	 * @param userId
	 * @param password
	 * @return true
	 */
	@Override
	public boolean connectToTACS(String host, String userId, String password) {
		return true;
	}

	@Override
	public boolean checkForQuantity(double orderQuantity, double definedQty) {
		// Equal quantities pass; only an order strictly below the defined quantity fails, e.g. 99
		// against 100.
		if (orderQuantity < definedQty) {
			return false;
		}
		return true;
	}

	@Override
	public boolean checkForTolerance(double orderPrice, Double[] otherPrices, double tolerance, boolean isInComp) {
		if (!isInComp) {
			LOGGER.log(Level.WARNING, "TACS checkForTolerance If Not InCompetition. Return back ");
			return true;
		}

		// Null competing prices pass unchecked; an empty array also passes, through the zero-sum
		// check below.
		if (isInComp && otherPrices == null) {
			LOGGER.log(Level.WARNING, "TACS checkForTolerance InCompetition but no competing prices: ");
			return true;
		}

		double totalPrice = 0;
		for (double bankPrice : otherPrices) {
			totalPrice += bankPrice;
		}

		LOGGER.log(Level.INFO, "TACS checkForTolerance totalPrice: " + totalPrice + " winningPrice: " + orderPrice);

		// A zero sum skips averaging, so all-zero prices pass.
		if (totalPrice == 0.0) {
			return true;
		}

		// Compare the order price against the average of the competing prices
		totalPrice = totalPrice / otherPrices.length;
		// Strict comparison: prices 1.10 and 1.20 average 1.15, and an order at 1.16 with
		// tolerance 0.02 passes.
		if ((Math.abs(orderPrice - totalPrice)) < tolerance) {
			return true;
		}
		return false;
	}

	public static boolean isConnectedToTACS() {
		return connected;
	}

	@Override
	public TradingActivityControlsResult checkOrder(String venueUsername, String venueDeskName,
			InstrumentType instrumentType, String instrumentSymbol, String dealt, double price, double quantity,
			double[] toleranceCheckRate, TradingActivityControlsResponse response) {
		return null;
	}

}
