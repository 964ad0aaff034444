/*
 * Holds one requirement of an instrument order: account names, maker and taker custom strings, a
 * number, a vector of settlement details and a map of extra values, with subclasses adding their
 * own fields. The object is sent by Java externalization, so writeExternal and readExternal must
 * keep the same field order. The backwardsCompatible flag decides whether the values map is
 * written, and readExternal tells the two layouts apart by checking whether the first object it
 * reads is a Map. toXML renders the same fields as a flat XML string.
 */
package com.mibevo.coreOrder;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public abstract class InstrumentRequirement implements Externalizable
{
	static final long serialVersionUID = -8802137310404561987L;
	protected String Account;
	protected String AccountLongName;
	protected String MakerCustom;
	protected Vector SettlementDetails = new Vector();
	protected String TakerAccountName;
	protected String TakerCustom;
	protected int num;
	/**
	 * Sent only when backwardsCompatible is false, and replaced in full when the stream carries a
	 * map.
	 */
	protected Map values = new HashMap();
	/**
	 * Not written to the stream, so a deserialised object keeps the default until
	 * setBackwardsCompatible is called.
	 */
	private boolean backwardsCompatible = COrder.DEFAULT_BACKWARDSCOMPATIBLE;

	// For Externalizable
	protected InstrumentRequirement()
	{
	}

	public boolean isBackwardsCompatible()
	{
		return this.backwardsCompatible;
	}

	/**
	 * Pushes the flag down to every settlement detail already held, because writeExternal
	 * serialises the vector and each detail then writes itself according to its own flag; details
	 * added later keep whatever flag they already had.
	 */
	public void setBackwardsCompatible(boolean backwardsCompatible)
	{
		this.backwardsCompatible = backwardsCompatible;
		// if we've got any settlements then they should be set accordingly
		for (int i=0; i<SettlementDetails.size(); i++)
		{
			// Each element must be a SettlementDetails, or this cast throws ClassCastException.
			SettlementDetails detail = (SettlementDetails) SettlementDetails.elementAt(i);
			detail.setBackwardsCompatible(backwardsCompatible);
		}
	}

	public String Account()
	{
		return Account;
	}

	public void Account(String strAccount)
	{
		Account = strAccount;
	}

	public String AccountLongName()
	{
		return AccountLongName;
	}

	public void AccountLongName(String strAccountLongName)
	{
		AccountLongName = strAccountLongName;
	}

	public String MakerCustom()
	{
		return MakerCustom;
	}

	public void MakerCustom(String strMakerCustom)
	{
		MakerCustom = strMakerCustom;
	}

	public Enumeration SettlementDetails()
	{
		return SettlementDetails.elements();
	}

	public void AddSettlementDetails(CFXSettlementDetails oDetails)
	{
		SettlementDetails.add(oDetails);
	}

	public int NumSettlementDetails()
	{
		return SettlementDetails.size();
	}

	public String TakerAccountName()
	{
		return TakerAccountName;
	}

	public void TakerAccountName(String string)
	{
		TakerAccountName = string;
	}

	public String TakerCustom()
	{
		return TakerCustom;
	}

	public void TakerCustom(String strTakerCustom)
	{
		TakerCustom = strTakerCustom;
	}

	public Integer Num()
	{
		return new Integer(num);
	}

	public void Num(Integer intNum)
	{
		num = intNum.intValue();
	}

	/**
	 * Field values are concatenated without escaping, so a null field appears as the text null;
	 * the SettlementDetails wrapper is written only when at least one detail exists.
	 */
	public String toXML()
	{
		StringBuffer sb = new StringBuffer();
		sb.append("<InstrumentRequirement>");
		sb.append("<Account>" + this.Account + "</Account>");
		sb.append("<AccountLongName>" + this.AccountLongName
				+ "</AccountLongName>");
		sb.append("<MakerCustom>" + this.MakerCustom + "</MakerCustom>");
		sb.append("<TakerAccountName>" + this.TakerAccountName
				+ "</TakerAccountName>");
		sb.append("<TakerCustom>" + this.TakerCustom + "</TakerCustom>");
		sb.append("<num>" + this.num + "</num>");
		if (SettlementDetails.size() > 0)
		{
			sb.append("<SettlementDetails>");
			for (int i = 0; i < SettlementDetails.size(); i++)
			{
				SettlementDetails sd = (SettlementDetails) SettlementDetails
						.elementAt(i);
				sb.append(sd.toXML());
			}
			sb.append("</SettlementDetails>");
		}
		sb.append("</InstrumentRequirement>");
		return sb.toString();
	}

	/**
	 * Reads the object from external storage.
	 * This method called during object deserialisation.
	 * 
	 * @param in The ObjectInput to read the data from
	 * @see Externalizable#readExternal(ObjectInput)
	 */
	public void readExternal(ObjectInput in)throws IOException, ClassNotFoundException
	{
		// The first object is either the values map (full layout) or the Account string
		// (compatible layout); a null Account in the compatible layout is not a Map, so it falls
		// to the else branch and Account becomes null.
		Object o = in.readObject();
		if (o instanceof Map)
		{
			values = (Map)o;
			Account = (String)in.readObject();
		}
		else
		{
			Account = (String)o;
		}

		AccountLongName = (String)in.readObject();
		MakerCustom = (String)in.readObject();
		// Replaces the vector built at construction with the one read from the stream.
		SettlementDetails = (Vector)in.readObject();
		TakerAccountName = (String)in.readObject();
		TakerCustom = (String)in.readObject();
		num = in.readInt();
	}


	/**
	 * Writes the contents of this object to external storage.
	 * This method is called during object serialisation.
	 * 
	 * @param out The ObjectOutput to write the externalized data to
	 * @exception IOException 
	 * @see Externalizable#writeExternal(ObjectOutput)
	 */
	public void writeExternal(ObjectOutput out) throws IOException
	{
		// Write order must match readExternal exactly: the optional map, then six objects, then
		// the int.
		if (!backwardsCompatible)
		{
			out.writeObject(values);
		}
		out.writeObject(Account);
		out.writeObject(AccountLongName);
		out.writeObject(MakerCustom);
		out.writeObject(SettlementDetails);
		out.writeObject(TakerAccountName);
		out.writeObject(TakerCustom);
		out.writeInt(num);
	}
}
