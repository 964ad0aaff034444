/*
 * Implements the preferences contract with two storage styles. Most flags live in their own
 * fields, while optional user columns, the default ccy pair, the update flag, NRDirection, the
 * user preference map and blotter settings live in the values map under fixed string keys. Both
 * halves travel through Externalizable: the map is written first, then the fields one by one, so
 * settings kept in the map need no change to the stream layout. toString and printUserPreferences
 * are diagnostic views over the same state, and printUserPreferences writes to standard output,
 * not the logger.
 */
package com.mibevo.gui.shared.trading.refdata;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Logger;

public class ServerOmsPreferencesImpl implements ServerOmsPreferences, Externalizable {
    private static final Logger LOGGER = Logger.getLogger(ServerOmsPreferencesImpl.class.getName());

    private static final String VERSION = "$Id$";

    static {
        LOGGER.info(VERSION);
    }

    private static final long serialVersionUID = 6103029277942031207L;
    /**
     * Keyed store for the map-backed settings, with keys equal to the string literals used by the
     * accessors below. A missing key reads as null, or as false through isUpdate.
     */
    protected Map values = new HashMap();
    private Boolean displayScreenTips;
    private Boolean nrValueDate;
    private Boolean nrProvider;
    private Boolean nrAccount;
    private Boolean nrMixedDltCCY;
    private Boolean nrTradingAs;
    private String[] toolbarActions;
    private ServerOMSRefData serverOMSRefData;
    private Boolean autoPrintTicket;

    public Boolean getDisplayScreenTips() {
        return this.displayScreenTips;
    }

    public void setDisplayScreenTips(Boolean displayScreenTips) {
        this.displayScreenTips = displayScreenTips;
    }

    public Boolean getNRValueDate() {
        return this.nrValueDate;
    }

    public void setNRValueDate(Boolean nrValueDate) {
        this.nrValueDate = nrValueDate;
    }

    public Boolean getNRProvider() {
        return this.nrProvider;
    }

    public void setNRProvider(Boolean nrProvider) {
        this.nrProvider = nrProvider;
    }

    public Boolean getNRAccount() {
        return this.nrAccount;
    }

    public void setNRAccount(Boolean nrAccount) {
        this.nrAccount = nrAccount;
    }

    public Boolean getNRMixedDltCCY() {
        return this.nrMixedDltCCY;
    }

    public void setNRMixedDltCCY(Boolean nrMixedDltCCY) {
        this.nrMixedDltCCY = nrMixedDltCCY;
    }

    public Boolean getNRTradingAs() {
        return this.nrTradingAs;
    }

    public Boolean getAutoPrintTicket() {
        return this.autoPrintTicket;
    }

    public void setAutoPrintTicket(Boolean autoPrintTicket) {
        this.autoPrintTicket = autoPrintTicket;
    }

    public void setNRTradingAs(Boolean nrTradingAs) {
        this.nrTradingAs = nrTradingAs;
    }

    public String[] getToolbarActions() {
        return this.toolbarActions;
    }

    public void setToolbarActions(String[] toolbarActions) {
        this.toolbarActions = toolbarActions;
    }

    public ServerOMSRefData getServerOMSRefData() {
        return this.serverOMSRefData;
    }

    public void setServerOMSRefData(ServerOMSRefData serverOMSRefData) {
        this.serverOMSRefData = serverOMSRefData;
    }

    /**
     * Stores the caller's array itself under OPT_USER_COLS, so later changes to that array show
     * through getOptUserColumns.
     */
    public void setOptUserColumns(OptionalUserColumns[] optUserColumns) {
        this.values.put("OPT_USER_COLS", optUserColumns);
    }

    public OptionalUserColumns[] getOptUserColumns() {
        return (OptionalUserColumns[]) this.values.get("OPT_USER_COLS");
    }

    public void setDefaultCcyPair(String ccyPair) {
        this.values.put("DEFAULT_CCY_PAIR", ccyPair);
    }

    public void setUpdate(boolean update) {
        this.values.put("UPDATE", Boolean.valueOf(update));
    }

    public String getDefaultCcyPair() {
        return (String) this.values.get("DEFAULT_CCY_PAIR");
    }

    /**
     * Returns false when setUpdate was never called, or when the map read from a stream has no
     * UPDATE entry.
     */
    public boolean isUpdate() {
        Object o = this.values.get("UPDATE");
        return o == null ? false : ((Boolean) o).booleanValue();
    }

    /**
     * Unlike the other NR flags, this one lives in the values map, so it is serialized inside the
     * map rather than as its own stream item.
     */
    public Boolean getNRDirection() {
        return (Boolean) this.values.get("NRDirection");
    }

    public void setNRDirection(Boolean nrDirection) {
        this.values.put("NRDirection", nrDirection);
    }

    public Map getUserPreference() {
        return (Map) this.values.get("USER_PREFERENCE");
    }

    public void setUserPreference(Map userPreference) {
        this.values.put("USER_PREFERENCE", userPreference);
    }

    /**
     * Offered only on this class and not on the interface, so callers need the concrete type to
     * reach blotter settings.
     */
    public List getBlotterSettings() {
        return (List) this.values.get("BLOTTER_SETTINGS");
    }

    public void setBlotterSettings(List blotterSettings) {
        this.values.put("BLOTTER_SETTINGS", blotterSettings);
    }

    /**
     * toolbarActions is wrapped with Arrays.asList so that its elements are printed rather than
     * the array identity; a null array prints as null.
     */
    public String toString() {
        return "ServerOmsPreferencesImpl{isUpdate=" + isUpdate() + ", displayScreenTips=" + this.displayScreenTips + ", nrValueDate=" + this.nrValueDate
                + ", nrProvider=" + this.nrProvider
                + ", nrDirection=" + getNRDirection()
                + ", nrAccount=" + this.nrAccount
                + ", nrMixedDltCCY=" + this.nrMixedDltCCY + ", nrTradingAs=" + this.nrTradingAs + ", toolbarActions="
                + (this.toolbarActions == null ? null : Arrays.asList(this.toolbarActions)) + ", optionalUserColumns="
                + getOptUserColString() + ", deafaultCcyPair=" + getDefaultCcyPair() + ", userPreference=" + getUserPreference() + "}";
    }

    /**
     * Concatenates label, column id and ordering with no separator and ends each column with a
     * semicolon. For columns (Px, C1, 2) and (Qty, C2, 1) the result is PxC12;QtyC21;. An empty
     * array leaves optString null, so a missing array and an empty one both give null.
     */
    private String getOptUserColString() {
        String optString = null;
        OptionalUserColumns[] optCols = getOptUserColumns();
        if (optCols == null) {
            return null;
        }
        for (OptionalUserColumns optCol : optCols) {
            optString = (optString == null ? "" : optString) + optCol.getLabel() + optCol.getOptColumnID() + optCol.getOrdering() + ";";
        }
        return optString;
    }

    private String getUserPrefCol() {
        String userPref = null;
        Map prefMap = getUserPreference();
        Set prefSet = prefMap.entrySet();
        for (Object o : prefSet) {
            if ((o instanceof String)) {
                userPref = userPref + (String) o;
            }
        }
        return userPref;
    }

    public void printUserPreferences() {
        Map userPreferences = getUserPreference();
        if (userPreferences == null) {
            System.out.println("User Preferences Map does not exist");
            return;
        }
        // The cast to String[] requires every key to be a String; a key of any other type makes
        // toArray throw ArrayStoreException.
        String[] mapKeys = (String[]) userPreferences.keySet().toArray(new String[0]);
        System.out.println("User Preferences Map has " + mapKeys.length + " property sets ");
        for (String mapKey : mapKeys) {
            System.out.println("\nkey " + mapKey);
            Object value = userPreferences.get(mapKey);
            if (value == null) {
                System.out.println("Value for the key does not exist");
            } else if ((value instanceof Properties)) {
                Properties properties = (Properties) value;
                // For the filters key only its single entry of the same name is printed. The break
                // then ends the whole loop, so keys later in iteration order are not printed.
                if (mapKey.equalsIgnoreCase("gui.blotter.filters")) {
                    String listOfProperties = (String) properties.get("gui.blotter.filters");
                    System.out.println("listOfProperties" + listOfProperties);
                    break;
                }
                // Properties.list prints each entry of this property set to standard output.
                properties.list(System.out);
            } else {
                System.out.println("Value is object of type " + value.getClass().getName());
            }
        }
    }

    /**
     * Reads the map and then the nine fields in the order writeExternal writes them, so the two
     * methods must change together. A stream written with another layout assigns values to the
     * wrong fields or fails a cast.
     */
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        this.values = (Map) in.readObject();
        this.displayScreenTips = ((Boolean) in.readObject());
        this.nrValueDate = ((Boolean) in.readObject());
        this.nrProvider = ((Boolean) in.readObject());
        this.nrAccount = ((Boolean) in.readObject());
        this.nrMixedDltCCY = ((Boolean) in.readObject());
        this.nrTradingAs = ((Boolean) in.readObject());
        this.toolbarActions = (String[]) in.readObject();
        this.serverOMSRefData = ((ServerOMSRefData) in.readObject());
        this.autoPrintTicket = ((Boolean) in.readObject());
    }

    public void writeExternal(ObjectOutput out) throws IOException {
        out.writeObject(this.values);
        out.writeObject(this.displayScreenTips);
        out.writeObject(this.nrValueDate);
        out.writeObject(this.nrProvider);
        out.writeObject(this.nrAccount);
        out.writeObject(this.nrMixedDltCCY);
        out.writeObject(this.nrTradingAs);
        out.writeObject(this.toolbarActions);
        out.writeObject(this.serverOMSRefData);
        out.writeObject(this.autoPrintTicket);
    }
}
