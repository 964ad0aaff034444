/*
 * Subclass of PriceSide whose only constructor is private, and it declares no instances itself.
 */
package com.mibevo.constants;

import java.io.Serializable;

public final class CFXRateSide extends PriceSide implements Serializable
{
    static final long serialVersionUID = 8464582320515488800L;

    private CFXRateSide(String strSide)
    {
        super(strSide);
    }
}
