package com.mibevo.coreOrder;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.HashMap;
import java.util.Map;

/**
 * Base quote carrying reference, time to live and indicative flag, with the same optional values
 * map layout as the price component.
 */
public abstract class InstrumentQuote implements Externalizable
{
	static final long serialVersionUID = 210054547069277699L;
	protected String reference;
	protected int timeToLive;
	protected boolean indicative;
	protected Map values = new HashMap();
	private boolean backwardsCompatible = COrder.DEFAULT_BACKWARDSCOMPATIBLE;

	// For Externalizable
	protected InstrumentQuote()
	{
	}

	public boolean isBackwardsCompatible()
	{
		return this.backwardsCompatible;
	}

	public void setBackwardsCompatible(boolean backwardsCompatible)
	{
		this.backwardsCompatible = backwardsCompatible;
	}

	public Boolean Indicative()
	{
		return new Boolean(indicative);
	}

	public String Reference()
	{
		return reference;
	}

	public Integer TimeToLive()
	{
		return new Integer(timeToLive);
	}

	public void Indicative(Boolean boolIndicative)
	{
		indicative = boolIndicative.booleanValue();
	}

	public void Reference(String strReference)
	{
		reference = strReference;
	}

	public void TimeToLive(Integer intTimeToLive)
	{
		// A null argument is ignored, keeping the previous time to live.
		if (intTimeToLive != null)
			timeToLive = intTimeToLive.intValue();
	}

	public String toXML()
	{
		// Values are concatenated without escaping; a null reference prints as "null".
		return "<InstrumentQuote><indicative>" + indicative + "</indicative>"
				+ "<reference>" + reference + "</reference>" + "<timeToLive>"
				+ timeToLive + "</timeToLive>" + "</InstrumentQuote>";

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
		// Order must match readExternal: indicative, optional values map, reference, timeToLive.
		out.writeBoolean(indicative);
		if (!backwardsCompatible)
		{
			out.writeObject(values);
		}
		out.writeObject(reference);
		out.writeInt(timeToLive);
	}

	/**
	 * Reads the object from external storage.
	 * This method called during object deserialisation.
	 * 
	 * @param in The ObjectInput to read the data from
	 * @see Externalizable#readExternal(ObjectInput)
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		indicative = in.readBoolean();
		// A Map here means the writer was not backwards compatible; otherwise this object is
		// already the reference.
		Object o = in.readObject();
		if (o instanceof Map)
		{
			values = (Map)o;
			reference = (String)in.readObject();			
		}
		else
		{
			reference = (String)o;
		}
		
		timeToLive = in.readInt();
	}
}
