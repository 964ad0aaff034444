/*
 * Abstract base for order legs, holding value date, value date type, maker and taker custom text,
 * a leg number and a free-form values map. Its externalized form is these five fields in fixed
 * order, preceded by the values map unless backwardsCompatible is set. Each field has a getter and
 * setter pair of the same name.
 */
package com.mibevo.coreOrder;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.HashMap;
import java.util.Map;

public abstract class InstrumentLeg implements Externalizable
{
	static final long serialVersionUID = 5113062068235092201L;
	
	protected Map values = new HashMap();
	/**
	 * Decides only what writeExternal emits. IInstrumentOrder.setBackwardsCompatible sets it on
	 * every leg already in that order.
	 */
	private boolean backwardsCompatible = COrder.DEFAULT_BACKWARDSCOMPATIBLE;
	protected String ValueDateType;
	protected String MakerLegCustom;
	protected String TakerLegCustom;
	protected String ValueDate;
	/**
	 * Boxed, so a leg may have no number; it is written and read as an object.
	 */
	protected Integer Num;
		
	
	public boolean isBackwardsCompatible() {
		return backwardsCompatible;
	}

	/**
	 * @param backwardsCompatible
	 */
	public void setBackwardsCompatible(boolean backwardsCompatible) {
		this.backwardsCompatible = backwardsCompatible;
	}
	
	/**
	 * Reads the optional values map (absent in the backwards compatible
	 * format) followed by the fields.
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException 
	{
		// The layout is detected, not configured. A Map first means the five fields follow it;
		// otherwise the first object is ValueDateType. A stream of five objects therefore reads as
		// the layout without the map, and one of six as the layout with it.
		Object obj = in.readObject();
		if (obj instanceof Map) {
			// Without a map in the stream, values keeps the empty HashMap it was built with.
			values = (Map) obj;
			
			ValueDateType = (String) in.readObject(); 
		}
		else {
			ValueDateType = (String) obj;
		}
		
		MakerLegCustom = (String) in.readObject(); 
		TakerLegCustom = (String) in.readObject();	
			
		ValueDate  = (String) in.readObject();		
		Num  = (Integer) in.readObject();
    }
 
    public void writeExternal(ObjectOutput out) throws IOException 
    {
    	// Write order here must mirror readExternal exactly, because every slot is read back by
    	// position.
    	if(!backwardsCompatible) {
	    	out.writeObject(values);
	    }
    	
	    out.writeObject( ValueDateType );
	    out.writeObject( MakerLegCustom );
	    out.writeObject( TakerLegCustom );
	
	    out.writeObject( ValueDate );
	    out.writeObject( Num );
    }
 
	public String MakerLegCustom( )
	{
		return MakerLegCustom;
	}
	
	/**
	 * @param strMakerLegCustom
	 */
	public void MakerLegCustom( String strMakerLegCustom )
	{
		MakerLegCustom = strMakerLegCustom;
	}
 
	public Integer Num( )
	{
		return Num;
	}
	
	/**
	 * @param num
	 */
	public void Num( Integer num )
	{
		Num = num;
	}
	
	public String TakerLegCustom( )
	{
		return TakerLegCustom;
	}
	
	/**
	 * @param strTakerLegCustom
	 */
	public void TakerLegCustom( String strTakerLegCustom )
	{
		TakerLegCustom = strTakerLegCustom;
	}
 
	public String ValueDate( )
	{
		return ValueDate;
	}

	/**
	 * @param strValueDate
	 */
	public void ValueDate( String strValueDate )
	{
		ValueDate = strValueDate;
	}

	public String ValueDateType( )
	{
		return ValueDateType;
	}
	
	/**
	 * @param strValueDateType
	 */
	public void ValueDateType( String strValueDateType )
	{
		ValueDateType = strValueDateType;
	}
 
}
