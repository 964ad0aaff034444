/*
 * Fixed set of connection error constants, each holding display text and an ordinal assigned in
 * declaration order. The text is transient, so only the ordinal survives serialization, and
 * readResolve maps the ordinal back to the shared constant. Equality and hash code are based on
 * the text.
 */
package com.mibevo.constants;

import java.io.ObjectStreamException;
import java.io.Serializable;

public class CConnectionError implements Serializable
{

    // Data Member(s)

    private transient String error;
    /**
     * Ordinals run from 0 to 10, following the order in which the eleven constants are declared.
     */
    private final int ordinal;
    /**
     * Declared before the constants so the counter starts at zero when the first constant is
     * built.
     */
    private static int nextOrdinal = 0;

    // Public Member(s)
    public static final CConnectionError UNKNOWN  = new CConnectionError("Unknown Error");
    public static final CConnectionError RESET_BY_PEER  = new CConnectionError("Reset By Peer");
    public static final CConnectionError ACCOUNT_LOCKED	= new CConnectionError("Account Locked");
    public static final CConnectionError NEW_PASSWORD_ALREADY_USED = new CConnectionError("New Password Already Used");
    public static final CConnectionError NEW_PASSWORD_INVALID  = new CConnectionError("New Password Invalid");
    public static final CConnectionError PASSWORD_EXPIRED 	= new CConnectionError("Password Expired");
    public static final CConnectionError BAD_LOGIN 		= new CConnectionError("Bad Login");
    public static final CConnectionError RESOURCE_UNAVAILABLE 	= new CConnectionError("Resource Unavailable");
    public static final CConnectionError CONNECTION_ERROR 	= new CConnectionError("Connection Error");
    public static final CConnectionError NO_ERROR 		= new CConnectionError("No Error");
    public static final CConnectionError ALREADY_LOGGED_IN	= new CConnectionError("Already Logged In");

    /**
     * Must list the constants in declaration order so each index equals that constant's ordinal.
     * Must also come after them in the source, or static initialization would fill it with nulls.
     */
    private static final CConnectionError[] VALS = {UNKNOWN, RESET_BY_PEER,
                                                    ACCOUNT_LOCKED, NEW_PASSWORD_ALREADY_USED, NEW_PASSWORD_INVALID,
                                                    PASSWORD_EXPIRED, BAD_LOGIN, RESOURCE_UNAVAILABLE, CONNECTION_ERROR,
                                                    NO_ERROR, ALREADY_LOGGED_IN};

    /**
     * Swaps a deserialized copy, whose transient text is null, for the shared constant. Ordinal 3
     * yields NEW_PASSWORD_ALREADY_USED; any ordinal of 11 or more falls back to UNKNOWN.
     */
    private Object readResolve() throws ObjectStreamException {
        if(ordinal > VALS.length - 1)
            return UNKNOWN;
        else
            return VALS[ordinal];
    }

    static final long serialVersionUID = 2027060182821299216L;

    private CConnectionError(String strString)
    {
        ordinal = nextOrdinal++;
        error   = strString;
    }

    public String toString()
    {
        StringBuffer buffer = new StringBuffer();
        buffer.append( "CConnectionError[" );
        buffer.append( "error = " ).append( error );
        buffer.append( "]" );
        return buffer.toString();
    }

    /**
     * Compares by text, so this relies on readResolve having restored a non-null text for
     * deserialized values.
     */
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (!(o instanceof CConnectionError)) return false;
        final CConnectionError cConnectionError = (CConnectionError) o;
        if (!error.equals(cConnectionError.error)) return false;
        return true;
    }

    public int hashCode()
    {
        return error.hashCode();
    }

}
