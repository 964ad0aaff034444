/*
 * Price component that carries a firm quote, an indicative quote and a quote breakdown for
 * money-market rates.
 */
package com.mibevo.coreOrder;

import java.io.Serializable;

public class MMRateComponent extends InstrumentPriceComponent implements Serializable
{
	static final long serialVersionUID = 7993878510972177818L;
	private MMQuote Quote;
	private MMQuote IndicativeQuote;
	private MMQuoteBreakdown QuoteBreakdown;

}
