package com.mibevo.util;

/**
 * Extracts the customer part of a user name of the form user@customer.
 */
public class User2Customer {
    /**
     * Returns everything after the first '@'. With no '@' the whole string comes back, since
     * indexOf gives -1 and the start becomes 0. A null user throws.
     */
    public static String parse(String user) {
        return user.substring(user.indexOf('@') + 1, user.length());
    }
}
