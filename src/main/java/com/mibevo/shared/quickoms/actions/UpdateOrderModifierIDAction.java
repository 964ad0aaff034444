/*
 * An OMS order action of type UPDATE_ORDER_MODIFIER that carries a single order id and serializes
 * it after the base action's own fields through the readExternal/writeExternal pair.
 */
package com.mibevo.shared.quickoms.actions;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.logging.Logger;

public class UpdateOrderModifierIDAction extends OMSOrderAction
{ 

    private static final Logger LOGGER = Logger.getLogger(UpdateOrderModifierIDAction.class.getName());
    private static final String VERSION = "$Id$";

    static
    {
        LOGGER.info(VERSION);
    }
    	private Object       orderId;

	/**
	 * Sets only the action type; orderId stays null until the other constructor, setOrderId or
	 * readExternal fills it.
	 */
	public UpdateOrderModifierIDAction()
	{
		super(OMSActionType.UPDATE_ORDER_MODIFIER);
	}

	public UpdateOrderModifierIDAction( Object orderId )
	{
		this();
		this.orderId = orderId;
	}

	public Object getOrderId() {
		return orderId;
	}

	public void setOrderId(Object orderId)
	{
		this.orderId = orderId;
	}

    /**
     * Must read in exactly the order writeExternal writes: the base action's fields first, then
     * the order id.
     */
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        super.readExternal(in);
        orderId = in.readObject();
    }

    public void writeExternal(ObjectOutput out) throws IOException {
        super.writeExternal(out);
        out.writeObject(orderId);
    }

}
