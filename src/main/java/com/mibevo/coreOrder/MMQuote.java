/*
 * Quote subclass that adds interest rate, interest amount, day count fraction and all-in amount,
 * each held as a string.
 */
package com.mibevo.coreOrder;

import java.io.Serializable;

public class MMQuote extends InstrumentQuote implements Serializable
{
	static final long serialVersionUID = 1680281543540924744L;
	private String InterestRate;
	private String InterestAmount;
	private String DayCountFraction;
	private String AllInAmount;

}
