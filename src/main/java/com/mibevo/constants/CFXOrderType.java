/*
 * Fixed set of order type constants, each holding only its display text, which toString returns.
 * The private constructor stops other code from creating further types. Equality and hash code use
 * the text, so they tolerate a null text. There is no readResolve, so a deserialized value is a
 * separate object from the constant it matches, and comparisons must use equals rather than ==.
 */
package com.mibevo.constants;

import java.io.Serializable;

/*
//*+NameHeader-----------------------------------------------------------------
//*
//*  Name: CFXOrderType
//*
//*  Description:
//*
//*	Order TYPES for Forex
//*
//*
//*-----------------------------------------------------------------NameHeader+*/

public final class CFXOrderType implements Serializable
{

    // Data Member(s)
    private String type;

    // Public Member(s)

    static final long serialVersionUID = -473042535490398709L;

    /**
     * The eight constants have distinct texts, so no two of them compare equal.
     */
    public static final CFXOrderType SPOT  	= new CFXOrderType("Spot");
    public static final CFXOrderType FORWARD 	= new CFXOrderType("Forward");
    public static final CFXOrderType SWAP  	= new CFXOrderType("Swap");
    public static final CFXOrderType BLOCK 	= new CFXOrderType("Block");
    /**
     * The text is the short form "SAR", and that is what toString returns for this constant.
     */
    public static final CFXOrderType SPOT_AND_ROLL    = new CFXOrderType("SAR");
    public static final CFXOrderType NDF_SWAP  = new CFXOrderType("NDF Swap");
    public static final CFXOrderType NDF_SSP   = new CFXOrderType("NDF SSP");
    public static final CFXOrderType NDF       = new CFXOrderType("NDF");

    /*
    //*+NameHeader-----------------------------------------------------------------
    //*
    //*  Name: CFXOrderType()
    //*
    //*  Description:
    //*
    //*	A type is simply a type with a name
    //*
    //*
    //*-----------------------------------------------------------------NameHeader+*/

    private	CFXOrderType(
            String	strType)
    {

        type = strType;

    }

    public String toString()
    {

        return type;

    }

    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (!(o instanceof CFXOrderType)) return false;
        final CFXOrderType cfxOrderType = (CFXOrderType) o;
        // Two values are equal when both texts are null or the texts match.
        if (type != null ? !type.equals(cfxOrderType.type) : cfxOrderType.type != null) return false;
        return true;
    }

    public int hashCode()
    {
        // A null text hashes to 0, matching the null case in equals.
        return (type != null ? type.hashCode() : 0);
    }

}
