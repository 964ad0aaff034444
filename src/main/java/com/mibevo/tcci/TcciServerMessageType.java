package com.mibevo.tcci;

/**
 * TcciServerMessageType enumeration.
 * 
 */
public final class TcciServerMessageType {

    /**
     * Construct the enumeration
     * 
     * @param type the string enumeration value
     */
    private TcciServerMessageType(String type) {
        // The constructor is private, so only the four constants below can exist.
        this.type = type;
    }

    /** The enumeration's String value */
    public static final TcciServerMessageType INFORMATION = new TcciServerMessageType("Information");


    /** The enumeration's String value */
    public static final TcciServerMessageType WARNING = new TcciServerMessageType("Warning");


    /** The enumeration's String value */
    public static final TcciServerMessageType ERROR = new TcciServerMessageType("Error");

    /** The enumeration's String value */
    public static final TcciServerMessageType USER = new TcciServerMessageType("User");

    /**
     * Stored label. No accessor exposes it, so compare instances by identity.
     */
    private String type;

}
