/*
 * Read-only management interface for ServerInfo. Under standard MBean rules, each getter becomes a
 * JMX attribute.
 */
package com.mibevo.jmx.serverinfo;

import java.util.Date;

public interface ServerInfoMBean {
    public String getEnvironment();
    public String getVersion();
    public String getProcessName();
    public Date   getStartupTime();
    public String getUpTime();
    public long   getHeapSize();
    public long   getHeapMax();
}
