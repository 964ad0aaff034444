/*
 * Abstract serializable base for quote breakdowns, such as MMQuoteBreakdown; it has no fields of
 * its own.
 */
package com.mibevo.coreOrder;

import java.io.Serializable;

public abstract class InstrumentQuoteBreakdown implements Serializable
{
	static final long serialVersionUID = 7663084838151885811L;

	protected InstrumentQuoteBreakdown()
	{
	}

}
