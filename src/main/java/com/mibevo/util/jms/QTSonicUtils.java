/*
 * Makes a user name free of '.', '*', '#', '$' and ':' by replacing each with a hyphen; null is
 * rejected.
 */
package com.mibevo.util.jms;

/**
 * Helper methods
 *
 */

public class QTSonicUtils {
    
    public static String makeValidSonicUserName(String name) {
        if (name == null) throw new IllegalArgumentException("Invalid Name");
        // cannot contain . * # $ :
        return name.replaceAll("[\\.\\*\\#\\$\\:]", "-");
    }   
}
