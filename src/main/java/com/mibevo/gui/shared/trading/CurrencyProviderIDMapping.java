package com.mibevo.gui.shared.trading;

/**
 * Maps the names of providers to their numeric IDs.
 *
 * @see com.mibevo.orion.shared2.CurrencyProviderIDMappingImpl
 */
public interface CurrencyProviderIDMapping {

    /**
     * @param provider the provider name
     * @return the provider ID
     */
    public int getProviderID(String provider);
}
