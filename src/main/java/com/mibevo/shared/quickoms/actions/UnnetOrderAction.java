/*
 * Order action of type UNNET_ORDER that names the order to unnet by an external id and an optional
 * internal id, both held as plain objects. Both ids are serialized after the base fields and
 * appear, in that order, as the XML body.
 */
package com.mibevo.shared.quickoms.actions;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.logging.Logger;

public class UnnetOrderAction extends OMSOrderAction {

    private static final Logger LOGGER = Logger.getLogger(UnnetOrderAction.class.getName());
    private static final String VERSION = "$Id$";

    static {

        LOGGER.info(VERSION);
    }

    private static final long serialVersionUID = 5983278344946822942L;

    /**
     * Typed as Object, so with an ObjectOutputStream each id must be serializable or writing
     * fails.
     */
    private Object orderId;
    private Object internalOrderId;

    public UnnetOrderAction() {

        super(OMSActionType.UNNET_ORDER);

    }

    /**
     * Leaves internalOrderId null, which the XML then shows as the text null.
     */
    public UnnetOrderAction(Object orderId) {

        this();

        this.orderId = orderId;
    }

    public UnnetOrderAction(Object orderId, Object internalOrderId) {

        this();
        this.orderId = orderId;
        this.internalOrderId = internalOrderId;

    }

    public Object getOrderId() {
        return orderId;
    }

    public void setOrderId(Object orderId) {
        this.orderId = orderId;
    }

    public Object getInternalOrderId() {
        return internalOrderId;
    }

    public void setInternalOrderId(Object internalOrderId) {
        this.internalOrderId = internalOrderId;
    }

    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        super.readExternal(in);
        orderId = in.readObject();
        internalOrderId = in.readObject();
    }

    public void writeExternal(ObjectOutput out) throws IOException {
        super.writeExternal(out);
        out.writeObject(orderId);
        out.writeObject(internalOrderId);
    }

    public String innerXML() {

        StringBuffer sb = new StringBuffer(128);
        // Each id is rendered through its toString, so a Long 42 appears as 42 and a null id as
        // null.
        sb.append("<orderId>").append(orderId).append("</orderId>");
        sb.append("<internalOrderId>").append(internalOrderId).append("</internalOrderId>");
        return sb.toString();
    }
}
