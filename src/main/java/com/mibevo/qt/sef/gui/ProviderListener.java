/*
 * A no-argument callback that SEFProviderChooser invokes whenever its OK or Cancel button fires.
 */
package com.mibevo.qt.sef.gui;

public interface ProviderListener {
	public void updateProvider();
}
