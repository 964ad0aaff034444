/*
 * A Spring service that forwards each logEvent call to another IEventLoggingService, injected
 * through an OpenSpaces executor remoting proxy. It adds no handling of its own.
 */
package com.mibevo.util.log.service;

import com.mibevo.event.OrionEvent;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.logging.Logger;

import org.openspaces.remoting.ExecutorProxy;
import org.springframework.stereotype.Service;

@Service("LoggingService")
public class LoggingService implements IEventLoggingService, Serializable
{
	private static final Logger logger = Logger.getLogger(LoggingService.class.getName());
	private static final String VERSION = "$Id$";
	
	static {
		// The VERSION string is logged once, when the class loads.
		logger.info(VERSION);
	}

	@ExecutorProxy
	private IEventLoggingService eventLogger;

	public void logEvent(OrionEvent ev) throws RemoteException
	{
		// pass this off to the logging service via an exec proxy
		eventLogger.logEvent(ev);
	}
}
