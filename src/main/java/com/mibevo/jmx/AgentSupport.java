/*
 * Exposes basic JVM facts and controls over JMX for an Agent: startup time and uptime, system
 * properties, heap sizes in megabytes, and garbage collection. Its stop operation is passed on to
 * the agent.
 */
package com.mibevo.jmx;

import com.mibevo.util.TimeUtils;

import java.util.Date;
import java.util.Properties;

public class AgentSupport implements AgentSupportMBean
{
    private static final long MEGABYTE = 1024L * 1024L;
    
    /**
     * Captured when the instance is created, so uptime counts from construction, not from JVM
     * start.
     */
    Date startupTime = new Date();

    Agent agent;
    
    public AgentSupport(Agent agent){
        this.agent = agent;
    }

    public Date   getStartupTime  () {return                 startupTime;}
    
    public String getUpTime() {
        long upTimeMillis = System.currentTimeMillis() - startupTime.getTime();
        return TimeUtils.calcHMS(upTimeMillis/1000);
    }
    
    public Properties getSystemProperties() {
        return System.getProperties();
    }

    public void setSystemProperty(String name, String value) {
        System.setProperty(name, value);
    }

    public long getHeapSize() {
        // Integer division truncates, so a 1.5 MB heap reports as 1.
        return Runtime.getRuntime().totalMemory() / MEGABYTE;
    }

    public void gc() {
        System.gc();
    }

    public void runFinalization() {
        System.runFinalization();
    }

    public long getHeapMax()  {
        return Runtime.getRuntime().maxMemory() / MEGABYTE;
    }

    public void stop() {
        agent.stop();
    }
}
