package com.mibevo.util.db;

import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Contains the data for a specific data source and provides some
 * simplified methods for accessing the data source.
 */
@Deprecated
class DataSourceCache

{
	private static Logger LOGGER = Logger.getLogger(DataSourceCache.class.getName());
	private static final String VERSION = "$Id$";
	static {
	  LOGGER.info(VERSION);
	}
 private String name = null;
 public static final String DB_URL = "dbUrl";
 public static final String DB_USER = "dbUser";
 public static final String DB_PASSWORD = "dbPassword";
 public static final String DB_MAXCONNECTION = "dbMaxConnection";
 private boolean ready;
 private DataSourceProvider dsp = null;
 private String dbUrl;
 private String dbUser;
 private String dbPassword;
 private int dbMaxConnection;




/**
 * Creates a new instance
 * @param name name of the datasource
 */
 public DataSourceCache(String name)
 {
 this.name = name;
 }


/**
 * Initializes the Datasource
 * @param dsProps the datasource properties (url,user,password,max connections)
 * @param dsp the Datasource Provider to allow the tracking of fault detection code
 */
public void start(Properties dsProps, DataSourceProvider dsp)
{
 this.dsp = dsp;
 dbUrl = dsProps.getProperty(DB_URL + "." + name);
 dbUser = dsProps.getProperty(DB_USER + "." + name);
 dbPassword = dsProps.getProperty(DB_PASSWORD + "." + name);
 dbMaxConnection = Integer.parseInt(dsProps.getProperty(DB_MAXCONNECTION + "." + name, "1"));

 LOGGER.info("Start db fault detection.");
 LOGGER.info("DB Name :" + name);
 LOGGER.info("DB Url:" + dbUrl);
 LOGGER.info("DB User :" + dbUser); 
 // The password itself is never logged, only whether it is set.
 LOGGER.info("DB Password :" + (dbPassword == null ? null : "****"));
 LOGGER.info("DB Max Connection :" + dbMaxConnection);
}


  /**
   * Method used to notify that this datastore has encountered a failure.
   * @param service service reference or null
   * @param serviceID id of the datasource
   */
    public synchronized void serviceFailure(Object service, Object serviceID)
    {	
    	if(LOGGER.isLoggable(Level.CONFIG))
    		LOGGER.config("Datasource " + serviceID + " is NOT ready.");

      ready = false;	
    }

  /**
   * Method used to notify that this datastore has become available.
   * @param service service reference or null
   * @param serviceID id of the datasource
   */
    public synchronized void serviceSuccess(Object service, Object serviceID)
    {
    	if(LOGGER.isLoggable(Level.CONFIG))
    		LOGGER.config("Datasource " + serviceID + " is ready...");
      ready = true;
    }


/**
 * Falls back to the provider singleton when start was not called with one. Failures are logged and
 * not thrown.
 */
public synchronized void getDataSource()
{
 try
 {
  if (dsp == null)
   dsp = DataSourceProvider.getInstance();
  dsp.getDataSource(dbUrl, dbUser, dbPassword, dbMaxConnection, name);
 }
 catch (Exception e)
 {
  LOGGER.log(Level.SEVERE, "Failed to create a DataSource:", e);
 } 
}

  public boolean isReady()
  {
   return ready;
  }

  public DataSourceProvider getDataSourceProvider()
  {
    return dsp;
  }

}
