/*
 * Abstract leg describing an FX option: option type, premium currency, naked or hedged setting,
 * expiration style, time and date, plus a list of price components. Each value has a getter and
 * setter pair of the same name. writeExternal and readExternal exchange the six scalar fields in
 * one fixed order, and toXML renders the same six as flat elements.
 */
package com.mibevo.coreOrder;

import com.mibevo.constants.FXOptionType;
import com.mibevo.constants.OptionExpiration;
import com.mibevo.constants.OptionHedge;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Enumeration;
import java.util.Vector;

public abstract class FXOptionLeg extends InstrumentLeg implements Externalizable 
{
	static final long serialVersionUID = -7744773458933637627L;
	
	private FXOptionType OptionType;
	private String PremiumCurrency;
	private OptionHedge NakedHedged;
	private OptionExpiration ExpirationStyle;
	private String ExpirationTime;
	private String ExpirationDate;
	/**
	 * Filled only by addComponent and exposed as an Enumeration. It is not written by
	 * writeExternal, read by readExternal or shown by toXML.
	 */
	private Vector Components = new Vector();
	
	public Enumeration Components( )
	{
		// Enumerates the Vector itself, not a copy.
		return Components.elements( );
	}
	
	public String ExpirationDate( )
	{
		return ExpirationDate;
	}
 
	public OptionExpiration ExpirationStyle( )
	{
		return ExpirationStyle;
	}
 
	public String ExpirationTime( )
	{
		return ExpirationTime;
	}
 
	public OptionHedge NakedHedged( )
	{
		return NakedHedged;
	}
 
	public FXOptionType OptionType( )
	{
		return OptionType;
	}
 
	public String PremiumCurrency( )
	{
		return PremiumCurrency;
	}
	
	/**
	 * @param oComponent
	 */
	public void addComponent( FXOptionPriceComponent oComponent )
	{
		// Appends in call order; Vector accepts both duplicates and null here.
		Components.add( oComponent );
	}
 
	/**
	 * @param strExpirationDate
	 */
	public void ExpirationDate( String strExpirationDate )
	{
		ExpirationDate = strExpirationDate;
	}
 
	/**
	 * @param oExpiration
	 */
	public void ExpirationStyle( OptionExpiration oExpiration )
	{
		ExpirationStyle = oExpiration;
	}
 
	/**
	 * @param strExpirationTime
	 */
	public void ExpirationTime( String strExpirationTime )
	{
		ExpirationTime = strExpirationTime;
	}
 
	/**
	 * @param oHedge
	 */
	public void NakedHedged( OptionHedge oHedge )
	{
		NakedHedged = oHedge;
	}
 
	/**
	 * @param oOptionType
	 */
	public void OptionType( FXOptionType oOptionType )
	{
		OptionType = oOptionType;
	}
 
	/**
	 * @param strPremiumCurrency
	 */
	public void PremiumCurrency( String strPremiumCurrency )
	{
		PremiumCurrency = strPremiumCurrency;
	}
	
	/**
	 * Overrides InstrumentLeg's version without calling it, so this stream holds only these six
	 * objects. Each cast throws ClassCastException if this order drifts from writeExternal's.
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException 
	{
		OptionType = (FXOptionType) in.readObject( ); 
		PremiumCurrency = (String) in.readObject( );	
		
		NakedHedged = (OptionHedge) in.readObject( ); 
		ExpirationStyle = (OptionExpiration) in.readObject( ); 
		ExpirationTime = (String) in.readObject( );
		ExpirationDate = (String) in.readObject( );
    }
 
    public void writeExternal(ObjectOutput out) throws IOException 
    {
	    out.writeObject( OptionType );
	    out.writeObject( PremiumCurrency );
	
	    out.writeObject( NakedHedged );
	    out.writeObject( ExpirationStyle );
	    out.writeObject( ExpirationTime );
	    out.writeObject( ExpirationDate );
    }
    
    public String toXML()
    {
        StringBuffer sb = new StringBuffer();
        
        sb.append("<FXOptionLeg>");
        // Each value is concatenated through its string form, so a null field prints as
        // <OptionType>null</OptionType>.
        sb.append("<OptionType>" + OptionType + "</OptionType>");
        sb.append("<PremiumCurrency>" + PremiumCurrency + "</PremiumCurrency>");
        sb.append("<NakedHedged>" + NakedHedged + "</NakedHedged>");
        sb.append("<ExpirationStyle>" + ExpirationStyle + "</ExpirationStyle>");
        sb.append("<ExpirationTime>" + ExpirationTime + "</ExpirationTime>");
        sb.append("<ExpirationDate>" + ExpirationDate + "</ExpirationDate>");
        sb.append("</FXOptionLeg>");
        
    	return sb.toString();
    }
 
}
