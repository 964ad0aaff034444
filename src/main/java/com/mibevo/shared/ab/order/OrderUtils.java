/*
 * Maps a deal-type string to an FXOrderType constant, comparing case-insensitively.
 */
package com.mibevo.shared.ab.order;

/**
 * Utility class for dealings with orders
 */
public class OrderUtils {

	/**
	 * FORWARD is matched against a literal rather than a constant's text; any unmatched string
	 * falls back to SSP, and null throws.
	 */
	public static FXOrderType getDealType(String dealState) {
		if (dealState.equalsIgnoreCase(FXOrderType.SPOT.toString()))
			return FXOrderType.SPOT;
		else if (dealState.equalsIgnoreCase("FORWARD"))
			return FXOrderType.FORWARD;
		else if (dealState.equalsIgnoreCase(FXOrderType.SWAP.toString()))
			return FXOrderType.SWAP;
        else if (dealState.equalsIgnoreCase(FXOrderType.NDF.toString()))
            return FXOrderType.NDF;
        else
			return FXOrderType.SSP;
	}
}
