/*
 * Keeps one Oracle UCP connection pool per data source name, built on demand from
 * datasources.properties keys of the form "<setting>.<dsName>" and cached in a concurrent map.
 * Callers get connections through getSafeConnection, which creates the pool on first use and
 * retries once a second. After configured attempt counts it rebuilds or recycles the pool, at most
 * once per interval for each name. Pool creation runs under the instance lock and probes the new
 * pool with a query. The singleton needs the codeBase system property at first use; the other
 * methods destroy, rebuild, recycle, refresh and report on pools.
 */
package com.mibevo.util.db;

import com.mibevo.util.ConfigurationLoader;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.ucp.UniversalConnectionPoolException;
import oracle.ucp.admin.UniversalConnectionPoolManager;
import oracle.ucp.admin.UniversalConnectionPoolManagerImpl;
import oracle.ucp.jdbc.PoolDataSource;
import oracle.ucp.jdbc.PoolDataSourceFactory;
import oracle.ucp.jdbc.oracle.OracleJDBCConnectionPoolStatistics;

public class DataSourceProvider {
    private static Logger LOGGER = Logger.getLogger(DataSourceProvider.class.getName());
    private static final String LogName = "DataSourceProvider";
	/**
	 * Built on the first getInstance call; if the constructor throws, this stays null and the next
	 * call tries again.
	 */
	private static DataSourceProvider instance = null;
	
	/**
	 * Data source names, each used as the suffix of its property keys, e.g. ORION reads
	 * "dbUrl.Orion"; the keys are case sensitive, so prefs_db needs keys ending ".PREFS_DB".
	 */
	public static final String ORION = "Orion";
	public static final String RPT = "Rpt";
	public static final String RPTEVENTS = "RptEvents";
	public static final String RPTEVENTSTRADEMSG = "RptEventsTradeMsg";
	public static final String Events_DB = "Events_DB";
    public static final String FeedBlender_DB = "FeedBlender_DB";
    public static final String prefs_db = "PREFS_DB";
	public static final String ADMIN = "Admin";

    /**
     * Per-pool setting prefixes; the key read is always prefix + "." + dsName.
     */
    private static final String DB_URL = "dbUrl";
    private static final String DB_USER = "dbUser";
    private static final String DB_PASSWORD = "dbPassword";
    private static final String DB_MAXCONNECTION = "dbMaxConnection";
    private static final String DB_CONNECTION_FACTORY = "dbConnectionFactory";
    private static final String DEFAULT_CONNECTION_FACTORY = "oracle.jdbc.pool.OracleDataSource";
    private static final String ONS_CONFIG_PROPERTY = "dbOnsConfiguration";
    /**
     * Global settings without a name suffix, read once in the constructor.
     */
    private static final String DB_MAX_GET_CONN_ATTEMPTS = "dbMaxGetConnAttemptsGlobal";
    private static final String DB_RECREATE_POOL_AFTER_ATTEMPTS = "dbRecreatePoolAfterAttemptsGlobal";
    private static final String DB_RECYCLE_POOL_AFTER_ATTEMPTS = "dbRecyclePoolAfterAttemptsGlobal";
    private static final String DB_RECYCLE_POOL_INTERVAL_SECONDS = "dbRecyclePoolIntervalSecsGlobal";

    /**
     * Loaded once in the constructor and never reloaded, so property edits only reach pools built
     * afterwards through getDataSource(String).
     */
    private Properties dsProps;

    /**
     * Name-to-pool cache; being concurrent lets the unsynchronized lookups run while synchronized
     * methods add or remove entries.
     */
    private Map<String, PoolDataSource> dsMap = new ConcurrentHashMap<String, PoolDataSource>();

    /**
     * Defaults that the constructor overwrites from properties; at Integer.MAX_VALUE the rebuild
     * and recycle thresholds are never reached while MaxGetConnAttempts stays below it.
     */
    private static int MaxGetConnAttempts = 90;
    private static int RecreatePoolAfterAttempts = Integer.MAX_VALUE;
    private static int RecyclePoolAfterAttempts = Integer.MAX_VALUE;
    private static int RecyclePoolIntervalSeconds = Integer.MAX_VALUE;

    /**
     * Milliseconds of the last rebuild or recycle per name; both paths in getSafeConnection read
     * and write the same entry, so either one throttles the other.
     */
    private Map<String, Long> dsLastRecycleTimestampMap = new ConcurrentHashMap<String, Long>();

	
	public static DataSourceProvider getInstance() {
		if (instance == null)
			instance = new DataSourceProvider();
		return instance;
	}

	/**
	 * Fails with IllegalStateException when codeBase is unset; a non-numeric global setting makes
	 * Integer.parseInt throw NumberFormatException out of getInstance.
	 */
	private DataSourceProvider() throws IllegalStateException{
        //normalize the codeBase property so it ends with a slash
        String codebase = System.getProperty("codeBase");
        if(codebase == null){
            LOGGER.info("DataSourceProvider constructor throwing exception for codeBase not set.");
            throw new IllegalStateException("codeBase System Property is not set.");
        }
        codebase = codebase.trim();
        // Adds a trailing slash, e.g. "/opt/app" becomes "/opt/app/"; an empty value gives
        // lastIndexOf -1 equal to length-1 = -1, so it stays empty.
        if(codebase.lastIndexOf("/") != (codebase.length()-1))
            codebase = codebase + "/";
        LOGGER.info("DataSourceProvider got codeBase property:" + codebase);
        // Writes the normalized value back so later readers of codeBase also see the trailing
        // slash.
        System.setProperty("codeBase", codebase);		
        dsProps = ConfigurationLoader.loadConfigProperties(codebase, "datasources.properties");
        LOGGER.info("DataSourceProvider config properties:" + dsProps.stringPropertyNames());

        String defaultStr;
        // The default is the current static value as text, so an absent key leaves that value
        // unchanged.
        defaultStr = "" + MaxGetConnAttempts;
        MaxGetConnAttempts = Integer.parseInt(dsProps.getProperty(DB_MAX_GET_CONN_ATTEMPTS,defaultStr));
        defaultStr = "" + RecreatePoolAfterAttempts;
        RecreatePoolAfterAttempts = Integer.parseInt(dsProps.getProperty(DB_RECREATE_POOL_AFTER_ATTEMPTS,defaultStr));
        defaultStr = "" + RecyclePoolAfterAttempts;
        RecyclePoolAfterAttempts = Integer.parseInt(dsProps.getProperty(DB_RECYCLE_POOL_AFTER_ATTEMPTS,defaultStr));
        defaultStr = "" + RecyclePoolIntervalSeconds;
        RecyclePoolIntervalSeconds = Integer.parseInt(dsProps.getProperty(DB_RECYCLE_POOL_INTERVAL_SECONDS,defaultStr));
	}

    /**
     * Create and cache a database connection pool with the prefix dsName if it doesn't already exist
     * @param dsName the database connection identifier prefix as in ORION, RPT, etc
     *
     */
    public void getDataSource(String dsName) {
        // Lock-free fast path; the synchronized createDataSource checks again.
        if(dsMap.containsKey(dsName))
            return;
        String dbUrl = dsProps.getProperty(DB_URL + "." + dsName);
        // Without a URL no pool is made and nothing is thrown; getSafeConnection then reports the
        // name as not defined.
        if(dbUrl == null) {
            LOGGER.log(Level.SEVERE, "DataSourceProvider.getDataSource(): Unable to create data source!  No configuration property for " + DB_URL + "." + dsName + " found for " + dsName);
            return;
        }
        String dbUser = dsProps.getProperty(DB_USER + "." + dsName);
        String dbPassword = dsProps.getProperty(DB_PASSWORD + "." + dsName);
        String maxConnArg = DB_MAXCONNECTION + "." + dsName;
        // Max pool size defaults to 1; a non-numeric value throws NumberFormatException, which the
        // catch below does not handle.
        int dbMaxConnection = Integer.parseInt(dsProps.getProperty(maxConnArg, "1"));

        try {
            getDataSource(dbUrl, dbUser, dbPassword, dbMaxConnection, dsName);
        } catch (SQLException e) {
            LOGGER.log(Level.SEVERE, "DataSourceProvider.getDataSource(): Got exception for " + dsName + ": ", e);
        }
    }

    /**
     * Create and cache a database connection pool with the prefix dsName if it doesn't already exist
     * @param url the database connection url
     * @param user the database connection user identifier
     * @param password the database connection password
     * @param poolSize the database connection pool size
     * @param dsName the database connection identifier prefix as in ORION, RPT, ADMIN, etc
     *
     */
    public void getDataSource(String url, String user, String password,
                                       int poolSize, String dsName) throws SQLException {
        // Unsynchronized check; createDataSource repeats it under the lock.
        if(dsMap.containsKey(dsName))
            return;
        createDataSource(url, user, password, poolSize, dsName);
    }
    
    /**
     * Create and cache a database connection pool with the prefix dsName if it doesn't already exist
     * @param dsName the database connection identifier prefix as in ORION, RPT, etc
     *
     */
    private synchronized PoolDataSource createDataSource(String url, String user, String password,
                                       int maxPoolSize, String dsName) throws SQLException {
        //creates a connection pool
        if(dsMap.containsKey(dsName)){
            // Second check under the lock, so two threads racing past the lock-free checks still
            // build only one pool.
            return dsMap.get(dsName);
        }
        LOGGER.info("DataSourceProvider.createDataSource(): Creating data source " + dsName);
        PoolDataSource ds = PoolDataSourceFactory.getPoolDataSource();
        // The pool's connection factory, per pool "dbConnectionFactory.<dsName>"; Oracle unless set.
        ds.setConnectionFactoryClassName(dsProps.getProperty(DB_CONNECTION_FACTORY + "." + dsName, DEFAULT_CONNECTION_FACTORY));
        ds.setURL(url);
        ds.setUser(user);
        ds.setPassword(password);
        ds.setMaxPoolSize(maxPoolSize);
        ds.setDataSourceName(dsName);
        // The pool name equals dsName, which is how the UCP manager calls in destroyDataSource,
        // recycleDataSource and refreshDataSource find it.
        ds.setConnectionPoolName(dsName);
        ds.setInitialPoolSize(1);

        int minPoolSize = 4;
        // Minimum is the smaller of 4 and the maximum, e.g. max 1 gives min 1 and max 10 gives min
        // 4.
        minPoolSize = (minPoolSize > maxPoolSize) ? (maxPoolSize) : (minPoolSize);

        ds.setMinPoolSize(minPoolSize);
        // Seconds a borrower waits for a free connection before getConnection fails.
        ds.setConnectionWaitTimeout(5);
        ds.setInactiveConnectionTimeout(600);          // Inactive Connection Timeout, Unit- Seconds
        ds.setAbandonedConnectionTimeout(600);         // Abandoned Connection Timeout, Unit- Seconds
        ds.setMaxStatements(10);                                 // Enable Statement Cache, Statement Cache Size: 10
        ds.setValidateConnectionOnBorrow(true);
        // Set connection validation ON

        String onsConfigString = dsProps.getProperty(ONS_CONFIG_PROPERTY + "." +  dsName);
        //handle oracle node failure
        if(onsConfigString != null && onsConfigString.length() > 0){
            ds.setONSConfiguration(onsConfigString);
            ds.setFastConnectionFailoverEnabled(true);
            LOGGER.info("DataSourceProvider.createDataSource(): Enabled FastConnectionFailover for source " + dsName
                    + " config: " + onsConfigString);
        }
        else{
            LOGGER.info("DataSourceProvider.createDataSource(): Did NOT enable FastConnectionFailover for source " + dsName
                    + " config: " + onsConfigString);
        }			

        // Cached before testDB because testDB looks the pool up in dsMap and borrows through
        // getSafeConnection; without the entry getSafeConnection would call getDataSource and
        // re-enter this method.
        dsMap.put(dsName, ds);
        // The probe result is ignored, and since it borrows through getSafeConnection an
        // unreachable database can hold this lock through the whole retry loop.
        testDB(dsName);

        // The logged properties come from getDataSourceProperties, which leaves out the password.
        Properties props = getDataSourceProperties(dsName);
        LOGGER.info("DataSourceProvider.createDataSource(): Data Source properties for " + dsName + ": " + (props != null ? props.toString() : "null"));

        return ds;
     }

    /**
     * This method tries to acquire a connection from a database connection pool.
     * It tries multiple times and attempts to recreate or recycle the connection pool if errors
     * persist, as configured by the global attempt and interval settings.
     * @param dsName the database connection identifier prefix as in ORION, RPT, etc
     * @return a connection from the pool
     */
    public Connection getSafeConnection(String dsName) throws SQLException {
        // Each loop pass counts one attempt; a failed pass ends in a rebuild, a recycle or a
        // one-second sleep before the next try.
        int attempts = 0;
        PoolDataSource ds = null;
        Connection conn = null;
        while(attempts < MaxGetConnAttempts){
            // Looked up again every pass because a rebuild replaces the map entry with a new pool.
            ds = dsMap.get(dsName);
            if(ds == null){
                // First use builds the pool from properties; if that still leaves no entry, the
                // name counts as undefined.
                getDataSource(dsName);
                ds = dsMap.get(dsName);
                if( ds == null)
                    throw new SQLException("The requested dataSource: " + dsName + " is not defined!");
            }

            try{
                conn = ds.getConnection();
                // A null connection is logged and counted as a failed attempt.
                if(conn != null) // success
                    return conn;
                LOGGER.log(Level.SEVERE, "DataSourceProvider.getSafeConnection(): Attempt " + attempts + ": Got null connection for " + dsName);
            }
            catch(SQLException e){
                Throwable cause = e.getCause();
                // Pool-level failures are logged by message only; other causes are logged with the
                // full stack trace.
                if(cause != null && cause instanceof UniversalConnectionPoolException)
                    LOGGER.log(Level.SEVERE, "DataSourceProvider.getSafeConnection(): Attempt " + attempts + ": Got exception for " + dsName + ": " + e.getMessage());
                else
                    LOGGER.log(Level.SEVERE, "DataSourceProvider.getSafeConnection(): Attempt " + attempts + ": Got exception for " + dsName + ": ", e);
            }
            attempts++;

            // E.g. with the threshold at 5 and the interval at 60, attempt 5 rebuilds and retries
            // at once; attempts 6, 7 and so on find the timestamp under 60 seconds old, skip both
            // branches and sleep.
            if(attempts >= RecreatePoolAfterAttempts){
                Long lastRecycleTimestamp = dsLastRecycleTimestampMap.get(dsName);
                if(lastRecycleTimestamp == null
                        || ((System.currentTimeMillis()-lastRecycleTimestamp)/1000) >= RecyclePoolIntervalSeconds){
                    LOGGER.info("DataSourceProvider.getSafeConnection(): Starting recreation of " + dsName + " pool after " + attempts
                    + " attempts.  (At least " + RecyclePoolIntervalSeconds + " seconds since last recycle...");
                    // Stamped before the destroy, so a rebuild that fails still holds off the next
                    // one for the interval.
                    dsLastRecycleTimestampMap.put(dsName, System.currentTimeMillis());
                    try {
                        destroyDataSource(dsName);
                        // Rebuilds from the current properties, unlike recreateDataSource, which
                        // reuses the old pool's settings.
                        getDataSource(dsName);
                    }
                    catch(Exception e2){
                        LOGGER.log(Level.SEVERE, "DataSourceProvider.getSafeConnection(): Got exception for " + dsName + ": ", e2);
                    }
                    LOGGER.info("DataSourceProvider.getSafeConnection(): Done recreating " + dsName + " pool.  Trying again.");
                    // Skips the sleep so the new pool is tried at once.
                    continue;
                }
            }
            // Recycles the pool in place rather than replacing it, under the same shared timestamp
            // and interval.
            if(attempts >= RecyclePoolAfterAttempts){
                Long lastRecycleTimestamp = dsLastRecycleTimestampMap.get(dsName);
                if(lastRecycleTimestamp == null
                        || ((System.currentTimeMillis()-lastRecycleTimestamp)/1000) >= RecyclePoolIntervalSeconds){
                    LOGGER.info("DataSourceProvider.getSafeConnection(): Starting recycle of " + dsName + " pool after " + attempts
                                + " attempts.  (At least " + RecyclePoolIntervalSeconds + " seconds since last recycle...");
                    dsLastRecycleTimestampMap.put(dsName, System.currentTimeMillis());
                    try {
                        UniversalConnectionPoolManager mgr = UniversalConnectionPoolManagerImpl.getUniversalConnectionPoolManager();
                        mgr.recycleConnectionPool(dsName);
                    }
                    catch(UniversalConnectionPoolException e2){
                        LOGGER.log(Level.SEVERE, "DataSourceProvider.getSafeConnection(): Got exception for " + dsName + ": ", e2);
                    }
                    LOGGER.info("DataSourceProvider.getSafeConnection(): Done recycling " + dsName + " pool.  Trying again.");
                    continue;
                }
            }
            // An interrupt only ends this sleep early; the loop goes on.
            try{Thread.sleep(1000);}catch(InterruptedException e1){}
        }
        // Reached after MaxGetConnAttempts failed passes, e.g. 90 passes with the default, each
        // with up to the 5-second wait plus the 1-second sleep.
        throw new SQLException("No connections available in the " + dsName + " pool after the maximum number of retries (" + MaxGetConnAttempts + ")!");
    }

    /**
     * The map entry is removed even if the UCP call fails, so the next getDataSource builds a
     * fresh pool under this name.
     */
    public synchronized void destroyDataSource(String dsName){
        try {
            UniversalConnectionPoolManager mgr = UniversalConnectionPoolManagerImpl.getUniversalConnectionPoolManager();
            mgr.destroyConnectionPool(dsName);
        }
        catch(UniversalConnectionPoolException e) {
            LOGGER.log(Level.SEVERE, "DataSourceProvider.removeDataSource(): Got exception for " + dsName + ": ", e);
        }
        dsMap.remove(dsName);
    }

    /**
     * Same effect as destroyDataSource.
     */
    public synchronized void removeDataSource(String dsName){
        destroyDataSource(dsName);
    }
    
    public synchronized void recreateDataSource(String dsName) throws SQLException {
        PoolDataSource ds = dsMap.get(dsName);
        if(ds == null){
            LOGGER.log(Level.SEVERE, "DataSourceProvider.recreateDataSource(): No datasource found for " + dsName);
            throw new SQLException("No datasource found for " + dsName);
        }
        //remember crucial parameters
        String url = ds.getURL();
        String user = ds.getUser();
        String password = ds.getPassword();
        int maxPoolSize = ds.getMaxPoolSize();

        destroyDataSource(dsName);

        try{
            // Logged and rethrown, leaving no pool cached under this name.
            createDataSource(url, user, password, maxPoolSize, dsName);
        }
        catch(SQLException e) {
            LOGGER.log(Level.SEVERE, "DataSourceProvider.recreateDataSource(): Got exception for " + dsName + ": ", e);
            throw e;
        }
    }

    /**
     * Requires an existing cached pool, then has the UCP manager recycle the pool named dsName;
     * manager failures are logged and rethrown.
     */
    public synchronized void recycleDataSource(String dsName) throws UniversalConnectionPoolException, SQLException {
        PoolDataSource ds = dsMap.get(dsName);
        if(ds == null){
            LOGGER.log(Level.SEVERE, "DataSourceProvider.recycleDataSource(): No datasource found for " + dsName);
            throw new SQLException("No datasource found for " + dsName);
        }
        try{
            UniversalConnectionPoolManager mgr = UniversalConnectionPoolManagerImpl.getUniversalConnectionPoolManager();
            mgr.recycleConnectionPool(dsName);
        }
        catch(UniversalConnectionPoolException e) {
            LOGGER.log(Level.SEVERE, "DataSourceProvider.recycleDataSource(): Got exception for " + dsName + ": ", e);
            throw e;
        }
    }

    /**
     * Same checks as recycleDataSource, but asks the UCP manager to refresh the pool.
     */
    public synchronized void refreshDataSource(String dsName) throws UniversalConnectionPoolException, SQLException {
        PoolDataSource ds = dsMap.get(dsName);
        if(ds == null){
            LOGGER.log(Level.SEVERE, "DataSourceProvider.refreshDataSource(): No datasource found for " + dsName);
            throw new SQLException("No datasource found for " + dsName);
        }
        try{
            UniversalConnectionPoolManager mgr = UniversalConnectionPoolManagerImpl.getUniversalConnectionPoolManager();
            mgr.refreshConnectionPool(dsName);
        }
        catch(UniversalConnectionPoolException e) {
            LOGGER.log(Level.SEVERE, "DataSourceProvider.refreshDataSource(): Got exception for " + dsName + ": ", e);
            throw e;
        }
    }

    /**
     * Snapshot of the pool's settings without the password, or null for an unknown name.
     */
    public Properties getDataSourceProperties(String dsName){
        if(!dsMap.containsKey(dsName))
            return null;
        PoolDataSource ds = dsMap.get(dsName);
        Properties props = new Properties();
        props.setProperty("url",ds.getURL());
        props.setProperty("user",ds.getUser());
        props.setProperty("maxPoolSize",""+ds.getMaxPoolSize());
        props.setProperty("dataSourceName",ds.getDataSourceName());
        props.setProperty("connectionPoolName",ds.getConnectionPoolName());
        props.setProperty("initialPoolSize",""+ds.getInitialPoolSize());
        props.setProperty("minPoolSize",""+ds.getMinPoolSize());
        props.setProperty("connectionWaitTimeout",""+ds.getConnectionWaitTimeout());
        props.setProperty("inactiveConnectionTimeout",""+ds.getInactiveConnectionTimeout());
        props.setProperty("abandonedConnectionTimeout",""+ds.getAbandonedConnectionTimeout());
        props.setProperty("maxStatements",""+ds.getMaxStatements());
        props.setProperty("validateConnectionOnBorrow",""+ds.getValidateConnectionOnBorrow());
        props.setProperty("fastConnectionFailoverEnabled",""+ds.getFastConnectionFailoverEnabled());

        try{
            String onsConfig = ds.getONSConfiguration();
            if(onsConfig != null)
                props.setProperty("ONSConfiguration",onsConfig);
        }
        catch(SQLException e){
            // A failing ONS lookup is reported inside the result rather than thrown.
            props.setProperty("ONSConfiguration", "Exception: " + e.getMessage());
        }
        return props;
    }

    /**
     * Gives subclasses and package code the cached pool object itself, or null.
     */
    protected PoolDataSource getDataSourceObject(String dsName){
        return dsMap.get(dsName);
    }

    public String[] getDataSourceNames(){
        // Sorted copy of the current names, so callers see a stable order that later pool changes
        // do not alter.
        String[] allDSNames = dsMap.keySet().toArray(new String[0]);
        Arrays.sort(allDSNames);
        return allDSNames;
    }

    /**
     * Builds an HTML fragment with one "</br>"-terminated line per count, or a plain message when
     * the pool or its statistics are missing.
     */
    public String getDataSourceStatisticsHTML(String dsName) {
        PoolDataSource ds = dsMap.get(dsName);
        if(ds == null)
            return "No datasource found for " + dsName;
        StringBuilder sb = new StringBuilder();
        // Assumes the pool reports Oracle JDBC statistics; another statistics type would fail this
        // cast.
        OracleJDBCConnectionPoolStatistics stats = (OracleJDBCConnectionPoolStatistics)ds.getStatistics();
        if(stats == null)
            return dsName + ": No connection stats available!";
        sb.append(": Total connections: ").append(stats.getTotalConnectionsCount()).append("</br>");
        sb.append(": Available connections: ").append(stats.getAvailableConnectionsCount()).append("</br>");
        sb.append(": Borrowed connections: ").append(stats.getBorrowedConnectionsCount()).append("</br>");
        sb.append(": Max connections: ").append(ds.getMaxPoolSize()).append("</br>");
        sb.append(": FCF processing info: ").append(stats.getFCFProcessingInfo()).append("</br>");
        return sb.toString();
    }

    public boolean exists(String dsName){
        // True only while a pool is cached under this name.
        return (dsMap.get(dsName) != null);
    }

    /**
     * Returns true only when the probe query yields a row; an unknown name or any SQLException
     * gives false.
     */
    public boolean testDB(String dsName) {
        PoolDataSource ds = dsMap.get(dsName);
        if(ds == null)
            return false;
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet result = null;
        try{
            // Borrows through getSafeConnection, so a failing database can keep this call retrying
            // for the full attempt limit.
            conn = getSafeConnection(dsName);
            if(conn != null){
                ps = conn.prepareStatement("select 1 from dual");
                result = ps.executeQuery();
                return result.next();
            }
            return false;
        }
        catch(SQLException e){
            return false;
        }
        finally{
            // Closes the result, statement and connection in reverse order of opening, ignoring
            // close errors; closing the connection hands it back to the pool.
            if(result != null)
                try{result.close();}catch(SQLException e){}
            if(ps != null)
                try{ps.close();}catch(SQLException e){}
            if(conn != null)
                try{conn.close();}catch(SQLException e){}
        }
    }
}
