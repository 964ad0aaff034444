package com.mibevo.shared.quickoms.actions;

import com.mibevo.shared.util.Constant;

import java.util.logging.Logger;

/**
 * OMSActionTypes are used by the client of the quick OMS to indicate the type
 * of an OMSAction. Each OMSActionType is listed here as a constant and can be
 * used both for serialisation and for readability.
 *
 */
public final class OMSActionType extends Constant {

    /**
     * The values are handed to Constant together with the display name; toString shows only the
     * name, e.g. "Add Order".
     */
    private static final Logger LOGGER = Logger.getLogger(OMSActionType.class.getName());
    private static final String VERSION = "$Id$";

    static {
        LOGGER.info(VERSION);
    }

    private static final long serialVersionUID = 5083139412709945199L;

    /** The LIST serialisation type indicates that one or more actions are being sent. */
    public static final OMSActionType LIST = new OMSActionType("List", new Integer(21));

    /** The ADD serialisation indicates that the user wants to add an order to the system. */
    public static final OMSActionType ADD_ORDER = new OMSActionType("Add Order", new Integer(1));

    /** The MODIFY serialisation indicates that an existing order needs to be modified. */
    public static final OMSActionType MODIFY_ORDER = new OMSActionType("Modify Order", new Integer(2));

    /** The DELETE serialisation indicates that an order needs to be deleted. */
    public static final OMSActionType DELETE_ORDER = new OMSActionType("Delete Order", new Integer(3));

    /** The CHANGE_ORDER_STATUS serialisation indicates that the status of an order need to be changed. */
    public static final OMSActionType CHANGE_ORDER_STATUS = new OMSActionType("Change Order Status", new Integer(4));

    /** The CHANGE_CUST_ORDER_ID serialisation indicates a users order ID needs updating. */
    public static final OMSActionType CHANGE_CUST_ORDER_ID = new OMSActionType("Change Custom Order Id", new Integer(5));

    /** The CHANGE_ORDER_LOCK serialisation type indicates that an orders locked status should be changed. */
    public static final OMSActionType CHANGE_ORDER_LOCK = new OMSActionType("Change Order Lock", new Integer(6));

    /** The EXECUTE_ORDER serialisation type indicates that an order needs to be automatically executed by the OMS. */
    public static final OMSActionType EXECUTE_ORDER = new OMSActionType("Execute Order", new Integer(7));

    /** The ADD_REQUIREMENT serialisation type indicates that a requirement needs to be added. */
    public static final OMSActionType ADD_REQUIREMENT = new OMSActionType("Add Requirement", new Integer(11));

    /** The MODIFY_REQUIREMENT serialisation type indicates that a requirement needs modification. */
    public static final OMSActionType MODIFY_REQUIREMENT = new OMSActionType("Modify Requirement", new Integer(12));

    /** The DELETE_REQUIREMENT serialisation type indicates that a requirement needs to be deleted. */
    public static final OMSActionType DELETE_REQUIREMENT = new OMSActionType("Delete Requirement", new Integer(13));

    /** The MOVE_REQUIREMENT serialistion type indicates that a requirement needs to be moved to another place. */
    public static final OMSActionType MOVE_REQUIREMENT = new OMSActionType("Move Requirement", new Integer(14));

    /** The OMS_CONNECT serialisation type indicates that the client wants to connect existing orders together. */
    public static final OMSActionType OMS_CONNECT = new OMSActionType("OMS Connect", new Integer(15));

    /** The ORDER_COMPLETION action type indicates that an order needs completing. */
    public static final OMSActionType ORDER_COMPLETION = new OMSActionType("Order Completion", new Integer(16));

    /** The SELECT_COMPATIBLE action type indicates that the user wants to select orders compatible with an existing order. */
    public static final OMSActionType SELECT_COMPATIBLE = new OMSActionType("Select Compatible Orders", new Integer(17));

    /** The UPDATE_ORDER_MODIFIER action indicates that a modifier needs updating on an order in the OMS. */
    public static final OMSActionType UPDATE_ORDER_MODIFIER = new OMSActionType("Update order modifier", new Integer(18));

    /** The UNNET_ORDER action type indicates that one or more orders need to be unnetted from one or more executions in the OMS. */
    public static final OMSActionType UNNET_ORDER = new OMSActionType("Unnet Orders", new Integer(19));

    /** The AUTO_EXEC_COMMAND action type indicates an auto execution command. */
    public static final OMSActionType AUTO_EXEC_COMMAND = new OMSActionType("Auto Execution COMMAND", new Integer(20));

    public static final OMSActionType AUTO_EXEC_SUBMIT = new OMSActionType("Auto Execution Request", new Integer(21));

    /**
     * The constructor is private, so only the constants declared in this class exist.
     */
    private OMSActionType(String name, Object value) {

        super(name, value);
    }

    public String toString() {

        return super.getName();
    }
}
