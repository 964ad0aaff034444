/*
 * Declares a single accessor returning a selected index as an int.
 */
package com.mibevo.qt.sef.gui;

public interface BaseData {
	public int getSelectedIndex();
}
