/*
 * Extends the client reference data with settings taken from ReferenceData during init: username,
 * user-defined fields, broken-date preferences, an MT304 display flag and an optional ticket
 * field. Each save of preference data made from this class passes the current optional ticket
 * field, so it is stored along with the pages.
 */
package com.mibevo.shared.quicktrade;

import com.mibevo.gui.shared.trading.BrokenDatePreferences;
import com.mibevo.gui.shared.trading.PrefDataChangeListener;
import com.mibevo.gui.shared.trading.UserDefinedField;
import com.mibevo.orion.shared.PrefDataException;
import com.mibevo.orion.shared2.QFClient;

import java.util.LinkedHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ClientReferenceData extends com.mibevo.client.qf.client.ClientReferenceData {
    private BrokenDatePreferences brokenDatePrefs;
    private UserDefinedField[] userDefinedFields;
    private UserDefinedField optionalTicketField;
    private boolean showMT304;
    private String username;
    private static Logger LOG = Logger.getLogger(ClientReferenceData.class.getName());
    
    public ClientReferenceData(QFClient qfClient) {
    	super(qfClient);
    }
    
    public synchronized void init(ReferenceData refData)  {        
	    // These fields are copied before super.init runs, while holding this object's lock.
	    this.username = refData.getUsername();
	    this.userDefinedFields = refData.getUserDefinedFields();
	    this.brokenDatePrefs = refData.getBrokenDatePreferences();
	    this.showMT304=refData.showMT304();
	    this.optionalTicketField=refData.getOptionalTicketField();
	    
	    super.init(refData);
    }
 
    public String getUsername() {
        return username;
    }
    
    public UserDefinedField[] getUserDefinedFields() {
        return userDefinedFields;
    }
    
    public BrokenDatePreferences getBrokenDatePreferences() {
    	return brokenDatePrefs;
    }
    
    public boolean showMT304() {
    	return showMT304;
    }
    
    public UserDefinedField getOptionalTicketField() {
    	return optionalTicketField;
    }

    public void setOptionalTicketField(UserDefinedField field) throws PrefDataException {
        // The field is assigned before the save, so it stays changed even if the save fails and
        // the exception is logged and rethrown.
        optionalTicketField = field;
        try {
        	setAllPrefData(getPrefMap(), getAllPageNames(), field);
        }catch (PrefDataException e) {
            LOG.log(Level.SEVERE,"Failed to setUserDefinedField",e);
            throw(e);
        }       	
    }
    
    public void addPrefDataChangeListener(PrefDataChangeListener listener) {
    	// Always throws; listeners must be registered through the variant the message names.
    	throw new UnsupportedOperationException("Call version for QTPrefDataChangeListener");
    }
    
    public void setAllPrefData(LinkedHashMap[] newData, String[] newPageNames) throws Exception {
    	// Forwards with the current optional ticket field, so a plain save keeps it.
    	setAllPrefData( newData,  newPageNames, optionalTicketField);
     }
}
