package com.mibevo.shared.quickoms;

import com.mibevo.gui.shared.trading.refdata.ServerOmsPreferences;
import com.mibevo.shared.quickoms.actions.AddOrderActions;
import com.mibevo.shared.quickoms.actions.AddRequirementActions;
import com.mibevo.shared.quickoms.actions.AutoExecRequestActions;
import com.mibevo.shared.quickoms.actions.AutoExecutionCommandAction;
import com.mibevo.shared.quickoms.actions.ChangeOrderStatusActions;
import com.mibevo.shared.quickoms.actions.DeleteOrderActions;
import com.mibevo.shared.quickoms.actions.DeleteRequirementActions;
import com.mibevo.shared.quickoms.actions.ModifyRequirementActions;
import com.mibevo.shared.quickoms.actions.MoveRequirementActions;
import com.mibevo.shared.quickoms.actions.SelectCompatibleOrdersAction;
import com.mibevo.shared.quickoms.actions.UnnetOrderActions;

/**
 * OMS operations invoked over RPC. Each method with an actionId passes that id on with the
 * request.
 */
public interface OMSClient {

    /**
     * Constant interface field, implicitly public static final.
     */
    String API_VERSION = "3.1";

    /**
     * rpc
     * @param listener
     */
    public void addListener(OMSClientListener listener) throws OMSException;

    public void setOMSPrefs(ServerOmsPreferences prefs) throws OMSException;

    /**
     * rpc
     * @throws OMSException
     */
    public void getOMSOrders() throws OMSException;
    /**
     * Fetches only the listed orders, where the no-argument form fetches all.
     */
    public void getOMSOrders(String[] requestedOrders) throws OMSException;



    /**
     * rpc
     *
     *
     * @param actionId
     * @param params
     * @throws OMSException
     */
    public void changeOrderStates(Object actionId, ChangeOrderStatusActions params) throws OMSException;

    /**
     * rpc
     * @param actionId
     * @param addRequirements
     * @throws OMSException
     */
    public void addRequirements(Object actionId, AddRequirementActions addRequirements) throws OMSException;

    /**
     * rpc
     * @param actionId
     * @param deleteRequirements
     * @throws OMSException
     */
    public void deleteRequirements(Object actionId, DeleteRequirementActions deleteRequirements) throws OMSException;

    /**
     *
     * rpc
     * @param actionId
     * @param modifyRequirements
     * @throws OMSException
     */
    public void modifyRequirements(Object actionId, ModifyRequirementActions modifyRequirements) throws OMSException;

    /**
     *
     * rpc
     * @param actionId
     * @param moveRequirements
     * @throws OMSException
     */
    public void moveRequirements(Object actionId, MoveRequirementActions moveRequirements) throws OMSException;

    /**
     *
     * rpc
     * @param actionId
     * @param addOrders
     * @throws OMSException
     */
    public void addOrders(Object actionId, AddOrderActions addOrders) throws OMSException;

    /**
     *
     * rpc
     * @param actionId
     * @param deleteOrders
     * @throws OMSException
     */
    public void deleteOrders(Object actionId, DeleteOrderActions deleteOrders) throws OMSException;

    /**
     *
     * rpc
     * @param actionId
     * @param selectCompatible
     * @throws OMSException
     */
    public void selectCompatibleOrders(Object actionId, SelectCompatibleOrdersAction selectCompatible) throws OMSException;

    /**
     *
     * rpc
     * @param actionId
     * @throws OMSException
     */
    public void selectAllOrders(Object actionId) throws OMSException;

    /**
     *
     * rpc
     * @param actionId
     * @throws OMSException
     */
    public void unselectAllOrders(Object actionId) throws OMSException;

    /**
     *
     * rpc
     * @param actionId
     * @throws OMSException
     */
    public void netAllOrders(Object actionId) throws OMSException;

    /**
     *
     * rpc
     * @param actionId
     * @param unnet
     * @throws OMSException
     */
    public void unnetOrders(Object actionId, UnnetOrderActions unnet) throws OMSException;

    /**
     *
     * rpc
     * @param actionId
     * @param deleteRequirements
     * @throws OMSException
     */
    public void deletePendingRequirements(Object actionId, DeleteRequirementActions deleteRequirements) throws OMSException;

    /**
     *
     * rpc
     * @param actionId
     * @param pendingResets
     * @throws OMSException
     */
    public void deleteResetRequirements(Object actionId, ChangeOrderStatusActions pendingResets) throws OMSException;

    /**
     * rpc
     *
     * @param actionId
     * @param moveRequirements
     * @throws OMSException
     */
    public void netSelectedOrders(Object actionId, MoveRequirementActions moveRequirements) throws OMSException;
    /**
     * Same pattern as the other calls, with an action id followed by the action payload.
     */
    public void pauseOrResumeAutoExecution(Object actionId, AutoExecutionCommandAction autoExecute) throws OMSException;
    public void autoExecute(Object actionId, AutoExecRequestActions autoExecRequest) throws OMSException;
}
