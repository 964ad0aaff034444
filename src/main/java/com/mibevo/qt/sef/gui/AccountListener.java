/*
 * Declares one no-argument callback, updateAccounts, with no return value.
 */
package com.mibevo.qt.sef.gui;

public interface AccountListener {
	public void updateAccounts();
}
