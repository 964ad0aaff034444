/*
 * Measures one elapsed interval: start() stamps the current time and stop() stores and returns the
 * milliseconds since then as lastPingTime. The two longs are written by writeExternal in a fixed
 * order, and readExternal must read them back in that same order.
 */
package com.mibevo.session.ping;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class PingInfo implements Externalizable{

	static final long serialVersionUID = -3633933656462880068L;

	long lastPingTime;
	
	long startTime;
	
	/**
	 * Externalizable needs a public no-argument constructor to rebuild the object before
	 * readExternal fills its fields.
	 */
	public PingInfo(){;}
	
	public long getLastPingTime() {
		return lastPingTime;
	}

	public void setLastPingTime(long lastPingTime) {
		this.lastPingTime = lastPingTime;
	}

	public long getStartTime() {
		return startTime;
	}

	public void start()
	{
		this.startTime = System.currentTimeMillis();
	}
	
	public long stop()
	{
		long stopTime = System.currentTimeMillis();
		// If start() was never called, startTime is still zero, so this yields the raw current
		// time.
		lastPingTime = stopTime - startTime;
		return lastPingTime;
	}
	
	@Override
    public void writeExternal(ObjectOutput out) throws IOException {
		out.writeLong(startTime);
		out.writeLong(lastPingTime);
    }

    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException  {
    	startTime = in.readLong();
    	lastPingTime = in.readLong();
    }

    @Override
    public String toString()
    {
    	return "Last Ping Time:" + lastPingTime + " msec";
    }



}
