package com.mibevo.util.jms;

/**
 * Helper methods
 *
 */

public class QTSonicUtils {
    
    public static String makevalidSonicUserName(String name) {
        // Null is rejected; each of . * # $ : becomes '-', so "a.b:c" gives "a-b-c".
        if (name == null) throw new IllegalArgumentException("Invalid Name");
        // cannot contain . * # $ :
        String validName = name.replaceAll("[\\.\\*\\#\\$\\:]", "-");
        return validName;
    }   
}
