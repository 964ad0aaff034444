package com.mibevo.util.db;

import com.mibevo.util.ConfigurationLoader;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Singleton that loads datasources.properties from the directory named by the codeBase system
 * property.
 */
@Deprecated
public class DataSourceManager {
  private static Logger LOGGER = Logger.getLogger(DataSourceManager.class
      .getName());
  private static final String VERSION = "$Id$";

  static {
    LOGGER.info(VERSION);
  }

  public static final String ORION = "Orion";
  public static final String RPTEVENTS = "RptEvents";
  public static final String RPT = "Rpt";
  public static final String DB_URL = "dbUrl";
  public static final String DB_USER = "dbUser";
  public static final String DB_PASSWORD = "dbPassword";
  public static final String DB_MAXCONNECTION = "dbMaxConnection";
  private static DataSourceManager instance = null;

  private Properties dsProps = null;

  /**
   * private constructor
   * @throws IllegalStateException
   */
  private DataSourceManager() throws IllegalStateException {

    String codebase = System.getProperty("codeBase");
    // Runs before the null check, so a missing codeBase property throws NullPointerException here
    // rather than the IllegalStateException below.
    if (codebase.lastIndexOf("/") != (codebase.length() - 1))
      codebase = codebase + "/";

    LOGGER.info("DataSourceManager got codeBase property:" + codebase);
    if (codebase == null) {
      LOGGER
          .info("DataSourceManager construct throwing exception for codeBase not set.");
      throw new IllegalStateException("codeBase System Property is not set.");
    }
    codebase = codebase.trim();
    // Make sure that codebase ends with "/".
    if (codebase.lastIndexOf("/") != (codebase.length() - 1))
      codebase = codebase + "/";
    // Writes the normalized value back so that later readers of codeBase see the trailing "/".
    System.setProperty("codeBase", codebase);
    dsProps = ConfigurationLoader.loadConfigProperties(codebase,
        "datasources.properties");
  }

  public Properties getDsProps() {
    return dsProps;
  }

  /**
   * Returns the singleton instance.
   * @return instance reference
   */
  public synchronized static DataSourceManager getInstance() {
    if (instance == null) {
      try {
        instance = new DataSourceManager();
      }
      catch (Exception e) {
        LOGGER
            .log(Level.WARNING,
                "DataSourceManager was not instantiated");
      }
    }

    return instance;
  }

  /**
   * 
   * @param name data source name, valid values ORION,RptEvents, Rpt
   */
  public void getDataSource(String name) {
    DataSourceProvider dsp = DataSourceProvider.getInstance();
    String dbUrl = dsProps.getProperty(DB_URL + "." + name);
    String dbUser = dsProps.getProperty(DB_USER + "." + name);
    String dbPassword = dsProps.getProperty(DB_PASSWORD + "." + name);
    String maxConnArg = DB_MAXCONNECTION + "." + name;
    // Uses the same name-suffixed keys as DataSourceCache, with a default of 1 connection.
    int dbMaxConnection = Integer.parseInt(dsProps.getProperty(maxConnArg, "1"));
    try {
      dsp.getDataSource(dbUrl, dbUser, dbPassword, dbMaxConnection, name);
    }
    catch (SQLException e) {
      e.printStackTrace();
    }
  }

  /**
   * Obtains a (prepared) connection.
   * @param db type of connection:Orion,RptEvents,Rpt
   * @return prepared connection instance
   * @throws SQLException if the connection could not be obtained
   */
  public Connection getSafeConnection(String db) throws SQLException {
    return DataSourceProvider.getInstance().getSafeConnection(db);
  }

  private void setDataSourceProvider(DataSourceProvider dsp) {
    // Intentionally does nothing.
  }

  /**
   * Returns a singleton instance of this class using the supplied data source
   * provider.
   * @param dsp data source provider to be set
   * @return singleton instance
   */
  public synchronized static DataSourceManager getInstance(DataSourceProvider dsp) {
    if (instance == null) {
      try {
        instance = new DataSourceManager();
      }
      catch (Exception e) {
        instance = null;
      }
    }
    if (instance != null) {
      instance.setDataSourceProvider(dsp);
    }
    return instance;
  }
}
