/*
 * Holds the last rates one provider gave for a leg on a value date: spot rate, forward points and
 * all-in rate for both bid and ask, plus a contra amount and a free-form values map. The six rates
 * are plain Strings that are neither parsed nor checked against each other, so the all-in rate is
 * whatever the caller supplied rather than spot plus points. Serialization writes the map first,
 * then provider, value date, the bid triple, the ask triple and the contra amount. readExternal
 * reads them back in that same order.
 */
package com.mibevo.shared.ab;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

public class LegLastRate implements Externalizable
{
	private static final long serialVersionUID = 8532196028482592806L;
	private static final Logger LOGGER = Logger.getLogger(LegLastRate.class.getName());
	private static final String VERSION = "$Id$";
	static {
		LOGGER.info(VERSION);
	}

	private String provider;
	private String valueDate;
	/**
	 * Rates stay as Strings, so their textual form, such as trailing zeros, is kept exactly as
	 * supplied.
	 */
	private String bid_spot_rate;
	private String bid_forward_pts;
	private String bid_all_in_rate;
	private String ask_spot_rate;
	private String ask_forward_pts;
	private String ask_all_in_rate;
	/**
	 * The only numeric field. It is included in toString and in serialization, and it may be null.
	 */
	private BigDecimal contraAmount;

	protected Map values = new HashMap();

	public LegLastRate()
	{
	}
	
	/**
	 * Parameter order is bid spot, points and all-in, then ask spot, points and all-in. All six
	 * are Strings, so the compiler cannot catch two swapped arguments.
	 */
	public LegLastRate( String provider, String valueDate, String bid_spot_rate, String bid_forward_pts, String bid_all_in_rate, String ask_spot_rate, String ask_forward_pts, String ask_all_in_rate, BigDecimal contraAmount )
	{
		this.provider = provider;
		this.valueDate = valueDate;
		this.bid_spot_rate = bid_spot_rate;
		this.bid_forward_pts = bid_forward_pts;
		this.bid_all_in_rate = bid_all_in_rate;
		this.ask_spot_rate = ask_spot_rate;
		this.ask_forward_pts = ask_forward_pts;
		this.ask_all_in_rate = ask_all_in_rate;
		this.contraAmount = contraAmount;
	}

	public String getAsk_all_in_rate()
	{
		return ask_all_in_rate;
	}

	public String getAsk_forward_pts()
	{
		return ask_forward_pts;
	}

	public String getAsk_spot_rate()
	{
		return ask_spot_rate;
	}

	public String getBid_all_in_rate()
	{
		return bid_all_in_rate;
	}

	public String getBid_forward_pts()
	{
		return bid_forward_pts;
	}

	public String getBid_spot_rate()
	{
		return bid_spot_rate;
	}

	public String getProvider()
	{
		return provider;
	}

	public String getValueDate()
	{
		return valueDate;
	}

	public void setAsk_all_in_rate(String ask_all_in_rate)
	{
		this.ask_all_in_rate = ask_all_in_rate;
	}

	public void setAsk_forward_pts(String ask_forward_pts)
	{
		this.ask_forward_pts = ask_forward_pts;
	}

	public void setAsk_spot_rate(String ask_spot_rate)
	{
		this.ask_spot_rate = ask_spot_rate;
	}

	public void setBid_all_in_rate(String bid_all_in_rate)
	{
		this.bid_all_in_rate = bid_all_in_rate;
	}

	public void setBid_forward_pts(String bid_forward_pts)
	{
		this.bid_forward_pts = bid_forward_pts;
	}

	public void setBid_spot_rate(String bid_spot_rate)
	{
		this.bid_spot_rate = bid_spot_rate;
	}

	public void setProvider(String provider)
	{
		this.provider = provider;
	}

	public void setValueDate(String valueDate)
	{
		this.valueDate = valueDate;
	}

	/**
	 * Extra data beyond the named fields. It is serialized along with them, so each stored value
	 * must be serializable.
	 */
	public void setValue( String name, Object value )
	{
		values.put( name, value );
	}

	public Object getValue( String name )
	{
		return values.get( name );
	}

	public String toString()
	{
		// Null fields print as the word null, for example Provider:null when no provider was set.
		return "Provider:" + provider + " ValueDate:" + valueDate + " BID_SPOT_RATE:" + bid_spot_rate + " BID_FWD_PTS:" + bid_forward_pts + " BID_ALLIN:" + bid_all_in_rate +
			   " ASK_SPOT_RATE:" + ask_spot_rate + " ASK_FWD_PTS:" + ask_forward_pts + " ASK_ALLIN:" + ask_all_in_rate + " Contra_amount:" + contraAmount;
	}

    public void readExternal(ObjectInput in)
        throws IOException, ClassNotFoundException
    {
    	// The map is read before the fields, mirroring writeExternal; any mismatch would cast the
    	// wrong object.
    	values = (Map) in.readObject();
    	provider = (String) in.readObject();
    	valueDate = (String) in.readObject();
    	bid_spot_rate = (String) in.readObject();
    	bid_forward_pts = (String) in.readObject();
    	bid_all_in_rate = (String) in.readObject();
    	ask_spot_rate = (String) in.readObject();
    	ask_forward_pts = (String) in.readObject();
    	ask_all_in_rate = (String) in.readObject();
		contraAmount = (BigDecimal)in.readObject();
    }


    public void writeExternal(ObjectOutput out)
        throws IOException
    {
		out.writeObject(values);
    	out.writeObject(provider);
		out.writeObject(valueDate);
		out.writeObject(bid_spot_rate);
		out.writeObject(bid_forward_pts);
		out.writeObject(bid_all_in_rate);
		out.writeObject(ask_spot_rate);
		out.writeObject(ask_forward_pts);
		out.writeObject(ask_all_in_rate);
		out.writeObject(contraAmount);
    }

	public BigDecimal getContraAmount()
	{
		return contraAmount;
	}

	public void setContraAmount(BigDecimal contraAmount)
	{
		this.contraAmount = contraAmount;
	}

}
