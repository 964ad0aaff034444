/*
 * Named variants for offer-to-deal orders, each holding its display text, which toString returns.
 * The protected constructor lets subclasses add variants. Without an equals override, values
 * compare by identity, and a deserialized copy does not equal its constant.
 */
package com.mibevo.constants;

import java.io.Serializable;

public class OfferToDealVariants implements Serializable
{
	static final long serialVersionUID = -3332907451132503196L;
		// Public Member(s)
    public static final OfferToDealVariants AT_QUOTE   = new OfferToDealVariants("At Quote");
    public static final OfferToDealVariants NO_WORSE   = new OfferToDealVariants("No Worse");
    public static final OfferToDealVariants AT_BEST    = new OfferToDealVariants("At Best");
    public static final OfferToDealVariants MARKET     = new OfferToDealVariants("Market");

    // Private Member(s)
    private String type;

    protected OfferToDealVariants(String strType)
    {
        type = strType;
    }

    public String toString()
    {
        return type;
    }
}
