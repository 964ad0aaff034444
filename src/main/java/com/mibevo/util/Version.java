package com.mibevo.util;

public class Version {

    /**
     * For "$Name: 1.2 $" this returns " 1.2 ", spaces kept. If ':' or the last '$' is missing, or
     * they are out of order, substring throws and "UNKNOWN" is returned, as it is for null.
     */
    public static String parseVersion(String cvsTag) {

        // takes the text between the first ':' and the last '$' of the tag
        String version = null;
        try {
            version = cvsTag.substring(cvsTag.indexOf(':') + 1, cvsTag.lastIndexOf('$'));
        } catch (Exception e) {
            version = "UNKNOWN";
        }
        return version;
    }
}
