/*
 * Carries one blotter order as an OMS action of type ADD_ORDER. The order is written to the stream
 * after the superclass state, and its own XML is used as the body of this action's XML.
 */
package com.mibevo.shared.quickoms.actions;

import com.mibevo.shared.quickoms.order.BlotterOrder;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.logging.Logger;

/**
 * Action which should be composed when an order is added inside the OMS
 */
public class AddOrderAction extends OMSOrderAction {
	private static final Logger LOGGER = Logger.getLogger(AddOrderAction.class.getName());
	private static final String VERSION="$Id$";
	static {LOGGER.info(VERSION);}
	
    private static final long serialVersionUID = -382805548928397943L;
    private BlotterOrder order;  
    
    public AddOrderAction() {
        super(OMSActionType.ADD_ORDER);
    }

    public BlotterOrder getOrder() {
        return order;
    }

    public void setOrder(BlotterOrder order) {
        this.order = order;
    }

    //@see java.io.Externalizable
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        super.readExternal(in);
        // The order is read after the superclass fields, which is the order writeExternal uses.
        // Changing the order on either side would misalign the stream.
        order = (BlotterOrder)in.readObject();
    }

    //@see java.io.Externalizable
    public void writeExternal(ObjectOutput out) throws IOException {
        super.writeExternal(out);
        out.writeObject(order);
    }

    @Override
    public String innerXML() {
        // A null order gives an empty body instead of failing, so an action made with the
        // no-argument constructor and never given an order can still be rendered.
        return order != null ? order.toXML() : "";
    }
}
