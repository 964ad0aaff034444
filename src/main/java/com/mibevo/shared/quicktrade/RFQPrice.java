/*
 * Holds the quotes for one identifier, keyed by value-date string, and renders them to XML. Quotes
 * go in through addQuote and come out through getPrices. Because rates is a HashMap, a second
 * quote for the same value date replaces the first. Externalization writes values, then mibevoId,
 * then rates, and reading expects that same order.
 */
package com.mibevo.shared.quicktrade;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

/**
 * Price data structure for RFQ quotes.
 *
 */
public class RFQPrice implements Externalizable {

    private static final Logger LOGGER = Logger.getLogger(RFQPrice.class.getName());
    private static final String VERSION = "$Id$";

    static {
        LOGGER.info(VERSION);
    }

    private static final long serialVersionUID = -296589504093224034L;

    private String mibevoId;
    private Map<String, RFQQuote> rates = new HashMap<String, RFQQuote>();

    /**
     * Serialized first, before mibevoId and rates, in both directions.
     */
    public Map values = new HashMap();

    /**
     * Default constructor for externalization.
     */
    public RFQPrice() {
    }

    public RFQPrice(String mibevoId) {
        this.mibevoId = mibevoId;
    }

    /**
     * Replaces any quote already stored under the same value date; the key is used exactly as
     * given, so two spellings of one date make two separate entries.
     */
    public void addQuote(String valueDate, RFQQuote quote) {
        rates.put(valueDate, quote);
    }

    public void removeQuote(String valueDate) {
        rates.remove(valueDate);
    }

    /**
     * Returns the live map, so changes made through it alter this price and what toXML and
     * writeExternal emit.
     */
    public Map<String, RFQQuote> getPrices() {
        return rates;
    }

    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        values = (Map) in.readObject();
        mibevoId = (String) in.readObject();
        rates = (Map<String, RFQQuote>) in.readObject();
    }

    public void writeExternal(ObjectOutput out) throws IOException {
        out.writeObject(values);
        out.writeObject(mibevoId);
        out.writeObject(rates);
    }

    public String toXML() {
        StringBuilder sb = new StringBuilder(128);
        sb.append("<RFQPrice>");
        // A null mibevoId is written as the text "null".
        sb.append("<MibevoId>").append(mibevoId).append("</MibevoId>");

        if (rates != null) {
            // Legs appear in HashMap iteration order, not in the order the quotes were added.
            for (Map.Entry<String, RFQQuote> entry : rates.entrySet()) {
                sb.append("<Leg>");
                String valueDate = entry.getKey();
                RFQQuote quote = entry.getValue();
                sb.append("<valueDate>").append(valueDate).append("</valueDate>")
                    .append(quote.toXML());
                sb.append("</Leg>");
            }
        }
        sb.append("</RFQPrice>");

        return sb.toString();
    }
}
