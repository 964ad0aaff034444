package com.mibevo.shared.ab;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

/**
 * JavaBean that contains user's preferences for table layout - which columns to show.
 */
public class Preference implements Externalizable {
	
	private static final long serialVersionUID = -8048754931354579466L;
	
	/** The log. */
	private final static Logger LOGGER = Logger.getLogger(Preference.class.getName());
	private final static String VERSION = "$Id$";
	static {
		LOGGER.info(VERSION);
	}


	
	/**
	 * Returns the headersPref.
	 * @return HeaderEnum[]
	 */
	public HeaderEnum[] getHeadersPref() {
		return headersPref;
	}
	
	/**
	 * Sets the headersPref.
	 * @param headersPref The headersPref to set
	 */
	public void setHeadersPref(HeaderEnum[] headersPref) {
		this.headersPref = headersPref;
	}
	
	private HeaderEnum[] headersPref;
	
	/**
	 * Extra bean properties live in this map, so they are serialized without changing the stream
	 * layout.
	 */
	Map values=new HashMap();

	public Preference() {}
	/**
	 * String representation.
	 */
	public String toString() {
		// Each header name is followed by one space, so the result ends with a trailing space; a
		// null or empty array gives "".
		if(headersPref!=null && headersPref.length>0) {
			StringBuffer sb=new  StringBuffer();
			for(int i=0;i<headersPref.length;i++) {
				sb.append(headersPref[i].toString());
				sb.append(" ");
			}
			return sb.toString();
			
		}
		else {
			return "";
		}
	}

/**
 * Get the user name.
 * @return String
 */
	public String getUserName() {
	// The key must match the one in setUserName exactly, including the space.
	return (String) values.get("USER_ NAME");
}

/**
 * Set the User name.
 * @param userName
 */
public void setUserName(String userName) {
	values.put("USER_ NAME", userName);
}


@Override
public void readExternal(ObjectInput in) throws IOException,
		ClassNotFoundException {
	// Here headers come before the values map, the reverse of the sibling classes; this must match
	// writeExternal.
	headersPref=(HeaderEnum[])in.readObject();
	values=(Map)in.readObject();
	
}
@Override
public void writeExternal(ObjectOutput out) throws IOException {
	out.writeObject(headersPref);
	out.writeObject(values);
}

}
