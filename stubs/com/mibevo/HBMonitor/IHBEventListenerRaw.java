// Stand-in for com.mibevo.HBMonitor.IHBEventListenerRaw, the heartbeat listener of the EMB bus
// client library (the EMB bus is a server outside this program). Only the members the code
// implements.
package com.mibevo.HBMonitor;

/**
 * Told when the bus connection of an Engine comes up (onStart) or goes down (onStop).
 */
public interface IHBEventListenerRaw {

	void onStart(short hbID, String source);

	void onStop(short hbID, String source);
}
