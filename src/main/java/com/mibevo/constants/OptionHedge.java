package com.mibevo.constants;

import java.io.Serializable;

/**
 * Whether an FX option leg is naked or hedged.
 */
public class OptionHedge implements Serializable
{
	static final long serialVersionUID = 1L;

	private String type;

	/**
	 * No equals is defined, so instances compare by identity only.
	 */
	public OptionHedge(String type)
	{
		this.type = type;
	}

	public String toString()
	{
		return type;
	}
}
