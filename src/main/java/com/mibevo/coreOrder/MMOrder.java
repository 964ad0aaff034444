/*
 * Instrument order extending IInstrumentOrder, with a money-market order type, one MMLeg, extra
 * currency details and a public currency string.
 */
package com.mibevo.coreOrder;

import com.mibevo.constants.MMOrderType;

import java.io.Serializable;

public class MMOrder extends IInstrumentOrder implements Serializable
{
	static final long serialVersionUID = -5942585357521750208L;
	private EmergingMarketDetails additionalCurrencyInfo;
	private MMOrderType Type;
	private MMLeg Legs;
	public String Currency;

}
