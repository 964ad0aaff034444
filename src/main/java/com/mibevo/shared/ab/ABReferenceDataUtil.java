/*
 * Static helpers that read and write the extra-value map of an ABReferenceData directly, which
 * works because the map is protected and this class is in the same package.
 */
package com.mibevo.shared.ab;

public class ABReferenceDataUtil
{
	public static final String EXEC_DESTINATION = "EXEC_DESTINATION" ;


    public static Object getValue(ABReferenceData refData, String key)
    {
        return refData.values.get(key);
    }

    public static void putValue(ABReferenceData refData, String key, Object value)
    {
        refData.values.put(key, value);
    }

    public static String[] getExecDestinations(ABReferenceData refData)
    {
        // Only this getter tolerates a null refData, returning null; the other helpers throw
        // NullPointerException on it. An unset key also yields null.
        if (refData != null)
        {
            return (String[])refData.values.get(EXEC_DESTINATION);
        }
        else
        {
            return null;
        }
    }

    public static void setExecDestinations(ABReferenceData refData, String[] execDestinations)
    {
        refData.values.put(EXEC_DESTINATION, execDestinations);
    }
}
