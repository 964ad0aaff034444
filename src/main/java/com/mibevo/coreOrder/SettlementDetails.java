package com.mibevo.coreOrder;

import com.mibevo.constants.SettlementType;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * Class !SettlementDetails is part of the fxalls coreOrder package and represents a settlement details message on the
 * fix protocol.
 *
 *
 */
public class SettlementDetails implements Externalizable{
	
	/**
	 * Externalizable controls the stream layout itself; this id must stay fixed so streams written
	 * earlier still match the class.
	 */
	static final long serialVersionUID=3562571724268413168L;
	protected Map values = new HashMap();
	/**
	 * When true, writeExternal leaves out the values map, producing the older layout that starts
	 * with the Lines vector.
	 */
	private boolean backwardsCompatible = COrder.DEFAULT_BACKWARDSCOMPATIBLE;
	private Vector Lines = new Vector();
	private int Num;
	/**
	 * Only carried through writeExternal and readExternal; NumLines() and toXML report
	 * Lines.size() instead of this field.
	 */
	private int NumLines;
	private SettlementType Type;

	public boolean isBackwardsCompatible() {
		return backwardsCompatible;
	}

	public void setBackwardsCompatible(boolean backwardsCompatible) {
		this.backwardsCompatible = backwardsCompatible;
	}

	/**
	 *Lines
	 *return the enumeration of all Lines for this fix message.
	 *
	 * @return the ennumeration of all values for this Lines.
	 */
	public Enumeration Lines() {
		return Lines.elements();
	}

	/**
	 *AddLine
	 *adds a line to the vector Lines
	 *
	 */
	public void AddLine(String strLine){
	    Lines.add(strLine);
	}
	/**
	 *Num
	 Return this field as an Integer.
	 *
	 * @return Num
	 */
	public Integer Num(){
	    return new Integer(Num);
	}

	/**
	 *Num
	 * set the value of this field.
	 *
	 */
	public void Num(Integer intNum){
	    Num=intNum.intValue();
	}

	/**
	 *NumLines
	 *returns the current number of lines
	 *
	 * @return the current number of lines
	 */
	public int NumLines(){
	    return Lines.size();
	}

	/**
	 *Type
	 * gets the type of these settlement details.
	 *
	 * @return the type of these settlement details.
	 */
	public SettlementType Type(){
	    return Type;
	}

	/**
	 *Type
	 * sets the type of these settlement details.
	 *
	 */
	public void Type(SettlementType oType){
	    Type=oType;
	}
	/**
	 * Creates an XML Message Fragment representing this message.
	 */
	public String toXML(){
		StringBuilder sb = new StringBuilder();
		sb.append("<Type>");
		sb.append(Type);
		sb.append("</Type>");
		sb.append("<Num>");
		sb.append(Num);
		sb.append("</Num>");
		sb.append("<NumLines>");
		// Uses the live line count, so the tag always matches the Line elements written below.
		sb.append(NumLines());
		sb.append("</NumLines>");
		sb.append("<Lines>");
		for (int i=0; i<Lines.size(); i++){
			// Each line gets an indexed element name, for example the third line becomes
			// <Line2>...</Line2>.
			sb.append("<Line");
			sb.append(i);
			sb.append(">");
			sb.append(Lines.elementAt(i));
			sb.append("</Line");
			sb.append(i);
			sb.append(">");
		}
		sb.append("</Lines>");
		return sb.toString();
	}

	/**
	 * Field order here must match readExternal: optional values map, Lines, Num, NumLines, then
	 * the type name.
	 */
	public void writeExternal(ObjectOutput out) throws IOException{
		if(!backwardsCompatible)
			out.writeObject(values);
		out.writeObject(Lines);
		out.writeInt(Num);
		out.writeInt(NumLines);
		// A null type is written as STANDARD, so a round trip never restores a null type.
		if (Type != null)
		out.writeObject(Type.toString());
		else
		out.writeObject(SettlementType.STANDARD.toString());
	}

	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException{
		// The first object tells the two layouts apart: a Map means the values map was written,
		// otherwise it is already the Lines vector.
		Object o = in.readObject();
		if(o instanceof Map){
			values = (Map)o;
			Lines = (Vector)in.readObject();
		}else
			Lines = (Vector)o;
		Num = in.readInt();
		NumLines = in.readInt();
		String sType = (String)in.readObject();
		// A type name matching neither SPECIAL nor STANDARD leaves Type unchanged.
		if (SettlementType.SPECIAL.toString().equals(sType))
			Type = SettlementType.SPECIAL;
		else if (SettlementType.STANDARD.toString().equals(sType))
			Type = SettlementType.STANDARD;
	}
}
