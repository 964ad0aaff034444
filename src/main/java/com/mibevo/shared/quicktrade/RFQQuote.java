/*
 * Holds one two-sided quote for a currency pair: tenor, value date, and spot, forward points and
 * all-in figures for bid and ask, plus a provider number, a trend byte per side and a free-form
 * values map. Every setter turns null into an empty string or the current date, so equals,
 * hashCode, toString and toXML can call methods on the fields without null checks. Externalization
 * writes values first, then the fields in declaration order, then providerID and the two trend
 * bytes, and readExternal must read them in that same order.
 */
package com.mibevo.shared.quicktrade;

import com.mibevo.gui.shared.trading.Quote;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

/**
 * Represents a quote with a tenor and value date.
 *
 */
public class RFQQuote implements Externalizable, Quote {
    private static final Logger LOGGER = Logger.getLogger(RFQQuote.class.getName());
    private static final String VERSION = "$Id$";

    static {
        LOGGER.info(VERSION);
    }

    private static final long serialVersionUID = 4476004302870812536L;

    /**
     * Free-form named values that writeExternal writes first and toXML dumps through Map.toString;
     * they take no part in equals or hashCode.
     */
    public Map values = new HashMap();

    /**
     * Trend bytes are stored per side through setTrend and written after providerID; both sides
     * start at NO_TREND.
     */
    public static final byte TREND_UP = 0x01;
    public static final byte TREND_DOWN = 0x10;
    public static final byte NO_TREND = 0x11;

    /**
     * Used only by toXML; getFields uses Date.toString instead, so the two outputs show the date
     * differently.
     */
    private static final String DATE_FORMAT = "yyyyMMdd";

    private String ccyPair = "";
    private String tenor = "";
    /**
     * Defaults to the creation time, so two quotes built without a date compare equal only if they
     * were created in the same millisecond.
     */
    private Date valueDate = new Date();
    private String bidSpot = "";
    private String bidFwdPoints = "";
    private String bidAllIn = "";
    private String askSpot = "";
    private String askFwdPoints = "";
    private String askAllIn = "";
    private int providerID = 0;
    private byte bidTrend = NO_TREND;
    private byte askTrend = NO_TREND;


    public String getTenor() {
        return tenor;
    }

    public void setTenor(String tenor) {
        // Null becomes an empty string here and in the other string setters, which keeps equals
        // and hashCode from dereferencing null.
        if (tenor == null) {
            tenor = "";
        }
        this.tenor = tenor;
    }

    public Date getValueDate() {
        return valueDate;
    }

    /**
     * The Date is stored as passed, so later changes to it by the caller alter this quote.
     */
    public void setValueDate(Date valueDate) {
        // A null date is replaced by the current time, so the stored value date then depends on
        // when this call ran.
        if (valueDate == null) {
            valueDate = new Date();
        }
        this.valueDate = valueDate;
    }

    public String getBidSpot() {
        return bidSpot;
    }

    public void setBidSpot(String bidSpot) {
        if (bidSpot == null) {
            bidSpot = "";
        }
        this.bidSpot = bidSpot;
    }

    public String getBidFwdPoints() {
        return bidFwdPoints;
    }

    public void setBidFwdPoints(String bidFwdPoints) {
        if (bidFwdPoints == null) {
            bidFwdPoints = "";
        }
        this.bidFwdPoints = bidFwdPoints;
    }

    public String getBidAllIn() {
        return bidAllIn;
    }

    public void setBidAllIn(String bidAllIn) {
        if (bidAllIn == null) {
            bidAllIn = "";
        }
        this.bidAllIn = bidAllIn;
    }

    public String getAskSpot() {
        return askSpot;
    }

    public BigDecimal getBidPrice() {
        return null;
    }

    public BigDecimal getAskPrice() {
        return null;
    }

    public BigDecimal getBidSize() {
        return null;
    }

    public BigDecimal getAskSize() {
        return null;
    }

    public void setAskSpot(String askSpot) {
        if (askSpot == null) {
            askSpot = "";
        }
        this.askSpot = askSpot;
    }

    public String getAskFwdPoints() {
        return askFwdPoints;
    }

    public void setAskFwdPoints(String askFwdPoints) {
        if (askFwdPoints == null) {
            askFwdPoints = "";
        }
        this.askFwdPoints = askFwdPoints;
    }

    public String getAskAllIn() {
        return askAllIn;
    }

    public void setAskAllIn(String askAllIn) {
        if (askAllIn == null) {
            askAllIn = "";
        }
        this.askAllIn = askAllIn;
    }

    public String getCcyPair() {
        return ccyPair;
    }

    public void setCcyPair(String ccyPair) {
        if (ccyPair == null) {
            ccyPair = "";
        }
        this.ccyPair = ccyPair;
    }

    /**
     * Default constructor for externalization.
     */
    public RFQQuote() {
    }

    /**
     * Routes every argument through its setter so the null defaults apply; the setters are public
     * and not final, so a subclass override would run here during construction.
     */
    public RFQQuote(String ccyPair,
        String tenor,
        Date valueDate,
        String bidSpot,
        String bidFwdPoints,
        String bidAllIn,
        String askSpot,
        String askFwdPoints,
        String askAllIn,
        int providerID) {
        setCcyPair(ccyPair);
        setTenor(tenor);
        setValueDate(valueDate);
        setBidSpot(bidSpot);
        setBidFwdPoints(bidFwdPoints);
        setBidAllIn(bidAllIn);
        setAskSpot(askSpot);
        setAskFwdPoints(askFwdPoints);
        setAskAllIn(askAllIn);
        setProviderID(providerID);
    }

    /**
     * Expects a pair separated by a dot, so "EUR.USD" gives "EUR". An empty pair returns null. A
     * non-empty pair with no dot makes indexOf return -1, and substring(0, -1) then throws
     * StringIndexOutOfBoundsException.
     */
    public String getBaseCurrency() {
        return ((getCcyPair() == null) || (getCcyPair().length() == 0))
            ? null
            : getCcyPair().substring(0, getCcyPair().indexOf('.'));
    }

    /**
     * Takes everything after the first dot, so "EUR.USD" gives "USD"; with no dot, indexOf gives
     * -1 and the whole string comes back.
     */
    public String getTermsCurrency() {
        return ((getCcyPair() == null) || (getCcyPair().length() == 0))
            ? null
            : getCcyPair().substring(getCcyPair().indexOf('.') + 1, getCcyPair().length());
    }

    public int getProviderID() {
        return providerID;
    }

    public void setProviderID(int providerID) {
        this.providerID = providerID;
    }

    public String toString() {
        return "RFQQuote{" + getFields() + "}";
    }

    /**
     * Shared by toString; valueDate goes through Date.toString rather than DATE_FORMAT, and the
     * values map and trend bytes are left out.
     */
    protected String getFields() {
        return "ccyPair='" + ccyPair + "'" +
            ", tenor='" + tenor + "'" +
            ", valueDate='" + valueDate + "'" +
            ", bidSpot='" + bidSpot + "'" +
            ", bidFwdPoints='" + bidFwdPoints + "'" +
            ", bidAllIn='" + bidAllIn + "'" +
            ", askSpot='" + askSpot + "'" +
            ", askFwdPoints='" + askFwdPoints + "'" +
            ", askAllIn='" + askAllIn + "'" +
            ", providerID=" + providerID;
    }

    /**
     * Compares every string field, the value date and providerID, but not the values map or the
     * trend bytes, so quotes that differ only in those are equal. A null argument fails the
     * instanceof test and returns false.
     */
    public boolean equals(Object obj) {
        if (!(obj instanceof RFQQuote)) {
            return false;
        }
        RFQQuote q = (RFQQuote) obj;
        return (q.ccyPair.equals(this.ccyPair) &&
            q.tenor.equals(this.tenor) &&
            q.valueDate.equals(this.valueDate) &&
            q.bidSpot.equals(this.bidSpot) &&
            q.bidFwdPoints.equals(this.bidFwdPoints) &&
            q.bidAllIn.equals(this.bidAllIn) &&
            q.askSpot.equals(this.askSpot) &&
            q.askFwdPoints.equals(this.askFwdPoints) &&
            q.askAllIn.equals(this.askAllIn) &&
            q.getProviderID() == this.providerID);
    }

    public int hashCode() {
        // Recomputed on every call because the fields and the value date can change after
        // construction.
        int hashCode = 17;
        // Each step multiplies by 37 and adds the next field's hash, in the order equals checks
        // them. Changing any field while the quote is a key in a hash-based collection leaves it
        // filed under the old hash.
        hashCode = 37 * hashCode + ccyPair.hashCode();
        hashCode = 37 * hashCode + tenor.hashCode();
        hashCode = 37 * hashCode + valueDate.hashCode();
        hashCode = 37 * hashCode + bidSpot.hashCode();
        hashCode = 37 * hashCode + bidFwdPoints.hashCode();
        hashCode = 37 * hashCode + bidAllIn.hashCode();
        hashCode = 37 * hashCode + askSpot.hashCode();
        hashCode = 37 * hashCode + askFwdPoints.hashCode();
        hashCode = 37 * hashCode + askAllIn.hashCode();
        hashCode = 37 * hashCode + getProviderID();
        return hashCode;
    }

    /**
     * Assigns fields directly, bypassing the setters' null defaults. It must consume items in
     * exactly writeExternal's order: values, the nine string and date fields, then providerID as
     * an int and the two trends as bytes.
     */
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        values = (Map) in.readObject();
        ccyPair = (String) in.readObject();
        tenor = (String) in.readObject();
        valueDate = (Date) in.readObject();
        bidSpot = (String) in.readObject();
        bidFwdPoints = (String) in.readObject();
        bidAllIn = (String) in.readObject();
        askSpot = (String) in.readObject();
        askFwdPoints = (String) in.readObject();
        askAllIn = (String) in.readObject();
        providerID = in.readInt();
        bidTrend = in.readByte();
        askTrend = in.readByte();
    }

    public void writeExternal(ObjectOutput out) throws IOException {
        out.writeObject(values);
        out.writeObject(ccyPair);
        out.writeObject(tenor);
        out.writeObject(valueDate);
        out.writeObject(bidSpot);
        out.writeObject(bidFwdPoints);
        out.writeObject(bidAllIn);
        out.writeObject(askSpot);
        out.writeObject(askFwdPoints);
        out.writeObject(askAllIn);
        // Primitives go through writeInt and writeByte, so readExternal must use readInt and
        // readByte at the same positions.
        out.writeInt(providerID);
        out.writeByte(bidTrend);
        out.writeByte(askTrend);
    }

    public String toXML() {
        // A fresh formatter per call keeps calls from sharing SimpleDateFormat's mutable state. It
        // formats in the default time zone, so a value date near midnight can show a different day
        // on machines in other zones.
        SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT);

        StringBuilder sb = new StringBuilder();
        sb.append("<RFQQuote>");
        sb.append("<Values>");
        // Map.toString output such as {k=v} goes inside the element as plain text.
        sb.append(values.toString());
        sb.append("</Values>");
        sb.append("<CCYPair>");
        sb.append(ccyPair);
        sb.append("</CCYPair>");
        sb.append("<Tenor>");
        sb.append(tenor);
        sb.append("</Tenor>");
        // The setters never leave valueDate null, but readExternal can, and then this branch
        // writes an empty element.
        if (valueDate == null) {
            sb.append("<ValueDate></ValueDate>");
        } else {
            sb.append("<ValueDate>");
            sb.append(dateFormat.format(valueDate));
            sb.append("</ValueDate>");
        }
        sb.append("<BidSpot>");
        sb.append(bidSpot);
        sb.append("</BidSpot>");
        sb.append("<BidFwdPoints>");
        sb.append(bidFwdPoints);
        sb.append("</BidFwdPoints>");
        sb.append("<BidAllIn>");
        sb.append(bidAllIn);
        sb.append("</BidAllIn>");
        sb.append("<AskSpot>");
        sb.append(askSpot);
        sb.append("</AskSpot>");
        sb.append("<AskFwdPoints>");
        sb.append(askFwdPoints);
        sb.append("</AskFwdPoints>");
        sb.append("<AskAllIn>");
        sb.append(askAllIn);
        sb.append("</AskAllIn>");
        // The trend bytes are not written to XML.
        sb.append("<ProviderID>");
        sb.append(providerID);
        sb.append("</ProviderID>");
        sb.append("</RFQQuote>");
        return sb.toString();
    }

    /**
     * @param bid true for the bid side, false for the ask side
     * @return the trend of the chosen side
     */
    public byte getTrend(boolean bid) {
        // Returns whatever byte setTrend stored; nothing limits it to the three constants.
        return bid ? bidTrend : askTrend;
    }

    /**
     * @param trend the trend to store
     * @param bid   true for the bid side, false for the ask side
     */
    public void setTrend(byte trend, boolean bid) {
        if (bid) {
            bidTrend = trend;
        } else {
            askTrend = trend;
        }
    }

    /**
     * Stores a named value.
     *
     * @param name  The name of the field to set.
     * @param value The value of the field to set.
     */
    public void setValue(String name, Object value) {
        values.put(name, value);
    }

    /**
     * Looks up a named value.
     *
     * @param name The name of the field to retrieve.
     * @return Object, the (Date, Double, String etc.) field value found using the given name.
     */
    public Object getValue(String name) {
        return values.get(name);
    }


}
