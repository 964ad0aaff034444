package com.mibevo.util.db;

import java.rmi.Remote;
import java.util.ArrayList;

/**
 * RMI Interface client for RMIDBLogger
 */
public interface DBLogger extends Remote
{
	/**
	 * inserts the Events to the database
	 * @param events rows to be inserted
	 * @throws Exception
	 */
    void insertEvent(ArrayList events)
    	throws Exception;
}
