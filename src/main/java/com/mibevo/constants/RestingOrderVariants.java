/*
 * Adds resting order variants to OfferToDealVariants and keeps its identity-based equality. The
 * public constructor lets callers create further variants from a text.
 */
package com.mibevo.constants;

import java.io.Serializable;

public class RestingOrderVariants extends OfferToDealVariants implements Serializable
{
	static final long serialVersionUID = -7268782299078722061L;
	public static final RestingOrderVariants STOP_LOSS = new RestingOrderVariants("Stop Loss");
    public static final RestingOrderVariants LIMIT     = new RestingOrderVariants("Limit");
    public static final RestingOrderVariants AT_THE_FIX  = new RestingOrderVariants("At the Fix");

    public RestingOrderVariants(String strType)
    {
        super(strType);
    }
}
