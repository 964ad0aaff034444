/*
 * Breakdown of a money-market quote into a market rate and a markup, both held as strings.
 */
package com.mibevo.coreOrder;

import java.io.Serializable;

public class MMQuoteBreakdown extends InstrumentQuoteBreakdown implements Serializable
{
	static final long serialVersionUID = -7804111549067856648L;
	private String MarketRate;
	private String Markup;
}
