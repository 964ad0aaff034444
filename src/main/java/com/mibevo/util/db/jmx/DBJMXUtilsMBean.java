/*
 * Declares the JMX management contract that DBJMXUtils implements, with each Help annotation
 * carrying the text shown on the JMX page for the interface, attribute or operation. Every
 * operation returns a String meant for display to the administrator. The three pool-changing
 * operations take a second confirmation argument whose required word is named in their help text
 * and checked by the implementation.
 */
package com.mibevo.util.db.jmx;

import com.mibevo.jmx.AnnotationWrapperMBean;

import java.sql.SQLException;

import oracle.ucp.UniversalConnectionPoolException;

/**
 * The JMX-Aware interface for database pool operations.
 *
 */
@AnnotationWrapperMBean.Help(
        "<font color = green size='+2'>Use this JMX page to recycle stale database connections or recreate an entire database connection pool, for a specified database.<BR/>" +
        "This will only affect the connections on this server.  You need to rerun these actions on each server which has connections to a specific database.<BR/>" +
        "NOTE: You can click on the JMX attribute and method links below to get more help info.</font>")
public interface DBJMXUtilsMBean {
    @AnnotationWrapperMBean.Help("Shows a list of all db connection pools which have been initialized on this server")
    public String getDataSourceNames();
    
    /**
     * The help text names the exact word the implementation compares against, so changing one
     * means changing the other.
     */
    @AnnotationWrapperMBean.Help("Recreating the connection pool destroys the existing pool and creates a new one.  Threads using connections will get a Closed Connection error and the db operation will fail.  You must enter \\'recreate\\' in the second field to confirm.")
    public String recreateConnectionPoolFor(String dsName, String confirm) throws SQLException ;
    
    @AnnotationWrapperMBean.Help("Refreshing connections replaces all connections in the pool, whether they are stale or not.  In-use connections will be replaced after they are returned to the pool.  You must enter \\'refresh\\' in the second field to confirm.")
    public String refreshAllConnectionsFor(String dsName, String confirm) throws UniversalConnectionPoolException, SQLException;
    
    /**
     * Only recreation omits UniversalConnectionPoolException from its throws clause, matching the
     * provider calls each implementation makes.
     */
    @AnnotationWrapperMBean.Help("Recycling connections only replaces stale connections in the pool.  It does not affect active connections.  You must enter \\'recycle\\' in the second field to confirm.")
    public String recycleStaleConnectionsFor(String dsName, String confirm) throws UniversalConnectionPoolException, SQLException;

    /**
     * Returns a message in both outcomes instead of throwing when the test fails.
     */
    @AnnotationWrapperMBean.Help("Get a connection from the pool and test if it is working.")
    public String testConnectionFor(String dsName);

    @AnnotationWrapperMBean.Help("Shows connection properties for all db connection pools which have been initialized on this server..")
    public String viewConnectionProperties();
    
    @AnnotationWrapperMBean.Help("Displays connection statistics for all db connection pools which have been initialized on this server.")
    public String viewConnectionStatistics();
    
}
