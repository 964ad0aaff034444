/*
 * Wraps another OMSClientListener and reassembles messages that arrive split into numbered
 * segments before passing them on. For action updates and action results, a segment with a count
 * above one is parked in a slot array sized by that count and indexed by its one-based sequence.
 * Once every slot is filled, the segments are merged into one list, delivered to the wrapped
 * listener, and the buffer is cleared. During the merge, actions that are themselves segmented are
 * grouped by segment id, and their ModifyOrderAction pieces are folded into one modification.
 * Unsegmented messages, preference updates and ping calls go straight through.
 */
package com.mibevo.gui.trading.service.qt;

import com.mibevo.gui.shared.trading.refdata.ServerOmsPreferences;
import com.mibevo.session.ping.PingInfo;
import com.mibevo.shared.quickoms.OMSClientListener;
import com.mibevo.shared.quickoms.actions.HeterogenousActions;
import com.mibevo.shared.quickoms.actions.ModifyOrderAction;
import com.mibevo.shared.quickoms.actions.OMSAction;
import com.mibevo.shared.quickoms.actions.OMSActionList;
import com.mibevo.shared.quickoms.actions.OMSActionResultList;
import com.mibevo.shared.quickoms.order.BlotterOrder;
import com.mibevo.shared.quickoms.result.Result;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

public class AggregatedOMSClientListener implements OMSClientListener {
    private static final Logger LOGGER = Logger.getLogger(AggregatedOMSClientListener.class.getName());

    private static final String VERSION = "$Id$";

    static {
        LOGGER.info(VERSION);
    }

    private OMSClientListener omsClientListener = null;
    /**
     * Pending segments of one result message, or null when nothing is buffered. With a single
     * buffer per callback type, one segmented message is collected at a time and segments are
     * matched only by sequence.
     */
    private OMSActionResultList[] lists = null;
    private OMSActionList[] actionsArray = null;

    public AggregatedOMSClientListener(OMSClientListener omsClientListener) {
        this.omsClientListener = omsClientListener;
    }

    public void onOMSPrefUpdate(ServerOmsPreferences serverOmsPreferences) {
        this.omsClientListener.onOMSPrefUpdate(serverOmsPreferences);
    }

    public void onOMSActionPerformed(OMSActionResultList omsActionResultList) {
        // The array is sized by the count of the first segment to arrive, and each later sequence
        // must lie in 1..count. For example, count 3 gives slots 0..2, and sequence 3 lands in
        // slot 2.
        if (omsActionResultList.getSegment() != null && omsActionResultList.getSegment().getCount() > 1) {
            if (this.lists == null) {
                this.lists = new OMSActionResultList[omsActionResultList.getSegment().getCount()];
            }

            // A repeated sequence is ignored, so the first copy of each segment is the one kept.
            if (this.lists[(omsActionResultList.getSegment().getSequence() - 1)] == null) {
                this.lists[(omsActionResultList.getSegment().getSequence() - 1)] = omsActionResultList;
            }

            // With count 3 and sequences arriving as 2, 1, 3, the first two calls only fill slots
            // 1 and 0. The third fills slot 2, isFull turns true, the merged list is delivered
            // once, and the buffer is reset for the next segmented message.
            if (isFull(this.lists)) {
                OMSActionResultList aggregatedActionResultList = mergeResults(this.lists);
                this.omsClientListener.onOMSActionPerformed(aggregatedActionResultList);
                this.lists = null;
            }
        } else {
            this.omsClientListener.onOMSActionPerformed(omsActionResultList);
        }
    }

    /**
     * Mirrors onOMSActionPerformed for action lists, with its own buffer so that updates and
     * results never share slots.
     */
    public void onOMSActionUpdate(OMSActionList actions) {
        if (actions.getSegment() != null && actions.getSegment().getCount() > 1) {
            if (this.actionsArray == null) {
                this.actionsArray = new OMSActionList[actions.getSegment().getCount()];
            }

            if (this.actionsArray[(actions.getSegment().getSequence() - 1)] == null) {
                this.actionsArray[(actions.getSegment().getSequence() - 1)] = actions;
            }

            if (isFull(this.actionsArray)) {
                OMSActionList aggregatedActions = mergeActions(this.actionsArray);
                this.omsClientListener.onOMSActionUpdate(aggregatedActions);
                this.actionsArray = null;
            }
        } else {
            this.omsClientListener.onOMSActionUpdate(actions);
        }
    }

    @Override
    public void ping(PingInfo pingInfo) throws RemoteException {
        this.omsClientListener.ping(pingInfo);
    }

    @Override
    public PingInfo getPingData() throws RemoteException {
        return this.omsClientListener.getPingData();
    }

    /**
     * Walks the blocks in sequence order and copies unsegmented actions to the output as they
     * appear. Segmented actions are gathered by segment id and appended afterwards by
     * processCrumbs, one merged modification per id.
     */
    private HeterogenousActions mergeActions(OMSActionList[] blocks) {
        Map crumbDepot = new HashMap();
        HeterogenousActions output = new HeterogenousActions();
        for (int index = 0; index < blocks.length; index++) {
            OMSActionList block = blocks[index];
            if (block.getSegment() != null && block.getSegment().getCount() > 1) {
                ModifyOrderAction mod = null;
                for (int i = 0; i < block.getActionList().size(); i++) {
                    OMSAction action = (OMSAction) block.getActionList().get(i);
                    if (action.getSegment() != null && action.getSegment().getCount() > 1) {
                        collectCrumbs(crumbDepot, action.getSegment().getId(), action);
                    } else {
                        output.getActionList().add(action);
                    }
                }
            } else {
                output.getActionList().add(block);
            }
        }
        processCrumbs(crumbDepot, output);
        return output;
    }

    /**
     * The handback and success flag of the merged list come from the first block only. Results of
     * unsegmented actions are copied across, while results of segmented actions are held in
     * crumbResults until processCrumbs combines them per id.
     */
    private OMSActionResultList mergeResults(OMSActionResultList[] blocks) {
        Map crumbDepot = new HashMap();
        Map crumbResults = new HashMap();
        OMSActionResultList output = new OMSActionResultList();
        for (int i = 0; i < blocks.length; i++) {
            OMSActionResultList block = blocks[i];
            if (i == 0) {
                output.setHandback(block.getHandback());
                output.setSuccess(block.isSuccess());
            }
            Set actionSet = block.getOmsActionResultMap().keySet();
            Iterator iterator = actionSet.iterator();
            while (iterator.hasNext()) {
                OMSAction action = (OMSAction) iterator.next();
                if (action.getSegment() != null && action.getSegment().getCount() > 1) {
                    collectCrumbs(crumbDepot, action.getSegment().getId(), action);
                    crumbResults.put(action, block.getResultsForAction(action));
                } else {
                    output.addOMSActionResult(action, block.getResultsForAction(action));
                }
            }
        }
        processCrumbs(crumbDepot, crumbResults, output);
        return output;
    }

    /**
     * For each id, the order of the first ModifyOrderAction becomes the base, and the requirements
     * of later pieces are appended onto that same order object, changing it in place. For example,
     * pieces with 2 and 3 requirements yield one new ModifyOrderAction whose order has 5. A bin
     * with no ModifyOrderAction adds nothing, and merged entries follow HashMap key order.
     */
    private void processCrumbs(Map crumbDepot, OMSActionList output) {
        Set keys = crumbDepot.keySet();
        Iterator iterator = keys.iterator();
        while (iterator.hasNext()) {
            Object key = iterator.next();
            BlotterOrder order = null;
            List bin = (List) crumbDepot.get(key);
            for (int i = 0; i < bin.size(); i++) {
                OMSAction action = (OMSAction) bin.get(i);
                if ((action instanceof ModifyOrderAction)) {
                    ModifyOrderAction mod = (ModifyOrderAction) action;
                    if (order == null) {
                        order = mod.getOrder();
                    } else {
                        order.getRequirements().addAll(mod.getOrder().getRequirements());
                    }
                }
            }
            if (order != null) {
                ModifyOrderAction mod = new ModifyOrderAction();
                mod.setOrder(order);
                output.getActionList().add(mod);
            }
        }
    }

    /**
     * Folds orders like the other overload and builds one Result per id. A piece with no stored
     * result counts as successful. For example, pieces whose results are ok and failed with [e]
     * give one result that is failed with errors [e].
     */
    private void processCrumbs(Map crumbDepot, Map crumbResults, OMSActionResultList output) {
        Set keys = crumbDepot.keySet();
        Iterator iterator = keys.iterator();
        while (iterator.hasNext()) {
            Object key = iterator.next();
            BlotterOrder order = null;
            Result merged = new Result(true);
            List bin = (List) crumbDepot.get(key);
            for (int i = 0; i < bin.size(); i++) {
                OMSAction action = (OMSAction) bin.get(i);
                Result result = (Result) crumbResults.get(action);
                if (result != null && !result.isSuccess()) {
                    merged.setSuccess(false);
                    merged.getErrors().addAll(result.getErrors());
                }
                if ((action instanceof ModifyOrderAction)) {
                    ModifyOrderAction mod = (ModifyOrderAction) action;
                    if (order == null) {
                        order = mod.getOrder();
                    } else {
                        order.getRequirements().addAll(mod.getOrder().getRequirements());
                    }
                }
            }
            if (order != null) {
                ModifyOrderAction mod = new ModifyOrderAction();
                mod.setOrder(order);
                // A merged modification fails when any of its segments failed, with their errors.
                output.addOMSActionResult(mod, merged);
            }
        }
    }

    /**
     * Appends the action to the list for its segment id, creating the list on first use, so each
     * bin keeps the order in which its pieces were met.
     */
    private void collectCrumbs(Map crumbDepot, String id, OMSAction action) {
        List bin = (List) crumbDepot.get(id);
        if (bin == null) {
            bin = new ArrayList();
            crumbDepot.put(id, bin);
        }
        bin.add(action);
    }

    /**
     * Returns false at the first empty slot and true only when every slot holds a segment.
     */
    private boolean isFull(OMSActionResultList[] lists) {
        boolean result = true;
        for (int i = 0; i < lists.length; i++) {
            result = (result) && (lists[i] != null);
            if (!result) {
                return result;
            }
        }
        return result;
    }

    private boolean isFull(OMSActionList[] lists) {
        boolean result = true;
        for (int i = 0; i < lists.length; i++) {
            result = (result) && (lists[i] != null);
            if (!result) {
                return result;
            }
        }
        return result;
    }
}
