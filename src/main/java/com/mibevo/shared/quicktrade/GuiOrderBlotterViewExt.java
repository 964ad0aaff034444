/*
 * A blotter row that adds a customer order id, a trans type, a value date, pts and an all-in rate
 * to OrderBlotterViewExt, plus a net amount and a net direction. The net pair is not held in
 * fields; it lives in the inherited values map under two fixed keys. Serialization chains through
 * the superclasses first, so the values map and the parent fields come before this class's five
 * strings. toString splices the net pair into the parent's text just before its closing brace.
 */
package com.mibevo.shared.quicktrade;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.logging.Logger;

/**
 * Extended order blotter view.
 *
 */

public class GuiOrderBlotterViewExt extends OrderBlotterViewExt
{
    private static final Logger LOGGER = Logger.getLogger(GuiOrderBlotterViewExt.class.getName());
    private static final String VERSION = "$Id$";
    static
    {
        // Runs once, when the class is initialised, so VERSION is logged a single time per class
        // loader.
        LOGGER.info(VERSION);
    }

    /**
     * Keys into the inherited values map. Renaming one means a getter no longer finds entries in
     * maps written under the old key.
     */
    private static final String NET_AMOUNT = "NET_AMOUNT";
    private static final String NET_DIRECTION = "NET_DIR"; //Net Direction

    /**
     * Fixed so that sender and receiver agree on the class. A mismatch makes deserialization fail
     * with InvalidClassException.
     */
    private static final long serialVersionUID = 7766958149540513029L;

    private String custOrderID;
    private String transType;
    private String valueDate;
    private String pts;
    private String allInRate;

    /**
     * Externalizable deserialization builds the object through this public no-arg constructor and
     * then calls readExternal.
     */
    public GuiOrderBlotterViewExt(){}

    public GuiOrderBlotterViewExt(String status, String pair, String amount, String rate, String provider, String fxallid,
                                  String dltCCY, int tbb, String account, String custOrderID, String transType, String valueDate, String pts, String allInRate)
    {
        // Goes to OrderBlotterViewExt's nine-argument constructor, which passes all but account on
        // to OrderBlotterView.
        super(status, pair, amount, rate, provider, fxallid, dltCCY, tbb, account);

        this.custOrderID = custOrderID;
        this.transType = transType;
        this.valueDate = valueDate;
        this.pts = pts;
        this.allInRate = allInRate;
    }

    public String getCustOrderID()
    {
        return custOrderID;
    }

    public void setCustOrderID(String custOrderID)
    {
        this.custOrderID = custOrderID;
    }

    public String getAllInRate()
    {
        return allInRate;
    }

    public void setAllInRate(String allInRate)
    {
        this.allInRate = allInRate;
    }

    public String getPts()
    {
        return pts;
    }

    public void setPts(String pts)
    {
        this.pts = pts;
    }

    public String getTransType()
    {
        return transType;
    }

    public void setTransType(String transType)
    {
        this.transType = transType;
    }

    public String getValueDate()
    {
        return valueDate;
    }

    public void setValueDate(String valueDate)
    {
        this.valueDate = valueDate;
    }


    public String getNetAmount()
    {
        // Returns null if nothing was stored under the key. A non-String stored there throws
        // ClassCastException here.
        return (String) values.get(NET_AMOUNT);
    }

    public void setNetAmount(String netAmount)
    {
        values.put(NET_AMOUNT, netAmount);
    }

    public String getNetDirection()
    {
        return (String) values.get(NET_DIRECTION);
    }

    public void setNetDirection(String netDirection)
    {
        values.put(NET_DIRECTION, netDirection);
    }

    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
    {
        // The read order must match writeExternal exactly. All five fields are Strings, so
        // swapping two lines gives no cast error; it silently exchanges their values.
        super.readExternal(in);
        custOrderID = (String) in.readObject();
        transType = (String) in.readObject();
        valueDate = (String) in.readObject();
        pts = (String) in.readObject();
        allInRate = (String) in.readObject();

    }

    public void writeExternal(ObjectOutput out) throws IOException
    {
        super.writeExternal(out);
        out.writeObject(custOrderID);
        out.writeObject(transType);
        out.writeObject(valueDate);
        out.writeObject(pts);
        out.writeObject(allInRate);
    }

    public String toString()
    {
        String str = super.toString();
        // The parent text ends in "}", so its last character is cut off and the net pair is
        // appended. For example "...account=A}" becomes "...account=A, netAmount=100,
        // netDirection=null}". The five own fields are not printed.
        if (str.length() > 2)
            return str.substring(0, str.length()-1) + ", netAmount=" + getNetAmount() + ", netDirection=" + getNetDirection() + "}";
        else
            return "{netAmount=" + getNetAmount() + ", netDirection=" + getNetDirection() + "}";
    }
}
