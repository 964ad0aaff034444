package com.mibevo.qt.sef.gui;

import javax.swing.DefaultListModel;

public interface AccountData {
	// Return accounts chosen by trader on trader preferences page.  Do not confuse with the full list of accounts 
	//for the entity.
	public DefaultListModel getAccounts();
}
