/*
 * Serializable ordered list of one leg's requirement mnemonics, appended in call order with no
 * checks for null or duplicates.
 */
package com.mibevo.server.mnemonics;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The requirement mnemonics of one leg, in requirement order.
 */
public class LegMnemonics implements Serializable {

	private List<RequirementMnemonics> requirements = new ArrayList<RequirementMnemonics>();

	public LegMnemonics() {
	}

	public void addMnemonics(RequirementMnemonics mnemonics) {
		requirements.add(mnemonics);
	}

	/**
	 * Prints like a list, for example "[ACC1, null]" for two requirements where the second has no
	 * account mnemonic.
	 */
	public String toString() {
		return requirements.toString();
	}
}
