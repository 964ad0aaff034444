/*
 * Extends an RFQ quote with separate validity flags for the bid and ask sides, both true until
 * set. The flags take part in equality, hashing, the stream format and the text forms, and in each
 * case they come after the parent's data.
 */
package com.mibevo.shared.quicktrade;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Date;
import java.util.logging.Logger;

public class BlendedQuote extends RFQQuote 
{
	private static final Logger LOGGER = Logger.getLogger(BlendedQuote.class.getName());
    private static final String VERSION = "$Id$";
    static {
        LOGGER.info(VERSION);
    }

    private static final long serialVersionUID = 371735006688612575L;
    private boolean askValid = true;
    private boolean bidValid = true;

    public BlendedQuote()
    {
        super();
    }

    public BlendedQuote(String ccyPair, String tenor, Date valueDate, String bidSpot, String bidFwdPoints, String bidAllIn, String askSpot, String askFwdPoints, String askAllIn)
    {
        // Both validity flags keep their default of true.
        super(ccyPair, tenor, valueDate, bidSpot, bidFwdPoints, bidAllIn, askSpot, askFwdPoints, askAllIn, 0);
    }

    public void setBidValid(boolean bidValid)
    {
        this.bidValid = bidValid;
    }

    public boolean isBidValid()
    {
        return bidValid;
    }

    public void setAskValid(boolean askValid)
    {
        this.askValid = askValid;
    }

    public boolean isAskValid()
    {
        return askValid;
    }

    public boolean equals(Object obj)
    {
        // Anything that isn't a BlendedQuote, including a plain RFQQuote, is unequal. Otherwise
        // the parent's fields and both flags must all match.
        if (!(obj instanceof BlendedQuote))
            return false;
        boolean b = super.equals(obj);
        BlendedQuote q = (BlendedQuote)obj;
        return b && bidValid == q.bidValid && askValid == q.askValid;
    }

    public int hashCode()
    {
        // Recomputed on every call, like the parent's, so it follows the setters. The flags are
        // mixed in with a multiplier of 37, adding 0 for true and 1 for false.
        int h = super.hashCode();
        h = (h * 37) + (bidValid ? 0 : 1);
        h = (h * 37) + (askValid ? 0 : 1);
        return h;
    }

    /*
     * (non-Javadoc)
     * @see java.io.Externalizable#readExternal(java.io.ObjectInput)
     */
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException 
    {
        super.readExternal(in);
        // Reads ask before bid, the same order writeExternal uses. Swapping either method's order
        // would exchange the two flags on every round trip.
        askValid = in.readBoolean();
        bidValid = in.readBoolean();
    }

    /*
     * (non-Javadoc)
     * @see java.io.Externalizable#writeExternal(java.io.ObjectOutput)
     */
    public void writeExternal(ObjectOutput out) throws IOException 
    {
        super.writeExternal(out);
        out.writeBoolean(askValid);
        out.writeBoolean(bidValid);
    }
    
    protected String getFields() {
        String s= super.getFields();
        // Sizes the buffer to the parent's text plus 20 characters; StringBuffer grows past that
        // if the flag text is longer.
        StringBuffer sb = new StringBuffer(s.length() + 20);
        sb.append(s);
        sb.append(", isAskValid=").append(isAskValid());
        sb.append(", isBidValid=").append(isBidValid());
        return sb.toString();
    }

    public String toString()
    {
        // Yields BlendedQuote[ followed by the parent's fields, the two flags from getFields, then
        // bidValid and askValid once more, and a closing bracket.
        StringBuffer sb = new StringBuffer(50);
        sb.append("BlendedQuote[");
        sb.append(getFields());
        sb.append(", bidValid=").append(bidValid);
        sb.append(", askValid=").append(askValid);
        sb.append("]");
        return sb.toString();
    }
}
