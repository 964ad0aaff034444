/*
 * An RFQ leg that carries a fixing date besides the inherited leg data. The date is serialized
 * after the parent state and rendered as a FixingDate element after the parent's XML.
 */
package com.mibevo.shared.quicktrade;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Logger;

/**
 * Class represents non-deliverable forward leg in RFQ request.
 * NDFLeg represents a conventional RFQ leg with extra fixing date parameter.
 *
 */
public class NDFLeg	extends RFQLeg
{
    private static final Logger LOGGER = Logger.getLogger(NDFLeg.class.getName());
    private static final String VERSION = "$Id$";
    static
    {
        LOGGER.info(VERSION);
    }

    /**
     * Must stay stable across sender and receiver, or deserialization fails with
     * InvalidClassException.
     */
    private static final long serialVersionUID = -7871735206004300144L;

    private Date fixingDate;

    /**
     * Needed by Externalizable deserialization. The fixing date stays null until readExternal sets
     * it.
     */
    public NDFLeg() {
    }

    public NDFLeg(String dealtAmount, String dealtCCY, final boolean takerBuysBase, Date valueDate, String valueDateType, Date fixingDate) {
        super(dealtAmount, dealtCCY, takerBuysBase, valueDate, valueDateType);
        this.fixingDate = fixingDate;
    }

    public Date getFixingDate() {
        return fixingDate;
    }

    public void setFixingDate(Date fixingDate) {
        this.fixingDate = fixingDate;
    }

    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
    {
        super.readExternal(in);
        // Read after the parent state, in the same order that writeExternal writes it.
        fixingDate = (Date)in.readObject();
    }

    public void writeExternal(ObjectOutput out) throws IOException
    {
        super.writeExternal(out);
        out.writeObject(fixingDate);
    }

    public String innerXML() {
        // SimpleDateFormat is not thread-safe. A new instance on each call means no formatter is
        // shared between threads. The pattern gives eight digits: year, month, day.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");

        StringBuffer sb = new StringBuffer(128);
        sb.append(super.innerXML());

        if (fixingDate == null) {
            // Concatenating a null reference yields the text "null", so the element reads
            // <FixingDate>null</FixingDate>.
            sb.append("<FixingDate>" + null + "</FixingDate>");
        }
        else {
            sb.append("<FixingDate>" + dateFormat.format(fixingDate) + "</FixingDate>");
        }
        return sb.toString();
    }
}
