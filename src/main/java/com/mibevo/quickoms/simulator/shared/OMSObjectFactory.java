/*
 * Creates blotter orders and requirements with fixed starting values for the simulator, numbering
 * them from two static counters. Each order starts READY and UNLOCKED with the next order id. Each
 * requirement gets the next requirement id, internal account 1000 and winning bank BANK1. The
 * array methods and the requirement-taking methods build on these, so making an order with a new
 * requirement uses one id from each counter.
 */
package com.mibevo.quickoms.simulator.shared;

import com.mibevo.shared.quickoms.order.BlotterOrder;
import com.mibevo.shared.quickoms.order.BlotterOrderImpl;
import com.mibevo.shared.quickoms.order.BlotterRequirement;
import com.mibevo.shared.quickoms.order.BlotterRequirementImpl;
import com.mibevo.shared.quickoms.order.DealStatus;
import com.mibevo.shared.quickoms.order.LockState;

public class OMSObjectFactory
{

    public OMSObjectFactory()
    {
    }

    public static BlotterOrder[] createBlotterOrders(int size)
    {
        BlotterOrder orders[] = new BlotterOrder[size];
        for(int z = 0; z < orders.length; z++)
            orders[z] = createBlotterOrderWithRequirement();

        return orders;
    }

    public static BlotterOrder createBlotterOrder(String id)
    {
        BlotterOrderImpl baseOrder = new BlotterOrderImpl(id);
        baseOrder.setStatus(DealStatus.READY);
        baseOrder.setLockState(LockState.UNLOCKED);
        return baseOrder;
    }

    /**
     * Turns the counter into a string and then increments it, so the first call gives id "1" and
     * the second gives "2".
     */
    public static BlotterOrder createBlotterOrder()
    {
        return createBlotterOrder(orderCtr++ + "");
    }

    public static BlotterOrder createBlotterOrderWithRequirement()
    {
        BlotterRequirement req = createBlotterRequirement();
        return createBlotterOrder(req);
    }

    /**
     * Always uses a fresh order id; the requirement keeps whatever id it already had.
     */
    public static BlotterOrder createBlotterOrder(BlotterRequirement req)
    {
        BlotterOrder baseOrder = createBlotterOrder();
        baseOrder.addRequirement(req);
        return baseOrder;
    }

    public static BlotterRequirement[] createBlotterRequirements(int size)
    {
        BlotterRequirement reqs[] = new BlotterRequirement[size];
        for(int z = 0; z < reqs.length; z++)
            reqs[z] = createBlotterRequirement();

        return reqs;
    }

    public static BlotterRequirement createBlotterRequirement()
    {
        BlotterRequirementImpl reqImpl = new BlotterRequirementImpl(reqCtr++ + "");
        reqImpl.setInternalAccount("1000");
        reqImpl.setWinningBank("BANK1");
        return reqImpl;
    }

    static int orderCtr = 1;
    static int reqCtr = 1;

}
