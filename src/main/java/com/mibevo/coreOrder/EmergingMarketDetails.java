/*
 * Carries the settlement and fixing terms of an order: eight text fields plus deliverable and
 * on-shore flags, each read and written through a getter and setter pair of the same name.
 * writeExternal and readExternal move these fields in one fixed order, optionally preceded by the
 * free-form values map. toXML renders the same fields, then every map entry, as flat elements. The
 * backwardsCompatible flag changes only what writeExternal emits, while reading accepts both
 * layouts.
 */
package com.mibevo.coreOrder;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class EmergingMarketDetails implements Externalizable
{
	static final long serialVersionUID = -2035216868803286708L;
	
	/**
	 * Extra fields keyed by name. The map is serialized ahead of the fixed fields unless
	 * backwardsCompatible is set, and toXML emits it as one element per key.
	 */
	protected Map values = new HashMap();
	/**
	 * Starts from the shared COrder default. When true, writeExternal omits the values map, so the
	 * stream has only the fixed fields.
	 */
	private boolean backwardsCompatible =  COrder.DEFAULT_BACKWARDSCOMPATIBLE;
	private String SettlementCurrency;
	private String GoverningLaw;
	private String FixingReference;
	private String FixingDate;
	private String FixingTime;
	private String FinancialCenter;
	private String DisruptionFallback;
	private String BusinessDayConvention;
	private boolean Deliverable;
	private boolean OnShoreMarket;
	
	public boolean isBackwardsCompatible() {
		return backwardsCompatible;
	}

	/**
	 * @param backwardsCompatible
	 */
	public void setBackwardsCompatible(boolean backwardsCompatible) {
		this.backwardsCompatible = backwardsCompatible;
	}
	
	public boolean Deliverable()
	{
		return Deliverable;
	}
	
	public String FixingDate()
	{
		return FixingDate;
	}
	
	public String FixingReference()
	{
		return FixingReference;
	}	 
	
	public Boolean OnShoreMarket()
	{
		return new Boolean( OnShoreMarket );
	}
	
	/**
	 * @param boolDeliverable
	 */
	public void Deliverable( Boolean boolDeliverable )
		{
		// Unboxes the argument, so a null Boolean throws NullPointerException and the flag keeps
		// its old value.
		Deliverable = boolDeliverable.booleanValue( );
		}
		
	/**
	 * @param strFixingDate
	 */
	public void FixingDate( String strFixingDate )
		{
		FixingDate =  strFixingDate ;
		}	
	
	/**
	 * @param strFixingReference
	 */
	public void FixingReference( String strFixingReference )
		{
		FixingReference = strFixingReference ;	
		}	
	
	/**
	 * @param boolOnShoreMarket
	 */
	public void OnShoreMarket( Boolean boolOnShoreMarket )
		{
		OnShoreMarket = boolOnShoreMarket.booleanValue( );
		}    

	public String BusinessDayConvention()
		{
		return BusinessDayConvention;
		}
		
	public String DisruptionFallback()
		{
		return DisruptionFallback;
		}
	
	public String FinancialCenter()
		{
		return FinancialCenter;
		}
	
	public String FixingTime()
		{
		return FixingTime;
		}
		
	public String GoverningLaw()
		{
		return GoverningLaw;
		}
		
	public String SettlementCurrency()
		{
		return SettlementCurrency;
		}

	/**
	 * @param strBusDayConvention
	 */
	public void BusinessDayConvention( String strBusDayConvention )
		{
		BusinessDayConvention = strBusDayConvention;
		}
		
	/**
	 * @param strDisruptionFallback
	 */
	public void DisruptionFallback( String strDisruptionFallback )
		{
		DisruptionFallback = strDisruptionFallback;
		}
		
	/**
	 * @param strFinancialCenter
	 */
	public void FinancialCenter( String strFinancialCenter )
		{
		FinancialCenter = strFinancialCenter;
		}
		
	/**
	 * @param strFixingTime
	 */
	public void FixingTime( String strFixingTime )
		{
		FixingTime = strFixingTime;
		}
		
	/**
	 * @param strGoverningLaw
	 */
	public void GoverningLaw( String strGoverningLaw )
		{
		GoverningLaw = strGoverningLaw;
		}
		
	/**
	 * @param strSettlementCurrency
	 */
	public void SettlementCurrency( String strSettlementCurrency )
		{
		SettlementCurrency = strSettlementCurrency;
		}
		
	//====================================================
	//
	// Externalizable Methods
	//
	//====================================================
	
	/**
	 * Reads the optional values map (absent in the backwards compatible
	 * format) followed by the fields.
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException 
	{
		// The first object decides the layout. A Map means the values map was written first and
		// SettlementCurrency follows; anything else, including null, is SettlementCurrency itself.
		// A stream without the map holds eight objects and two booleans, and one with the map
		// holds nine objects and two booleans.
		Object obj = in.readObject();
		if (obj instanceof Map) {
			values = (Map) obj;
				
			SettlementCurrency = (String) in.readObject(); 
		}
		else {
			// Without a map in the stream, values keeps the map it already had, which for a
			// freshly built instance is the empty HashMap.
			SettlementCurrency = (String) obj;
		}
		
		// These reads must follow writeExternal's order exactly. Every slot is cast to String, so
		// swapping two of them would silently exchange their values rather than fail.
		GoverningLaw = (String) in.readObject(); 
		FixingReference = (String) in.readObject(); 

		FixingDate  = (String) in.readObject();	
		FixingTime  = (String) in.readObject();	
		FinancialCenter  = (String) in.readObject();	
		DisruptionFallback  = (String) in.readObject();	
		BusinessDayConvention  = (String) in.readObject();
		
		Deliverable  = in.readBoolean();		
		OnShoreMarket  = in.readBoolean();
}

    public void writeExternal(ObjectOutput out) throws IOException 
	    {
	    // Only this flag decides whether the map is written; readExternal detects the map from the
	    // stream itself, so the reader's own flag has no effect on reading.
	    if(!backwardsCompatible) {
	    	out.writeObject(values);
	    }
	    
		out.writeObject( SettlementCurrency );
		out.writeObject( GoverningLaw );
		out.writeObject( FixingReference );
		out.writeObject( FixingDate );
		out.writeObject( FixingTime );
		out.writeObject( FinancialCenter );
		out.writeObject( DisruptionFallback );
		out.writeObject( BusinessDayConvention );
		out.writeBoolean(Deliverable  );	
		out.writeBoolean(OnShoreMarket  );	
		
		

    }
    
    
    public String toXML() 
	{
	    StringBuilder sb = new StringBuilder();
	
	    sb.append("<EmergingMarketDetails>");
	    
	    sb.append("<SettlementCurrency>");
	    // StringBuilder.append writes a null field as the text null, so an unset field appears as
	    // <SettlementCurrency>null</SettlementCurrency>.
	    sb.append(SettlementCurrency);
	    sb.append("</SettlementCurrency>");
	    
	    sb.append("<GoverningLaw>");
	    sb.append(GoverningLaw);
	    sb.append("</GoverningLaw>");
	    
	    sb.append("<FixingReference>");
	    sb.append(FixingReference);
	    sb.append("</FixingReference>");
	    
	    sb.append("<FixingDate>");
	    sb.append(FixingDate);
	    sb.append("</FixingDate>");
	    
	    sb.append("<FixingTime>");
	    sb.append(FixingTime);
	    sb.append("</FixingTime>");
	    
	    sb.append("<FinancialCenter>");
	    sb.append(FinancialCenter);
	    sb.append("</FinancialCenter>");

	    sb.append("<DisruptionFallback>");
	    sb.append(DisruptionFallback);
	    sb.append("</DisruptionFallback>");

	    sb.append("<BusinessDayConvention>");
	    sb.append(BusinessDayConvention);
	    sb.append("</BusinessDayConvention>");

	    sb.append("<Deliverable>");
	    sb.append(Deliverable);
	    sb.append("</Deliverable>");
	    
	    sb.append("<OnShoreMarket>");
	    sb.append(OnShoreMarket);
	    sb.append("</OnShoreMarket>");
	    
	    // Each entry becomes an element named by the key's string form, in the map's iteration
	    // order, which a HashMap does not fix; a key A with value 1 adds <A>1</A>.
	    if ( values != null )
	    {
	    	Iterator iterator = values.keySet().iterator();
	    	while ( iterator.hasNext() )
	    	{
	    		Object key = iterator.next();
	    		sb.append("<").append( key ).append(">").append( values.get(key) ).append("</").append( key ).append(">");
	    	}
	    }

	    
	    sb.append("</EmergingMarketDetails>");
	
	
		return sb.toString();
	}
    
}
