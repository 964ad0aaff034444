package com.mibevo.constants;

import java.io.Serializable;

/**
 * Premium type of an FX option quote.
 */
public class OptionPremiumType implements Serializable
{
	static final long serialVersionUID = 1L;

	private String type;

	/**
	 * Instances of the same text are not equal; equals is not overridden.
	 */
	public OptionPremiumType(String type)
	{
		this.type = type;
	}

	public String toString()
	{
		return type;
	}
}
