/*
 * Management interface for AgentSupport. Under the standard MBean naming pattern, its getters
 * become JMX attributes and the other methods become operations.
 */
package com.mibevo.jmx;

import java.util.Date;
import java.util.Properties;

public interface AgentSupportMBean {
    
    public Date getStartupTime();
    
    public String getUpTime();
    
    public Properties getSystemProperties();
    
    public void setSystemProperty(String name, String value);
    
    public void stop();
    
    public long getHeapSize();
    
    public long getHeapMax();
    
    public void gc();
    
    public void runFinalization();
}
