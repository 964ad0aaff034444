/*
 * Declares the contract for quick-trade preferences kept on the server: pages and their names, an
 * optional ticket field, default request type and tenors, and a set of boolean display and
 * behaviour switches. Each setting is read and written through a getter and setter pair, and
 * setValue and getValue give named access to further settings. Nothing here fixes how an
 * implementation stores them.
 */
package com.mibevo.shared.quicktrade;

import com.mibevo.gui.shared.trading.UserDefinedField;

import java.util.LinkedHashMap;

public interface ServerQTPreferences
{

    /**
     * Pages travel as an array of LinkedHashMap, so entries within each page keep their insertion
     * order.
     */
    public LinkedHashMap[] getPages();

    public void setPages(LinkedHashMap[] pages);

    public String[] getPageNames();
    public void setPageNames(String []pageNames);

    public UserDefinedField getOptionalTicketField();

    public void setOptionalTicketField(UserDefinedField oft);

    public boolean isAutoRelogin();

    public void setAutoRelogin(boolean autoRelogin);

    public String getDefaultRequestType();

    public void setDefaultRequestType(String defaultRequestType);


    public String getDefaultTenor();

    public void setDefaultTenor(String defaultTenor);

    public String getDefaultSwapNearTenor();

    public void setDefaultSwapNearTenor(String swapNearTenor);

    public String getDefaultSwapFarTenor();

    public void setDefaultSwapFarTenor(String swapFarTenor);

    public boolean isIgnoreProviderPreferences();

    public void setIgnoreProviderPreferences(boolean ignoreProviderPreferences);


    public boolean isEnhancedPrintTicketFormat();


    public void setEnhancedPrintTicketFormat(boolean enhancedPrintTicketFormat);

    public boolean isCSVExport();

    public void setCSVExport(boolean CSVExport);

    public boolean isDefaultSpotColumn();

    public void setDefaultSpotColumn(boolean defaultSpotColumn);

    public boolean isDefaultDiffColumn();

    public void setDefaultDiffColumn(boolean defaultDiffColumn);

    public String getDefaultDiffCcy();

    public void setDefaultDiffCcy(String defaultDiffCcy);

    public boolean isShowBestPriceButtons();

    public void setShowBestPriceButtons(boolean showBestPriceButtons);

    public boolean isSkipUnmappedProvider();

    public void setSkipUnmappedProvider(boolean skipUnmappedProvider);

    /**
     * Open-ended name and value access for settings that have no dedicated getter and setter in
     * this interface.
     */
    public void setValue(String name, Object value);
    public Object getValue(String name);

    public boolean useTCAPreferences();
    public void setUseTCAPreferences(boolean useTCAPreferences);

}
