/*
 * Pairs a Side with its Quote; Interpolation.interpolate returns two of these, the bid first, then
 * the ask.
 */
package com.mibevo.interpolation;

import java.io.Serializable;

/**
 * One side of an interpolated rate.
 */
public class RateComponent implements Serializable {

	private final Side side;
	private final Quote quote;

	public RateComponent(Side side, Quote quote) {
		this.side = side;
		this.quote = quote;
	}

	public Side getSide() {
		return side;
	}

	public Quote getQuote() {
		return quote;
	}
}
