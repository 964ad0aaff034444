/*
 * Builds one blotter order per requirement, keeping the array order, by handing each requirement
 * to OMSObjectFactory, which gives every order the next id from its shared counter.
 */
package com.mibevo.quickoms.simulator.server;

import com.mibevo.quickoms.simulator.shared.OMSObjectFactory;
import com.mibevo.shared.quickoms.order.BlotterOrder;
import com.mibevo.shared.quickoms.order.BlotterRequirement;

public class OMSOrderGroupUtil
{

    public static BlotterOrder[] createBlotterOrders(BlotterRequirement reqs[])
    {
        BlotterOrder orders[] = new BlotterOrder[reqs.length];
        for(int i = 0; i < reqs.length; i++)
        {
            BlotterOrder order = OMSObjectFactory.createBlotterOrder(reqs[i]);
            orders[i] = order;
        }

        return orders;
    }
}
