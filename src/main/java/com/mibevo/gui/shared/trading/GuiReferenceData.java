package com.mibevo.gui.shared.trading;

import java.util.LinkedHashMap;

/**
 * Reference data and preferences as seen by the trading GUI.
 */
public interface GuiReferenceData {

    /**
     * @param listener notified when the preference data changes
     */
    public void addPrefDataChangeListener(PrefDataChangeListener listener);

    /**
     * Replaces all preference pages.
     *
     * @param prefData the preference pages, parallel to pageTitles
     * @param pageTitles the page titles
     */
    public void setAllPrefData(LinkedHashMap[] prefData, String[] pageTitles) throws Exception;
}
