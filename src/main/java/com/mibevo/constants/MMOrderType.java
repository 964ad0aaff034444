/*
 * Wraps a money-market order type as the text given to the constructor, which toString returns.
 */
package com.mibevo.constants;

import java.io.Serializable;

/**
 * Type of a money-market order.
 */
public class MMOrderType implements Serializable
{
	static final long serialVersionUID = 1L;

	private String type;

	public MMOrderType(String type)
	{
		this.type = type;
	}

	public String toString()
	{
		return type;
	}
}
