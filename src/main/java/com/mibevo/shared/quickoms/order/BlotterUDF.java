/*
 * A named string value that can also render itself as XML.
 */
package com.mibevo.shared.quickoms.order;

public interface BlotterUDF {
	String getName();
	void setName(String name);
	String getValue();
	void setValue(String value);
	String toXML();
}
