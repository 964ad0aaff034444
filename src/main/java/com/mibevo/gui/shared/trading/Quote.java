package com.mibevo.gui.shared.trading;

import java.math.BigDecimal;

/**
 * A two-way quote from a provider as shown by the trading GUI.
 */
public interface Quote {

    /**
     * Spot rates come as text; prices and sizes come as BigDecimal.
     */
    public String getBidSpot();

    public String getAskSpot();

    public BigDecimal getBidPrice();

    public BigDecimal getAskPrice();

    public BigDecimal getBidSize();

    public BigDecimal getAskSize();

    public int getProviderID();
}
