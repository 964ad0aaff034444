/*
 * Represents the outcome of a search as a status string and offers five shared constants. Two
 * instances are equal when their strings are equal, so a copy read from a stream matches the
 * constant it was written from even though it is a different object.
 */
package com.mibevo.shared.ab;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

public class SearchStatus implements Externalizable{
	
	private static final long serialVersionUID = -8654665978417956437L;
	private static final Logger LOGGER = Logger.getLogger(SearchStatus.class.getName());
	private static final String VERSION = "$Id$";
	static {
		LOGGER.info(VERSION);
	}
	
	public static final SearchStatus STATUS_OK = new SearchStatus("STATUS_OK");
	public static final SearchStatus STATUS_ERR = new SearchStatus("STATUS_ERR");
	public static final SearchStatus STATUS_EMPTY = new SearchStatus("STATUS_EMPTY");
	public static final SearchStatus STATUS_TERMINATED = new SearchStatus("STATUS_TERMINATED");
	public static final SearchStatus STATUS_UNKNOWN = new SearchStatus("STATUS_UNKNOWN");

	private String status;

	/**
	 * Needed for Externalizable. The status stays null until readExternal fills it.
	 */
	public SearchStatus() {
	}
	
	/**
	 * @param status
	 */
	private SearchStatus(String status) {
		this.status = status;
	}

	/**
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	public boolean equals(Object obj) {
		if (obj == null) return false;
		else if (!(obj instanceof SearchStatus)) {
			return false;
		} else {
			// Compares by the status text that toString returns.
			return this.toString().equals(obj.toString());
		}
	}
	
	/**
	 * @see java.lang.Object#hashCode()
	 */
	public int hashCode() {
		return status.hashCode();
	}
	
	/**
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		return status;
	}

	protected Map values = new HashMap();

	public void readExternal(ObjectInput in) throws IOException,
	ClassNotFoundException {
		// Reads the status and then the map, in the order writeExternal writes them.
		status = (String) in.readObject(); 
		values = (Map) in.readObject();
	}

	public void writeExternal(ObjectOutput out) throws IOException {
		out.writeObject(status); 
		out.writeObject(values); 
	}

}
