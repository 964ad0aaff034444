/*
 * Converts a map of preferences to a single text string and back, using java.util.Properties text
 * format. setUserPreferences flattens every entry into one Properties object and records which
 * keys held nested Properties in a reserved PROPERTY_NAMESPACES entry. getUserPreferences reads
 * that entry to regroup the properties whose keys begin with a listed namespace name and a dot.
 * The round trip only restores a group when its inner keys already carry that prefix.
 */
package com.mibevo.util.db;

import com.mibevo.util.Assert;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Service Provider Interface utility that allows components to easily encode/decode their preferences
 * to a single text string suitable for storage into a single database field.
 *
 */
@SuppressWarnings("rawtypes")
public class UserPreferenceUtils
{
    private static final Logger LOGGER = Logger.getLogger(UserPreferenceUtils.class.getName());
    private static final String VERSION = "$Id$";
    /**
     * Reserved key holding the namespace list, so a caller's own preference with this name would
     * be overwritten on save and dropped on load.
     */
    private static final String PROPERTY_NAMESPACES = "PROPERTY_NAMESPACES";
    
    static {
        LOGGER.info(VERSION);
    }
    
    public static String setUserPreferences(Map preferenceMap)
    {
        Properties properties = new Properties();

        StringBuffer namespaces = new StringBuffer(128);

        int mapsize = preferenceMap.size();
        Iterator entries = preferenceMap.entrySet().iterator();
        for (int i = 0; i < mapsize; i++)
        {
            Map.Entry entry = (Map.Entry) entries.next();
            Object key = entry.getKey();
            Object value = entry.getValue();
            // Nested Properties are merged with their keys unchanged, and a later entry overwrites
            // an equal key from an earlier one; values that are neither Properties nor String are
            // silently left out.
            if (value instanceof Properties)
            {
                properties.putAll((Properties) value);
                // The key is cast to String, so a non-String key throws ClassCastException, and
                // each name gets a trailing separator, for example "grid;chart;".
                namespaces.append((String) key).append(";");
            }
            else if (value instanceof String)
            {
                properties.setProperty((String) key, (String) value);
            }
        }

        // If there were no namespaces, the value is set to an empty string.
        properties.setProperty(PROPERTY_NAMESPACES, namespaces.toString());

        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        try
        {
            properties.store(baos, null);
            return baos.toString();
        }
        catch (IOException e)
        {
            LOGGER.log(Level.WARNING, "", e);
            return null;
        }
    }

    public static Map getUserPreferences(String preference)
    {
        // Empty input yields null rather than an empty map, and a failed load also returns null,
        // so callers must check for null.
        if (Assert.isEmpty(preference))
            return null;

        Properties properties = new Properties();

        try
        {
            properties.load(new ByteArrayInputStream(preference.getBytes()));
        }
        catch (IOException e)
        {
            LOGGER.log(Level.WARNING, "Can not load user preference", e);
            return null;
        }

        Map preferencesMap = new HashMap();

        String namespaceList = properties.getProperty(PROPERTY_NAMESPACES);
        LOGGER.info(PROPERTY_NAMESPACES + " = " + namespaceList);
        // Removing the marker keeps it out of the returned map.
        properties.remove(PROPERTY_NAMESPACES);

        String namespaces[] = null;
        // With no list, namespaces stays null, the loop below never runs and every property
        // becomes a plain top-level String entry; split also drops the empty piece after the
        // trailing separator.
        if (Assert.isNotEmpty(namespaceList))
            namespaces = namespaceList.split("\\;");

        Enumeration e = properties.propertyNames();
        while (e.hasMoreElements())
        {
            String property = (String) e.nextElement();
            String value = properties.getProperty(property);

            if (LOGGER.isLoggable(Level.INFO))
                LOGGER.info("property = " + property + ", " + "value = " + value);

            boolean defaultNamespace = true;
            for (int i = 0; namespaces != null && i < namespaces.length; i++)
            {
                String namespace = namespaces[i];
                // The first namespace whose name plus "." prefixes the key wins; for example, with
                // "grid;chart;" the property "grid.width=80" lands in the Properties under "grid"
                // with its full key, while "theme=dark" becomes a top-level "theme" entry.
                if (property.startsWith(namespace + "."))
                {
                    Properties p = (Properties) preferencesMap.get(namespace);
                    if (Assert.isNull(p))
                    {
                        p = new Properties();
                        preferencesMap.put(namespace, p);
                    }
                    
                    p.setProperty(property, value);
                    defaultNamespace = false;
                    break;
                }
            }

            if (defaultNamespace)
            {
                preferencesMap.put(property, value);
            }
        }

        return preferencesMap;
    }

}
