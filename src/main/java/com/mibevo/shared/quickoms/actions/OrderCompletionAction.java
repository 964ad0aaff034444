/*
 * Order action of type ORDER_COMPLETION that carries a single blotter requirement, which is
 * serialized after the base fields and supplies the XML body.
 */
package com.mibevo.shared.quickoms.actions;

import com.mibevo.shared.quickoms.order.BlotterRequirement;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.logging.Logger;

public class OrderCompletionAction extends OMSOrderAction {

    private static final Logger LOGGER = Logger.getLogger(OrderCompletionAction.class.getName());
    private static final String VERSION = "$Id$";

    static {

        LOGGER.info(VERSION);
    }

    private static final long serialVersionUID = -7425938956756918961L;

    private BlotterRequirement br;

    public OrderCompletionAction() {

        super(OMSActionType.ORDER_COMPLETION);
    }

    public void setInternalRequirement(BlotterRequirement br) {

        this.br = br;
    }

    public BlotterRequirement getInternalRequirement() {

        return br;
    }

    /**
     * The public no-arg constructor runs first, then the stream restores the base fields and the
     * requirement in write order.
     */
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        super.readExternal(in);
        br = (BlotterRequirement) in.readObject();
    }

    public void writeExternal(ObjectOutput out) throws IOException {
        super.writeExternal(out);
        out.writeObject(br);
    }

    public String innerXML() {

        // With no requirement set, the action's XML holds only the optional segment and the type.
        return br != null ? br.toXML() : "";
    }
}
