/*
 * Holds one request-for-quote order as typed fields plus an open string-keyed map, and moves
 * between processes through Java's Externalizable serialization. Identifiers, currencies, flags,
 * batch numbers, legs and deal remarks are fields. Most optional attributes live in the values map
 * behind typed accessors that return false or null when their key is absent. writeExternal and
 * readExternal stream the map first and then the fields in one fixed order, so the two must change
 * together. toXML renders the fields, every map entry, the legs and the remarks into one text
 * document.
 */
package com.mibevo.shared.quicktrade;

import com.mibevo.shared.fixing.RFQFixingOrderDetails;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.ConcurrentModificationException;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Represents an RFQ order.
 */
public class RFQOrder implements Externalizable {

    private static final Logger LOGGER = Logger.getLogger(RFQOrder.class.getName());
    private static final String VERSION = "$Id$";

    static {
        // Runs once when the class is loaded, so the static VERSION string is logged one time per
        // class loader, not once per order.
        LOGGER.info(VERSION);
    }
    
    /**
     * Checked against the value in the stream on deserialization, so it must stay the same for old
     * and new builds to read each other's orders.
     */
    static final long serialVersionUID = 4476004302870812536L;
    /**
     * Shared by every instance. SimpleDateFormat keeps mutable state, so setDealAcceptTime, its
     * one user shown here, locks on it before use.
     */
    static SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyyMMdd HH:mm:ss.SSS");

    /**
     * Backing store for every attribute not held in its own field. Because writeExternal writes
     * the whole map as one object, each value put here, including through setValue, must itself be
     * serializable or writing the order fails.
     */
    public Map values = new HashMap();

    private String mt304;       // MT304 RFQ message ID
    private String mibevoID;     // mibevo's internal RFQOrder ID / Reference
    private String quoteID;
    private String provider;
    private String baseCCY;
    private String termsCCY;

    private boolean sendDetails;
    private boolean truncation;

    private Integer orderBatchID;
    private Integer orderBatchCount;
    
    private String omsOrderID;

    /**
     * Not part of the serialized form, so after readExternal the constructor's initial value true
     * is in place again, whatever it held on the sending side.
     */
    private volatile AtomicBoolean syncBoolean = new AtomicBoolean(true);

    /**
     * Replaced by the list read in readExternal. getRFQLegs returns this same list, so changes
     * through it change the order.
     */
    private List rfqLegs = new ArrayList();
    private Vector dealRemarks = new Vector();

    /**
     * Cached reference to the long array stored in values under the string form of
     * Integer.MIN_VALUE. It is not streamed itself, so after deserialization it is null until
     * initTimestamps fetches the array back from the map.
     */
    private long[] timestamps;

    public void setcustomerMnemonicForProvider(String localCustomerMnemonicForProvider) {
        values.put("CUSTMNEMONICPROV", localCustomerMnemonicForProvider);
    }

    public String getcustomerMnemonicForProvider() {
        return (String) values.get("CUSTMNEMONICPROV");
    }

    public void setRoundDowmCCYs(String roundDownCCYs) {
        values.put("ROUND_DOWN_CCYS", roundDownCCYs);
    }

    public String getRoundDowmCCYs() {
        return (String) values.get("ROUND_DOWN_CCYS");
    }

    public void setConstituentOrder() {
        // Only true is ever stored here. The flag can be cleared only by removing the key through
        // removeKeyValue.
        values.put("CONSTITUENT_ORDER", true);
    }

    public boolean isConstituentOrder() {
        if (values.get("CONSTITUENT_ORDER") != null) {
            // The cast assumes anything stored under this key is a Boolean. A value of another
            // type put through setValue would throw ClassCastException.
            return ((Boolean) values.get("CONSTITUENT_ORDER")).booleanValue();
        }
        return false;
    }

    public void setOriginalMibeVoID(String originalMibeVoID) {
        values.put("ORIGINAL_FXALLID", originalMibeVoID);
    }

    public String getOriginalMibeVoID() {
        return (String) values.get("ORIGINAL_FXALLID");
    }

    /**
     * Never returns null: a missing key, or a key mapped to null, gives Boolean.FALSE. equals
     * relies on this, so an unset flag and an explicit FALSE compare equal.
     */
    public Boolean isManual() {
        if (values.get("ISMANUAL") != null) {
            return (Boolean) values.get("ISMANUAL");
        } else {
            return Boolean.FALSE;
        }
    }

    public void setIsManual(Boolean manual) {
        values.put("ISMANUAL", manual);
    }

    /**
     * Same default as isManual: absent or null yields Boolean.FALSE, never null.
     */
    public Boolean isExecOnSpot() {
        if (values.get("EXEC_ON_SPOT") != null) {
            return (Boolean) values.get("EXEC_ON_SPOT");
        } else {
            return Boolean.FALSE;
        }
    }

    public void setIsExecOnSpot(Boolean execOnSpot) {
        values.put("EXEC_ON_SPOT", execOnSpot);
    }

    public String getVersion() {
        return (String) values.get("VERSION");
    }

    public Integer getOrderBatchID() {
        return this.orderBatchID;
    }

    public void setOrderBatchID(Integer orderBatchID) {
        this.orderBatchID = orderBatchID;
    }

    public Integer getOrderBatchCount() {
        return this.orderBatchCount;
    }

    public void setOrderBatchCount(Integer orderBatchCount) {
        this.orderBatchCount = orderBatchCount;
    }

    /**
     * Appends without checking for duplicates or null. toXML later skips null entries.
     */
    public void addDealRemarks(RFQDealRemarks remarks) {
        this.dealRemarks.add(remarks);
    }

    public int getNumDealRemarks() {
        return this.dealRemarks.size();
    }

    /**
     * Returns the live Vector, not a copy.
     */
    public Vector getDealRemarks() {
        return this.dealRemarks;
    }

    public boolean isSendDetails() {
        return this.sendDetails;
    }

    public void setSendDetails(boolean sendDetails) {
        this.sendDetails = sendDetails;
    }

    public String getProvider() {
        return this.provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public String getBaseCCY() {
        return this.baseCCY;
    }

    public void setBaseCCY(String baseCCY) {
        this.baseCCY = baseCCY;
    }

    public String getTermsCCY() {
        return this.termsCCY;
    }

    public void setTermsCCY(String termsCCY) {
        this.termsCCY = termsCCY;
    }

    public void addRFQLeg(RFQLeg leg) {
        this.rfqLegs.add(leg);
    }

    public List getRFQLegs() {
        return this.rfqLegs;
    }

    /**
     * Empties the same list object in place, so any reference obtained earlier from getRFQLegs
     * sees it empty too.
     */
    public void clearRFQLegs() {
        this.rfqLegs.clear();
    }

    public String getMibevoID() {
        return this.mibevoID;
    }

    public void setMibevoID(String mibevoID) {
        this.mibevoID = mibevoID;
    }

    public void setTruncation(boolean truncation) {
        this.truncation = truncation;
    }

    public boolean isTruncation() {
        return this.truncation;
    }

    public RFQOrder() {
        // Delegates with all three core fields null. The delegated constructor still seeds
        // VERSION, so even an empty order carries "2.0" in the map.
        this(null, null, null);
    }

    public RFQOrder(String provider, String baseCCY, String termsCCY) {
        this.provider = provider;
        this.baseCCY = baseCCY;
        this.termsCCY = termsCCY;
        // Stored in the map, not in a field, so getVersion reports whatever map was last
        // deserialized. A readExternal call replaces it with the sender's value.
        values.put("VERSION", "2.0");
    }

    public String getMt304() {
        return mt304;
    }

    public void setMt304(String mt304) {
        this.mt304 = mt304;
    }

    public String getQuoteID() {
        return this.quoteID;
    }

    public void setQuoteID(String quoteID) {
        this.quoteID = quoteID;
    }

    public String getOMSOrderID() {
        return this.omsOrderID;
    }

    public void setOMSOrderID(String omsOrderID) {
        this.omsOrderID = omsOrderID;
    }

    public String getProviderUserName() {
        return (String) values.get("PROVIDER_USER_NAME");
    }

    public void setProviderUserName(String provUserName) {
        values.put("PROVIDER_USER_NAME", provUserName);
    }

    public RFQFixingOrderDetails getFixingDetails() {
        return (RFQFixingOrderDetails) values.get("FIXING_DETAILS");
    }

    public void setFixingDetails(RFQFixingOrderDetails fixingDetails) {
        values.put("FIXING_DETAILS", fixingDetails);
    }

    public boolean isFixingOrder() {
        // True for any non-null value under the key. The value's type is only checked later, when
        // getFixingDetails or toXML casts it.
        if (values.get("FIXING_DETAILS") == null) {
            return false;
        } else {
            return true;
        }
    }

    public String getInCompFiveOrMore() {
        return (String) values.get("IN_COMP_FIVE");
    }

    public void setInCompFiveOrMore(String inCompFiveOrMore) {
        values.put("IN_COMP_FIVE", inCompFiveOrMore);
    }

    public boolean isTCCI() {
        if (values.get("TCCI_FLAG") != null) {
            return ((Boolean) values.get("TCCI_FLAG")).booleanValue();
        }
        return false;
    }

    public void setTCCIFlag(boolean tcciFlag) {
        values.put("TCCI_FLAG", tcciFlag);
    }

    /**
     * Externalizable calls the public no-arg constructor first, so every field starts from its
     * initializer. This method then overwrites the map and thirteen fields. syncBoolean and
     * timestamps keep their fresh values.
     */
    public void readExternal(ObjectInput in)
            throws IOException, ClassNotFoundException {

        // names must be in order they were written
        this.values = (Map) in.readObject();
        this.mt304 = (String) in.readObject();
        this.mibevoID = (String) in.readObject();
        this.quoteID = (String) in.readObject();
        this.provider = (String) in.readObject();
        this.baseCCY = (String) in.readObject();
        this.termsCCY = (String) in.readObject();
        // Primitive booleans are read with readBoolean to match writeBoolean. Reading them with
        // readObject instead would misalign every later read.
        this.sendDetails = in.readBoolean();
        this.truncation = in.readBoolean();
        // Replaces the list created by the field initializer with the deserialized one, whose
        // concrete type is whatever the writer held.
        this.rfqLegs = (List) in.readObject();
        this.dealRemarks = (Vector) in.readObject();
        this.orderBatchID = (Integer) in.readObject();
        this.orderBatchCount = (Integer) in.readObject();
        this.omsOrderID = (String) in.readObject();
    }

    /**
     * The fourteen writes mirror the reads in readExternal one for one. Adding a field means
     * inserting it at the same position in both methods.
     */
    public void writeExternal(ObjectOutput out)
            throws IOException {

        // this is important! - names must be written in the same order they appear in readExternal
        out.writeObject(this.values);
        out.writeObject(this.mt304);
        out.writeObject(this.mibevoID);
        out.writeObject(this.quoteID);
        out.writeObject(this.provider);
        out.writeObject(this.baseCCY);
        out.writeObject(this.termsCCY);
        out.writeBoolean(this.sendDetails);
        out.writeBoolean(this.truncation);
        out.writeObject(this.rfqLegs);
        out.writeObject(this.dealRemarks);
        out.writeObject(this.orderBatchID);
        out.writeObject(this.orderBatchCount);
        out.writeObject(this.omsOrderID);
    }

    /**
     * A short form: it leaves out sendDetails, batch data, the map and the deal remarks, which
     * appear only in toXML.
     */
    public String toString() {
        StringBuilder sb = new StringBuilder();

        sb.append("RFQOrder");
        sb.append("{mt304='").append(this.mt304).append("'");
        sb.append(", mibevoID='").append(this.mibevoID).append("'");
        sb.append(", quoteID='").append(this.quoteID).append("'");
        sb.append(", omsOrderID='").append(this.omsOrderID).append("'");
        sb.append(", provider='").append(this.provider).append("'");
        sb.append(", baseCCY='").append(this.baseCCY).append("'");
        sb.append(", termsCCY='").append(this.termsCCY).append("'");
        sb.append(", truncation='").append(this.truncation).append("'");
        sb.append(", rfqLegs=").append(this.rfqLegs);
        sb.append('}');

        return (sb.toString());
    }

    /**
     * Builds the document in four parts: fixed elements, then one element per map entry, then the
     * legs, then the remarks. Values are appended with String.valueOf semantics, so a missing one
     * prints as the text null. Map entries are emitted again in the loop even when they already
     * appeared above, for example SEF, DELIVERABLE and DIFF_AMOUNT.
     */
    public String toXML() {
        StringBuilder sb = new StringBuilder();

        sb.append("<RFQOrder>");
        sb.append("<MT304>").append(this.mt304).append("</MT304>");
        sb.append("<MibevoID>").append(this.mibevoID).append("</MibevoID>");
        sb.append("<QuoteID>").append(this.quoteID).append("</QuoteID>");
        sb.append("<OMSOrderID>").append(this.omsOrderID).append("</OMSOrderID>");
        sb.append("<Provider>").append(this.provider).append("</Provider>");
        sb.append("<BaseCCY>").append(this.baseCCY).append("</BaseCCY>");
        sb.append("<TermsCCY>").append(this.termsCCY).append("</TermsCCY>");
        sb.append("<SendDetails>").append(this.sendDetails).append("</SendDetails>");
        sb.append("<Truncation>").append(this.truncation).append("</Truncation>");
        sb.append("<OrderBatchID>").append(this.orderBatchID).append("</OrderBatchID>");
        sb.append("<OrderBatchCount>").append(this.orderBatchCount).append("</OrderBatchCount>");
        sb.append("<OriginalMibeVoID>").append(this.getOriginalMibeVoID()).append("</OriginalMibeVoID>");
        sb.append("<ExecOnSpot>").append(this.isExecOnSpot()).append("</ExecOnSpot>");
        sb.append("<ProviderUserName>").append(this.getProviderUserName()).append("</ProviderUserName>");
        sb.append("<Manual>").append(this.isManual()).append("</Manual>");
        sb.append("<RoundDownCCYs>").append(this.getRoundDowmCCYs()).append("</RoundDownCCYs>");
        sb.append("<DiffCCYs>").append(this.getDiffCurrency()).append("</DiffCCYs>");
        sb.append("<DiffAmount>").append(this.getDiffAmount()).append("</DiffAmount>");
        sb.append("<sef>").append(getValue("SEF")).append("</sef>");
        sb.append("<deliverable>").append(getValue("DELIVERABLE")).append("</deliverable>");


        // The map loop is the only guarded part. If another thread changes values mid-iteration,
        // or a cast fails, the error is logged and the entries appended so far stay in the output.
        // The legs, remarks and closing tag are still written.
        try {
        if (values != null) {
            Iterator iterator = values.keySet().iterator();
            Object key;
            while (iterator.hasNext()) {
                key = iterator.next();
                // The fixing details object is rendered by its own toXML rather than by
                // String.valueOf, so it nests as structured elements.
                if (key instanceof String && ((String) key).equalsIgnoreCase("FIXING_DETAILS")) {
                    key = "RFQFixingOrderDetails";
                    RFQFixingOrderDetails fixingOrderDetails = (RFQFixingOrderDetails) values.get("FIXING_DETAILS");
                    if (fixingOrderDetails != null) {
                        sb.append(fixingOrderDetails.toXML());
                    } else {
                        sb.append("<").append(key).append(">").append(values.get(key)).append("</").append(key).append(">");
                    }
                } else {
                    // The key contains spaces, which XML element names cannot, so the element is
                    // written under the name MIXED_DEALT_ORDER instead.
                    if (key instanceof String && ((String) key).equalsIgnoreCase("Mixed Dealt Order")) {
                        key = "MIXED_DEALT_ORDER";
                    }
                    sb.append("<").append(key).append(">").append(values.get(key)).append("</").append(key).append(">");
                }
            }
        }
        }
        catch(ConcurrentModificationException cEx) {
            LOGGER.log(Level.SEVERE, "Skip logging of values due to ConcurrentModificationException mibeVoId=" + mibevoID + " omsOId=" + omsOrderID, cEx);
        }
        catch(Throwable t) {
            LOGGER.log(Level.SEVERE, "Skip logging of values due to throwable mibeVoId=" + mibevoID + " omsOId=" + omsOrderID, t);
        }
        RFQLeg leg;
        // The wrapper element is omitted entirely for an empty list, and null legs inside a
        // non-empty list are skipped.
        if (this.rfqLegs.size() > 0) {
            sb.append("<RFQLegs>");
            for (int i = 0; i < this.rfqLegs.size(); i++) {
                leg = (RFQLeg) this.rfqLegs.get(i);
                if (leg != null) {
                    sb.append(leg.toXML());
                }
            }
            sb.append("</RFQLegs>");
        }
        RFQDealRemarks dr;
        // Same rule as for the legs: no RFQDealRemarks element when there are no remarks, and null
        // entries are skipped.
        if (this.dealRemarks.size() > 0) {
            sb.append("<RFQDealRemarks>");
            for (int i = 0; i < this.dealRemarks.size(); i++) {
                dr = (RFQDealRemarks) this.dealRemarks.get(i);
                if (dr != null) {
                    sb.append(dr.toXML());
                }
            }
            sb.append("</RFQDealRemarks>");
        }
        sb.append("<isTCCI>").append(isTCCI()).append("</isTCCI>");
        sb.append("</RFQOrder>");

        return (sb.toString());
    }

    @Override
    public int hashCode() {
        // Mixes only the six identity and currency strings, in the style hash = 29 * hash + part.
        // For example, with all six null the result is 0. equals compares these same six and more,
        // so two equal orders always hash alike.
        int hash = 0;
        hash = mt304 != null ? mt304.hashCode() : 0;
        hash = 29 * hash + (mibevoID != null ? mibevoID.hashCode() : 0);
        hash = 29 * hash + (quoteID != null ? quoteID.hashCode() : 0);
        hash = 29 * hash + (provider != null ? provider.hashCode() : 0);
        hash = 29 * hash + (baseCCY != null ? baseCCY.hashCode() : 0);
        hash = 29 * hash + (termsCCY != null ? termsCCY.hashCode() : 0);
        return hash;
    }

    /**
     * Compares fields and a few map-backed attributes, but not the map as a whole. Two orders
     * differing only in, say, TAKER_NAME or dealDate are equal.
     */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if ((obj == null) || !(obj instanceof RFQOrder)) {
            return false;
        }

        RFQOrder order = (RFQOrder) obj;

        if (getMt304() != null ? !getMt304().equals(order.getMt304()) : order.getMt304() != null) {
            return false;
        }
        if (getMibevoID() != null ? !getMibevoID().equals(order.getMibevoID()) : order.getMibevoID() != null) {
            return false;
        }
        if (getQuoteID() != null ? !getQuoteID().equals(order.getQuoteID()) : order.getQuoteID() != null) {
            return false;
        }
        if (getProvider() != null ? !getProvider().equals(order.getProvider()) : order.getProvider() != null) {
            return false;
        }
        if (getBaseCCY() != null ? !getBaseCCY().equals(order.getBaseCCY()) : order.getBaseCCY() != null) {
            return false;
        }
        if (getTermsCCY() != null ? !getTermsCCY().equals(order.getTermsCCY()) : order.getTermsCCY() != null) {
            return false;
        }
        if (isSendDetails() != order.isSendDetails()) {
            return false;
        }
        if (isTruncation() != order.isTruncation()) {
            return false;
        }
        // isExecOnSpot never returns null, so this reduces to comparing two Booleans, where absent
        // and FALSE match.
        if (isExecOnSpot() != null ? !isExecOnSpot().equals(order.isExecOnSpot()) : order.isExecOnSpot() != null) {
            return false;
        }
        if (isManual() != null ? !isManual().equals(order.isManual()) : order.isManual() != null) {
            return false;
        }
        if (getOrderBatchID() != null ? !getOrderBatchID().equals(order.getOrderBatchID()) : order.getOrderBatchID() != null) {
            return false;
        }
        if (getOrderBatchCount() != null ? !getOrderBatchCount().equals(order.getOrderBatchCount()) : order.getOrderBatchCount() != null) {
            return false;
        }
        // List.equals compares element by element in order, so the same legs in a different order
        // make the orders unequal.
        if (getRFQLegs() != null ? !getRFQLegs().equals(order.getRFQLegs()) : order.getRFQLegs() != null) {
            return false;
        }
        if (getDealRemarks() != null ? !getDealRemarks().equals(order.getDealRemarks()) : order.getDealRemarks() != null) {
            return false;
        }
        if (getProviderUserName() != null ? !getProviderUserName().equals(order.getProviderUserName()) : order.getProviderUserName() != null) {
            return false;
        }
        return true;
    }

    public void setDiffSpotRate(String diffSpotRate) {
        values.put("DIFF_SPOT_RATE", diffSpotRate);
    }

    public String getDiffSpotRate() {
        return (String) values.get("DIFF_SPOT_RATE");
    }

    public void setDiffCurrency(String diffCurrency) {
        values.put("DIFF_CURRENCY", diffCurrency);
    }

    public String getDiffCurrency() {
        return (String) values.get("DIFF_CURRENCY");
    }

    public void setDiffAmount(String diffAmount) {
        values.put("DIFF_AMOUNT", diffAmount);
    }

    public String getDealAcceptTime() {
        return (String) values.get("dealAcceptTime");
    }

    public void setDealAcceptTime() {
        // The formatter is a shared static SimpleDateFormat, so it is used while holding its own
        // lock. Its time zone is set on every call, just before formatting in GMT.
        String acceptTime;
        synchronized (dateFormatter) {
            dateFormatter.setTimeZone(TimeZone.getTimeZone("GMT"));
            acceptTime = dateFormatter.format(new Date());
        }
        // Only the formatting needs the lock. The map write happens after it is released.
        values.put("dealAcceptTime",
                acceptTime);
    }

    public String getDealDate() {
        // The null check is redundant with a plain get: the method returns null both when the key
        // is absent and when it maps to null.
        if (values.get("dealDate") != null) {
            return (String) values.get("dealDate");
        } else {
            return null;
        }
    }

    public void setDealDate(String dealDateValue) {
        values.put("dealDate", dealDateValue);
    }

    public String getDealTime() {
        if (values.get("dealTime") != null) {
            return (String) values.get("dealTime");
        } else {
            return null;
        }
    }

    public void setDealTime(String dealTimeValue) {
        values.put("dealTime", dealTimeValue);
    }

    public String getDiffAmount() {
        return (String) values.get("DIFF_AMOUNT");
    }

    public void setSnapInRate(boolean snapInRate) {
        values.put("SNAP_RATE_BOOLEAN", snapInRate);
    }

    public boolean isSnapInRate() {
        if (values.get("SNAP_RATE_BOOLEAN") != null) {
            // Auto-unboxing of the stored Boolean. The null check above keeps a missing key from
            // throwing NullPointerException.
            return (Boolean) values.get("SNAP_RATE_BOOLEAN");
        } else {
            return false;
        }
    }

    public void setTakerName(String takerName) {
        values.put("TAKER_NAME", takerName);
    }

    public String getTakerName() {
        return (String) values.get("TAKER_NAME");
    }

    public void initTimestamps(long ts) {
        // The first call creates the array. Later calls, including the first one after
        // deserialization when the field is still null, reattach the stored array and append
        // through addTimestamp.
        if (!values.containsKey(Integer.toString(Integer.MIN_VALUE))) {
            // Slot 0 holds the index of the last filled slot and the timestamps follow it; a full
            // array is doubled by addTimestamp.
            timestamps = new long[4];
            // Slot 0 holds the index of the last filled slot, stored as a long, and timestamps
            // start at slot 1. For example, after init the array is [1, ts, 0, 0].
            timestamps[0] = 1; // index for last item
            timestamps[1] = ts;
            values.put(Integer.toString(Integer.MIN_VALUE), timestamps);
        } else {
            if (timestamps == null) {
                timestamps = (long[]) values.get(Integer.toString(Integer.MIN_VALUE));
            }
            addTimestamp(ts);
        }
    }

    public void addTimestamp(long ts) {
        // Does nothing until initTimestamps has set up or reattached the array.
        if (timestamps != null) {
            // The array is full when the last-filled index reaches length minus 1. For example,
            // [3, a, b, c] is full, so it grows to length 8 before the fourth value goes into slot
            // 4.
            if (timestamps[0] + 1 == timestamps.length) {
                timestamps = Arrays.copyOf(timestamps, timestamps.length * 2);
                // Arrays.copyOf returns a new array, so the map entry must be repointed. Otherwise
                // the serialized map would keep the old, shorter array.
                values.put(Integer.toString(Integer.MIN_VALUE), timestamps);
            }
            timestamps[(int) ++timestamps[0]] = ts;
        }
    }

    private void removeTimestamps() {
        values.remove(Integer.toString(Integer.MIN_VALUE));
        timestamps = null;
    }

    public long[] getAndRemoveTimestamp() {
        try {
            // The returned reference is evaluated before the finally block runs, so the caller
            // still gets the array even though removeTimestamps then nulls the field and drops the
            // map entry. A second call returns null.
            return timestamps;
        } finally {
            removeTimestamps();
        }
    }

    // returns old value
    public boolean getAndSetExecSyncBoolean(boolean newValue) {
        // Because getAndSet is atomic, when several threads pass false at the same time only one
        // of them sees true returned. The rest see false.
        return syncBoolean.getAndSet(newValue);
    }

    public boolean isRmsRoutingRuleCovered() {
        Boolean isRmsRouting = (Boolean)values.get("RMS_ROUTING_RULE");
        // Null-safe unboxing: a missing key counts as false.
        return isRmsRouting != null && isRmsRouting;
    }

    public void setRmsRoutingRuleCovered(boolean cover) {
        values.put("RMS_ROUTING_RULE", cover);
    }

    public void setValue(String name, Object value) {
        values.put(name, value);
    }

    public Object getValue(String name) {
        return values.get(name);
    }

    public Object removeKeyValue(String key) {
        return values.remove(key);
    }

    public boolean containsKey(String key) {
        return values.containsKey(key);
    }

    public void setMatchId(String authorizationId) {
        values.put("CREDIT_AUTH_MATCH_ID", authorizationId);
    }

    public String getMatchId() {
        return (String) values.get("CREDIT_AUTH_MATCH_ID");
    }

    // use instead of rfqOrder.getRFQLegs().get(0).getDealtCCY()
    public String getDealtCcy() {
        // Returns null for an order with no legs rather than letting get(0) throw
        // IndexOutOfBoundsException.
        return getRFQLegs().size() == 0 ? null : ((RFQLeg) getRFQLegs().get(0)).getDealtCCY();
    }

    public boolean isMBB() {
        if (getValue("MBB") != null) {
            // True only when the stored value is the string "MBB" in any letter case. Any other
            // string gives false, and a non-String value would fail the cast.
            return "MBB".equalsIgnoreCase((String) getValue("MBB"));
        } else {
            return false;
        }
    }

    public boolean isBackBook() {
        Boolean backbook = (Boolean) values.get("BACKBOOK");
        return backbook != null && backbook;
    }

    public String getSubmitTimestamp() {
        return (String) values.get("SUBMIT_TIMESTAMP");
    }

    public void setSubmitTimestamp(String submitTimestamp) {
        values.put("SUBMIT_TIMESTAMP", submitTimestamp);
    }
}
