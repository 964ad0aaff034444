package com.mibevo.coreOrder;

import com.mibevo.constants.PriceSide;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.HashMap;
import java.util.Map;

/**
 * Base for a priced side of an instrument, serialised by hand so the optional values map can be
 * dropped for older readers.
 */
public abstract class InstrumentPriceComponent implements Externalizable
{
	static final long serialVersionUID = 3791911158179695301L;
	protected int Num;
	protected PriceSide Side;
	/**
	 * Written to the stream only when backwardsCompatible is false; an older reader never sees it.
	 */
	protected Map values = new HashMap();
	protected String Size;
	private boolean backwardsCompatible = COrder.DEFAULT_BACKWARDSCOMPATIBLE;

	//for Externalizable
	protected InstrumentPriceComponent()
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

	public Integer Num()
	{
		return new Integer(Num);
	}

	public void Num(Integer intNum)
	{
		Num = intNum.intValue();
	}

	public PriceSide Side()
	{
		return Side;
	}

	public void Side(PriceSide side)
	{
		Side = side;
	}

	public String Size()
	{
		return Size;
	}

	public void Size(String strSize)
	{
		Size = strSize;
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
		// Field order here must match readExternal exactly: Num, optional values, Size, then the
		// side as a String.
		out.writeInt(Num);
		// The Map of additional values is left out in backwards compatible mode
		if (!backwardsCompatible)
		{
			out.writeObject(values);
		}
		out.writeObject(Size);
		//Write out the PriceSide values as a String...
		if (Side != null)
			out.writeObject(Side.toString());
		else
			out.writeObject(null);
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
		Num = in.readInt();
		// The second object is either the values map or, from a backwards compatible writer, Size
		// itself, so one reader handles both layouts.
		Object o = in.readObject();
		if (o instanceof Map)
		{
			values = (Map)o;
			Size = (String)in.readObject();			
		}
		else
		{
			Size = (String)o;
		}
		
		//Need to read the String and map to correct PriceSide object...
		String sSide = (String)in.readObject();
		
		// A null or unrecognised side string leaves Side unchanged rather than failing.
		if (PriceSide.ASK.toString().equals(sSide))
		{
			Side = PriceSide.ASK;
		}
		else if (PriceSide.BID.toString().equals(sSide))
		{
			Side = PriceSide.BID;
		}
	}
}
