/*
 * Holds quick-trade preferences as a mix of fixed fields (pages, page names, an optional ticket
 * field and an auto-relogin flag) and a keyed map. Typed getters and setters for most other
 * preferences, plus generic setValue/getValue, all read and write that one map, so they share its
 * entries. Boolean getters return false when a key is absent, and string getters return null. The
 * object serializes through writeExternal and readExternal, which write and read the map first and
 * then the fixed fields in one fixed order.
 */
package com.mibevo.shared.quicktrade;

import com.mibevo.gui.shared.trading.UserDefinedField;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Logger;

public class ServerQTPreferencesImpl implements ServerQTPreferences, Externalizable {

    private static final Logger LOGGER = Logger.getLogger(ServerQTPreferencesImpl.class.getName());
    /**
     * Logged once by the static block when the class loads.
     */
    private static final String VERSION = "$Id$";

    static {
        LOGGER.info(VERSION);
    }

    /**
     * Serialization checks this value against the stream, so changing it makes instances written
     * earlier unreadable.
     */
    private static final long serialVersionUID = 6103029277942031207L;

    private LinkedHashMap[] pages;
    private String[] pageNames;
    private UserDefinedField optionalTicketField;
    private boolean autoRelogin;

    /**
     * Backs every map-based preference, keyed by the literal strings used in the accessors below.
     * It is protected, so subclasses share the same entries.
     */
    protected Map values = new HashMap();

    /**
     * Externalizable needs a public no-argument constructor to create the instance before
     * readExternal fills it.
     */
    public ServerQTPreferencesImpl() {

    }

    public LinkedHashMap[] getPages() {
        return pages;
    }

    public void setPages(LinkedHashMap[] pages) {
        this.pages = pages;
    }

    public String[] getPageNames() {
        return pageNames;
    }

    public void setPageNames(String[] pageNames) {
        this.pageNames = pageNames;
    }

    public UserDefinedField getOptionalTicketField() {
        return optionalTicketField;
    }

    public void setOptionalTicketField(UserDefinedField optionalTicketField) {
        this.optionalTicketField = optionalTicketField;
    }

    public boolean isAutoRelogin() {
        return autoRelogin;
    }

    public void setAutoRelogin(boolean autoRelogin) {
        this.autoRelogin = autoRelogin;
    }

    public void setIgnoreProviderPreferences(boolean ignore) {
        values.put("IgnoreProviderPreferences", new Boolean(ignore));
    }

    /**
     * An absent key yields false. A stored value must be a Boolean, because the cast throws
     * ClassCastException otherwise.
     */
    public boolean isIgnoreProviderPreferences() {
        if (values.get("IgnoreProviderPreferences") != null) {
            return ((Boolean) values.get("IgnoreProviderPreferences")).booleanValue();
        } else {
            return false;
        }
    }

    public boolean isEnhancedPrintTicketFormat() {
        if (values.get("EnhancedPrintTicketFormat") != null) {
            return ((Boolean) values.get("EnhancedPrintTicketFormat")).booleanValue();
        } else {
            return false;
        }
    }

    public void setEnhancedPrintTicketFormat(boolean format) {
        values.put("EnhancedPrintTicketFormat", new Boolean(format));
    }

    public String getDefaultRequestType() {
        return (String) values.get("defaultRequestType");
    }

    public void setDefaultRequestType(String defaultRequestType) {
        values.put("defaultRequestType", defaultRequestType);
    }

    public String getDefaultTenor() {
        return (String) values.get("defaultTenor");
    }

    public void setDefaultTenor(String defaultTenor) {
        values.put("defaultTenor", defaultTenor);
    }

    public String getDefaultSwapNearTenor() {
        return (String) values.get("defaultSwapNearTenor");
    }

    public void setDefaultSwapNearTenor(String defaultSwapNearTenor) {
        values.put("defaultSwapNearTenor", defaultSwapNearTenor);
    }

    public String getDefaultSwapFarTenor() {
        return (String) values.get("defaultSwapFarTenor");
    }

    public void setDefaultSwapFarTenor(String defaultSwapFarTenor) {
        values.put("defaultSwapFarTenor", defaultSwapFarTenor);
    }

    public boolean isCSVExport() {
        if (values.get("csvExport") != null) {
            return ((Boolean) values.get("csvExport")).booleanValue();
        } else {
            return false;
        }
    }

    public void setCSVExport(boolean csv) {
        // Autoboxing stores a Boolean, the same type that new Boolean stores in the other setters,
        // so isCSVExport's cast holds.
        values.put("csvExport", csv);
    }

    /**
     * Must read in exactly the order writeExternal writes. The map read from the stream replaces
     * the current map, so entries set before this call are dropped.
     */
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        values = (Map) in.readObject();

        pages = (LinkedHashMap[]) in.readObject();
        pageNames = (String[]) in.readObject();
        optionalTicketField = (UserDefinedField) in.readObject();
        autoRelogin = in.readBoolean();

    }

    /**
     * The whole map is written as one object, so a new map-based preference travels without
     * changing the stream layout, while a new field needs matching changes here and in
     * readExternal.
     */
    public void writeExternal(ObjectOutput out) throws IOException {
        out.writeObject(values);

        out.writeObject(pages);
        out.writeObject(pageNames);
        out.writeObject(optionalTicketField);
        out.writeBoolean(autoRelogin);
    }

    public String getDefaultDiffCcy() {
        return (String) values.get("DIFF_CURRENCY");
    }

    public boolean isDefaultDiffColumn() {
        if (values.get("DIFF_COLUMN") != null) {
            return ((Boolean) values.get("DIFF_COLUMN")).booleanValue();
        } else {
            return false;
        }
    }

    public boolean isDefaultSpotColumn() {
        if (values.get("SPOT_COLUMN") != null) {
            return ((Boolean) values.get("SPOT_COLUMN")).booleanValue();
        } else {
            return false;
        }
    }

    public void setDefaultDiffCcy(String ccy) {
        values.put("DIFF_CURRENCY", ccy);
    }

    public void setDefaultDiffColumn(boolean b) {
        values.put("DIFF_COLUMN", b);
    }

    public void setDefaultSpotColumn(boolean b) {
        values.put("SPOT_COLUMN", b);
    }

    public boolean isShowBestPriceButtons() {
        if (values.get("BEST_PRICE") != null) {
            return ((Boolean) values.get("BEST_PRICE")).booleanValue();
        } else {
            return false;
        }
    }

    public void setShowBestPriceButtons(boolean value) {
        // Each change is logged before it is stored.
        LOGGER.info("setShowBestPriceButtons " + value);
        values.put("BEST_PRICE", value);
    }

    public boolean isSkipUnmappedProvider() {
        if (values.get("SKIP_UNMAPPED_PROVIDER") != null) {
            return ((Boolean) values.get("SKIP_UNMAPPED_PROVIDER")).booleanValue();
        } else {
            return false;
        }
    }

    public void setSkipUnmappedProvider(boolean value) {
        LOGGER.info("SKIP_UNMAPPED_PROVIDER " + value);
        values.put("SKIP_UNMAPPED_PROVIDER", value);
    }

    /**
     * Uses the same map as the typed accessors. For example, setValue("csvExport", "yes") makes
     * isCSVExport throw ClassCastException.
     */
    public void setValue(String name, Object value) {
        values.put(name, value);
    }

    public Object getValue(String name) {
        return values.get(name);
    }

    /**
     * Returns false when the key is absent, and otherwise unboxes the stored Boolean.
     */
    public boolean useTCAPreferences() {
        Object obj = values.get("TCA_OVERRIDES_UPLOADED_BANKS");
        return obj != null ? (Boolean) obj : false;
    }

    public void setUseTCAPreferences(boolean value) {
        values.put("TCA_OVERRIDES_UPLOADED_BANKS", value);
    }

}
