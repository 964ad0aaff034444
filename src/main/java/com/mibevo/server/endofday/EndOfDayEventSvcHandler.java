package com.mibevo.server.endofday;

import com.mibevo.exception.ServiceNotFoundException;

/**
 * Told by the EndOfDayTaskManager when the trading day ends.
 */
public interface EndOfDayEventSvcHandler {

	/**
	 * Runs on the end-of-day timer thread; if it throws, the error is logged and the next end of
	 * day is still scheduled.
	 */
	public void doEndOfDayProcess(String msg) throws ServiceNotFoundException;
}
