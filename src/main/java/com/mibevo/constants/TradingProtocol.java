/*
 * Fixed set of trading protocol constants, each holding only its display text, which toString
 * returns. The private constructor stops other code from creating further protocols. Equality and
 * hash code use the text, tolerating a null. There is no readResolve, so a deserialized value is a
 * separate object from its constant and must be compared with equals, not ==.
 */
package com.mibevo.constants;

import java.io.Serializable;

/*
//*+NameHeader-----------------------------------------------------------------
//*
//*  Name: TradingProtocol
//*
//*  Description:
//*
//*	Trading protocols
//*
//*-----------------------------------------------------------------NameHeader+*/

public final class TradingProtocol implements Serializable
{

    // Data Member(s)
    private String protocol;

    // Public Member(s)

    static final long serialVersionUID = 538999471864551606L;

    /**
     * All thirteen texts are distinct, so no two constants compare equal. Adding one with an
     * existing text would make the two equal and hash alike.
     */
    public static final TradingProtocol CLASSIC_RFQ = new TradingProtocol("Classic MibeVo RFQ");
    public static final TradingProtocol QUICK_TRADE = new TradingProtocol("Quick Trade");
    public static final TradingProtocol QUICK_FILL  = new TradingProtocol("Quick Fill");
    public static final TradingProtocol MANUAL_BOOKED_DEALS  = new TradingProtocol("Manually Booked Deals");
    public static final TradingProtocol APPLE_MANUAL_BOOKED_DEALS  = new TradingProtocol("Apple Manually Booked Deals");
    public static final TradingProtocol RESTING = new TradingProtocol("Resting Order");
    public static final TradingProtocol FIXING_ORDER = new TradingProtocol("Fixing Order");
    public static final TradingProtocol XCCY = new TradingProtocol("XCCY");
    public static final TradingProtocol XCCY_FIX = new TradingProtocol("XCCY FIXING");
    public static final TradingProtocol ROLL = new TradingProtocol("ROLL");
    public static final TradingProtocol SEND_DETAILS = new TradingProtocol("SEND DETAILS");
    public static final TradingProtocol BACK_BOOK_SEND_DETAILS = new TradingProtocol("BACK BOOK SEND DETAILS");
    /**
     * Unlike most of the others, this text keeps the underscore, so toString returns it exactly as
     * written.
     */
    public static final TradingProtocol ACCOUNTING_ENTRY = new TradingProtocol("ACCOUNTING_ENTRY");
    /*
    //*+NameHeader-----------------------------------------------------------------
    //*
    //*  Name: TradingProtocol()
    //*
    //*  Description:
    //*
    //*	A protocol is simply a protocol with a name
    //*
    //*
    //*-----------------------------------------------------------------NameHeader+*/

    private	TradingProtocol(String	strProtocol)
    {

        protocol = strProtocol;

    }

    public String toString()
    {

        return protocol;

    }

    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (!(o instanceof TradingProtocol)) return false;
        final TradingProtocol tradingProtocol = (TradingProtocol) o;
        // Equal when both texts are null or the texts match.
        if (protocol != null ? !protocol.equals(tradingProtocol.protocol) : tradingProtocol.protocol != null) return false;
        return true;
    }

    public int hashCode() {
        // A null text hashes to 0, in line with equals.
        return (protocol != null ? protocol.hashCode() : 0);
    }
}
