/*
 * Exposes a group of RFQInstruction objects as a list and renders them as XML.
 */
package com.mibevo.shared.quicktrade;

import java.util.List;

/**
 * Collective set of RFQInstructions
 *
 */
public interface RFQInstructions {


	public List<? extends RFQInstruction> getInstructions();

	public String toXML();


}
