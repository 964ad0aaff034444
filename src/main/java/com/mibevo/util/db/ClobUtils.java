/*
 * Copies text between a database CLOB and a String: readClob drains a Clob's character stream into
 * one String, and writeClob writes a String through an Oracle CLOB's character writer. Both catch
 * every exception and log it instead of throwing.
 */
package com.mibevo.util.db;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.sql.Clob;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.sql.CLOB;

/**
 * Helper to handle Oracle CLOB
 */

public class ClobUtils
{

  private final static Logger LOGGER = Logger.getLogger(ClobUtils.class.getName());
  private static final String VERSION = "$Id$";

  static {
	  LOGGER.info(VERSION);
  }

  /**
   * read a CLOB, and return the entire contents as a String
   * @param clob to read
   * @return contents
   */
  public static String readClob(Clob clob)
  {
  	Reader clobStream = null;
    try
    {
    	clobStream = clob.getCharacterStream();
	    StringBuffer sb = new StringBuffer();
	    int nchars = 0;
	    char[] buffer = new char[128];

	    // Reads up to 128 chars per pass and appends only the nchars actually read, until read
	    // returns -1; an empty Clob yields an empty string.
	    while ((nchars = clobStream.read(buffer)) != -1)
	    {
    	  sb.append(buffer, 0, nchars);
    	}
    	return sb.toString();
    }
    catch (Exception e)
    {
      // Any failure, including a null clob, ends here, so a null return means the read failed.
      LOGGER.log(Level.SEVERE, "", e);
    }
    finally
    {
    	try {
    		if(clobStream != null) clobStream.close();
    	} catch (IOException e) {
    		LOGGER.log(Level.SEVERE, "", e);
    	}
    }
    return null;
  }

    public static void writeClob(CLOB clob, String text) {
        // A null CLOB returns at once without logging; later failures are logged as warnings, not
        // thrown.
        if(clob == null) return;
        Writer writer = null;
        try {
            writer = clob.getCharacterOutputStream();
            writer.write(text);
            writer.flush();
            writer.close();
        } catch (Exception ex) {
            LOGGER.log(Level.WARNING,
                    "Error in writing data to CLOB field.", ex);
            try {
                if (writer != null) {
                    writer.close();
                }
            } catch (Exception ex2) {
                LOGGER.log(Level.WARNING,
                    "Error in closing stream writer", ex);
            }
        }
    }
}
