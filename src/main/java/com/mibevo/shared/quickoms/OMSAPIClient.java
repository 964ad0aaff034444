/*
 * Declares the calls a client makes against the OMS: pushing server preferences, requesting
 * orders, fetching one order, and submitting batches of status, requirement, order-deletion and
 * lock actions. Each batch call is tagged with a caller-chosen actionId object and returns
 * nothing.
 */
package com.mibevo.shared.quickoms;

import com.mibevo.gui.shared.trading.refdata.ServerOmsPreferences;
import com.mibevo.shared.quickoms.actions.AddRequirementActions;
import com.mibevo.shared.quickoms.actions.ChangeOrderLockActions;
import com.mibevo.shared.quickoms.actions.ChangeOrderStatusActions;
import com.mibevo.shared.quickoms.actions.DeleteOrderActions;
import com.mibevo.shared.quickoms.actions.DeleteRequirementActions;
import com.mibevo.shared.quickoms.actions.ModifyRequirementActions;
import com.mibevo.shared.quickoms.actions.MoveRequirementActions;
import com.mibevo.shared.quickoms.order.BlotterOrder;

public interface OMSAPIClient {

    void setOMSPrefs(ServerOmsPreferences serverOmsPreferences) throws OMSException;

    /**
     * The overload that takes an order id array limits the request to those orders; both forms
     * carry the action id tag.
     */
    void getOMSOrders(Object actionId) throws OMSException;
    void getOMSOrders(Object actionId, String[] orders) throws OMSException;

    /**
     * Gets the current information for a single order.
     *
     * @param orderId
     */
    public BlotterOrder getOMSOrder(String orderId) throws OMSException;

    /**
     * Takes only the action id, with no action batch that names particular orders.
     */
    void deleteAllOrders(Object actionId) throws OMSException;
    void changeOrderStates(Object actionId, ChangeOrderStatusActions orderStatusActions) throws OMSException;
    void addRequirements(Object actionId, AddRequirementActions addRequirements) throws OMSException;
    void deleteRequirements(Object actionId, DeleteRequirementActions deleteRequirements) throws OMSException;
    void modifyRequirements(Object actionId, ModifyRequirementActions modifyRequirements) throws OMSException;
    void moveRequirements(Object actionId, MoveRequirementActions moveRequirements) throws OMSException;
    void deleteOrders(Object actionId, DeleteOrderActions deleteOrderActions) throws OMSException;
    /**
     * Unlike its neighbours, this declares no OMSException, so an implementation can signal
     * failure only with unchecked exceptions.
     */
    void updateOrderLocks(Object actionId, ChangeOrderLockActions changeOrderLockActions);
}
