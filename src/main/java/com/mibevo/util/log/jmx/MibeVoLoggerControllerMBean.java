/*
 * Management interface with nine no-argument operations named after logging levels, plus accessors
 * for the parent logger name and a query for its current level.
 */
package com.mibevo.util.log.jmx;

public interface MibeVoLoggerControllerMBean
{
    public void info();
    public void all();
    public void severe();
    public void warning();
    public void off();
    public void fine();
    public void finer();
    public void finest();
    public void config();
    
    public String getParentLoggerName();
    public String setParentLogger(String loggername);

    public String getParentLoggerLevel();
}
