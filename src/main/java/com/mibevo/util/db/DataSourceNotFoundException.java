package com.mibevo.util.db;

/**
 * Exception to specify configuration issue, datasource not exist in the
 * configuration.
 */
public class DataSourceNotFoundException extends Exception {

  /** Creates the exception with the given message. */
  public DataSourceNotFoundException(String msg) {
    super(msg);
  }
}
