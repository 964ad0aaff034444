package com.mibevo.util.log.jmx;

import java.util.Enumeration;
import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.Logger;

/**
 * Changes java.util.logging levels at runtime for every logger under one parent name.
 */
public class MibeVoLoggerController implements MibeVoLoggerControllerMBean
{

    /**
     * Prefix used both as the parent logger name and to match child loggers by startsWith.
     */
    String parentLoggerName = "com.mibevo";

    public MibeVoLoggerController()
    {
        super();
    }

    public String getParentLoggerName()
    {
        return parentLoggerName;
    }

    /**
     * Only changes the name; levels already set on the old parent stay as they are.
     */
    public String setParentLogger( String loggerPath )
    {
        parentLoggerName = loggerPath;
        return loggerPath;

    }

    /**
     * Clears the level on every registered logger whose name starts with the parent name, then
     * sets the level on the parent alone. Cleared loggers then take the parent's level. Name
     * matching is a plain prefix test, so "com.fxallx" also matches "com.mibevo".
     */
    private void setParentLoggerLevel( Level level )
    {
        Logger logger = null;
        Enumeration eloggers = LogManager.getLogManager().getLoggerNames();
        for (;eloggers.hasMoreElements();) {   // reset child loggers so they inherit the parent level
            String name = (String )eloggers.nextElement();
            if (name.startsWith( parentLoggerName )) {
                logger = Logger.getLogger(name);
                logger.setLevel(null);
            }
        }

        // Set after the loop, because the loop also clears the parent itself when it is
        // registered.
        logger = Logger.getLogger( parentLoggerName );
        logger.setLevel(level);
    }

    /**
     * Returns "NULL" when the parent has no level of its own and inherits one.
     */
    public String getParentLoggerLevel()
    {

        Level loglevel = Logger.getLogger( parentLoggerName ).getLevel();
        if (loglevel != null) {
            return loglevel.toString();
        }
        return "NULL";
    }

    public void info()
    {
        setParentLoggerLevel(Level.INFO);
    }

    public void all()
    {
        setParentLoggerLevel(Level.ALL);
    }

    public void severe()
    {
        setParentLoggerLevel(Level.SEVERE);
    }

    public void warning()
    {
        setParentLoggerLevel(Level.WARNING);
    }

    public void off()
    {
        setParentLoggerLevel(Level.OFF);
    }

    public void fine()
    {
        setParentLoggerLevel(Level.FINE);
    }

    public void finer()
    {
        setParentLoggerLevel(Level.FINER);
    }

    public void finest()
    {
        setParentLoggerLevel(Level.FINEST);
    }

    public void config()
    {
        setParentLoggerLevel(Level.CONFIG);
    }
}
