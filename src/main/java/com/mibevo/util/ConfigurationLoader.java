/*
 * Reads key=value property files from URLs built by joining a codebase prefix and a file name.
 * loadConfigProperties merges files into one returned Properties object without touching system
 * properties. loadConfig and loadMultipleFileConfigs copy entries into the JVM system properties
 * and then load files named under configuration.load.list through loadProps, which replaces the
 * system property set.
 */
package com.mibevo.util;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ConfigurationLoader {
    private static Logger LOGGER = Logger.getLogger(ConfigurationLoader.class
            .getName());
    private static final String VERSION = "$Id$";
    static {LOGGER.info(VERSION);}

    /**
     * Key that, inside a file read by loadConfig, names further files to load, separated by
     * semicolons and resolved against the same codebase.
     */
    private static final String FILELIST = "configuration.load.list";

    /**
     * 
     * @param codebase
     *            This the url prefix for loading the property files
     * @param filenames
     *            a comma or semicolon separated list of property files in the
     *            format key=value
     * @return all properties merged from all listed property files
     */
    public static Properties loadConfigProperties(String codebase,
            String filenames) {
        LOGGER.info("ConfigurationLoader::loadConfigProperties: codebase = "
                + codebase + ", filenames = " + filenames);

        // A null for either argument fails at once with IllegalArgumentException.
        if (codebase == null || filenames == null) {
            LOGGER.warning("Invalid codebase = " + codebase + " or filenames = "
                    + filenames);
            throw new IllegalArgumentException("Invalid codebase = " + codebase
                    + " or filenames = " + filenames);
        }

        if (codebase.lastIndexOf("/") != codebase.length() - 1) {
            codebase = codebase + "/";
        }

        Properties properties = new Properties();

        try {
            if (filenames != null) {
                // Splits on commas or semicolons, so "a.properties; b.properties" yields two names
                // once trimmed, and empty entries such as the middle of "a,,b" are skipped.
                String[] names = filenames.split("[,;]");
                for (String fileName : names) {
                    fileName = fileName.trim();
                    if (fileName.length() > 0) {
                        try {
                            LOGGER.info("URL : " + codebase + fileName);
                            URL url = new URL(codebase + fileName);
                            Properties p = loadProperties(url);
                            // Files are merged in list order, so a key defined in several files
                            // keeps the value from the last one listed.
                            properties.putAll(p);
                        } catch (Exception e) {
                            LOGGER.log(Level.SEVERE,
                                    "error in loading properties file. url "
                                            + codebase + fileName);
                            // The first failing file aborts the whole load; the outer handler
                            // wraps it again, so callers get a RuntimeException caused by another
                            // RuntimeException.
                            throw new RuntimeException(
                                    "Failed to load properties file", e);
                        }
                    }
                }
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Properties file failure.", e);
            throw new RuntimeException("Failed to load configuration properties", e);
        }
        return properties;
    }
    
    /**
     * 
     * @param codebase
     *            This the url prefix for the file
     * @param fileName
     *            name of the file relative to the codebase
     * @return the url of the file, or null when the file name is blank
     */
    public static URL getCodeBaseConfigURL(String codebase,
            String fileName) throws MalformedURLException {
        
        // Returned as null when the trimmed file name is empty; codebase and fileName must be
        // non-null or NullPointerException is thrown.
        URL url = null;

        if (codebase.lastIndexOf("/") != codebase.length() - 1) {
            codebase = codebase + "/";
        }

    
        fileName = fileName.trim();
        if (fileName.length() > 0) {
            try {
                LOGGER.info("URL : " + codebase + fileName);
                url = new URL(codebase + fileName);
            } catch (MalformedURLException e) {
                LOGGER.log(Level.SEVERE,
                        "error in loading properties file. url " + codebase
                                + fileName);
                throw e;
            }
        }
          
        return url;
    }

    /**
     * 
     * @param url
     *            of properties file
     * @return properties that are loaded from url
     */
    public static Properties loadProperties(URL url) {
        Properties properties = new Properties();
        try {
            // Any failure opening the stream or parsing its contents is logged and surfaced as an
            // unchecked RuntimeException instead of a partial result.
            properties.load(new BufferedInputStream(url.openStream()));
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Properties file failure.", e);
            throw new RuntimeException("loadProperties() Failed to load properties file", e);
        }
        return properties;
    }

    /**
     * 
     * @param properties
     * @param requiredProperties
     * @return true when the values of the properties, identified by
     *         requiredProperties, are set (not null and not blank). Failed
     *         validations will be logged as errors.
     */
    public static boolean checkRequiredProperties(Properties properties,
            String[] requiredProperties) {
        // Every required key is checked instead of stopping at the first gap, so each missing
        // property gets its own log entry; an empty array returns true.
        int numReqProps = requiredProperties.length;
        int error = 0;

        for (int index = 0; index < numReqProps; ++index) {
            String property = properties
                    .getProperty(requiredProperties[index]);
            if ((property == null) || (property.trim().length() == 0)) {
                LOGGER.severe("Required property:["
                        + requiredProperties[index] + "] was not set.");
                ++error;
            }
        }

        return error == 0;
    }

    /**
     * Loads each comma- or semicolon-separated file through loadConfig and returns true only when
     * every file reported success.
     */
    public static boolean loadMultipleFileConfigs(String codebase,
            String filenames) {
        boolean loaded = true;

        if (filenames != null) {
            String[] names = filenames.split("[,;]");
            for (String fileName : names) {
                fileName = fileName.trim();
                if (fileName.length() > 0) {
                    try {
                        LOGGER.info("URL : " + codebase + fileName);
                        // The non-short-circuit &= still calls loadConfig after an earlier file
                        // returned false, so the remaining files are still attempted.
                        loaded &= loadConfig(codebase, fileName);
                    } catch (Exception e) {
                        LOGGER.log(Level.SEVERE,
                                "error in loading properties file. url "
                                        + codebase + fileName);
                        // Only an exception escaping loadConfig reaches here, such as its
                        // IllegalArgumentException for a null codebase; it stops the loop and is
                        // rethrown unchecked.
                        throw new RuntimeException(
                                "Failed to load properties file", e);
                    }
                }
            }
        }
        return loaded;
    }

    public static boolean loadConfig(String codebase, String filename) {
        boolean loaded = false;
        if (codebase == null || filename == null) {
            String err = "loadConfig finds null values for config codebase = "
                    + codebase + " filename = " + filename;
            throw new IllegalArgumentException(err);
        }
        codebase = codebase.trim();

        if (codebase.lastIndexOf("/") != codebase.length() - 1) {
            codebase = codebase + "/";
        }

        String pathname = codebase + filename;
        try {
            URL url = null;
            try {
                url = new URL(pathname);
            } catch (MalformedURLException e) {
                String err = "loadConfig() could not construct url from:"
                        + pathname;
                // This IllegalArgumentException is caught by the enclosing handler, so a malformed
                // URL makes loadConfig return false instead of throwing.
                throw new IllegalArgumentException(err);
            }

            LOGGER.info("loadConfig() loading properties from :[" + url
                    + "]");
            Properties oProperties = new Properties();
            oProperties.load(new BufferedInputStream(url.openStream()));

            String fileList = oProperties.getProperty(FILELIST);
            LOGGER.info(FILELIST + " = " + fileList);

            // remove fileList from the properties set
            oProperties.remove(FILELIST);

            Enumeration names = oProperties.propertyNames();
            while (names.hasMoreElements()) {
                String name = (String) names.nextElement();

                // Each entry becomes a system property on its own, replacing any existing value
                // under the same key.
                System.setProperty(name, oProperties.getProperty(name));
            }

            if ((fileList != null)) {
                // Unlike the file lists above, this one is split on semicolons only and its
                // entries are used untrimmed.
                String[] files = fileList.split("\\;");
                for (int i = 0; i < files.length; ++i) {
                    String file = files[i];
                    try {
                        url = new URL(codebase + file);
                        // loadProps reports failure by returning false, which is ignored here;
                        // only an exception from building the URL is caught below, logged, and the
                        // loop continues.
                        loadProps(url);
                    } catch (Exception e) {
                        LOGGER.log(Level.SEVERE,
                                "error in loading properties file. url "
                                        + codebase + file);
                    }
                }
            }
            // Success means the main file was read and applied; problems with the listed files do
            // not change it.
            loaded = true;
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Properties file failure.", e);
        }
        return loaded;
    }

    public static boolean loadProps(URL url) {
        boolean loaded = false;
        try {
            LOGGER.info("Loading properties from :[" + url + "]");
            // create the new properties with the current properties so that
            // properties will not be lost
            Properties oProperties = new Properties(System.getProperties());
            oProperties.load(new BufferedInputStream(url.openStream()));
            // Replaces the whole system property set; earlier values survive only as defaults,
            // visible through getProperty but not as the object's own entries.
            System.setProperties(oProperties);

            loaded = true;
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Properties file failure.", e);
        }
        return loaded;
    }

    public static boolean loadProps(String filename) {
        boolean loaded = false;
        try {
            LOGGER.info("Loading properties File:[" + filename + "]");
            // create the new properties with the current properties so that
            // properties will not be lost
            Properties oProperties = new Properties(System.getProperties());
            oProperties.load(new BufferedInputStream(new FileInputStream(
                    filename)));
            System.setProperties(oProperties);

            loaded = true;
        } catch (FileNotFoundException e) {
            // A missing file gets its own log message; on any failure setProperties is never
            // reached, so system properties stay as they were and false is returned.
            LOGGER.log(Level.SEVERE, "Properties file not found.", e);
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Properties file failure.", e);
        }
        return loaded;
    }
}
