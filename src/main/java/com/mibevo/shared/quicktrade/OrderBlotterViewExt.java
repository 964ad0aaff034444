/*
 * An order blotter row with an account. account is serialized after all of OrderBlotterView's
 * state and appended to its toString text.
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
public class OrderBlotterViewExt extends OrderBlotterView
{
    private static final Logger LOGGER = Logger.getLogger(OrderBlotterViewExt.class.getName());
    private static final String VERSION = "$Id$";
    static
    {
        LOGGER.info(VERSION);
    }

    private static final long serialVersionUID = 8610331122145964677L;

    private String account;

    public OrderBlotterViewExt(){}

    public OrderBlotterViewExt(String status, String pair, String amount, String rate, String provider, String fxallid, String account)
    {
        // The six-argument parent constructor leaves dltCCY null and tbb at 0.
        super(status,pair,amount,rate,provider,fxallid);
        this.account = account;
    }

    public OrderBlotterViewExt(String status, String pair, String amount, String rate, String provider, String fxallid
            ,String dltCCY, int tbb, String account)
    {
        super(status,pair,amount,rate,provider,fxallid,dltCCY,tbb);
        this.account = account;
    }

    public String toString()
    {
        String str = super.toString();
        // Cuts off the parent's closing brace and appends account, so "...tradeDate=null}" becomes
        // "...tradeDate=null, account=A}".
        if (str.length() > 2)
            return str.substring(0, str.length()-1) + ", account=" + account + "}";
        else
            return "{account="+account+"}";        
    }    

    public String getAccount()
    {
        return account;
    }

    public void setAccount(String account)
    {
        this.account = account;
    }

    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
    {
        super.readExternal(in);
        // Read after the parent state, matching writeExternal.
        account = (String) in.readObject();
    }

    public void writeExternal(ObjectOutput out) throws IOException
    {
        super.writeExternal(out);
        out.writeObject(account);
    }
}
