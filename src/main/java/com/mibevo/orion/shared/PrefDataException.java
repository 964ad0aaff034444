/*
 * TradeException subtype for invalid preference data; the no-argument form sets the message
 * "Invalid Prefdata".
 */
package com.mibevo.orion.shared;

import com.mibevo.client.qf.client.TradeException;

public class PrefDataException extends TradeException
{
	public PrefDataException()
	{
		super("Invalid Prefdata");
	}
	
	public PrefDataException(String m)
	{
		super(m);
	}
	
	public PrefDataException(String m, Throwable e)
	{
		super(m,e);
	}
}
