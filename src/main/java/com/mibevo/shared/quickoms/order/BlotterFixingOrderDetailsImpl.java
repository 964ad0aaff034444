/*
 * Holds the details of a fixing order: six plain String fields plus a HashMap that stores the
 * rates map, the provider and any generic key/value pairs. Rate lookups read the map stored under
 * "RATES" using "<leg>.<TYPE>" keys, and toString and toXML walk legs 0 to count-1 through
 * getRate. equals and hashCode cover only the six String fields, while preTradeEquals drops
 * tradeId and adds provider. Externalized form writes the values map first and then the six
 * Strings in a fixed order that readExternal mirrors.
 */
package com.mibevo.shared.quickoms.order;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

public class BlotterFixingOrderDetailsImpl implements BlotterFixingOrderDetails, Externalizable {
    private static Logger LOGGER = Logger.getLogger(BlotterFixingOrderDetailsImpl.class.getName());
    private static final String VERSION = "$Id: BlotterFixingOrderDetailsImpl.java 8551 2010-06-24 17:50:58Z jdoe $";


    private static final long serialVersionUID = 4583392322892264819L;

    static {
        LOGGER.info(VERSION);
    }

    private String tradeId = null;
    private String fixingSeries = null;
    private String fixingDate = null;
    private String fixingTime = null;
    private String fixingTimeZone = null;
    private String makerFixingKey = null;
    /**
     * Shared store for the "RATES" map, the "PROVIDER" string and anything passed to setValue, so
     * setValue("RATES", x) or setValue("PROVIDER", x) replaces what setRates or setProvider
     * stored.
     */
    protected Map values = new HashMap();

    public String getTradeId() {
        return tradeId;
    }

    public void setTradeId(String tradeId) {
        this.tradeId = tradeId;
    }

    public String getFixingSeries() {
        return fixingSeries;
    }

    public void setFixingSeries(String fixingSeries) {
        this.fixingSeries = fixingSeries;
    }

    public String getFixingDate() {
        return fixingDate;
    }

    public void setFixingDate(String date) {
        this.fixingDate = date;
    }

    public String getFixingTime() {
        return fixingTime;
    }

    public void setFixingTime(String time) {
        this.fixingTime = time;
    }

    public String getFixingTimeZone() {
        return fixingTimeZone;
    }

    public void setFixingTimeZone(String timeZone) {
        this.fixingTimeZone = timeZone;
    }

    /**
     * Stores the caller's map object itself under "RATES"; later changes the caller makes to that
     * map show through getRates, getRateCount and getRate.
     */
    public void setRates(Map rates) {
        values.put("RATES", rates);
    }

    public Map getRates() {
        return (Map) values.get("RATES");
    }

    /**
     * Returns 0 when no rates map is set or it has no RATE_COUNT entry; a present RATE_COUNT must
     * be an Integer, or the cast throws ClassCastException.
     */
    public int getRateCount() {
        Object o = values.get("RATES");
        if (o != null) {
            Map m = (Map) o;

            Integer count = (Integer) m.get(RATE_COUNT);
            return (count == null ? 0 : count.intValue());
        }
        else
            return 0;
    }

    public String getProvider() {
        return (String) values.get("PROVIDER");
    }

    public void setProvider(String provider) {
        values.put("PROVIDER", provider);
    }

    /**
     * The type is matched ignoring case, but the key is built from the upper-case constant: legId
     * 1 with "spot_rate" looks up "1.SPOT_RATE". An unknown type or a missing map gives null, and
     * a non-String value under the key throws ClassCastException.
     */
    public String getRate(int legId, String type) {
        Object o = values.get("RATES");

        if (o == null)
            return null;

        Map m = (Map) o;

        if (SPOT_RATE.equalsIgnoreCase(type))
            return (String) m.get(legId + "." + SPOT_RATE);
        else if (FORWARD_PTS.equalsIgnoreCase(type))
            return (String) m.get(legId + "." + FORWARD_PTS);
        else if (ALL_IN_RATE.equalsIgnoreCase(type))
            return (String) m.get(legId + "." + ALL_IN_RATE);
        else
            return null;
    }

    /**
     * Compares only the six String fields, read from the other object through its getters; the
     * values map, and so the provider and rates, plays no part.
     */
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        BlotterFixingOrderDetails that = (BlotterFixingOrderDetails) o;

        if (fixingDate != null ? !fixingDate.equals(that.getFixingDate()) : that.getFixingDate() != null) return false;
        if (fixingSeries != null ? !fixingSeries.equals(that.getFixingSeries()) : that.getFixingSeries() != null) return false;
        if (fixingTime != null ? !fixingTime.equals(that.getFixingTime()) : that.getFixingTime() != null) return false;
        if (fixingTimeZone != null ? !fixingTimeZone.equals(that.getFixingTimeZone()) : that.getFixingTimeZone() != null)
            return false;
        if (makerFixingKey != null ? !makerFixingKey.equals(that.getMakerFixingKey()) : that.getMakerFixingKey() != null)
            return false;
        if (tradeId != null ? !tradeId.equals(that.getTradeId()) : that.getTradeId() != null) return false;

        return true;
    }

    /**
     * Hashes the same six fields that equals compares, so equal objects get equal hashes; each
     * step multiplies the running result by 29 and adds the next field's hash, or 0 for null.
     */
    public int hashCode() {
        int result = (fixingSeries != null ? fixingSeries.hashCode() : 0);
        result = 29 * result + (fixingDate != null ? fixingDate.hashCode() : 0);
        result = 29 * result + (fixingTime != null ? fixingTime.hashCode() : 0);
        result = 29 * result + (fixingTimeZone != null ? fixingTimeZone.hashCode() : 0);
        result = 29 * result + (makerFixingKey != null ? makerFixingKey.hashCode() : 0);
        result = 29 * result + (tradeId != null ? tradeId.hashCode() : 0);
        return result;
    }

    public String getMakerFixingKey() {
        return makerFixingKey;
    }

    public void setMakerFixingKey(String key) {
        makerFixingKey = key;
    }

    /**
     * Reads in exactly the order writeExternal writes: values map first, then tradeId,
     * fixingSeries, fixingDate, fixingTime, fixingTimeZone and makerFixingKey. Reordering either
     * method breaks reading of streams written the old way. The map built by the field initializer
     * is replaced here.
     */
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        values = (Map) in.readObject();
        tradeId = (String) in.readObject();
        fixingSeries = (String) in.readObject();
        fixingDate = (String) in.readObject();
        fixingTime = (String) in.readObject();
        fixingTimeZone = (String) in.readObject();
        makerFixingKey = (String) in.readObject();
    }

    public void writeExternal(ObjectOutput out) throws IOException {
        out.writeObject(values);
        out.writeObject(tradeId);
        out.writeObject(fixingSeries);
        out.writeObject(fixingDate);
        out.writeObject(fixingTime);
        out.writeObject(fixingTimeZone);
        out.writeObject(makerFixingKey);
    }

    /**
     * A null field is printed as the text "null" by StringBuffer.append.
     */
    public String toString() {
        StringBuffer sb = new StringBuffer(256);

        sb.append("FixingOrderDetailsImpl {");
        sb.append("FixingSeries=").append(getFixingSeries()).append(",");
        sb.append("TradeId=").append(getTradeId()).append(",");
        sb.append("FixingDate=").append(getFixingDate()).append(",");
        sb.append("FixingTime=").append(getFixingTime()).append(",");
        sb.append("FixingTimeZone=").append(getFixingTimeZone()).append(",");
        sb.append("MakerFixingKey=").append(getMakerFixingKey()).append(",");
        sb.append("Provider=").append(getProvider()).append(",");

        // With RATE_COUNT of 2, the loop prints spot, forward and all-in entries for legs 0 and 1.
        int c = getRateCount();

        sb.append("RateCount=").append(c).append(",");

        for (int i = 0; i < c; i++) {
            sb.append("SpotRate[").append(i).append("]=").append(getRate(i, BlotterFixingOrderDetails.SPOT_RATE)).append(";");
            sb.append("ForwardPts[").append(i).append("]=").append(getRate(i, BlotterFixingOrderDetails.FORWARD_PTS)).append(";");
            sb.append("AllInRate[").append(i).append("]=").append(getRate(i, BlotterFixingOrderDetails.ALL_IN_RATE)).append(";");
        }

        // Each FIXING_REF_* entry is printed only when setValue has stored a non-null value under
        // that exact key.
        if (null != values.get("FIXING_REF_CUST_DIFF_PCT")) {
              sb.append( "FIXING_REF_CUST_DIFF_PCT=" ).append( values.get("FIXING_REF_CUST_DIFF_PCT") ).append( "," );
        }
        if (null != values.get("FIXING_REF_DEVIATION")) {
              sb.append( "FIXING_REF_DEVIATION=" ).append( values.get("FIXING_REF_DEVIATION") ).append( "," );
        }
        if (null != values.get("FIXING_REF_NET_SIDE")) {
              sb.append( "FIXING_REF_NET_SIDE=" ).append( values.get("FIXING_REF_NET_SIDE") ).append( "," );
        }
        if (null != values.get("FIXING_REF_PRICE_DIFF")) {
              sb.append( "FIXING_REF_PRICE_DIFF=" ).append( values.get("FIXING_REF_PRICE_DIFF") ).append( "," );
        }
        if (null != values.get("FIXING_REF_SPOT_RATE")) {
              sb.append( "FIXING_REF_SPOT_RATE=" ).append( values.get("FIXING_REF_SPOT_RATE") ).append( "," );
        }
        if (null != values.get("FIXING_REF_TOL_EXCEEDED")) {
              sb.append( "FIXING_REF_TOL_EXCEEDED=" ).append( values.get("FIXING_REF_TOL_EXCEEDED") ).append( "," );
        }
        sb.append("}");
        return sb.toString();
    }

    /**
     * Null fields come out as the text "null" inside their elements. Each leg adds another
     * SpotRate, ForwardPts and AllInRate element with no leg index, so the legs can be told apart
     * only by their order.
     */
    public String toXML() {
        StringBuffer xml = new StringBuffer();

        xml.append("<BlotterFixingOrderDetailsImpl>");
        xml.append("<FixingSeries>").append(fixingSeries).append("</FixingSeries>");
        xml.append("<TradeId>").append(tradeId).append("</TradeId>");
        xml.append("<FixingDate>").append(fixingDate).append("</FixingDate>");
        xml.append("<FixingTime>").append(fixingTime).append("</FixingTime>");
        xml.append("<FixingTimeZone>").append(fixingTimeZone).append("</FixingTimeZone>");
        xml.append("<MakerFixingKey>").append(makerFixingKey).append("</MakerFixingKey>");
        xml.append("<Provider>").append(getProvider()).append("</Provider>");

        int c = getRateCount();

        xml.append("<RateCount>").append(c).append("</RateCount>");

        for (int i = 0; i < c; i++) {
            xml.append("<SpotRate>").append(getRate(i, BlotterFixingOrderDetails.SPOT_RATE)).append("</SpotRate>");
            xml.append("<ForwardPts>").append(getRate(i, BlotterFixingOrderDetails.FORWARD_PTS)).append("</ForwardPts>");
            xml.append("<AllInRate>").append(getRate(i, BlotterFixingOrderDetails.ALL_IN_RATE)).append("</AllInRate>");
        }

        // Optional FIXING_REF_* values become elements only when present, in the same key order
        // that toString uses.
        if (null != values.get("FIXING_REF_CUST_DIFF_PCT")) {
              xml.append( "<FixingRefCustDiffPct>" ).append( values.get("FIXING_REF_CUST_DIFF_PCT") ).append( "</FixingRefCustDiffPct>" );
        }
        if (null != values.get("FIXING_REF_DEVIATION")) {
              xml.append( "<FixingRefDeviation>" ).append( values.get("FIXING_REF_DEVIATION") ).append( "</FixingRefDeviation>" );
        }
        if (null != values.get("FIXING_REF_NET_SIDE")) {
              xml.append( "<FixingRefNetSide>" ).append( values.get("FIXING_REF_NET_SIDE") ).append( "</FixingRefNetSide>" );
        }
        if (null != values.get("FIXING_REF_PRICE_DIFF")) {
              xml.append( "<FixingRefPriceDiff>" ).append( values.get("FIXING_REF_PRICE_DIFF") ).append( "</FixingRefPriceDiff>" );
        }
        if (null != values.get("FIXING_REF_SPOT_RATE")) {
              xml.append( "<FixingRefSpotRate>" ).append( values.get("FIXING_REF_SPOT_RATE") ).append( "</FixingRefSpotRate>" );
        }
        if (null != values.get("FIXING_REF_TOL_EXCEEDED")) {
              xml.append( "<FixingRefTolExceeded>" ).append( values.get("FIXING_REF_TOL_EXCEEDED") ).append( "</FixingRefTolExceeded>" );
        }

        xml.append("</BlotterFixingOrderDetailsImpl>");

        return xml.toString();
    }

    /**
     * A null key is ignored silently, even though HashMap would accept it.
     */
    public void setValue(String key, Object value) {
        if (null != key)
            values.put(key, value);
    }

    /**
     * A null key returns null without looking in the map.
     */
    public Object getValue(String key) {
        if (null != key)
            return values.get(key);
        else
            return null;
    }

    /**
     * Differs from equals in that it ignores tradeId and also compares the provider from the
     * values map; the rates are still not compared.
     */
    public boolean preTradeEquals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        BlotterFixingOrderDetails that = (BlotterFixingOrderDetails) o;

        if (fixingDate != null ? !fixingDate.equals(that.getFixingDate()) : that.getFixingDate() != null) return false;
        if (fixingSeries != null ? !fixingSeries.equals(that.getFixingSeries()) : that.getFixingSeries() != null) return false;
        if (fixingTime != null ? !fixingTime.equals(that.getFixingTime()) : that.getFixingTime() != null) return false;
        if (fixingTimeZone != null ? !fixingTimeZone.equals(that.getFixingTimeZone()) : that.getFixingTimeZone() != null) return false;
        if (makerFixingKey != null ? !makerFixingKey.equals(that.getMakerFixingKey()) : that.getMakerFixingKey() != null) return false;
        if (getProvider() != null ? !getProvider().equals(that.getProvider()) : that.getProvider() != null) return false;

        return true;

    }
}
