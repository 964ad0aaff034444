/*
 * Action of type SELECT_COMPATIBLE, derived straight from OMSAction rather than the order-action
 * base, that carries one order id; the id is serialized after the base fields and is the only
 * element of its XML body.
 */
package com.mibevo.shared.quickoms.actions;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.logging.Logger;

/**
 * Action that uses an orderId in the OMS and attempts to get compatible 
 * orders.
 *
 */
public class SelectCompatibleOrdersAction extends OMSAction {

    private static final Logger LOGGER = Logger.getLogger(SelectCompatibleOrdersAction.class.getName());
    private static final String VERSION = "$Id$";

    static {

        LOGGER.info(VERSION);
    }

    private static final long serialVersionUID = 73569259994665391L;

    private String orderId;

    public SelectCompatibleOrdersAction() {

        super(OMSActionType.SELECT_COMPATIBLE);
    }

    /**
     * Delegates to the no-arg constructor so the type is set before the id.
     */
    public SelectCompatibleOrdersAction(String id) {

        this();

        this.orderId = id;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        super.readExternal(in);
        orderId = (String) in.readObject();
    }

    public void writeExternal(ObjectOutput out) throws IOException {
        super.writeExternal(out);
        out.writeObject(orderId);
    }

    public String innerXML() {

        StringBuffer sb = new StringBuffer(64);
        // An id of A1 is wrapped in an orderId element; a null id appears as the text null.
        sb.append("<orderId>").append(orderId).append("</orderId>");
        return sb.toString();
    }

}
