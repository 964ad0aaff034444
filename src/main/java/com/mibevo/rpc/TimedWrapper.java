/*
 * Pairs an object with its creation time and a lifetime in milliseconds, used to expire queued
 * entries.
 */
package com.mibevo.rpc;

public class TimedWrapper {

	public long timeout = Long.MAX_VALUE;
	public long startTime = System.currentTimeMillis();
	public Object obj;

	public TimedWrapper(Object obj, long timeout) {
		this.obj = obj;
		this.timeout = timeout;
	}	
}
