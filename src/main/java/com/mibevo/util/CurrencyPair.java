/*
 * Holds base and term currency codes in upper case plus which of the two is dealt, and derives the
 * contra side and dotted display strings from them.
 */
package com.mibevo.util;

import java.io.Serializable;

public class CurrencyPair implements Serializable
{
	private String baseCurrency;
	private String termCurrency;
	private String dealtCurrency;

	public CurrencyPair(String bCurrency, String tCurrency, String dCurrency)
	{
		// Force Uppercase on all currency symbols
		this.baseCurrency = bCurrency.toUpperCase();
		this.termCurrency = tCurrency.toUpperCase();
		
		// The dealt currency is set only when it matches base or term ignoring case; otherwise it
		// stays null and getContraCurrency returns the base.
		if(dCurrency.equalsIgnoreCase(baseCurrency))
			this.dealtCurrency = baseCurrency;
		
		else if(dCurrency.equalsIgnoreCase(termCurrency))
			this.dealtCurrency = termCurrency;
	}

	public String getBaseCurrency()
	{
		return baseCurrency;
	}

	public String getTermCurrency()
	{
		return termCurrency;
	}

	public String getDealtCurrency()
	{
		return dealtCurrency;
	}

	public String getContraCurrency()
	{
		// For base EUR, term USD and dealt USD this returns EUR; with dealt EUR it returns USD.
		if (baseCurrency.equals(dealtCurrency))
			return termCurrency;
		else
			return baseCurrency;
	}

	public String getDisplay()
	{
		return baseCurrency + "." + termCurrency;
	}

	public String getDisplayTermsFirst()
	{
		return termCurrency + "." + baseCurrency;
	}

	private boolean validateCurrency(String currency)
	{
		if (currency == null)
			return false;

		if (currency.length() != 3)
			return false;

		for (int i = 0; i < currency.length(); i++)
		{
			if (!Character.isLetter(currency.charAt(i)))
				return false;
		}

		return true;
	}

}
