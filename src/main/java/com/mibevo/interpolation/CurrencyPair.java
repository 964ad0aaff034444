/*
 * Holds two currency codes, upper-cased, whose toString "BAS/TRM" keys a pair's quotes in
 * Interpolation, so lookups ignore the case given.
 */
package com.mibevo.interpolation;

import java.io.Serializable;

/**
 * The pair a rate is interpolated for.
 */
public class CurrencyPair implements Serializable {

	private final String base;
	private final String terms;

	public CurrencyPair(String base, String terms) {
		// A null code throws NullPointerException here.
		this.base = base.toUpperCase();
		this.terms = terms.toUpperCase();
	}

	public String toString() {
		return base + "/" + terms;
	}
}
