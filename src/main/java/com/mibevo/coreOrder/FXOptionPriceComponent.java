/*
 * Price component of an FX option leg, holding a currency pair, a quote, an indicative quote and a
 * quote breakdown.
 */
package com.mibevo.coreOrder;

import java.io.Serializable;

public class FXOptionPriceComponent extends InstrumentPriceComponent implements Serializable
{
	static final long serialVersionUID = -8874566803585997574L;
	
	private String CurrencyPair;
	private FXOptionQuote Quote;
	private FXOptionQuote IndicativeQuote;
	private FXOptionQuoteBreakdown QuoteBreakdown;
 
}
