/*
 * FX option quote that carries a premium, a premium type, a percent delta and a maturity date.
 */
package com.mibevo.coreOrder;

import com.mibevo.constants.OptionPremiumType;

import java.io.Serializable;

public class FXOptionQuote extends InstrumentQuote implements Serializable
{
	static final long serialVersionUID = 3461459876641962971L;
	
	private String Premium;
	
	private OptionPremiumType PremiumType;
	private String PercentDelta;
	private String MaturityDate;
 
}
