/*
 * Agent that can register a ServerInfo MBean named "Server: name=Info" on the inherited
 * mBeanServer. Its start method only delegates to the parent.
 */
package com.mibevo.jmx;

import com.mibevo.jmx.serverinfo.ServerInfo;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.management.ObjectName;

public class QOMSAgent extends OrionAgent {
    private static final Logger LOGGER = Logger.getLogger(QOMSAgent.class.getName());
    private static final String VERSION = "$Id$";
    static {LOGGER.info(VERSION);};

    public void start() {
    	super.start();
    }
    
    void startServerInfo() {
        ServerInfo info = new ServerInfo();
        try {
            ObjectName objectName = ObjectName.getInstance("Server: name=Info");
            LOGGER.info("started " + objectName);
            // Registering triggers ServerInfo.preRegister, which loads the properties its getters
            // read. A failure is logged, not rethrown, after "started" was already logged.
            mBeanServer.registerMBean(info, objectName);
        }
        catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "", ex);
        }
    }

}
