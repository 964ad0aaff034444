package com.mibevo.rtn.event;

/**
 * Receives the real-time notifications that arrive over the cluster.
 */
public interface RFQRTNHandler {

	/**
	 * Called once for each event; its type and sub type say what changed.
	 */
	public void handleRtnsEvent(RTNEvent rtnEvent);
}
