/*
 * Extends the parent reference data with trading limits (provider count, concurrency), one time
 * value for each RFQ kind, a default timer, an accept delay, and two truncation lists. The full
 * constructor passes the shared data to the parent and stores the rest here. Serialization writes
 * and reads the parent's part first, then appends this class's fields in one fixed order, so both
 * methods must change together. toString reports only the fields added here.
 */
package com.mibevo.shared.quicktrade;

import com.mibevo.gui.shared.trading.UserDefinedField;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Arrays;
import java.util.Map;
import java.util.logging.Logger;

public class TrapiReferenceData extends DefaultReferenceData {
    private static Logger LOGGER = Logger.getLogger(TrapiReferenceData.class.getName());
    private static final String VERSION = "$Id$";

    static {
        // Logs the VERSION string once, when the class loads.
        LOGGER.info(VERSION);
    }

    private static final long serialVersionUID = -7998519504530587122L;

    /**
     * These initial values hold only for instances built with the no-argument constructor. The
     * full constructor and readExternal overwrite every one of them.
     */
    private int maxProviders = 5;
    private int concurrencyLimit = 12;
    private int spotRFQInCompTime = 120;
    private int swapRFQInCompTime = 120;
    private int ndfRFQInCompTime = 120;
    private int outrightRFQInCompTime = 120;
    private int defaultTimerTime = 120;
    private int acceptDelay = 0;

    /**
     * Has no setter: it is filled only by the full constructor or by readExternal, and stays null
     * after no-argument construction.
     */
    private String[] truncationProviders;
    private String[] truncationCcys;

    public TrapiReferenceData() {
    }

    /**
     * The first nine arguments go to the parent unchanged, and the remaining ten are stored in the
     * matching fields here.
     */
    public TrapiReferenceData(String[] accounts, Map currencyData, String[] providers, String[] tenors,
                              Map ccypairData, Map accountProviderMap, UserDefinedField[] userDefinedFields,
                              UserDefinedField optionalTicketField, String username, int maxProviders,
                              int concurrencyLimit, int spotRFQInCompTime, int swapRFQInCompTime, int ndfRFQInCompTime,
                              int outrightRFQInCompTime, int defaultTimerTime, int acceptDelay,
                              String[] truncationProviders, String[] truncationCcys) {
        super(accounts, currencyData, providers, tenors, ccypairData, accountProviderMap, userDefinedFields,
              optionalTicketField, username);
        this.maxProviders = maxProviders;
        this.concurrencyLimit = concurrencyLimit;
        this.spotRFQInCompTime = spotRFQInCompTime;
        this.swapRFQInCompTime = swapRFQInCompTime;
        this.ndfRFQInCompTime = ndfRFQInCompTime;
        this.outrightRFQInCompTime = outrightRFQInCompTime;
        this.defaultTimerTime = defaultTimerTime;
        this.acceptDelay = acceptDelay;
        this.truncationProviders = truncationProviders;
        this.truncationCcys = truncationCcys;
    }

    /**
     * Returns the stored array itself, so changes a caller makes to it show up in this object.
     */
    public String[] getTruncationCcys() {
        return truncationCcys;
    }

    public String[] getTruncationProviders() {
        return truncationProviders;
    }

    public int getMaxProviders() {
        return maxProviders;
    }

    public void setMaxProviders(int maxProviders) {
        this.maxProviders = maxProviders;
    }

    public int getConcurrencyLimit() {
        return concurrencyLimit;
    }

    public void setConcurrencyLimit(int concurrencyLimit) {
        this.concurrencyLimit = concurrencyLimit;
    }

    public int getSpotRFQInCompTime() {
        return spotRFQInCompTime;
    }

    public void setSpotRFQInCompTime(int spotRFQInCompTime) {
        this.spotRFQInCompTime = spotRFQInCompTime;
    }

    public int getSwapRFQInCompTime() {
        return swapRFQInCompTime;
    }

    public void setSwapRFQInCompTime(int swapRFQInCompTime) {
        this.swapRFQInCompTime = swapRFQInCompTime;
    }

    public int getNdfRFQInCompTime() {
        return ndfRFQInCompTime;
    }

    public void setNdfRFQInCompTime(int ndfRFQInCompTime) {
        this.ndfRFQInCompTime = ndfRFQInCompTime;
    }

    public int getOutrightRFQInCompTime() {
        return outrightRFQInCompTime;
    }

    public void setOutrightRFQInCompTime(int outrightRFQInCompTime) {
        this.outrightRFQInCompTime = outrightRFQInCompTime;
    }

    public int getDefaultTimerTime() {
        return defaultTimerTime;
    }

    public void setDefaultTimerTime(int defaultTimerTime) {
        this.defaultTimerTime = defaultTimerTime;
    }

    public int getAcceptDelay() {
        return acceptDelay;
    }

    public void setAcceptDelay(int acceptDelay) {
        this.acceptDelay = acceptDelay;
    }

    /**
     * Arrays.asList makes the truncation arrays print their elements. For example, {"A","B"}
     * prints as [A, B] rather than an array identity, and a null array prints as null.
     */
    @Override
    public String toString() {
        return "TrapiReferenceData{"
               + "maxProviders=" + maxProviders
               + ", concurrencyLimit=" + concurrencyLimit
               + ", spotRFQInCompTime=" + spotRFQInCompTime
               + ", swapRFQInCompTime=" + swapRFQInCompTime
               + ", ndfRFQInCompTime=" + ndfRFQInCompTime
               + ", outrightRFQInCompTime=" + outrightRFQInCompTime
               + ", defaultTimerTime=" + defaultTimerTime
               + ", acceptDelay=" + acceptDelay
               + ", truncationProviders=" + (truncationProviders == null ? null : Arrays.asList(truncationProviders))
               + ", truncationCcys=" + (truncationCcys == null ? null : Arrays.asList(truncationCcys))
               + '}';
    }

    /**
     * Reads the parent's data first, then eight ints, then the two arrays, mirroring
     * writeExternal. If two readInt calls were swapped, values would load silently crossed, for
     * example maxProviders getting 12 from concurrencyLimit.
     */
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        super.readExternal(in);

        maxProviders = in.readInt();
        concurrencyLimit = in.readInt();
        spotRFQInCompTime = in.readInt();
        swapRFQInCompTime = in.readInt();
        ndfRFQInCompTime = in.readInt();
        outrightRFQInCompTime = in.readInt();
        defaultTimerTime = in.readInt();
        acceptDelay = in.readInt();
        truncationProviders = (String[]) in.readObject();
        truncationCcys = (String[]) in.readObject();

    }

    /**
     * Appends to the parent's output, so the parent's writeExternal and readExternal must also
     * stay symmetric for this stream to line up.
     */
    public void writeExternal(ObjectOutput out) throws IOException {
        super.writeExternal(out);
        out.writeInt(maxProviders);
        out.writeInt(concurrencyLimit);
        out.writeInt(spotRFQInCompTime);
        out.writeInt(swapRFQInCompTime);
        out.writeInt(ndfRFQInCompTime);
        out.writeInt(outrightRFQInCompTime);
        out.writeInt(defaultTimerTime);
        out.writeInt(acceptDelay);
        out.writeObject(truncationProviders);
        out.writeObject(truncationCcys);
    }
}
