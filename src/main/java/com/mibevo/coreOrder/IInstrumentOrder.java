/*
 * Abstract base for an instrument order, holding a Vector of legs and a free-form values map. The
 * values map precedes the legs in the serialized form unless backwardsCompatible is set.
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

@SuppressWarnings("rawtypes")
public abstract class IInstrumentOrder implements Externalizable
{
	static final long serialVersionUID = -4190091641786048452L;

	protected Map values = new HashMap();
	private boolean backwardsCompatible = COrder.DEFAULT_BACKWARDSCOMPATIBLE;
	protected Vector Legs;
	
	protected IInstrumentOrder( )
	{
		// Created here so Legs() and NumLegs() work on a new order; readExternal replaces it.
		Legs = new Vector( );
	} 
	
	public boolean isBackwardsCompatible() {
		return backwardsCompatible;
	}

	/**
	 * Sets the flag on this order and on all of its legs.
	 * @param backwardsCompatible
	 */
	public void setBackwardsCompatible(boolean backwardsCompatible) {
		this.backwardsCompatible = backwardsCompatible;
		
		// Every element must be an InstrumentLeg or the cast throws. Legs added after this call
		// keep their own flag, and each leg decides its own layout when Legs is written.
		for(int i = 0; i < Legs.size(); i++) {
			InstrumentLeg leg = (InstrumentLeg) Legs.elementAt(i);
			leg.setBackwardsCompatible(backwardsCompatible);
		}
	}
	
	/**
	 * Reads the optional values map (absent in the backwards compatible
	 * format) followed by the legs.
	 */
	@SuppressWarnings("unchecked")
	public void readExternal( ObjectInput in) throws IOException, ClassNotFoundException 
	{
		Object obj = in.readObject();
		// A Map first means the legs follow it; otherwise the first object is the Legs Vector
		// itself.
		if (obj instanceof Map) {
			values = (Map) obj;
			Legs = (Vector) in.readObject( );	
		}
		else {
			Legs = (Vector) obj;
		}
    }

    public void writeExternal(ObjectOutput out) throws IOException 
    {
    	if(!backwardsCompatible) {
	    	out.writeObject(values);
	    }
    		
	    out.writeObject( Legs );
    }
    
	public Enumeration Legs( )
	{
		return Legs.elements( );
	}
	
	public int NumLegs( )
	{
		return Legs.size( );
	}
 
}
