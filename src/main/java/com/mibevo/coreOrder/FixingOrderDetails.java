package com.mibevo.coreOrder;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * Details that, when present on an order, mark it as a fixing order. All fields are strings and
 * start null, and null is serialized as is.
 */
public class FixingOrderDetails implements Externalizable {

	/**
	 * Every field defaults to null. toString and toXML print unset fields as "null".
	 */
	private String fixingSeries = null;
	private String fixingDate = null;
	private String fixingTime = null;
	private String fixingTimeZone = null;
	private String gmtFixingDate = null;
	private String gmtFixingTime = null;
	private String makerFixingKey = null;


	/**
	 * Get the field.
	 * 
	 * @return String FixingSeries
	 */
	public String FixingSeries() {
		return fixingSeries;
	}


	/**
	 * Set the field.
	 * 
	 * @param fixingSeries String
	 */
	public void FixingSeries( String fixingSeries ) {
		this.fixingSeries = fixingSeries;
	}


	/**
	 * Get the field.
	 * 
	 * @return String FixingDate
	 */
	public String FixingDate() {
		return fixingDate;
	}


	/**
	 * Set the field.
	 * 
	 * @param fixingDate String
	 */
	public void FixingDate( String fixingDate ) {
		this.fixingDate = fixingDate;
	}


	/**
	 * Get the field.
	 * 
	 * @return String FixingTime
	 */
	public String FixingTime() {
		return fixingTime;
	}


	/**
	 * Set the field.
	 * 
	 * @param fixingTime String
	 */
	public void FixingTime( String fixingTime ) {
		this.fixingTime = fixingTime;
	}


	/**
	 * Get the field.
	 * 
	 * @return String FixingTimeZone
	 */
	public String FixingTimeZone() {
		return fixingTimeZone;
	}


	/**
	 * Set the field.
	 * 
	 * @param fixingTimeZone String
	 */
	public void FixingTimeZone( String fixingTimeZone ) {
		this.fixingTimeZone = fixingTimeZone;
	}


	/**
	 * Get the field.
	 * 
	 * @return String GMTFixingDate
	 */
	public String GMTFixingDate() {
		return gmtFixingDate;
	}


	/**
	 * Set the field.
	 * 
	 * @param gmtFixingDate String
	 */
	public void GMTFixingDate( String gmtFixingDate ) {
		this.gmtFixingDate = gmtFixingDate;
	}


	/**
	 * Get the field.
	 * 
	 * @return String GMTFixingTime
	 */
	public String GMTFixingTime() {
		return gmtFixingTime;
	}


	/**
	 * Set the field.
	 * 
	 * @param gmtFixingTime String
	 */
	public void GMTFixingTime( String gmtFixingTime ) {
		this.gmtFixingTime = gmtFixingTime;
	}


	/**
	 * Get the field.
	 * 
	 * @return String MakerFixingKey
	 */
	public String MakerFixingKey() {
		return makerFixingKey;
	}


	/**
	 * Set the field.
	 * 
	 * @param makerFixingKey String
	 */
	public void MakerFixingKey( String makerFixingKey ) {
		this.makerFixingKey = makerFixingKey;
	}

	
	/**
	 * Get a String representation of this object. 
	 * 
	 * @return String
	 */
	public String toString() {

		StringBuilder sb = new StringBuilder();

		sb.append( "FixingOrderDetails[ " );

		sb.append( "FixingSeries = " );
		sb.append( fixingSeries );
		
		sb.append( ", FixingDate = " );
		sb.append( fixingDate );
		
		sb.append( ", FixingTime = " );
		sb.append( fixingTime );
		
		sb.append( ", FixingTimeZone = ");
		sb.append( fixingTimeZone );
		
		sb.append( ", GMTFixingDate = ");
		sb.append( gmtFixingDate );
		
		sb.append( ", GMTFixingTime = ");
		sb.append( gmtFixingTime );
		
		sb.append( ", MakerFixingKey = ");
		sb.append( makerFixingKey );
		
		sb.append( "]" );

		return sb.toString();
	}


	/**
	 * Get an XML representation of this object.
	 * 
	 * @return String
	 */
	public String toXML() {

		StringBuilder xml = new StringBuilder();

		xml.append( "<FixingOrderDetails>" );

		xml.append( "<FixingSeries>" );
		xml.append( fixingSeries );
		xml.append( "</FixingSeries>" );

		xml.append( "<FixingDate>" );
		xml.append( fixingDate );
		xml.append( "</FixingDate>" );

		xml.append( "<FixingTime>" );
		xml.append( fixingTime );
		xml.append( "</FixingTime>" );

		xml.append( "<FixingTimeZone>" );
		xml.append( fixingTimeZone );
		xml.append( "</FixingTimeZone>" );
		
		xml.append( "<GMTFixingDate>" );
		xml.append( gmtFixingDate );
		xml.append( "</GMTFixingDate>" );

		xml.append( "<GMTFixingTime>" );
		xml.append( gmtFixingTime );
		xml.append( "</GMTFixingTime>" );

		xml.append( "<MakerFixingKey>" );
		xml.append( makerFixingKey );
		xml.append( "</MakerFixingKey>" );

		xml.append( "</FixingOrderDetails>" );

		return xml.toString();
	}

	
	/*
	 * (non-Javadoc)
	 * 
	 * @see java.io.Externalizable#readExternal(java.io.ObjectInput)
	 */
	public void readExternal( ObjectInput in ) throws IOException,
			ClassNotFoundException {
		
		this.fixingSeries = (String) in.readObject();
		this.fixingDate = (String) in.readObject();
		this.fixingTime = (String) in.readObject();
		this.fixingTimeZone = (String) in.readObject();
		this.gmtFixingDate = (String) in.readObject();
		this.gmtFixingTime = (String) in.readObject();
		this.makerFixingKey = (String) in.readObject();
	}

	
	/*
	 * (non-Javadoc)
	 * 
	 * @see java.io.Externalizable#writeExternal(java.io.ObjectOutput)
	 */
	public void writeExternal( ObjectOutput out ) throws IOException {
	
		out.writeObject( this.fixingSeries );
		out.writeObject( this.fixingDate );
		out.writeObject( this.fixingTime );
		out.writeObject( this.fixingTimeZone );
		out.writeObject( this.gmtFixingDate );
		out.writeObject( this.gmtFixingTime );
		out.writeObject( this.makerFixingKey );
		
	}

}
