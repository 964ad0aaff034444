/*
 * Wraps a sort specification string, which SearchCriteriaExt splits on commas into column entries.
 * Only this package and subclasses can set the string, through the protected constructor. The
 * public constructor exists for Externalizable and leaves the string null until readExternal fills
 * it.
 */
package com.mibevo.shared.ab;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

public class SortString implements Externalizable{
	
	private static final long serialVersionUID = 5455011279370134157L;
	private static final Logger LOGGER = Logger.getLogger(SortString.class.getName());
	private static final String VERSION = "$Id$";
	
	static {
		LOGGER.info(VERSION);
	}
	
	public SortString() {
		
	}

	protected SortString(String sortString) {
		this.sortString = sortString;
	}
	
	private String sortString = null;
	/**
	 * @return Returns the sortString.
	 */
	public String getSortString() {
		return sortString;
	}

	

	protected Map values = new HashMap();
	
	public void readExternal(ObjectInput in) throws IOException,
	ClassNotFoundException {
		// Reads the map first and then the string, matching the order in writeExternal.
		values = (Map) in.readObject(); 
		sortString = (String)in.readObject(); 
	}

	public void writeExternal(ObjectOutput out) throws IOException {
		out.writeObject(values);
		out.writeObject(sortString);
	}
}
