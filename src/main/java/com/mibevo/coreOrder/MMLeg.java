/*
 * Money-market leg extending InstrumentLeg, with private requirement and component vectors, their
 * counts and a start date string.
 */
package com.mibevo.coreOrder;

import java.io.Serializable;
import java.util.Vector;

public class MMLeg extends InstrumentLeg implements Serializable
{
	static final long serialVersionUID = -7930239743030809728L;
	private int NumRequirements;
	private Vector Requirements;
	private int NumComponents;
	private Vector Components;
	private String StartDate;

}
