package com.mibevo.client.qf.client;

import com.mibevo.gui.shared.refdata.IPrefInfo;
import com.mibevo.gui.shared.refdata.PrefInfo;
import com.mibevo.gui.shared.trading.CurrencyProviderIDMapping;
import com.mibevo.gui.shared.trading.TradingMethod;
import com.mibevo.gui.shared.trading.UserDefinedField;
import com.mibevo.gui.trading.Ccys8bit;
import com.mibevo.orion.shared.PrefDataException;
import com.mibevo.orion.shared2.QFClient;
import com.mibevo.shared.quicktrade.QTGuiReferenceData;
import com.mibevo.shared.quicktrade.QTPrefDataChangeListener;
import com.mibevo.shared.quicktrade.ReferenceData;
import com.mibevo.tcci.CcypairData;

import java.beans.PropertyChangeListener;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.event.SwingPropertyChangeSupport;

/**
 * Holds one user's quote-page preferences as an ordered list of QuotePageStruct, each with an
 * ordered list of CcyPairStruct, plus lookups into the ReferenceData given to init. Until init
 * receives a non-null ReferenceData, hasRealData stays false and most getters return fixed
 * defaults instead of touching refData, which would still be null. Page and pair order matter
 * because callers address pages by index and the first pair of page 0 is the default pair.
 */
public abstract class ClientReferenceData implements QTGuiReferenceData {
    private static Logger LOG = Logger.getLogger(ClientReferenceData.class.getName());
    private static final Integer DEFAULT_DPS = new Integer(2);
    private static final int NUM_QUOTE_PAGES = 8;
    private static final int NUM_CCYPAIRS_PER_PAGE = 8;
    /**
     * One formatter is shared by every instance, so every spot date is rendered in the US full
     * date style in the EST zone, whatever the user's locale.
     */
    private static final DateFormat SPOT_DATE_FORMAT = DateFormat.getDateInstance(DateFormat.FULL, Locale.US);

    static {
        SPOT_DATE_FORMAT.setTimeZone(TimeZone.getTimeZone("EST"));
    }

    /**
     * A Vector, so adding and removing listeners are each synchronized. setAllPrefData walks it by
     * index with the size taken once at the start.
     */
    private java.util.Vector prefDataChangeListeners = new java.util.Vector();
    private String[] pageNames;
    /**
     * Kept from the last init only; after init, quotePages is the working copy and this array is
     * not updated by the setters.
     */
    private LinkedHashMap[] prefArray;
    private boolean hasRealData = false;
    private ReferenceData refData = null;

    /**
     * @return the accountProviderMap
     */
    public java.util.Map getAccountProviderMap() {
        return accountProviderMap;
    }

    private java.util.Map accountProviderMap = null;
    private QFClient qfClient;
    private CurrencyProviderIDMapping mapper;
    private java.util.Map ccypairDataMap = null;
    private java.util.Map ccyDataMap = null;
    private SwingPropertyChangeSupport changeSupport;

    // since the element order is important, we will encapsulate each QuotePage
    // within a QuotePageStruct. Each QuotePageStruct will hold a List of
    // CcyPairStructs
    private final ArrayList quotePages = new ArrayList(NUM_QUOTE_PAGES);// (ArrayList<QuotePageStruct>)

    static final int NULL = 0;

    /**
     *
     * @param qfClient
     *            a reference to a QFClient object; it is an associative
     *            dependney between this Object and the ReferenceData object.
     *            When setting data, the data is sent to the backend system via
     *            this reference.
     */
    public ClientReferenceData(QFClient qfClient) {
        this.qfClient = qfClient;
    }

    @Override
    public void addPrefDataChangeListener(QTPrefDataChangeListener listener) {
        prefDataChangeListeners.add(listener);
    }

    public void removePrefDataChangeListener(QTPrefDataChangeListener listener) {
        prefDataChangeListeners.remove(listener);
    }

    public void clearPrefDataChangeListeners() {
        prefDataChangeListeners.clear();
    }

    /**
     * Synchronized on this object, while the page list itself is guarded by PREFS_LOCK; both locks
     * are held while the pages are rebuilt. With a null refData the page list is emptied, the
     * mapper is cleared and hasRealData becomes false, but pageNames and the maps from an earlier
     * init keep their old values. Listeners are notified in either case.
     */
    public synchronized void init(ReferenceData refData) {
        this.refData = refData;
        this.mapper = refData == null ? null : refData.getCurrencyProviderIDMapping();

        String[] pageNames = refData == null ? null : refData.getPrefPageNames();

        // clear out any old data that may have been previously set
        quotePages.clear();

        // IF WE HAVE REF DATA, POPULATE THIS REFERENCE DATA OBJECT
        if (refData != null) {
            prefArray = refData.getUserPref();
            pageNames = refData.getPrefPageNames();

            // Fallback names are "Page-0" to "Page-7", one for each of the NUM_QUOTE_PAGES slots,
            // even when prefArray holds a different number of pages.
            if (pageNames == null) {// SHOULD NEVER HAPPEN!!!
                LOG.severe("PageNames from refData.getPrefPageNames() was null");
                // name the pages sequentially
                pageNames = new String[NUM_QUOTE_PAGES];

                for (int i = 0; i < pageNames.length; i++) {
                    pageNames[i] = "Page-" + Integer.toString(i, 10);
                }
            }

            synchronized (PREFS_LOCK) {
                final Collection construct = constructQuotePagesList(prefArray, pageNames);

                // constructQuotePagesList never returns null, so in practice only the addAll
                // branch runs.
                if (construct != null) {
                    quotePages.addAll(construct);
                } else {
                    LOG.warning("\n\nconstructQuotePages(LinkedHashMap[]) returned null\n\n");
                }

            }

            ccypairDataMap = refData.getCcypairData();
            ccyDataMap = refData.getCcyData();
            accountProviderMap = refData.getAccountProviderMap();

            this.pageNames = pageNames;
            this.hasRealData = true;
        } else {
            this.hasRealData = false;
        }

        // The old and new values are both null, so PropertyChangeSupport always delivers this
        // event rather than dropping it as an unchanged value.
        firePropertyChange("preferences", null, null);
    }

    /**
     *
     * @param prefArray
     *            an array of LinkedHashMaps. Each LinkedHashMap represents a
     *            Quote Page.
     * @param pageNames
     *            the names of the corresponding Quote Page, index for index
     *            between the prefArray and the pageNames
     * @return corresponding status structure (facilitates restoring the state
     *         of the quotepages)
     */
    private ArrayList constructQuotePagesList(final LinkedHashMap[] prefArray, final String[] pageNames) {
        // Builds one QuotePageStruct per prefArray entry, so the page count follows prefArray, not
        // pageNames. A missing or short pageNames gives "" as the name for the pages it does not
        // cover. A null map gives an empty page. Null keys and keys with null values are dropped
        // with a warning. A null prefArray yields an empty list, never null.
        final ArrayList pageList = new ArrayList(NUM_QUOTE_PAGES);// <QuotePageStruct>

        // This only logs; the loop below still runs and builds unnamed pages from prefArray.
        if (pageNames == null) {
            final Level l = Level.WARNING;

            if (LOG.isLoggable(l)) {
                LOG.log(l, "Returning empty pageList because pageNames was null");
                LOG.log(l, "...By the way, prefArray passed in was \n=====================\n"
                        + getPrintableLinkedHashMap(prefArray) + "\n====================\n");
            }
        }

        final int len = (prefArray == null) ? 0 : prefArray.length;

        for (int qpIdx = 0; qpIdx < len; qpIdx++) {
            final QuotePageStruct qpstruct = new QuotePageStruct();
            pageList.add(qpstruct);
            qpstruct.pageName = (pageNames == null || qpIdx >= pageNames.length) ? "" : // blank
                    // is
                    // ok
                    // ,
                    // if
                    // we
                    // ever
                    // hit
                    // this,
                    // it
                    // should
                    // never
                    // be
                    // null
                    pageNames[qpIdx];

            final ArrayList ccypairs = new ArrayList();
            qpstruct.ccyPairs = ccypairs;

            // This is always true inside the loop, because len is prefArray.length whenever
            // prefArray is non-null.
            if (qpIdx < prefArray.length) {
                final LinkedHashMap map = prefArray[qpIdx];
                // The empty TreeSet makes a null page iterate nothing, so map.get is never reached
                // with a null map.
                final Set ccypairsSet = (map == null) ? new java.util.TreeSet() : map.keySet();
                final Iterator iterator = ccypairsSet.iterator(); // iterating a
                // LinkedHashMap keeps
                // the insertion order

                while (iterator.hasNext()) {
                    final String ccypair = (String) iterator.next();

                    if (ccypair != null) {
                        final IPrefInfo prefdata = (IPrefInfo) map.get(ccypair);

                        if (prefdata != null) {
                            final CcyPairStruct ccypstruct = new CcyPairStruct();
                            ccypstruct.ccypair = ccypair;
                            ccypstruct.info = prefdata;
                            ccypairs.add(ccypstruct);
                        } else {
                            LOG.warning("found a null IPrefInfo object for ccypair (" + ccypair + ")"
                                    + " on quote page (index " + qpIdx + ")");
                        }
                    } else {
                        LOG.warning("found a null ccypair in the LinkedHashMap's" + " keySet()");
                    }
                }
            }
        }

        return pageList;
    }

    /**
     *
     * @param pageList
     *            an ArrayList containing QuotePageStruct objects
     * @return corresponding LinkedHashMap[] array (useful for calls that may
     *         still need to use the LinkedHashMap format)
     */
    private LinkedHashMap[] deconstructQuotePagesList(final ArrayList pageList) {
        // Turns the page list back into one LinkedHashMap per page, in list order. The first null
        // page ends the loop and leaves that slot and all later slots null. A page without pairs
        // gives an empty map, not null. Null pair structs and null pair names are skipped. A null
        // info is replaced with a fresh PrefInfo for that pair. If a pair appears twice on a page,
        // the later info replaces the earlier one but keeps the first one's position, as
        // LinkedHashMap.put does.
        final int nQuotePages = (pageList == null) ? 0 : pageList.size();
        final LinkedHashMap[] mapAry = new LinkedHashMap[nQuotePages];

        for (int qpIdx = 0; qpIdx < nQuotePages; qpIdx++) {
            final QuotePageStruct qpStruct = (QuotePageStruct) pageList.get(qpIdx);

            if (qpStruct == null) {
                break;
            }

            final ArrayList ccypairs = qpStruct.ccyPairs;
            final int nCcyPairs = (ccypairs == null) ? 0 : ccypairs.size();
            final LinkedHashMap map;

            if (nCcyPairs > 0) {
                map = new LinkedHashMap(nCcyPairs);

                for (int ccypIdx = 0; ccypIdx < nCcyPairs; ccypIdx++) {
                    if (ccypIdx < nCcyPairs) {
                        final CcyPairStruct ccypstruct = (CcyPairStruct) ccypairs.get(ccypIdx);

                        if (ccypstruct == null) {
                            LOG.warning("CcyPairStruct at index " + ccypIdx + " of QuotePage "
                                    + qpIdx + " was null;"
                                    + "there will be no entry placed in the LinkedHashMap for this prefs page");
                        } else {
                            final String ccypair = ccypstruct.ccypair;

                            if (ccypair == null) {
                                LOG.warning("CcyPairStruct.ccypair at index " + ccypIdx + " of "
                                        + "QuotePage " + qpIdx + " was null; "
                                        + "there will be no entry placed in the LinkedHashMap for this prefs page");
                            } else {
                                IPrefInfo info = ccypstruct.info;

                                if (info == null) {
                                    LOG.warning("CcyPairStruct.info at index " + ccypIdx + " of "
                                            + "QuotePage " + qpIdx
                                            + " was null; will create a new PrefInfo in its place");
                                    info = new PrefInfo(ccypair);
                                }

                                map.put(ccypair, info);
                            }
                        }
                    }
                }
            } else {
                map = new LinkedHashMap();
            }

            mapAry[qpIdx] = map;
        }

        return mapAry;
    }

    /**
     * retrieves the IPrefInfo of a particular ccyPair
     *
     * @param ccyPair
     *            the string representation of the ccypair in question
     * @param qpIdx
     *            the quote page index of the quote page of interest
     * @return the pref info structure associated with this ccypair, or null if
     *         it was not associated with this quotepage. Returns NULL if the
     *         pref info could not be acquired .
     */
    private Pref getIPrefInfo(final String ccyPair, final int qpIdx) {
        // Checks run under PREFS_LOCK. The first matching pair on the page wins. The returned Pref
        // shares the live IPrefInfo, so setting values on it changes the stored preferences
        // directly. The Pref can carry a null info. A negative qpIdx passes the size check and
        // makes quotePages.get throw.
        synchronized (PREFS_LOCK) {
            if (ccyPair == null) {
                return null;
            }

            Pref pref = null;

            if (qpIdx >= quotePages.size()) {
                if (LOG.isLoggable(Level.WARNING)) {
                    LOG.log(Level.WARNING, "No quote page at index " + qpIdx);
                }

                return null;
            }

            final QuotePageStruct quotepage = (QuotePageStruct) quotePages.get(qpIdx);

            if (quotepage == null) {
                if (LOG.isLoggable(Level.SEVERE)) {
                    LOG.log(Level.SEVERE, "NULL QuotePageStruct at index " + qpIdx);
                }

                return null;
            }

            final ArrayList qpCcyPairs = quotepage.ccyPairs; // ArrayList<CcyPairStruct>

            if (qpCcyPairs == null) {
                return null;
            }

            for (int i = 0, size = qpCcyPairs.size(); i < size; i++) {
                final CcyPairStruct struct = (CcyPairStruct) qpCcyPairs.get(i);

                if (struct == null) {
                    if (LOG.isLoggable(Level.WARNING)) {
                        LOG.log(Level.WARNING, "CcyPairStruct @ index " + i + " of QuotePage "
                                + qpIdx + " was null");
                    }
                } else {
                    final String thisCcyPair = struct.ccypair;
                    final IPrefInfo thisInfo = struct.info;

                    if (thisCcyPair != null && thisCcyPair.equals(ccyPair)) {
                        if (thisInfo == null) {
                            LOG.warning("Found IPrefInfo that was null");
                        }

                        pref = new Pref(qpIdx, thisInfo);

                        return pref;
                    }
                }
            }

            // WARNING:
            // This method will return null if no ccypair was found
            return pref;
        }
    }

    /**
     * retrieves the IPrefInfo of a particular ccyPair
     *
     * @param ccyPair
     *            the integer binary representation of the ccypair in question
     * @param qpIdx
     *            the quote page index of the quote page of interest
     * @return the pref info structure associated with this ccypair, or null if
     *         it was not associated with this quotepage
     */
    private Pref getIPrefInfo(final int ccyPair, final int qpIdx) {
        // Converts with Ccys8bit.ccypairToString, so this overload finds only pairs whose stored
        // name equals that string exactly.
        final String curpair = Ccys8bit.ccypairToString(ccyPair);

        return getIPrefInfo(curpair, qpIdx);
    }

    private void printPreferences() {
        final LinkedHashMap[] mapAry;

        synchronized (PREFS_LOCK) {
            // The copy is taken and then discarded, so this method changes no state; it is called
            // before and after each bulk update.
            final ArrayList clone = (ArrayList) quotePages.clone();
        }

        mapAry = new LinkedHashMap[0];
    }

    private String getPrintableLinkedHashMap(LinkedHashMap[] mapAry) {
        final StringBuffer printable = new StringBuffer();
        final int len = (mapAry == null) ? 0 : mapAry.length;

        for (int i = 0; i < len; i++) {
            final LinkedHashMap map = mapAry[i];

            if (i != 0) {
                printable.append("\n----- ----- ----- ----- ------\n");
            }

            if (map != null) {
                int entryCtr = 0;
                final Iterator it = map.entrySet().iterator();

                while (it.hasNext()) {
                    if (entryCtr++ != 0) {
                        printable.append(" ;\n");
                    }

                    final Map.Entry entry = (Map.Entry) it.next();
                    final String currencypair = (String) entry.getKey();
                    final IPrefInfo info = (IPrefInfo) entry.getValue();

                    printable.append("key=");
                    printable.append(currencypair);
                    printable.append(", value=");
                    printable.append(info);
                }
            }
        }

        return printable.toString();
    }

    /**
     * retrieves ALL of the preference data, in bulk
     * 
     * @return an array of LinkedHashMaps, specifically one LinkedHashMap per
     *         Quote page, where the keys are the corresponding Currency Pair
     *         strings, for the associated quote page, and the values are the
     *         IPrefInfo of the corresponding Currency Pair
     */
    public LinkedHashMap[] getAllPrefData() {
        if (!hasRealData) {
            final LinkedHashMap map = new LinkedHashMap();
            // All eight slots hold the same empty map instance, so anything put into one slot
            // shows up in all of them.
            return new LinkedHashMap[]{ map, map, map, map, map, map, map, map };
        }

        final ArrayList list;

        synchronized (PREFS_LOCK) {
            // The clone is shallow. The copy shares the QuotePageStruct and IPrefInfo objects with
            // the live list, and they are read after the lock is released.
            list = (ArrayList) quotePages.clone();
        }

        return deconstructQuotePagesList(list);
    }

    /**
     * retrieves all of the page names, in bulk
     * 
     * @return an array of Strings, where the array index 'n' corresponds to the
     *         page name for the quote page of index 'n'
     */
    public String[] getAllPageNames() {
        if (!hasRealData) {
            return new String[0];
        }

        // This returns the internal array itself, so changes a caller makes to it change the
        // stored page names.
        return pageNames;
    }

    /**
     * sets all of the page names, in bulk
     * 
     * @param newNames
     *            an array of Strings, where the index 'n' corresponds to the
     *            pageName for the quote page with index 'n'
     */
    public void setAllPageNames(final String[] newNames) throws Exception {
        synchronized (PREFS_LOCK) {
            if (newNames == null) {
                LOG.severe("newNames is null");
            }

            try {
                // Sends the current pages with the new names; the rename goes through the same
                // server and listener path as any other bulk update.
                setAllPrefData(deconstructQuotePagesList(quotePages), newNames, null);
            } catch (final Exception e) {
                LOG.log(Level.WARNING, "Failed to setAllPageNames", e);
                throw e; // pass the exception up to the caller
            }
        }
    }

    /**
     * sets all of the pref data, in bulk, from the current quote pages
     * 
     * @param newQuotePages
     *            an ArrayList of QuotePageStructs; the current quote pages
     *            are used in its place
     */
    public void setAllPrefData(final ArrayList newQuotePages, final String[] newPageNames, UserDefinedField optionalField)
            throws PrefDataException // delegates
    {
        // The newQuotePages argument is not read. The data sent always comes from the current
        // quotePages.
        synchronized (PREFS_LOCK) {
            final LinkedHashMap[] data = deconstructQuotePagesList(quotePages);
            setAllPrefData(data, newPageNames, optionalField);
        }
    }

    /**
     * sets all of the pref data, in bulk
     * 
     * @param newData
     *            an array of LinkedHashMaps, specifically one LinkedHashMap per
     *            Quote page, where the keys are the corresponding Currency Pair
     *            strings, for the associated quote page, and the values are the
     *            IPrefInfo of the corresponding Currency Pair
     */
    @Override
    public void setAllPrefData(final LinkedHashMap[] newData, final String[] newPageNames, UserDefinedField optionalField)
            throws PrefDataException {
        // The order is: send to the server, notify every pref listener, then rebuild the local
        // pages and fire "preferences". With no data yet, nothing is sent and no error is raised.
        // The pages are rebuilt from newData, so the struct objects are replaced but the IPrefInfo
        // objects in newData are kept.
        synchronized (PREFS_LOCK) {
            if (!hasRealData) {
                return;
            }

            printPreferences();

            final String[] oldPageNames = pageNames;
            // This backup is shallow. A rollback restores which structs and names are present, but
            // not edits already made to a shared IPrefInfo, such as the ones the single-field
            // setters make before calling here.
            final ArrayList oldQuotePages = (ArrayList) quotePages.clone();

            try {
                // If this throws, no listener has been told. If a listener throws, the server and
                // the listeners before it have already taken the new data, yet the local state is
                // rolled back.
                qfClient.setPrefences(newData, newPageNames);

                for (int j = 0, size = prefDataChangeListeners.size(); j < size; j++) {
                    final QTPrefDataChangeListener prefDataChangeListener = (QTPrefDataChangeListener) prefDataChangeListeners.get(j);

                    prefDataChangeListener.setAllPrefData(newData, newPageNames, optionalField);
                }

                pageNames = newPageNames;
                quotePages.clear();
                final Collection c = constructQuotePagesList(newData, newPageNames);

                if (c != null) {
                    quotePages.addAll(c);
                } else {
                    LOG.severe("constructQuotePagesList returned null Collection");
                }

                firePropertyChange("preferences", null, null);
            } catch (final Exception e) {
                e.printStackTrace();

                pageNames = oldPageNames;
                quotePages.clear();
                quotePages.addAll(oldQuotePages);
                throw new PrefDataException("cannot update all pref data ", e);
            }

            printPreferences();
        }
    }

    /**
     * retrieves the set of currency pairs associated with specified quotepage
     *
     * @param qpIdx
     *            the index for the specified quotepage, the array index 'n' for
     *            prefData [ n ]
     * @return a Set of Strings, the String representations of the currency
     *         pairs associated with the specified quotepage
     */
    private Set getCurrencyPairs(final int qpIdx) {
        // This returns a new set, so callers cannot change the page through it. A null pair name
        // can still get in, and duplicate pairs collapse to one entry.
        final HashSet set;

        synchronized (PREFS_LOCK) {
            set = new HashSet();

            if (qpIdx < quotePages.size()) {
                final QuotePageStruct qpstruct = (QuotePageStruct) quotePages.get(qpIdx);

                if (qpstruct != null) {
                    final ArrayList ccypairs = qpstruct.ccyPairs; // ArrayList<CcyPairStruct>

                    if (ccypairs != null) {
                        // iterate over all of the associated CcyPairStructs;
                        for (int i = 0, size = ccypairs.size(); i < size; i++) {
                            final CcyPairStruct struct = (CcyPairStruct) ccypairs.get(i);

                            if (struct != null) {
                                final String ccypair = struct.ccypair;

                                // add the ccypair to the set
                                set.add(ccypair);
                            }
                        }
                    }
                }
            }
        }

        return set;
    }

    /**
     * retrieves an array of the String representations of all of the available
     * accounts
     * 
     * @return an array of Strings, where the a given string is the account
     *         references by referenceData
     */
    public String[] getAvailableAccounts() {
        if (!hasRealData) {
            return new String[0];
        }

        return refData.getAccounts();
    }

    /**
     * get the numbers of provider to display
     *
     * @return No of providers to display
     */
    public String getNoOfProvidersToDisplay(final String ccyPair, final int qpIdx) {
        // This runs without PREFS_LOCK. Unlike getIPrefInfo, the loop keeps going, so when a pair
        // appears twice on the page, the last match supplies the value.
        String noOfDisplayProviders = null;

        if (qpIdx < quotePages.size()) {
            final QuotePageStruct qpstruct = (QuotePageStruct) quotePages.get(qpIdx);

            if (qpstruct != null) {
                final ArrayList ccypairs = qpstruct.ccyPairs; // ArrayList<CcyPairStruct>

                if (ccypairs != null) {
                    for (int i = 0, size = ccypairs.size(); i < size; i++) {
                        final CcyPairStruct struct = (CcyPairStruct) ccypairs.get(i);

                        if (struct != null) {
                            final String thisCcyPair = struct.ccypair;
                            final IPrefInfo thisInfo = struct.info;

                            if (thisCcyPair != null && thisCcyPair.equals(ccyPair)) {
                                if (thisInfo != null) {
                                    noOfDisplayProviders = thisInfo.getNoOfProvidersToDisplay();
                                }
                            }
                        }
                    }
                }
            }
        }

        return noOfDisplayProviders;
    }

    /**
     * retrieves an array of the String representations of all of the
     * automation-inclusive currencies, the currencies which the Trading Server
     * is able to automate
     * 
     * @return an array of Strings, where the a given string is the account
     *         references by referenceData
     */
    public String[] getAvailableCurrencies() {
        if (!hasRealData) {
            return new String[0];
        }

        return refData.getCurrencies();
    }

    /**
     * retrieves an array of the String representations of all of the
     * automation-inclusive providers, the providers which the Trading Server
     * has made available for automation
     *
     * @return an array of Strings, where the a given string is the provider
     *         references by referenceData
     */
    public String[] getAvailableProviders() {
        if (!hasRealData) {
            return new String[0];
        }

        return refData.getProviders();
    }

    /**
     * retrieves the trading methods associated with the specified ccypair and
     * quote page
     *
     * @param ccyPair
     *            String the String representation of the ccypair
     * @param qpIdx
     *            int the Quote Page
     * @return TradingMethod
     */
    public TradingMethod getTradingMethod(final String ccyPair, final int qpIdx) {
        // As with the other per-pair getters below, the last matching pair on the page wins. The
        // result stays null when the page or the pair is missing.
        synchronized (PREFS_LOCK) {
            TradingMethod tm = null;

            if (qpIdx < quotePages.size()) {
                final QuotePageStruct qpstruct = (QuotePageStruct) quotePages.get(qpIdx);

                if (qpstruct != null) {
                    final ArrayList ccypairs = qpstruct.ccyPairs; // ArrayList<CcyPairStruct>

                    if (ccypairs != null) {
                        for (int i = 0, size = ccypairs.size(); i < size; i++) {
                            final CcyPairStruct struct = (CcyPairStruct) ccypairs.get(i);

                            if (struct != null) {
                                final String thisCcyPair = struct.ccypair;
                                final IPrefInfo thisInfo = struct.info;

                                if (thisCcyPair != null && thisCcyPair.equals(ccyPair)) {
                                    if (thisInfo != null) {
                                        tm = thisInfo.getTradingMethod();
                                    }
                                }
                            }
                        }
                    }
                }
            }

            return tm;
        }
    }

    /**
     * get the list of providers to quick fill from for specified ccypair and
     * quote page
     *
     * @return list of providers
     */
    public String[] getQuickFillProviders(final String ccyPair, final int qpIdx) {
        synchronized (PREFS_LOCK) {
            // Starts as an empty array, so a missing page or pair gives length 0. A matching pair
            // can still give null if its info returns null.
            String[] providers = new String[0];

            if (qpIdx < quotePages.size()) {
                final QuotePageStruct qpstruct = (QuotePageStruct) quotePages.get(qpIdx);

                if (qpstruct != null) {
                    final ArrayList ccypairs = qpstruct.ccyPairs; // ArrayList<CcyPairStruct>

                    if (ccypairs != null) {
                        for (int i = 0, size = ccypairs.size(); i < size; i++) {
                            final CcyPairStruct struct = (CcyPairStruct) ccypairs.get(i);

                            if (struct != null) {
                                final String thisCcyPair = struct.ccypair;
                                final IPrefInfo thisInfo = struct.info;

                                if (thisCcyPair != null && thisCcyPair.equals(ccyPair)) {
                                    if (thisInfo != null) {
                                        providers = thisInfo.getProviders();
                                    }
                                }
                            }
                        }
                    }
                }
            }

            return providers;
        }
    }

    /**
     * get the list of providers to quick fill from for specified ccypair and
     * quote page
     *
     * @return list of providers
     */
    public List getQuickFillProvidersAsList(final String ccyPair, final int qpIdx) {
        synchronized (PREFS_LOCK) {
            // Null means the page is missing or has no pair list. An empty list means the page
            // exists but has no match.
            List providersList = null;

            if (qpIdx < quotePages.size()) {
                final QuotePageStruct qpstruct = (QuotePageStruct) quotePages.get(qpIdx);

                if (qpstruct != null) {
                    final ArrayList ccypairs = qpstruct.ccyPairs; // ArrayList<CcyPairStruct>

                    if (ccypairs != null) {
                        providersList = new ArrayList();

                        for (int i = 0, size = ccypairs.size(); i < size; i++) {
                            final CcyPairStruct struct = (CcyPairStruct) ccypairs.get(i);

                            if (struct != null) {
                                final String thisCcyPair = struct.ccypair;
                                final IPrefInfo thisInfo = struct.info;

                                if (thisCcyPair != null && thisCcyPair.equals(ccyPair)) {
                                    if (thisInfo != null) {
                                        // This is the info's own list, and changing it changes the
                                        // stored preferences.
                                        providersList = thisInfo.getProvidersArrayList();
                                    }
                                }
                            }
                        }
                    }
                }
            }

            return providersList;
        }
    }

    /**
     * gets a list of providers from a given ccypair and quote page according to
     * the preferences
     * 
     * @param ccyPair
     *            an integer ccypair ( ccy1 << 8 | ccy2 )
     * @param quotepage
     *            an integer quotepage index
     * @return a String array corresponding to the list of providers to
     *         'quick-fill' from
     */
    public String[] getQuickFillProviders(final int ccyPair, final int quotepage) {
        synchronized (PREFS_LOCK) {
            if (!hasRealData) {
                return new String[0];
            }

            final String ccyPairStr = Ccys8bit.ccypairToString(ccyPair);

            return getQuickFillProviders(ccyPairStr, quotepage);
        }
    }

    /**
     * get a list of providers from a given ccypair and quote page according to
     * the preferences
     * 
     * @param ccyPair
     *            an integer ccypair ( ccy1 << 8 | ccy2 )
     * @param quotepage
     *            an integer quotepage index
     * @return a list corresponding to the list of providers to 'quick-fill'
     *         from
     */
    public List getQuickFillProvidersAsList(final int ccyPair, final int quotepage) {
        synchronized (PREFS_LOCK) {
            if (!hasRealData) {
                return new ArrayList(0);
            }

            final String ccyPairStr = Ccys8bit.ccypairToString(ccyPair);

            return getQuickFillProvidersAsList(ccyPairStr, quotepage);
        }
    }

    /**
     * gets a list of provider IDs from a given ccypair and quote page according
     * to the preferences
     * 
     * @param ccyPair
     *            an integer ccypair ( ccy1 << 8 | ccy2 )
     * @param quotepage
     *            an integer quotepage index
     * @return an int array corresponding to the list of provider IDs to
     *         'quick-fill' from
     */
    public int[] getQuickFillProvidersID(final int ccyPair, final int quotepage) {
        synchronized (PREFS_LOCK) {
            if (!hasRealData) {
                return new int[0];
            }

            // get the list of provider Strings
            String[] providers = getQuickFillProviders(ccyPair, quotepage);
            if (providers == null) {
                // A null provider array gives five zero IDs, not an empty array. Null entries
                // within an array are also left as 0.
                return new int[5];
            }// Arbitrary length - return length of 5 if providers is null

            // create a list of IDs to return
            int returnIDs[] = new int[providers.length];

            // translate providers Strings to IDs
            for (int i = 0; i < providers.length; i++) {
                // add the providerID to the return list if the string is not
                // null
                if (providers[i] != null) {
                    // This relies on the mapper that init took from refData; every provider name
                    // is mapped through it.
                    returnIDs[i] = mapper.getProviderID(providers[i]);
                }
            }

            return returnIDs;
        }
    }

    /**
     * gets a list of provider IDs from a given ccypair and quote page according
     * to the preferences
     * 
     * @param ccyPair
     *            a String representing the "XXXCCC" currency pair
     * @param quotepage
     *            an integer quotepage index
     * @return an int array corresponding to the list of provider IDs to
     *         'quick-fill' from
     */
    public int[] getQuickFillProvidersID(final String ccyPair, final int quotepage) {
        synchronized (PREFS_LOCK) {
            if (!hasRealData) {
                return new int[0];
            }

            // get the list of provider Strings
            String[] providers = getQuickFillProviders(ccyPair, quotepage);
            if (providers == null) {
                return new int[5];
            }// Arbitrary length - return length of 5 if providers is null

            // create a list of IDs to return
            int[] returnIDs = new int[providers.length];

            // translate providers Strings to IDs
            for (int i = 0; i < providers.length; i++) {
                // add the providerID to the return list if the string is not
                // null
                if (providers[i] != null) {
                    returnIDs[i] = mapper.getProviderID(providers[i]);
                }
            }

            return returnIDs;
        }
    }

    /**
     * set the preference for quick fill providers
     *
     * @param providers
     *            a String[] representing the list of providers to use
     * @param qp
     *            (quote page) int the index of the quote page
     * @throws PrefDataException
     */
    public void setQuickFillProviders(final String ccyPair, final String[] providers, final int qp)
            throws PrefDataException {
        synchronized (PREFS_LOCK) {
            if (!hasRealData) {
                return;
            }

            final Pref pref = getIPrefInfo(ccyPair, qp);

            if (pref == null) {
                if (LOG.isLoggable(Level.WARNING)) {
                    LOG.warning("Got null Pref from getIPrefInfo(" + ccyPair + "," + qp
                            + "); cannot set account");
                }

                return;
            }

            // The new value is written into the live IPrefInfo and announced before it is sent. If
            // the send fails, the local value and the event both stay. The same holds for the
            // other single-field setters that call setAllPrefData.
            if (pref.info != null) {
                final String[] oldProviders = pref.info.getProviders();

                pref.info.setProviders(providers);

                firePropertyChange("quickFillProviders", oldProviders, providers);

                try {
                    // The ArrayList overload sends the current quotePages, and those already hold
                    // the edit made just above.
                    setAllPrefData(quotePages, pageNames, null);
                } catch (final Exception e) {
                    final String msg = "Failed to set providers";

                    LOG.log(Level.SEVERE, msg, e);

                    throw new PrefDataException(msg, e);
                }
            }
        }

    }

    /**
     * gets the account to quick fill from for a given ccypair and quotepage
     * according to preferences
     * 
     * @param ccyPair
     *            a String representing the "XXXCCC" currency pair
     * @param qpIdx
     *            int the quote page index
     * @return the String reference of the account, or NULL if no account was
     *         specified within the ReferenceData
     */
    public String getQuickFillAccount(final String ccyPair, final int qpIdx) {
        synchronized (PREFS_LOCK) {
            if (!hasRealData) {
                // No data gives an empty string, while a missing pair or info gives null; callers
                // have to handle both.
                return new String();
            }

            try {
                final Pref prefdata = getIPrefInfo(ccyPair, qpIdx);

                if (prefdata == null || // only within try{} block
                        prefdata.info == null) {
                    return null;
                }

                return prefdata.info.getAccount();
            } catch (final Exception e) {
                if (LOG.isLoggable(Level.WARNING)) {
                    LOG.log(Level.WARNING, "Failed to get account for ccypair (" + ccyPair + ")"
                            + " on quote page at index " + qpIdx, e);
                }

                return null;
            }
        }
    }

    /**
     * gets the account to quick fill from for a given ccypair and quotepage
     * according to preferences
     * 
     * @param ccyPair
     *            an int representing the {ccy1<<8|ccy2} currency pair
     * @param quotepage
     *            int the quote page index
     * @return the String reference of the account, or NULL if no account was
     *         specified within the ReferenceData
     */
    public String getQuickFillAccount(final int ccyPair, final int quotepage) {
        synchronized (PREFS_LOCK) {
            if (!hasRealData) {
                return new String();
            }

            final String curpair = Ccys8bit.ccypairToString(ccyPair);

            return getQuickFillAccount(curpair, quotepage);
        }
    }

    /**
     * set the account to use, for the specified ccypair and quote page
     * 
     * @param ccyPair
     *            a String representing the "XXXCCC" currency pair
     * @param account
     *            String the account to use
     * @param quotepage
     *            int the quote page
     */
    public void setQuickFillAccount(final String ccyPair, final String account, final int quotepage)
            throws PrefDataException {
        synchronized (PREFS_LOCK) {
            if (!hasRealData) {
                return;
            }

            final Pref pref = getIPrefInfo(ccyPair, quotepage);

            if (pref == null) {
                if (LOG.isLoggable(Level.WARNING)) {
                    LOG.warning("Got null Pref from getIPrefInfo(" + ccyPair + "," + quotepage
                            + "); cannot set account");
                }

                return;
            }

            if (pref.info != null) {
                final String oldAccount = pref.info.getAccount();

                pref.info.setAccount(account);

                firePropertyChange("quickFillAccount", oldAccount, account);

                try {
                    setAllPrefData(quotePages, pageNames, null);
                } catch (final Exception e) {
                    final String msg = "Failed to set account";

                    LOG.log(Level.SEVERE, msg, e);

                    throw new PrefDataException(msg, e);
                }
            }
        }
    }

    /**
     * get the maximum quickfill size
     * 
     * @param ccyPair
     *            String the ccypair
     * @param quotepage
     *            int the index of the quote page
     */
    public String getQuickFillMaxIntendedSize(final String ccyPair, final int quotepage) {
        synchronized (PREFS_LOCK) {
            if (!hasRealData) {
                return new String();
            }

            try {
                final Pref prefdata = getIPrefInfo(ccyPair, quotepage);

                // Null checks here return null. Any other failure during the lookup is logged and
                // also gives null.
                if (prefdata == null || // only inside of the try{} block
                        prefdata.info == null) {
                    return null;
                }

                return prefdata.info.getMaxIntendedSize();
            } catch (final Exception e) {
                if (LOG.isLoggable(Level.WARNING)) {
                    LOG.log(Level.WARNING, "Failed to set max intended size for ccypair (" + ccyPair
                            + ")" + " on quote page at index " + quotepage, e);
                }

                return null;
            }
        }
    }

    /**
     * get the maximum quickfill size
     * 
     * @param ccyPair
     *            int the ccypair
     * @param quotepage
     *            int the index of the quote page
     */
    public String getQuickFillMaxIntendedSize(final int ccyPair, final int quotepage) {
        synchronized (PREFS_LOCK) {
            if (!hasRealData) {
                return new String();
            }

            final String curpair = Ccys8bit.ccypairToString(ccyPair);

            return getQuickFillMaxIntendedSize(curpair, quotepage);
        }
    }

    /**
     * set the maximum quickfill size
     *
     * @param newSize
     *            String the max size to use
     * @param quotepage
     *            int the index of the quote page
     */
    public void setQuickFillMaxIntendedSize(final String ccyPair, final String newSize, final int quotepage)
            throws PrefDataException {
        synchronized (PREFS_LOCK) {
            if (!hasRealData) {
                return;
            }

            // A missing pair makes prefdata null. The next line then throws, and that surfaces as
            // a PrefDataException rather than a quiet return.
            try {
                final Pref prefdata = getIPrefInfo(ccyPair, quotepage);
                final String oldSize = getQuickFillMaxIntendedSize(ccyPair, prefdata.quotepage);

                // An unchanged value returns early, so nothing is sent to the server and no event
                // is fired.
                if (oldSize != null && oldSize.equals(newSize)) {
                    return;
                }

                final int ccyPairID = Ccys8bit.getCcyPairId(ccyPair);

                // set it on the server
                qfClient.setMaxIntendedSize(ccyPairID, newSize);
                // set it locally
                prefdata.info.setMaxIntendedSize(newSize);

                firePropertyChange("quickFillMaxIntendedSize", oldSize, newSize);
                firePropertyChange("preferences", null, null);
            } catch (final Exception e) {
                e.printStackTrace();
                throw new PrefDataException("cannot update quickfill max intend size ", e);
            }
        }
    }

    /**
     * get the max intended size currency
     *
     * @return String the currency
     */
    public String getQuickFillMaxIntendedSizeCcy(final String ccyPair, final int quotepage) {
        // This takes no lock itself; getIPrefInfo locks for the lookup.
        if (!hasRealData) {
            return new String();
        }

        try {
            final Pref prefdata = getIPrefInfo(ccyPair, quotepage);

            if (prefdata == null || // inside of the try{} block
                    prefdata.info == null) {
                return null;
            }

            return prefdata.info.getMaxIntendedSizeCcy();
        } catch (final Exception e) {
            e.printStackTrace();

            return null;
        }
    }

    /**
     * get the max intended size currency
     *
     * @return String the currency
     */
    public String getQuickFillMaxIntendedSizeCcy(final int ccyPair, final int quotepage) {
        if (!hasRealData) {
            return new String();
        }

        final String curpair = Ccys8bit.ccypairToString(ccyPair);

        return getQuickFillMaxIntendedSizeCcy(curpair, quotepage);
    }

    /**
     * get the max intended size currency id
     *
     * @return int the currency id
     */
    public int getQuickFillMaxIntendedSizeCcyId(final int ccyPair, final int quotepage) {
        if (!hasRealData) {
            return 0;
        }

        // A missing pair passes null to getCcyId. With no data yet, the result is 0.
        return Ccys8bit.getCcyId(getQuickFillMaxIntendedSizeCcy(ccyPair, quotepage));
    }

    /**
     * set the max intended size currency
     *
     * @param ccy
     *            String the currency
     * @param quotepage
     *            int the index of the quote page
     */
    public void setQuickFillMaxIntendedSizeCcy(final String ccyPair, final String ccy, final int quotepage)
            throws PrefDataException {
        synchronized (PREFS_LOCK) {
            if (!hasRealData) {
                return;
            }

            final Pref pref = getIPrefInfo(ccyPair, quotepage);

            if (pref == null) {
                if (LOG.isLoggable(Level.WARNING)) {
                    LOG.warning("Got null Pref from getIPrefInfo(" + ccyPair + "," + quotepage
                            + "); cannot set account");
                }

                return;
            }

            if (pref.info != null) {
                final String old = pref.info.getMaxIntendedSizeCcy();

                pref.info.setMaxIntendedSizeCcy(ccy);

                firePropertyChange("quickFillMaxIntendedSizeCcy", old, ccy);

                try {
                    setAllPrefData(quotePages, pageNames, null);
                } catch (final Exception e) {
                    final String msg = "Failed";

                    LOG.log(Level.SEVERE, msg, e);

                    throw new PrefDataException(msg, e);
                }
            }
        }
    }

    /**
     * get the default (i.e. currently Selected) ccypair
     *
     * @return String the default ccypair
     */
    public String getQuickFillDefaultCcyPair() {
        synchronized (PREFS_LOCK) {
            if (!hasRealData) {
                return "";
            }

            // * The default currency pair is the first one displayed
            // on the top left corner in the 'sheet'
            // * If 'top left' doesn't show up as a positive case to the
            // human eye, then change this method below, appropriately..

            // get the quote page of index 0
            final QuotePageStruct quotepage;

            // quotePages is final and set when the object is created, so only the size checks
            // below can produce null.
            if (quotePages == null) {
                quotepage = null;
            } else {
                final int size = quotePages.size();

                // The default pair is the first pair of page 0. It is null when there are no pages
                // or page 0 has no pairs.
                quotepage = // this should never be null, unless the
                        // user has explicitly requested
                        // 'no quote pages'
                        size < 1 ? null : (QuotePageStruct) quotePages.get(0);
            }

            final ArrayList ccypairs = quotepage == null ? null : quotepage.ccyPairs;

            // from the quote page of index 0, select the ccypair of index 0
            // (top-left)
            final CcyPairStruct qpCcyPair;

            if (ccypairs == null) {
                qpCcyPair = null;
            } else {
                final int size = ccypairs.size();

                qpCcyPair = size < 1 ? null : (CcyPairStruct) ccypairs.get(0);
            }

            // extract the string-representation of the ccypair
            final String ccypairStr = qpCcyPair == null ? null : qpCcyPair.ccypair;

            return ccypairStr; // yes, it may return as null
        }
    }

    /**
     * get the default (i.e. currently Selected) ccypair
     *
     * @return int the default ccypair
     */
    public int getQuickFillDefaultCcyPairID() {
        synchronized (PREFS_LOCK) {
            if (!hasRealData) {
                return 0;
            }

            final String ccypairStr = getQuickFillDefaultCcyPair();

            // A null default pair gives 0, the same value as having no data.
            if (ccypairStr != null) {
                return Ccys8bit.getCcyPairId(ccypairStr);
            } else {
                return 0;
            }
        }
    }

    /**
     * get all ccy pairs for given quote page.
     *
     * @return int[]
     */
    public int[] getQuotePageCcysID(final int quotePage) {
        synchronized (PREFS_LOCK) {
            return getQuotePageCcys(quotePage);
        }
    }

    /**
     * get all ccy pairs for given quote page.
     *
     * @return int[]
     */
    public int[] getQuotePageCcys(final int quotePageIdx) {
        synchronized (PREFS_LOCK) {
            int[] ccypairs = new int[0];

            // A negative index passes this check and makes get throw.
            final QuotePageStruct quotepage = (quotePages == null || (quotePageIdx >= quotePages.size()))
                    ? null : (QuotePageStruct) quotePages.get(quotePageIdx);

            if (quotepage == null) {
                return new int[0];
            }

            final ArrayList ccypairsLst = quotepage.ccyPairs;
            final int size = ccypairsLst == null ? 0 : ccypairsLst.size();

            ccypairs = new int[size];

            for (int i = 0; i < size; i++) {
                final CcyPairStruct struct = (CcyPairStruct) ccypairsLst.get(i);
                final String ccypairStr = struct.ccypair;

                // The early return happens only when WARNING is loggable. If it is not, the null
                // name goes on to stringToCcyPair. A null struct throws here before this check is
                // reached.
                if (ccypairStr == null && LOG.isLoggable(Level.WARNING)) {
                    LOG.severe("NULL ccypair at index " + i + " of quotepage " + quotePageIdx);

                    return new int[0];
                }

                final int ccypair = Ccys8bit.stringToCcyPair(ccypairStr);

                ccypairs[i] = ccypair;
            }

            return ccypairs;
        }
    }

    /**
     * sets all of the quickfill quote pages & currencies
     * 
     * @param quotePage
     * @param ccys
     * @throws Exception
     */
    public void setQuotePageCcys(final int quotePage, final int[] ccys) throws Exception {
        synchronized (PREFS_LOCK) {
            if (quotePage >= quotePages.size()) {
                LOG.warning(quotePage + " >= " + quotePages.size() + " ; will not set ccys");

                return;
            }

            final QuotePageStruct qpstruct = (QuotePageStruct) quotePages.get(quotePage);
            final int nCcys = ccys == null ? 0 : ccys.length;
            final ArrayList newccys = new ArrayList(nCcys);

            // New structs are built with fresh PrefInfo objects. Entries that convert to a blank
            // name are left out, so newccys can be shorter than ccys.
            for (int i = 0; i < nCcys; i++) {
                final String sCcyPair = Ccys8bit.ccypairToString(ccys[i]);

                if (sCcyPair == null || sCcyPair.trim().length() == 0) {
                    LOG.warning("Bad CcyPair in array of ccypairs (ccys[" + i + "]) for quote page "
                            + quotePage);

                    continue; // skip it
                }

                final IPrefInfo info = new PrefInfo(sCcyPair);
                final CcyPairStruct struct = new CcyPairStruct();
                struct.ccypair = sCcyPair;
                struct.info = info;

                newccys.add(struct);
            }

            // if the qpstruct does not have any existing ccys, just point to
            // the ones
            // freshly made
            final ArrayList existingccys = qpstruct.ccyPairs;

            // A page with no existing list simply takes the freshly built structs, with default
            // PrefInfo settings.
            if (existingccys == null) {
                qpstruct.ccyPairs = newccys;
            } else {
                // should run in linear time, just squishing in the existing IPrefInfo
                final int nExistingCcys = existingccys.size();
                {
                    final int excess = nExistingCcys - nCcys;

                    if (excess > 0) {
                        // remove the last element of the old prefs array
                        for (int i = nExistingCcys; i < excess; i++) {
                            existingccys.remove((nExistingCcys - 1) - i);
                        }
                    }
                }

                final ArrayList tmp = new ArrayList(nCcys);

                for (int i = 0; i < nCcys; i++) {
                    final String sCcyPair = Ccys8bit.ccypairToString(ccys[i]);

                    if (sCcyPair == null || sCcyPair.trim().length() == 0) {
                        LOG.warning("Bad CcyPair in array of ccypairs (ccys[" + i + "]) for quote page "
                                + quotePage);

                        continue; // skip it
                    }

                    // Existing structs are reused by position, not by pair. The new pair at slot i
                    // inherits whatever settings the old pair at slot i had.
                    final CcyPairStruct existingCcyPairStruct = i < existingccys.size()
                            ? (CcyPairStruct) existingccys.get(i) : null;

                    if (existingCcyPairStruct == null) {
                        tmp.add(newccys.get(i));
                    } else {
                        existingCcyPairStruct.ccypair = sCcyPair;
                        // This assumes every reused struct has an info; a null one throws here.
                        existingCcyPairStruct.info.setCurrencyPair(sCcyPair);
                        tmp.add(existingCcyPairStruct);
                    }
                }

                // Existing structs beyond the new count are dropped, because only tmp is kept.
                qpstruct.ccyPairs = tmp;
            }

            // set the quote page as changed
            setAllPrefData(quotePages, pageNames, null);
        }
    }

    /**
     * sets the trading methods given the ccypair, quote page and trading
     * method.
     * 
     * @param ccyPair
     *            an integer ( (ccy1 << 8) | ccy2 )
     * @param quotepage
     *            integer index of quote page
     * @param tradingMethod
     *            a TradingMethod object
     * @throws Exception
     */
    public void setTradingMethod(final int ccyPair, final int quotepage, final TradingMethod tradingMethod)
            throws Exception {
        // There is no hasRealData check here; without data, setAllPrefData returns quietly after
        // the local change.
        synchronized (PREFS_LOCK) {
            final Pref pref = getIPrefInfo(ccyPair, quotepage);

            if (pref == null) {
                LOG.warning("Got null Pref from getIPrefInfo(" + ccyPair + "," + quotepage
                        + "); cannot setTradingMethod");

                return;
            }

            // A Pref with a null info throws here.
            pref.info.setTradingMethod(tradingMethod);
            // setting this bad-boy inside of the previous structure

            final LinkedHashMap[] data = deconstructQuotePagesList(quotePages);
            final String[] names = pageNames;

            try {
                setAllPrefData(data, names, null);
            } catch (final Exception e) {
                LOG.log(Level.SEVERE, "Failed to setTradingMethod", e);

                throw e;// pass this up the chain
            }
        }
    }

    /**
     * returns the preferences for a given quote page, a LinkedHashMap of Key =
     * String (ccypair) , Value= IPrefInfo
     * 
     * @param page
     *            int the quote page
     * @return a Map of the data
     */
    public LinkedHashMap getPrefData(final int page) {
        if (!hasRealData) {
            return new LinkedHashMap();
        }

        final ArrayList list;

        synchronized (PREFS_LOCK) {
            list = (ArrayList) quotePages.clone();
        }

        final LinkedHashMap[] mapAry = deconstructQuotePagesList(list);

        try {
            // An out-of-range page index is caught, and an empty map is returned instead.
            return mapAry[page];
        } catch (final Exception e) {
            // just incase you fool :-P
            e.printStackTrace();

            return new LinkedHashMap();
        }
    }

    /**
     * get the quick-fill preset sizes for the given ccypair and quote page
     *
     * @param ccyPair
     *            String the ccypair
     * @param quotepage
     *            the quote page
     */
    public String[] getQuickSizes(final String ccyPair, final int quotepage) {
        if (!hasRealData) {
            // Four null entries, one for each preset size slot.
            return new String[4];
        }

        try {
            final Pref prefdata = getIPrefInfo(ccyPair, quotepage);

            if (prefdata != null // only inside of the try{} block
                    && prefdata.info != null) {
                return prefdata.info.getAllQuickFillSizes();
            }
        } catch (final Exception e) {
            // just incase you fool :-P
            e.printStackTrace();
        }

        return new String[4];
    }

    /**
     * get the quick-fill preset sizes for the given ccypair and quote page
     *
     * @param ccyPair
     *            int the ccypair
     * @param quotepage
     *            the quote page
     */
    public String[] getQuickSizes(final int ccyPair, final int quotepage) {
        if (!hasRealData) {
            return new String[4];
        }

        final String curpair = Ccys8bit.ccypairToString(ccyPair);

        return getQuickSizes(curpair, quotepage);
    }

    /**
     * returns the providers associated with a given account
     * 
     * @param account
     *            String the account
     * @return provider IDs
     */
    public Set getProviderIDsByAccount(final String account) {
        // This reads accountProviderMap and mapper without PREFS_LOCK. Blank or unknown accounts
        // give an empty set, and provider names that map to the same ID collapse into one entry.
        final Set idSet = new HashSet();

        // get the set of provider names
        if (hasRealData && accountProviderMap != null && account != null && account.trim().length() != 0) {
            final Set nameSet = (Set) accountProviderMap.get(account);

            // translate each name to an ID
            if (nameSet != null) {
                for (final Iterator it = nameSet.iterator(); it.hasNext();) {
                    final int providerId = mapper.getProviderID((String) it.next());
                    idSet.add(new Integer(providerId));
                }
            }

            return idSet;
        }

        return idSet;
    }

    // //////////////////////////////////////////////////////////////////////////
    /**
     * adds a PropertyChangeListener to the listener list. The listener is
     * registered for all properties. The same listener object may be added more
     * than once, and will be called as many times as it is added. If listener
     * is null, no exception is thrown and no action is taken.
     * 
     * @param listener
     *            - The PropertyChangeListener to be added
     */
    public synchronized void addPropertyChangeListener(final PropertyChangeListener listener) {
        // Created on first registration; fires before that point reach nobody.
        if (changeSupport == null) {
            changeSupport = new SwingPropertyChangeSupport(this);
        }

        changeSupport.addPropertyChangeListener(listener);
    }

    /**
     * removes a PropertyChangeListener from the listener list. This removes a
     * PropertyChangeListener that was registered for all properties. If
     * listener was added more than once to the same event source, it will be
     * notified one less time after being removed. If listener is
     * <code>null</code>, or was never added, no exception is thrown and no
     * action is taken.
     * 
     * @param listener
     *            - The PropertyChangeListener to be removed
     */
    public synchronized void removePropertyChangeListener(final PropertyChangeListener listener) {
        if (changeSupport != null) {
            changeSupport.removePropertyChangeListener(listener);
        }
    }

    /**
     * gets the list of current registered PropertyChangeListeners:
     * 
     * @return zero-length array if there are no PropertyChangeListeners; to get
     *         listeners associated with a particular property field, use
     *         <code>PropertyChangeSupport.getPropertyChangeListeners( "example" )</code>
     */
    public synchronized PropertyChangeListener[] getPropertyChangeListeners() {
        if (changeSupport == null) {
            return new PropertyChangeListener[0];
        }

        return changeSupport.getPropertyChangeListeners();
    }

    // //////////////////////////////////////////////////////////////////////////
    public boolean isOfferToDealConfirmed() {
        if (!hasRealData) {
            return true;
        }

        return refData.isDealConfirmPopup();
    }

    // //////////////////////////////////////////////////////////////////////////
    public boolean isDealNotDoneConfirmed() {
        if (!hasRealData) {
            return true;
        }

        return refData.isDealNotDonePopup();
    }

    // //////////////////////////////////////////////////////////////////////////
    public int getSpotDPS(final int ccypair) {
        if (!hasRealData) {
            return 0;
        }

        final String ccypairStr = Ccys8bit.ccypairToString(ccypair);

        if (refData.getCcypairData() == null) {
            return 0;
        }

        final CcypairData data = (CcypairData) refData.getCcypairData().get(ccypairStr);

        if (data == null) {
            return 0;
        }

        return data.getSpotDPS();
    }

    // //////////////////////////////////////////////////////////////////////////
    public int getSpotHighlightDPS(final int ccypair) {
        if (!hasRealData) {
            return 0;
        }

        final String ccypairStr = Ccys8bit.ccypairToString(ccypair);

        if (refData.getCcypairData() == null) {
            return 0;
        }

        final CcypairData data = (CcypairData) refData.getCcypairData().get(ccypairStr);

        if (data == null) {
            return 0;
        }

        // The result is unboxed from an Integer, so a null is turned into 0 first. The same
        // applies to getAllinDPS and getFPCoeffiecient.
        if (data.getSpotHighlightDPS() == null) {
            return 0;
        }

        return data.getSpotHighlightDPS();
    }

    // //////////////////////////////////////////////////////////////////////////
    public int getCcyDPS(final int ccy) {
        if (!hasRealData) {
            // The currency DPS defaults to 2 when no data is available, while the pair-level DPS
            // getters default to 0.
            return DEFAULT_DPS.intValue();
        }

        final String ccyStr = Ccys8bit.ccyToString(ccy);

        if (refData.getCcyData() == null) {
            return DEFAULT_DPS.intValue();
        }

        final Integer dps = (Integer) refData.getCcyData().get(ccyStr);

        if (dps == null) {
            return DEFAULT_DPS.intValue();
        }

        return dps.intValue();
    }

    // //////////////////////////////////////////////////////////////////////////
    public java.util.Map getCcyData() {
        return refData == null ? new java.util.HashMap() : refData.getCcyData();
    }

    // //////////////////////////////////////////////////////////////////////////
    public java.util.Map getCcyPairData() {
        return refData == null ? new java.util.HashMap() : refData.getCcypairData();
    }

    // //////////////////////////////////////////////////////////////////////////
    public int getAllinDPS(final int ccypair) {
        if (!hasRealData) {
            return 0;
        }

        final String ccypairStr = Ccys8bit.ccypairToString(ccypair);

        if (refData.getCcypairData() == null) {
            return 0;
        }

        final CcypairData data = (CcypairData) refData.getCcypairData().get(ccypairStr);

        if (data == null) {
            return 0;
        }

        if (data.getAllInDPS() == null) {
            return 0;
        }

        return data.getAllInDPS();
    }

    // //////////////////////////////////////////////////////////////////////////
    public int getFPCoeffiecient(final int ccypair) {
        if (!hasRealData) {
            // Falls back to 4 for no data, missing pair data, or a null coefficient.
            return 4;
        }

        final String ccypairStr = Ccys8bit.ccypairToString(ccypair);

        if (refData.getCcypairData() == null) {
            return 4;
        }

        final CcypairData data = (CcypairData) refData.getCcypairData().get(ccypairStr);

        if (data == null) {
            return 4;
        }

        if (data.getFpCoefficient() == null) {
            return 4;
        }

        return data.getFpCoefficient();
    }

    // //////////////////////////////////////////////////////////////////////////
    public String getSpotDate(final int ccypair) {
        if (!hasRealData) {
            return "";
        }

        final String ccypairStr = Ccys8bit.ccypairToString(ccypair);

        if (refData.getCcypairData() == null) {
            return "";
        }

        final CcypairData data = (CcypairData) refData.getCcypairData().get(ccypairStr);

        if (data == null) {
            return "";
        }

        String returnValue;

        if (data.getSpotDate() != null) {
            returnValue = SPOT_DATE_FORMAT.format(data.getSpotDate());
        } else {
            returnValue = "";
        }

        return returnValue;
    }

    // //////////////////////////////////////////////////////////////////////////
    public int getOfferToDealLockoutWindow() {
        // A fixed value of 2000; it does not depend on refData.
        return 2000;
    }

    // //////////////////////////////////////////////////////////////////////////
    private void firePropertyChange(final String propertyName, final Object oldValue, final Object newValue) {
        // PropertyChangeSupport drops an event when both values are equal and non-null. The null,
        // null pair is always delivered.
        if (changeSupport != null) {
            changeSupport.firePropertyChange(propertyName, oldValue, newValue);
        }
    }

    // ---------- ---------- ---------- ---------- ----------
    private void firePropertyChange(final String propertyName, final int oldValue, final int newValue) {
        if (oldValue != newValue) {
            firePropertyChange(propertyName, new Integer(oldValue), new Integer(newValue));
        }
    }

    // ---------- ---------- ---------- ---------- ----------
    @SuppressWarnings("unused")
    private void firePropertyChange(final String propertyName, final boolean oldValue, final boolean newValue) {
        if (oldValue != newValue) {
            firePropertyChange(propertyName, Boolean.valueOf(oldValue), Boolean.valueOf(newValue));
        }
    }

    // //////////////////////////////////////////////////////////////////////////
    public LinkedHashMap[] getPrefMap() {
        // This runs without PREFS_LOCK and returns new maps filled with the live IPrefInfo
        // objects.
        return deconstructQuotePagesList(quotePages);
    }
    // //////////////////////////////////////////////////////////////////////////

    // ////////////////////////// inner classes ///////////////////////////////
    class Pref {
        /**
         *
         * @param qp
         *            int the quote page
         * @param inf
         *            IPrefInfo the IPrefInfo
         */
        Pref(final int qp, final IPrefInfo inf) {
            quotepage = qp;
            info = inf;
        }

        /** quote page */
        int quotepage;

        /** pref info */
        IPrefInfo info;
    }

    /**
     * One of these will be created per QuotePage. WARNING: the purity of
     * the data members cannot be guaranteed; they can be accessed directly
     * outside of this class
     */
    class QuotePageStruct {
        /* essentially same as pageNames[x] */
        String pageName;

        /*
         * the CcyPairStructs of this quote page
         */
        ArrayList ccyPairs;
    }

    /**
     * One of these will be created per 'ccy pair'
     */
    class CcyPairStruct {
        /* The corresponding currency pair String */
        String ccypair;

        /* corresponding reference to IPrefInfo */
        IPrefInfo info;
    }

    // //////////////////////////////////////////////////////////////////////////

    Object PREFS_LOCK = new PrefsLock();

    class PrefsLock {
    }
}
