/*
 * Reports server environment, version and process name from system properties, plus startup time,
 * uptime and heap sizes in megabytes, as a JMX MBean. The JMX registration callbacks drive its
 * lifecycle: preRegister runs start, which loads the properties, and preDeregister runs stop.
 */
package com.mibevo.jmx.serverinfo;

import com.mibevo.util.TimeUtils;

import java.util.Date;
import java.util.Properties;

import javax.management.MBeanRegistration;
import javax.management.MBeanServer;
import javax.management.ObjectName;

public class ServerInfo implements ServerInfoMBean, MBeanRegistration {
    private static final long MEGABYTE = 1024L * 1024L;

    Date startupTime = new Date();

    /**
     * Stays null until start() runs, so getEnvironment, getVersion and getProcessName need the
     * bean to be registered or started first.
     */
    private Properties values;

    public String getEnvironment() {
        // Returns null when the ServerEnv property is not set. The two getters below behave the
        // same way for their own keys.
        return values.getProperty("ServerEnv");
    }

    public String getVersion() {
        return values.getProperty("ServerVersion");
    }

    public String getProcessName() {
        return values.getProperty("LEVEL");
    }

    public Date   getStartupTime  () {return                 startupTime;}

    public String getUpTime() {
        long upTimeMillis = System.currentTimeMillis() - startupTime.getTime();
        return TimeUtils.calcHMS(upTimeMillis/1000);
    }

    public long getHeapSize() {
        return Runtime.getRuntime().totalMemory() / MEGABYTE;
    }

    public long getHeapMax()  {
        return Runtime.getRuntime().maxMemory() / MEGABYTE;
    }
    
    public void start() {
    	values = System.getProperties();
    }
    
    public void stop() {}
    
    public ObjectName preRegister(MBeanServer mBeanServer, ObjectName objectName) throws Exception {
        start();
        // Returning the given name keeps the caller's ObjectName unchanged.
        return objectName;
    }

    public void postRegister(Boolean aBoolean) {}

    public void preDeregister() throws Exception {
        stop();
    }

    public void postDeregister() {}

}
