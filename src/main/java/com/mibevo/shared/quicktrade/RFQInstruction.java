package com.mibevo.shared.quicktrade;

/**
 * Interface for RFQInstructions mixed types no longer allowed.
 *
 */
public interface RFQInstruction {

	/**
	 * One order per instruction.
	 */
	public RFQOrder getOrder();

	public void setOrder(RFQOrder order);

	public String toXML();

}
