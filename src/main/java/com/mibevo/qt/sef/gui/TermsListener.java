/*
 * Declares one no-argument callback, updateTerms, with no return value.
 */
package com.mibevo.qt.sef.gui;

public interface TermsListener {
	public void updateTerms();
}
