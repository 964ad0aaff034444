/*
 * Fixed set of info request type constants with transient text and an ordinal assigned in
 * declaration order. readResolve turns a deserialized ordinal back into the shared constant.
 * Equality and hash code use the text. The class does not override toString.
 */
package com.mibevo.constants;

import java.io.ObjectStreamException;
import java.io.Serializable;

public final class CInfoRequestType implements Serializable
{

    // Data Member(s)
    private transient String type;
    private final int ordinal;
    private static int nextOrdinal = 0;

    // Public Member(s)

    static final long serialVersionUID = 4548810868141566369L;

    public static final CInfoRequestType UNKNOWN  = new CInfoRequestType("Unknown Type");
    public static final CInfoRequestType STATUS  = new CInfoRequestType("Status");

    /**
     * Index must equal ordinal: UNKNOWN is 0 and STATUS is 1.
     */
    private static final CInfoRequestType[] VALS = {UNKNOWN, STATUS};

    /**
     * Ordinal 1 resolves to STATUS; any ordinal of 2 or more resolves to UNKNOWN. This also
     * restores the transient text, which is null on a freshly deserialized copy.
     */
    private Object readResolve() throws ObjectStreamException {
        if(ordinal > VALS.length - 1)
            return UNKNOWN;
        else
            return VALS[ordinal];
    }



    /*
    //*+NameHeader-----------------------------------------------------------------
    //*
    //*  Name: CInfoRequestType()
    //*
    //*  Description:
    //*
    //*	Constructor for the InfoRequestType
    //*
    //*
    //*-----------------------------------------------------------------NameHeader+*/

    private	CInfoRequestType(String	strInfoRequestType)
    {
        ordinal = nextOrdinal++;
        type = strInfoRequestType;
    }

    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (!(o instanceof CInfoRequestType)) return false;
        final CInfoRequestType cInfoRequestType = (CInfoRequestType) o;
        if (type != null ? !type.equals(cInfoRequestType.type) : cInfoRequestType.type != null) return false;
        return true;
    }

    public int hashCode() {
        return (type != null ? type.hashCode() : 0);
    }
}
