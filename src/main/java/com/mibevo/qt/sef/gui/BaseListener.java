/*
 * Declares one no-argument callback, updateBase, with no return value.
 */
package com.mibevo.qt.sef.gui;

public interface BaseListener {
	public void updateBase();
}
