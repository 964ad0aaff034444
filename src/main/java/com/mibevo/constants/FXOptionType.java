package com.mibevo.constants;

import java.io.Serializable;

/**
 * Option type of an FX option leg (e.g. call or put).
 */
public class FXOptionType implements Serializable
{
	static final long serialVersionUID = 1L;

	private String type;

	/**
	 * No equals is defined, so two instances of one text differ.
	 */
	public FXOptionType(String type)
	{
		this.type = type;
	}

	public String toString()
	{
		return type;
	}
}
