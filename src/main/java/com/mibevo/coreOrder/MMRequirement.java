/*
 * Requirement subclass that adds only an amount, held as a string.
 */
package com.mibevo.coreOrder;

import java.io.Serializable;

public class MMRequirement extends InstrumentRequirement implements Serializable
{
	static final long serialVersionUID = 9050792994390625940L;
	private String Amount;
}
