/*
 * Bid or ask side held as display text. The protected constructor lets subclasses such as
 * CFXRateSide exist. Equality uses instanceof and the text, so a subclass value with the same text
 * equals the base constant.
 */
package com.mibevo.constants;

import java.io.Serializable;

public class PriceSide implements Serializable
{
	static final long serialVersionUID = 3849129979529518931L;

	// Public Member(s)
    public static final PriceSide BID   	= new PriceSide("Bid");
    public static final PriceSide ASK  	= new PriceSide("Ask");

    // Data Member(s)
    private String side;

    protected	PriceSide(String	strSide)
    {

        side = strSide;

    }

    public String toString()
    {

        return side;

    }

    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (!(o instanceof PriceSide)) return false;
        final PriceSide priceSide = (PriceSide) o;
        if (side != null ? !side.equals(priceSide.side) : priceSide.side != null) return false;
        return true;
    }

    public int hashCode()
    {
        return (side != null ? side.hashCode() : 0);
    }
}
