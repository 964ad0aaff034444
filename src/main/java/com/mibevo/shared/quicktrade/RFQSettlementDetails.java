/*
 * Holds one settlement instruction for an RFQ: a type, a number and an ordered list of text lines,
 * plus a string-keyed map. It serializes the map, the lines, the number and then the type as text,
 * turning that text back into a type on read.
 */
package com.mibevo.shared.quicktrade;

import com.mibevo.constants.SettlementType;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Logger;

public class RFQSettlementDetails implements Externalizable{
	
	private static final Logger LOGGER = Logger.getLogger(RFQSettlementDetails.class.getName());
	private static final String VERSION = "$Id$";
   
	static {
		LOGGER.info(VERSION);
	}
    
	private static final long serialVersionUID = 7317556699340723720L;
	private Vector lines = new Vector();
	private int num;
	private RFQSettlementType type;
	public Map values = new HashMap();
	  
	public Vector getLines () {
	  return lines;
	}
	public void addLines (String line) {
		lines.add(line);
	}
	
	public int getNum() {
	    return num;
	}
	public void setNum(int num) {
	    this.num=num;
	}
	
	/**
	 * Counted from the lines list on each call, independent of num.
	 */
	public int getNumLines() {
	    return lines.size();
	}
	
	public RFQSettlementType getType() {
	    return type;
	}
	public void setType(RFQSettlementType type) {
	    this.type = type;
	}
	
    public void readExternal(ObjectInput in) throws IOException,
                                                ClassNotFoundException{
    	values=(Map)in.readObject();	
    	lines = (Vector)in.readObject();
    	num = in.readInt();
    	String sType = (String) in.readObject();
    	// A text matching neither the SPECIAL nor the STANDARD name leaves type null.
    	if (SettlementType.SPECIAL.toString().equals(sType)) {
    	   type = RFQSettlementType.SPECIAL;
    	} else if (SettlementType.STANDARD.toString().equals(sType)) {
      	   type = RFQSettlementType.STANDARD;
    	}
    }
    public void writeExternal(ObjectOutput out) throws IOException {
    	out.writeObject(values);	
    	out.writeObject(lines);
    	out.writeInt(num);
    	// A missing type is written as the STANDARD text, so it reads back as STANDARD.
    	if (type != null)
    	   out.writeObject(type.toString()); 
    	else
       	   out.writeObject(SettlementType.STANDARD.toString());
     }
}
