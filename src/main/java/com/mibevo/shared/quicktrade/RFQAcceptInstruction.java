/*
 * One accepted order together with the price snapshots logged alongside it. Serialization writes
 * the values map, then the order, then the snapshot array. toXML nests the order's XML in
 * AcceptedOrder and each snapshot's XML in a Price element.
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
 * Class represents a single request for quote to be accepted.<br/><br/>
 * It also carries the price snapshots associated with the accepted order.
 *
 */
public class RFQAcceptInstruction
implements Externalizable, RFQInstruction
{
    private static final Logger LOGGER = Logger.getLogger(RFQAcceptInstruction.class.getName());
    private static final String VERSION = "$Id$";
    static
    {
        LOGGER.info(VERSION);
    }

    private static final long serialVersionUID = -5773052696097844896L;
    /**
     * Written and read whole, ahead of the order, so every entry must be serializable.
     */
    protected Map values = new HashMap();

    private RFQOrder order;
    /**
     * Starts as an empty array, so an instruction built with no arguments renders an empty
     * PriceSnapshots element. The two-argument constructor and the setter may store null, which
     * toXML also accepts.
     */
    private RFQOrder[] snapshots = new RFQOrder[0];

    public RFQAcceptInstruction() {
    }

    public RFQAcceptInstruction(RFQOrder order, RFQOrder[] snapshots) {
        this.order = order;
        this.snapshots = snapshots;
    }

    public RFQOrder getOrder() {
        return order;
    }

   public void setOrder(RFQOrder order) {
        this.order = order;
    }

    public RFQOrder[] getSnapshots() {
        return snapshots;
    }

    public void setSnapshots(RFQOrder[] snapshots) {
        this.snapshots = snapshots;
    }

    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
    {
        // Mirrors writeExternal: the map, then the order, then the snapshots.
        values = (Map) in.readObject();
        order = (RFQOrder) in.readObject();
        snapshots = (RFQOrder[]) in.readObject();
    }

    public void writeExternal(ObjectOutput out) throws IOException
    {
        out.writeObject(values);
        out.writeObject(order);
        out.writeObject(snapshots);
    }

    public String toXML() {
        StringBuilder sb = new StringBuilder(128);
        sb.append("<RFQAcceptInstruction>");

        sb.append("<AcceptedOrder>");
        // A null order produces an empty <AcceptedOrder></AcceptedOrder> element rather than
        // failing.
        if (order != null) {
            sb.append(order.toXML());
        }
        sb.append("</AcceptedOrder>");

        sb.append("<PriceSnapshots>");
        if (snapshots != null) {
            for (RFQOrder snapshot : snapshots) {
                // Each element of the array must be non-null, because toXML is called on every one
                // of them.
                sb.append("<Price>").append(snapshot.toXML()).append("</Price>");
            }
        }
        sb.append("</PriceSnapshots>");

        sb.append("</RFQAcceptInstruction>");
        return sb.toString();
    }
}
