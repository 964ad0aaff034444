/*
 * Exposes connection-pool maintenance for the DataSourceProvider singleton as JMX operations that
 * return text for display. Each pool action checks that the named data source exists, then
 * requires a confirmation word matched case-insensitively, logs, delegates, logs again and reports
 * success. Failures from the provider propagate as exceptions, so the success message appears only
 * after the call returns. The two view operations render every known pool as rows of an HTML
 * table.
 */
package com.mibevo.util.db.jmx;

import com.mibevo.util.db.DataSourceProvider;

import java.sql.SQLException;
import java.util.Arrays;
import java.util.logging.Logger;

import oracle.ucp.UniversalConnectionPoolException;

/**
 * This class provides JMX access to the DataSourcProvider.getInstance() class so that
 * administrators can manually determine that the database is down and attempt to recover
 * the connection pool.
 * Admins can either resfresh the entire connection pool or only recycle stale/closed connections.
 * A second operation, 'recreate' destroys the connection pool and creates a new one.
 *
 */
public class DBJMXUtils implements DBJMXUtilsMBean {
    private static Logger LOGGER = Logger.getLogger(DBJMXUtils.class.getName());
    private static DBJMXUtils instance;

    /**
     * Lazily creates the shared instance on the first call and returns that same object
     * afterwards.
     */
    public static DBJMXUtils getInstance() {

        if (instance == null) {
            instance = new DBJMXUtils();
        }

        return instance;
    }

    @Override
    public String getDataSourceNames() {
        String[] names = DataSourceProvider.getInstance().getDataSourceNames();
        // Produces a bracketed, comma-separated list, for example "[main, reporting]", or "[]"
        // when no pool has been initialized.
        return Arrays.toString(names);
    }

    @Override
    public String recreateConnectionPoolFor(String dsName, String confirm) throws java.sql.SQLException{
        // The existence check runs before the confirmation check, so an unknown name is reported
        // even when the confirmation word is correct.
        if (!DataSourceProvider.getInstance().exists(dsName)) {
            return "No datasource found for " + dsName;
        }
        // Case-insensitive, so "RECREATE" is accepted; a null confirmation fails the comparison
        // and returns the prompt instead of throwing.
        if (!"recreate".equalsIgnoreCase(confirm)) {
            return "Please enter \"recreate\" in the second field to confirm!";
        }
        
        LOGGER.info("Destroying and recreating the " +dsName+" pool via JMX");
        // If this throws, the second log line and the success message are skipped and the
        // exception reaches the JMX caller.
        DataSourceProvider.getInstance().recreateDataSource(dsName);
        LOGGER.info("Successfully destroyed and recreated the " + dsName+ " pool via JMX");        
        return "Successfully destroyed and recreated the " + dsName+ " pool";
    }

    @Override
    public String refreshAllConnectionsFor(String dsName, String confirm) throws UniversalConnectionPoolException, SQLException {
        if (!DataSourceProvider.getInstance().exists(dsName)) {
            return "No datasource found for " + dsName;
        }
        if (!"refresh".equalsIgnoreCase(confirm)) {
            return "Please enter \"refresh\" in the second field to confirm!";
        }
        
        LOGGER.info("Refreshing all connections in the " +dsName+" pool via JMX");
        // Unlike recreation, this call and the recycle call can also throw
        // UniversalConnectionPoolException, which the method declares.
        DataSourceProvider.getInstance().refreshDataSource(dsName);
        LOGGER.info("Successfully refreshed all connections in the " + dsName+ " pool via JMX");        
        return "Successfully refreshed all connections in the " + dsName+ " pool";
    }

    @Override
    public String recycleStaleConnectionsFor(String dsName, String confirm) throws UniversalConnectionPoolException, SQLException {
        if (!DataSourceProvider.getInstance().exists(dsName)) {
            return "No datasource found for " + dsName;
        }
        if (!"recycle".equalsIgnoreCase(confirm)) {
            return "Please enter \"recycle\" in the second field to confirm!";
        }
        
        LOGGER.info("Recycling stale connections in the " +dsName+" pool via JMX");
        DataSourceProvider.getInstance().recycleDataSource(dsName);
        LOGGER.info("Successfully recycled stale connections in the " + dsName+ " pool via JMX");        
        return "Successfully recycled stale connections in the " + dsName+ " pool";
    }

    @Override
    public String testConnectionFor(String dsName) {
        if (!DataSourceProvider.getInstance().exists(dsName)) {
            return "No datasource found for " + dsName;
        }
        
        // A failed test is reported as a warning string rather than an exception.
        if(DataSourceProvider.getInstance().testDB(dsName)) {
        	return "Connection " + dsName+ " tested successfully";
        } else {
        	return "WARNING!  Connection test failed for " + dsName+ "!";
        }
    }


    @Override
    public String viewConnectionProperties() {
    	final StringBuilder sb = new StringBuilder();
    	
    	final String[] dsNames = DataSourceProvider.getInstance().getDataSourceNames();
    	// With no pools, the result is an empty string rather than an empty table.
    	if(dsNames.length > 0) {
    		sb.append("<table border=1>");
            for(final String dsName:DataSourceProvider.getInstance().getDataSourceNames()) {
            	// Each row pairs the pool name with the toString form of its properties object.
            	sb.append("<tr><td>").append(dsName).append("</td><td>").append(DataSourceProvider.getInstance().getDataSourceProperties(dsName).toString()).append("</td></tr>");
            }
            sb.append("</table>");
    	}
    	return sb.toString();
    }

    @Override
    public String viewConnectionStatistics() {
    	final StringBuilder sb = new StringBuilder();
    	
    	final String[] dsNames = DataSourceProvider.getInstance().getDataSourceNames();
    	if(dsNames.length > 0) {
    		sb.append("<table border=1>");
            for(final String dsName:DataSourceProvider.getInstance().getDataSourceNames()) {
            	// The provider already returns HTML, which is inserted unescaped into the second
            	// cell.
            	sb.append("<tr><td>").append(dsName).append("</td><td>").append(DataSourceProvider.getInstance().getDataSourceStatisticsHTML(dsName)).append("</td></tr>");
            }
            sb.append("</table>");
    	}
    	return sb.toString();
    }
}
