package com.mibevo.constants;

import java.io.Serializable;

/**
 * Barrier type of a barrier option leg.
 */
public class BarrierOptionType implements Serializable
{
	static final long serialVersionUID = 1L;

	private String type;

	/**
	 * No equals is defined, so instances of the same text are never equal.
	 */
	public BarrierOptionType(String type)
	{
		this.type = type;
	}

	public String toString()
	{
		return type;
	}
}
