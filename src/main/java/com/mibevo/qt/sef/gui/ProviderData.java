/*
 * Declares access to a providers list model; SEFProviderChooser returns its chosen-providers
 * model.
 */
package com.mibevo.qt.sef.gui;

import javax.swing.DefaultListModel;

public interface ProviderData {
	public DefaultListModel getProviders();
}
