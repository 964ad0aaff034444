package com.mibevo.shared.quicktrade;

import com.mibevo.gui.shared.trading.BrokenDatePreferences;
import com.mibevo.gui.shared.trading.GuiReferenceData;
import com.mibevo.gui.shared.trading.UserDefinedField;
import com.mibevo.orion.shared.PrefDataException;

import java.util.LinkedHashMap;

/**
 * This interface extends {@link GuiReferenceData} by adding methods for
 * extended functionality, such as user defined fields.
 *
 */
public interface QTGuiReferenceData extends GuiReferenceData
{
    /**
     * Unlike the other preference setters, this one declares a plain Exception.
     */
    void setAllPrefData(LinkedHashMap[] prefData, String[] pageTitles, UserDefinedField optionalTicketField) throws Exception;

    void addPrefDataChangeListener(QTPrefDataChangeListener prefDataChangeListener);

    /**
     * Returns a list of user defined ticket fields.
     *
     * @return the list of user defined fields.
     */
    public UserDefinedField[] getUserDefinedFields();

    /**
     * Returns additional preferences for broken dates.
     *
     * @return current broken date preferences
     */
    public BrokenDatePreferences getBrokenDatePreferences();

    /**
     * Returns current user name.
     *
     * @return user name
     */
    public String getUsername();

    /**
     * @return true to display MT304 field on TradeTicket, otherwise false
     */
    public boolean showMT304();

    /**
     * The optional ticket field is read here and written through setOptionalTicketField below.
     */
    public UserDefinedField getOptionalTicketField();

    public void setOptionalTicketField(UserDefinedField optionalTicketField) throws PrefDataException;
}
