package com.mibevo.constants;

import java.io.Serializable;

/**
 * Whether a vanilla option is priced by strike or by delta.
 */
public class OptionPriceType implements Serializable
{
	static final long serialVersionUID = 1L;

	private String type;

	/**
	 * No equals is defined, so comparisons go by identity, not text.
	 */
	public OptionPriceType(String type)
	{
		this.type = type;
	}

	public String toString()
	{
		return type;
	}
}
