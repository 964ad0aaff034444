/*
 * Holds a user's configuration and display settings on top of the data that DefaultReferenceData
 * keeps, and passes them between processes by externalisation. Settings live in two places. Some
 * are declared fields, filled by the long constructor or by setters. The rest are entries in the
 * inherited values map, reached through typed get/set pairs that share a string key. A missing
 * boolean entry reads as false, a missing int entry reads as 0, and a missing object entry reads
 * as null. Only the declared fields are written and read here, after the superclass's part and in
 * one fixed order.
 */
package com.mibevo.shared.quicktrade;

import com.mibevo.gui.shared.trading.BrokenDatePreferences;
import com.mibevo.gui.shared.trading.UserDefinedField;
import com.mibevo.shared.fixing.IFixingRefData;
import com.mibevo.shared.roles.UserRoles;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

/**
 * setPreferences and getUserPref satisfy ReferenceDataWithPrefs and both work on the same userPref
 * array, so a preference set through the interface is what getUserPref later returns.
 */
public class ReferenceData extends DefaultReferenceData implements ReferenceDataWithPrefs {
    private static Logger LOGGER = Logger.getLogger(ReferenceData.class.getName());
    private static final String VERSION = "$Id$";
    private static final long serialVersionUID = 2843740424193711434L;

    static {
        // Runs once, when the class is first initialised, so VERSION is logged once per class
        // loader rather than once per instance.
        LOGGER.info(VERSION);
    }

    /**
     * NDFLIST and DELIVERABLELIST are keys into values, not data. The getter and setter of each
     * list use the same constant, so changing the string makes later reads miss entries that were
     * stored under the old text.
     */
    private static String NDFLIST = "NDFLIST";
    private static String DELIVERABLELIST = "DELIVERABLELISTs";
    /**
     * This is not a constructor parameter, so it stays false until setShowMT304 or readExternal
     * assigns it.
     */
    private boolean showMT304 = false;
    /**
     * Like showMT304, this is left out of the long constructor and stays null until
     * setBrokenDatePreferences or readExternal fills it.
     */
    private BrokenDatePreferences brokenDatePrefs;
    private LinkedHashMap[] userPref = null;
    private String[] prefPageNames = null;
    /**
     * The two popup flags start true only in an instance built by the no-argument constructor.
     * Both the long constructor and readExternal overwrite them.
     */
    private boolean dealNotDonePopup = true;
    private boolean dealConfirmPopup = true;
    private UserRoles userRoles = null;
    private Map intExtAcctMap;
    private Integer workflowType;
    private String upldFileFormat;
    private String defaultBreakAcct;
    private boolean blockIQ;
    private boolean enableChat;
    private String uiAppearance;
    private String uiSignature;
    private String prefProvider;
    private IFixingRefData fixingRefData;
    private Map optColumnsRefData;
    private Map accntGroupNameToAccntID;

    private Map accntGroupToBreakAccntGroupName;

    private boolean checkerOnIntAcct;

    /*
    **
    ** Following are the keys for entries stored in the values map
    */
    public static String AUTO_EXEC_MANUAL_TRIGGER_ENABLED = "AUTO_EXEC_MANUAL";
    /**
     * These key constants are public, so other code can address the same values entries directly.
     * Their text must stay equal to what any such code uses.
     */
    public static String AUTO_EXEC_ENABLED = "AUTO_EXEC_ENABLED";
    public static String MAX_BATCH_SIZE = "MAX_BATCH_SIZE";


    // empty default constructor, required for serialisation
    public ReferenceData() {
    }

    /**
     * Nine arguments go to the superclass. Every other argument is stored as given, with no null
     * checks and no defensive copies, so later changes to the caller's maps or arrays show through
     * this object. showMT304 and brokenDatePrefs are not among the parameters.
     */
    public ReferenceData(LinkedHashMap[] userPref, String[] pagenames, String[] accounts, Map currencyData,
                         String[] providers, String[] tenors, Map ccypairData, Map accountProviderMap,
                         boolean dealNotDoneFlag, boolean dealConfirmFlag, UserDefinedField[] userDefinedFields,
                         UserDefinedField optionalTicketField, String userName, UserRoles userRoles, Map intExtAcctMap,
                         Integer workflowType, String upldFileFormat, String defaultBreakAccount, String prefProvider,
                         boolean blockIQ, boolean enableChat, String uiAppearance, String uiSignature,
                         IFixingRefData fixingRefData, Map optColumnsRefData, Map accntGroupNameToAccntID,
                         Map accntGroupToBreakAccntGroupName, boolean checkerOnIntAcct) {
        // The superclass constructor runs first, as Java requires, so its state exists before this
        // class's fields are assigned.
        super(accounts, currencyData, providers, tenors, ccypairData, accountProviderMap, userDefinedFields,
                optionalTicketField, userName);

        this.userPref = userPref;
        this.prefPageNames = pagenames;
        this.dealNotDonePopup = dealNotDoneFlag;
        this.dealConfirmPopup = dealConfirmFlag;
        this.userRoles = userRoles;
        this.intExtAcctMap = intExtAcctMap;
        this.workflowType = workflowType;
        this.upldFileFormat = upldFileFormat;
        this.defaultBreakAcct = defaultBreakAccount;
        this.prefProvider = prefProvider;
        this.blockIQ = blockIQ;
        this.enableChat = enableChat;
        this.uiAppearance = uiAppearance;
        this.uiSignature = uiSignature;
        this.fixingRefData = fixingRefData;
        this.optColumnsRefData = optColumnsRefData;
        this.accntGroupNameToAccntID = accntGroupNameToAccntID;
        this.accntGroupToBreakAccntGroupName = accntGroupToBreakAccntGroupName;
        this.checkerOnIntAcct = checkerOnIntAcct;
    }

    public IFixingRefData getFixingRefData() {
        return fixingRefData;
    }

    public void setFixingRefData(IFixingRefData fixingRefData) {
        this.fixingRefData = fixingRefData;
    }

    public boolean isBlockIQ() {
        return blockIQ;
    }

    public void setBlockIQ(boolean blockIQ) {
        this.blockIQ = blockIQ;
    }

    public boolean isEnableChat() {
        return enableChat;
    }

    public void setEnableChat(boolean enableChat) {
        this.enableChat = enableChat;
    }

    public String getUiAppearance() {
        return uiAppearance;
    }

    public void setUiAppearance(String uiAppearance) {
        this.uiAppearance = uiAppearance;
    }

    public String getUiSignature() {
        return uiSignature;
    }

    public void setUiSignature(String uiSignature) {
        this.uiSignature = uiSignature;
    }


    public String getPrefProvider() {
        return prefProvider;
    }

    public void setPrefProvider(String prefProvider) {
        this.prefProvider = prefProvider;
    }

    public String getDefaultBreakAcct() {
        return defaultBreakAcct;
    }


    public String getUpldFileFormat() {
        return upldFileFormat;
    }

    /**
     * Because the field is an Integer rather than an int, this returns null when the constructor
     * or the stream supplied no value.
     */
    public Integer getWorkflowType() {
        return workflowType;
    }

    /**
     * The account map defining users internal|external accounts.
     *
     * @return the account map.
     */
    public Map getIntExtAcctMap() {
        return intExtAcctMap;
    }

    /**
     * This reports the flag that only setShowMT304 or readExternal can change. It is also printed
     * by toString and carried through externalisation.
     */
    public boolean showMT304() {
        return showMT304;
    }

    public void setShowMT304(boolean showMT304) {
        this.showMT304 = showMT304;
    }

    /**
     * getter for broken date preferences.
     */
    public BrokenDatePreferences getBrokenDatePreferences() {
        return brokenDatePrefs;
    }

    public void setBrokenDatePreferences(BrokenDatePreferences brokenDatePrefs) {
        this.brokenDatePrefs = brokenDatePrefs;
    }

    /**
     * This replaces the whole array reference rather than merging entries, so whatever array the
     * caller passes becomes the one getUserPref returns.
     */
    @Override
    public void setPreferences(LinkedHashMap[] preferences) {
        this.userPref = preferences;
    }

    public String[] getPrefPageNames() {
        return prefPageNames;
    }

    /**
     * This returns the stored array itself, so changing its elements changes this object's
     * preferences.
     */
    @Override
    public LinkedHashMap[] getUserPref() {
        return userPref;
    }

    public boolean isDealConfirmPopup() {
        return dealConfirmPopup;
    }

    public boolean isDealNotDonePopup() {
        return dealNotDonePopup;
    }

    public UserRoles getUserRoles() {
        return userRoles;
    }

    public void setOptColumnsRefData(Map optColumnsRefData) {
        this.optColumnsRefData = optColumnsRefData;
    }

    public Map getOptColumnsRefData() {
        return optColumnsRefData;
    }

    public void setAccntGroupNameToAccntID(Map accntGroupNameToAccntID) {
        this.accntGroupNameToAccntID = accntGroupNameToAccntID;
    }

    public Map getAccntGroupNameToAccntID() {
        return accntGroupNameToAccntID;
    }

    public void setAccntGroupToBreakAccntGroupName(Map accntGroupToBreakAccntGroupName) {
        this.accntGroupToBreakAccntGroupName = accntGroupToBreakAccntGroupName;
    }

    public Map getAccntGroupToBreakAccntGroupName() {
        return accntGroupToBreakAccntGroupName;
    }

    public boolean isCheckerOnIntAcct() {
        return checkerOnIntAcct;
    }

    public void setSingleDealerMode(boolean mode) {
        // The flag is stored as a Boolean under the literal key "SingleDealerMode".
        // isSingleDealerMode must use exactly the same text to find it.
        values.put("SingleDealerMode", new Boolean(mode));
    }

    public boolean isSingleDealerMode() {
        // With no entry under the key, this returns false. For example, on a fresh instance
        // setSingleDealerMode(true) makes it return true, and before any set it returns false. An
        // entry that is not a Boolean would throw ClassCastException at the cast.
        if (values.get("SingleDealerMode") != null) {
            return ((Boolean) values.get("SingleDealerMode")).booleanValue();
        }
        return false;
    }

    public void setAutoRelogin(boolean mode) {
        values.put("AutoRelogin", new Boolean(mode));
    }

    public boolean isAutoRelogin() {
        if (values.get("AutoRelogin") != null) {
            return ((Boolean) values.get("AutoRelogin")).booleanValue();
        }
        return false;
    }
    
    public void setIgnoreProviderPreferences(boolean ignore) {
        values.put("IgnoreProviderPreferences", new Boolean(ignore));
    }

    public boolean isIgnoreProviderPreferences() {
        if (values.get("IgnoreProviderPreferences") != null) {
            return ((Boolean) values.get("IgnoreProviderPreferences")).booleanValue();
        }
        return false;
    }

    public void setMaxBatchSize(String maxBatchSize) {
        // The batch size is kept as the String given, unparsed and unchecked. Callers that need a
        // number must convert it themselves and handle a null or non-numeric value.
        values.put(MAX_BATCH_SIZE, maxBatchSize);
    }

    public String getMaxBatchSize() {
        // This gives null when nothing is stored under MAX_BATCH_SIZE. It throws
        // ClassCastException if a non-String was put there directly.
        return (String) values.get(MAX_BATCH_SIZE);
    }

    public void setAutoNetReq(boolean autoNetReq) {
        values.put("AutoNetReq", new Boolean(autoNetReq));
    }

    public boolean isAutoNetReq() {
        if (values.get("AutoNetReq") != null) {
            return ((Boolean) values.get("AutoNetReq")).booleanValue();
        }
        return false;
    }

    public void setDefaultRequestType(String defaultRequestType) {
        values.put("defaultRequestType", defaultRequestType);
    }

    public String getDefaultRequestType() {
        return (String) values.get("defaultRequestType");
    }

    public void setDefaultTenor(String defaultTenor) {
        values.put("defaultTenor", defaultTenor);
    }

    public String getDefaultTenor() {
        return (String) values.get("defaultTenor");
    }

    public void setDefaultSwapNearTenor(String defaultSwapNearTenor) {
        values.put("defaultSwapNearTenor", defaultSwapNearTenor);
    }

    public String getDefaultSwapNearTenor() {
        return (String) values.get("defaultSwapNearTenor");
    }

    public void setDefaultSwapFarTenor(String defaultSwapFarTenor) {
        values.put("defaultSwapFarTenor", defaultSwapFarTenor);
    }

    public String getDefaultSwapFarTenor() {
        return (String) values.get("defaultSwapFarTenor");
    }

    public boolean isMakerCheckerAppr() {
        Object o = values.get("makerCheckerAppr");
        // This is the same null-means-false rule as the other boolean getters, folded into one
        // expression. An unset makerCheckerAppr reads as false.
        return (o == null) ? false : ((Boolean) o).booleanValue();
    }

    public void setMakerCheckerAppr(boolean makerCheckerAppr) {
        values.put("makerCheckerAppr", new Boolean(makerCheckerAppr));
    }

    public void setEnhancedPrintTicketFormat(boolean format) {
        // Autoboxing stores a Boolean here just as new Boolean does in the older setters, so the
        // cast in isEnhancedPrintTicketFormat works either way.
        values.put("EnhancedPrintTicketFormat", format);
    }

    public boolean isEnhancedPrintTicketFormat() {
        if (values.get("EnhancedPrintTicketFormat") != null) {
            return ((Boolean) values.get("EnhancedPrintTicketFormat")).booleanValue();
        }
        return false;
    }

    public void setSpotAndRollEnabled(boolean sar) {
        values.put("SpotAndRollEnabled", sar);
    }

    public boolean isSpotAndRollEnabled() {
        if (values.get("SpotAndRollEnabled") != null) {
            return ((Boolean) values.get("SpotAndRollEnabled")).booleanValue();
        }
        return false;
    }


    public void setCSVExport(boolean csv) {
        values.put("CSVExport", csv);
    }

    public boolean isCSVExport() {
        if (values.get("CSVExport") != null) {
            return ((Boolean) values.get("CSVExport")).booleanValue();
        }
        return false;
    }

    public void setDefaultSpotColumn(boolean defSpotColumn) {
        values.put("DEFAULT_SPOT_COLUMN", defSpotColumn);
    }

    public boolean isDefaultSpotColumn() {
        if (values.get("DEFAULT_SPOT_COLUMN") != null) {
            return ((Boolean) values.get("DEFAULT_SPOT_COLUMN")).booleanValue();
        }
        return false;
    }

    public String getMaxProviders() {
        // Like MAX_BATCH_SIZE, this is a String entry that is returned as stored, or null when
        // absent.
        return (String) values.get("MAX_PROVIDERS");
    }

    public void setMaxProviders(String maxProviders) {
        values.put("MAX_PROVIDERS", maxProviders);
    }

    public void setShowBestPriceButtons(boolean bestPriceButton) {
        values.put("BEST_PRICE", bestPriceButton);
    }

    public boolean isShowBestPriceButtons() {
        if (values.get("BEST_PRICE") != null) {
            return ((Boolean) values.get("BEST_PRICE")).booleanValue();
        }
        return false;
    }

    public void setSkipUnmappedProvider(boolean skipUnMappedProvider) {
        values.put("SKIP_UNMAPPED_PROVIDER", skipUnMappedProvider);
    }

    public boolean isSkipUnmappedProvider() {
        if (values.get("SKIP_UNMAPPED_PROVIDER") != null) {
            return ((Boolean) values.get("SKIP_UNMAPPED_PROVIDER")).booleanValue();
        }
        return false;
    }

    public void setDefaultDiffColumn(boolean defDiffColumn) {
        values.put("DEFAULT_DIFF_COLUMN", defDiffColumn);
    }

    public boolean isDefaultDiffColumn() {
        if (values.get("DEFAULT_DIFF_COLUMN") != null) {
            return ((Boolean) values.get("DEFAULT_DIFF_COLUMN")).booleanValue();
        }
        return false;
    }

//Default Currency Selection
    public void setDefaultDiffCcy(String defDiffCcy) {
        // The default currency is stored as a plain String with no check against the currency data
        // held by the superclass.
        values.put("DEFAULT_DIFF_CURRENCY", defDiffCcy);
    }

    public String getDefaultDiffCcy() {
        return (String) values.get("DEFAULT_DIFF_CURRENCY");
    }

    public void setUserPreferences(Map userPreferences) {
        values.put("USER_PREFERENCES", userPreferences);
    }

    public Map getUserPreferences() {
        return (Map) values.get("USER_PREFERENCES");
    }

    public String[] getCancelProviders() {
        // This returns the stored array itself, or null if setCancelProviders was never called.
        // toString wraps it in Arrays.asList only when it is non-null.
        return (String[]) values.get("CANCEL_PROVIDERS");
    }

    public void setCancelProviders(String[] providers) {
        values.put("CANCEL_PROVIDERS", providers);
    }

    public String[] getXCCYProviders() {
        return (String[]) values.get("XCCY_PROVIDERS");
    }

    public void setXCCYProviders(String[] providers) {
        values.put("XCCY_PROVIDERS", providers);
    }

    public Integer getIqRefreshRate() {
        // This returns null when unset, unlike getMaxRFQTradingTabs and getShadowUsersCount, which
        // turn a missing entry into 0. Unboxing the result without a null check would throw
        // NullPointerException.
        return (Integer) values.get("IQ_REFRESH_RATE");
    }

    public void setIqRefreshRate(Integer iqRefreshRate) {
        values.put("IQ_REFRESH_RATE", iqRefreshRate);
    }

    public void setDisableTradeTicket(boolean disable) {
        values.put("DTT", disable);
    }

    public boolean isDisableTradeTicket() {
        if (values.get("DTT") != null) {
            return ((Boolean) values.get("DTT")).booleanValue();
        }
        return false;
    }

    public boolean isEnforceCurrencyPair() {
        Object o = values.get("EnforceCurrencyPair");
        return (o == null) ? false : ((Boolean) o).booleanValue();
    }

    public void setEnforceCurrencyPair(boolean enforceCurrencyPair) {
        values.put("EnforceCurrencyPair", new Boolean(enforceCurrencyPair));
    }

    public void setMktConvCcyPairData(Set mktConvCcyPairData) {
        values.put("MktConvCcyPairData", mktConvCcyPairData);
    }

    public Set getMktConvCcyPairData() {
        return (Set) values.get("MktConvCcyPairData");
    }

    public boolean isDeletePendingAllowed() {
        Object o = values.get("isDeletePendingAllowed");
        return (o == null) ? false : ((Boolean) o).booleanValue();
    }

    public void setIsDeletePendingAllowed(boolean isDeletePendingAllowed) {
        values.put("isDeletePendingAllowed", new Boolean(isDeletePendingAllowed));
    }

    public void setShadowUserReferenceData(Map shadowUserReferenceData) {
        values.put("ShadowUserReferenceData", shadowUserReferenceData);
    }

    public Map getShadowUserReferenceData() {
        return (Map) values.get("ShadowUserReferenceData");
    }

    /**
     * This is true only for a non-null, non-empty map. For example, a map with one entry gives
     * true, while an empty map or an unset key gives false.
     */
    public boolean isThereAShadowUser() {
        Map shadowUsers = getShadowUserReferenceData();
        return shadowUsers != null && !shadowUsers.isEmpty();
    }

    public int getShadowUsersCount() {
        // The count is kept under its own key and is not worked out from the shadow user map. It
        // can therefore differ from getShadowUserReferenceData().size() unless callers keep the
        // two in step.
        Object o = values.get("ShadowUserCount");
        return (o == null) ? 0 : ((Integer) o).intValue();
    }

    public void setShadowUsersCount(int shadowUserCount) {
        values.put("ShadowUserCount", new Integer(shadowUserCount));
    }

    public int getMaxRFQTradingTabs() {
        Object o = values.get("MaxRFQTradingTabs");
        return (o == null) ? 0 : ((Integer) o).intValue();
    }

    public void setMaxRFQTradingTabs(int maxRFQTradingTabs) {
        values.put("MaxRFQTradingTabs", new Integer(maxRFQTradingTabs));
    }

    public void setRestrictedFieldsData(Map restrictedFieldsData) {
        values.put("RestrictedFieldsData", restrictedFieldsData);
    }

    public Map getRestrictedFieldsData() {
        return (Map) values.get("RestrictedFieldsData");
    }

    public boolean areEditingRightsrestricted() {
        // This flag lives under "RestrictedFieldsFlag" and is set through setEditingRights. The
        // restricted fields map is a separate entry, so one can be set without the other.
        Object o = values.get("RestrictedFieldsFlag");
        return (o == null) ? false : ((Boolean) o).booleanValue();
    }

    public void setEditingRights(boolean restrictEditingRights) {
        values.put("RestrictedFieldsFlag", new Boolean(restrictEditingRights));
    }

    public boolean allowQuickConnectImport() {
        Object o = values.get("AllowQuickConnectImport");
        return (o == null) ? false : ((Boolean) o).booleanValue();
    }

    public void setAllowQuickConnectImport(boolean allowQuickConnectImport) {
        values.put("AllowQuickConnectImport", new Boolean(allowQuickConnectImport));
    }

    public boolean allowInvalidSTPOrders() {
        // The matching setter is named setInvalidSTPOrders. Both use the key
        // "AllowInvalidSTPOrders", and an unset key reads as false.
        Object o = values.get("AllowInvalidSTPOrders");
        return (o == null) ? false : ((Boolean) o).booleanValue();
    }

    public void setInvalidSTPOrders(boolean allowInvalidSTPOrders) {
        values.put("AllowInvalidSTPOrders", new Boolean(allowInvalidSTPOrders));
    }

    public boolean isXCCYNettingForAcrossAccountGroupsEnabled() {
        Object o = values.get("EnableXCCYAcrossAcctGroups");
        return (o == null) ? false : ((Boolean) o).booleanValue();
    }

    public void setXccyNettingForAcrossAccountGroups(boolean enableXccyAcrossAcctGroups) {
        values.put("EnableXCCYAcrossAcctGroups", new Boolean(enableXccyAcrossAcctGroups));
    }

    public String getSingleIQProvider() {
        return (String) values.get("SingleIQProvider");
    }

    public void setSingleIQProvider(String singleIQProvider) {
        values.put("SingleIQProvider", singleIQProvider);
    }

    //Providers available to mixed dealt
    public void setMixedDealtProviders(Set mixedDealtProviders) {
        values.put("mixedDealtProviders", mixedDealtProviders);
    }

    public Set getMixedDealtProviders() {
        // Both branches give the same result as one plain get, because an absent key already
        // yields null. Callers must still expect null when no set was stored.
        if (values.get("mixedDealtProviders") != null) {
            return (Set) values.get("mixedDealtProviders");
        } else {
            return null;
        }
    }

    public List getNDFList() {
        // The list is returned as stored, so callers share it with this object. It is null until
        // setNDFList is called.
        return (List) values.get(NDFLIST);
    }

    public void setNDFList(List ndfList) {
        values.put(NDFLIST, ndfList);
    }

    public List getDeliverableList() {
        // This reads the entry keyed by the DELIVERABLELIST constant, so setDeliverableList must
        // be called with that same constant before this returns anything but null.
        return (List) values.get(DELIVERABLELIST);
    }

    public void setDeliverableList(List deliverableList) {
        values.put(DELIVERABLELIST, deliverableList);
    }


    public void setAutoExManualTriggerEnabled(boolean autoExTriggerEnabled) {
        values.put(AUTO_EXEC_MANUAL_TRIGGER_ENABLED, autoExTriggerEnabled);
    }

    public boolean getAutoExManualTriggerEnabled() {
        // This follows the same absent-means-false rule as the other boolean entries, using the
        // public key constant so outside code can set the same entry.
        if (values.get(AUTO_EXEC_MANUAL_TRIGGER_ENABLED) != null) {
            return ((Boolean) values.get(AUTO_EXEC_MANUAL_TRIGGER_ENABLED)).booleanValue();
        }
        return false;
    }


    public void setAutoExEnabled(boolean autoExEnabled) {
        values.put(AUTO_EXEC_ENABLED, autoExEnabled);
    }

    public boolean getAutoExEnabled() {
        if (values.get(AUTO_EXEC_ENABLED) != null) {
            return ((Boolean) values.get(AUTO_EXEC_ENABLED)).booleanValue();
        }
        return false;
    }

    @Override
    public String toString() {
        // The superclass text comes first, then this class's fields and many values-backed
        // settings. Arrays go through Arrays.asList so their elements are printed instead of an
        // identity hash, and a null array prints as null. The boolean getters are used here, so
        // unset flags print as false.
        return super.toString() + " ReferenceData{" +
                "showMT304=" + showMT304 +
                ", userDefinedFields=" + ((getUserDefinedFields() == null) ? null : Arrays.asList(getUserDefinedFields())) +
                ", brokenDatePrefs=" + brokenDatePrefs +
                ", optionalTicketField=" + getOptionalTicketField() +
                ", userPref=" + ((userPref == null) ? null : Arrays.asList(userPref)) +
                ", prefPageNames=" + ((prefPageNames == null) ? null : Arrays.asList(prefPageNames)) +
                ", dealNotDonePopup=" + dealNotDonePopup +
                ", dealConfirmPopup=" + dealConfirmPopup +
                ", intExtAcctMap=" + intExtAcctMap +
                ", workflowType=" + workflowType +
                ", upldFileFormat=" + upldFileFormat +
                ", defaultBreakAcct=" + defaultBreakAcct +
                ", blockIQ=" + blockIQ +
                ", enableChat=" + enableChat +
                ", uiAppearance=" + uiAppearance +
                ", uiSignature=" + uiSignature +
                ", prefProvider=" + prefProvider +
                ", optColumnsRefData=" + optColumnsRefData +
                ", accntGroupNameToAccntID=" + accntGroupNameToAccntID +
                ", accntGroupToBreakAccntGroupName=" + accntGroupToBreakAccntGroupName +
                ", checkerOnIntAcct=" + checkerOnIntAcct +
                ", singleDealerMode=" + isSingleDealerMode() +
                ", autoRelogin=" + isAutoRelogin() +
                ", autoNetReq=" + isAutoNetReq() +
                ", ignoreProviderPreferences=" + isIgnoreProviderPreferences() +
                ", defaultRequestType=" + getDefaultRequestType() +
                ", defaultTenor=" + getDefaultTenor() +
                ", defaultSwapNearTenor=" + getDefaultSwapNearTenor() +
                ", defaultSwapFarTenor=" + getDefaultSwapFarTenor() +
                ", makerCheckerAppr=" + isMakerCheckerAppr() +
                ", enhancedPrintTicketFormat=" + isEnhancedPrintTicketFormat() +
                ", spotAndRollEnabled=" + isSpotAndRollEnabled() +
                ", cancelProviders=" + ((getCancelProviders() == null) ? null : Arrays.asList(getCancelProviders())) +
                ", xccyProviders=" + ((getXCCYProviders() == null) ? null : Arrays.asList(getXCCYProviders())) +
                ", iqRefreshRate=" + getIqRefreshRate() +
                ", csvExport=" + isCSVExport() +
                ", disableTradeTicket=" + isDisableTradeTicket() +
                ", EnforceCurrencyPair=" + isEnforceCurrencyPair() +
                ", isDeletePendingAllowed=" + isDeletePendingAllowed() +
                ", areEditingRightsrestricted=" + areEditingRightsrestricted() +
                ", allowQuickConnectImport=" + allowQuickConnectImport() +
                ", isXCCYNettingForAcrossAccountGroupsEnabled=" + isXCCYNettingForAcrossAccountGroupsEnabled() +
                ", allowInvalidSTPOrders=" + allowInvalidSTPOrders() +
                '}';
    }

    // deserialisation
    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        // The superclass must read its part first, because writeExternal writes that part first.
        // After it, the 21 fields here are read in exactly the order writeExternal wrote them.
        // Swapping, adding or removing one on only one side makes every later read take the wrong
        // bytes.
        super.readExternal(in);
        // Each cast must match the type that writeExternal wrote at that position. A stream from a
        // different field order fails here with ClassCastException, or later with a stream error.
        userPref = (LinkedHashMap[]) in.readObject();
        prefPageNames = (String[]) in.readObject();
        dealNotDonePopup = in.readBoolean();
        dealConfirmPopup = in.readBoolean();
        userRoles = (UserRoles) in.readObject();
        intExtAcctMap = (Map) in.readObject();
        workflowType = (Integer) in.readObject();
        upldFileFormat = (String) in.readObject();
        defaultBreakAcct = (String) in.readObject();
        prefProvider = (String) in.readObject();
        blockIQ = in.readBoolean();
        enableChat = in.readBoolean();
        uiAppearance = (String) in.readObject();
        uiSignature = (String) in.readObject();
        fixingRefData = (IFixingRefData) in.readObject();
        optColumnsRefData = (Map) in.readObject();
        accntGroupNameToAccntID = (Map) in.readObject();
        accntGroupToBreakAccntGroupName = (Map) in.readObject();
        // Primitive booleans are read with readBoolean because they were written with
        // writeBoolean. Reading one with readObject would not return the value.
        checkerOnIntAcct = in.readBoolean();
        // showMT304 and brokenDatePrefs are last in the stream, which is the only place this
        // instance gets them without a setter call.
        showMT304 = in.readBoolean();
        brokenDatePrefs = (BrokenDatePreferences) in.readObject();
    }

    // serialisation
    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        // The superclass data is written before this class's fields, so readExternal can call
        // super.readExternal first and then continue in this class's order.
        super.writeExternal(out);
        // Objects are written with writeObject and flags with writeBoolean. The same method must
        // be used at the same position in readExternal.
        out.writeObject(userPref);
        out.writeObject(prefPageNames);
        out.writeBoolean(dealNotDonePopup);
        out.writeBoolean(dealConfirmPopup);
        out.writeObject(userRoles);
        out.writeObject(intExtAcctMap);
        out.writeObject(workflowType);
        out.writeObject(upldFileFormat);
        out.writeObject(defaultBreakAcct);
        out.writeObject(prefProvider);
        out.writeBoolean(blockIQ);
        out.writeBoolean(enableChat);
        out.writeObject(uiAppearance);
        out.writeObject(uiSignature);
        out.writeObject(fixingRefData);
        out.writeObject(optColumnsRefData);
        out.writeObject(accntGroupNameToAccntID);
        out.writeObject(accntGroupToBreakAccntGroupName);
        out.writeBoolean(checkerOnIntAcct);
        // Any field added to this class needs a matching write here and a read in readExternal, at
        // the same position in both.
        out.writeBoolean(showMT304);
        out.writeObject(brokenDatePrefs);
    }
}
