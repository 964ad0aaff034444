/*
 * A serializable blotter row that holds an order's details as Strings, plus an int tbb and an
 * open-ended values map that subclasses use for extra entries. writeExternal writes the map first
 * and then each field in a fixed order; readExternal reads them back in that same order.
 * Subclasses call super first and then append their own fields. dealDate has no constructor
 * argument and is set only through its setter.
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
 * Blotter update object to store details of order in blotter.
 * It is meant to store only simplified details for order blotter.
 *
 */
public class OrderBlotterView implements Externalizable
{
    private static final Logger LOGGER = Logger.getLogger(OrderBlotterView.class.getName());
    private static final String VERSION = "$Id$";
    static
    {
        LOGGER.info(VERSION);
    }

    private static final long serialVersionUID =  -6181124452886077927L;

    private String status;
    private String pair;
    private String amount;
    private String rate;
    private String provider;
    private String fxallid;
    private String dltCCY;
    private int tbb;
    private String dealDate;
    /**
     * A raw map shared with subclasses and serialized whole, so every key and value must be
     * serializable or writeExternal throws NotSerializableException. readExternal replaces this
     * instance with the one read from the stream.
     */
    protected Map values = new HashMap();

    /**
     * Used by deserialization. The strings start null and tbb starts at 0 until readExternal runs.
     */
    public OrderBlotterView(){}

    public OrderBlotterView(String status, String pair, String amount, String rate, String provider, String fxallid)
    {
        // Fills dltCCY with null and tbb with 0.
        this(status,pair,amount,rate,provider,fxallid,null,0);
    }

    public OrderBlotterView(String status, String pair, String amount, String rate, String provider, String fxallid,String dltCCY, int tbb)
    {
        this.status = status;
        this.pair = pair;
        this.amount = amount;
        this.rate = rate;
        this.provider = provider;
        this.fxallid = fxallid;
        this.dltCCY = dltCCY;
        this.tbb = tbb;
    }

    public String getDltCCY()
    {
        return dltCCY;
    }

    public void setDltCCY(String dltCCY)
    {
        this.dltCCY = dltCCY;
    }

    public int getTbb()
    {
        return tbb;
    }

    public void setTbb(int tbb)
    {
        this.tbb = tbb;
    }

    public String getStatus()
    {
        return status;
    }

    public void setStatus(String status)
    {
        this.status = status;
    }

    public String getPair()
    {
        return pair;
    }

    public void setPair(String pair)
    {
        this.pair = pair;
    }

    public String getAmount()
    {
        return amount;
    }

    public void setAmount(String amount)
    {
        this.amount = amount;
    }

    public String getRate()
    {
        return rate;
    }

    public void setRate(String rate)
    {
        this.rate = rate;
    }

    public String getProvider()
    {
        return provider;
    }

    public void setProvider(String provider)
    {
        this.provider = provider;
    }

    public String getFxallid()
    {
        return fxallid;
    }

    public void setFxallid(String fxallid)
    {
        this.fxallid = fxallid;
    }

    public String getDealDate()
    {
        return dealDate;
    }

    public void setDealDate(String dealDate)
    {
        this.dealDate = dealDate;
    }

    public String toString()
    {
        // Always ends with "}", which subclass toString methods rely on when they cut off the last
        // character. dealDate is printed under the label tradeDate.
        return "OrderBlotterView{" +
               "status='" + status + "'" +
               ", pair='" + pair + "'" +
               ", amount='" + amount + "'" +
               ", rate='" + rate + "'" +
               ", provider='" + provider + "'" +
               ", fxallid='" + fxallid + "'" +
                ", dltCCY='" + dltCCY + "'" +
                ", tbb=" + tbb +
               ", tradeDate=" + dealDate +
               "}";
    }

    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
    {
        // The map comes first, then the strings, with tbb read as a primitive int and dealDate
        // last, mirroring writeExternal.
        values = (Map) in.readObject();
        status = (String) in.readObject();
        pair = (String) in.readObject();
        amount = (String) in.readObject();
        rate = (String) in.readObject();
        provider = (String) in.readObject();
        fxallid = (String) in.readObject();
        dltCCY = (String) in.readObject();
        tbb = in.readInt();
        dealDate = (String) in.readObject();

    }

    public void writeExternal(ObjectOutput out) throws IOException
    {
        // Any change to this order must be made in readExternal too, and in each subclass's
        // position after the super call.
        out.writeObject(values);
        out.writeObject(status);
        out.writeObject(pair);
        out.writeObject(amount);
        out.writeObject(rate);
        out.writeObject(provider);
        out.writeObject(fxallid);
        out.writeObject(dltCCY);
        out.writeInt(tbb);
        out.writeObject(dealDate);
    }
}
