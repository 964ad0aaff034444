/*
 * Looks up blotter orders in a list and an id map that the caller supplies. addOrder keeps the
 * list and the map in step, getOrder uses the map, and the requirement lookups scan the list in
 * order. The static helpers print orders to standard output.
 */
package com.mibevo.quickoms.simulator.shared;

import com.mibevo.shared.quickoms.actions.OMSOrderAction;
import com.mibevo.shared.quickoms.actions.OMSOrderActions;
import com.mibevo.shared.quickoms.order.BlotterOrder;
import com.mibevo.shared.quickoms.order.BlotterRequirement;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SimulatorUtil
{

    /**
     * Keeps the given collections themselves rather than copies, so changes made here and changes
     * made by the caller are seen by both.
     */
    public SimulatorUtil(List orders, Map idOrders)
    {
        this.orders = orders;
        this.idOrders = idOrders;
    }

    /**
     * An order whose id key is already mapped replaces the earlier map entry, while the list keeps
     * both orders.
     */
    public void addOrder(BlotterOrder order)
    {
        orders.add(order);
        idOrders.put(order.getIdKey(), order);
    }

    /**
     * Returns the first order in list order that holds the requirement, or null when no order
     * does.
     */
    public BlotterOrder getOrderByReqId(Object reqid)
    {
        for(int i = 0; i < orders.size(); i++)
        {
            BlotterOrder order = (BlotterOrder)orders.get(i);
            if(order.getRequirement(reqid) != null)
                return order;
        }

        return null;
    }

    public BlotterOrder getOrder(Object orderId)
    {
        return (BlotterOrder)idOrders.get(orderId);
    }

    public BlotterRequirement getRequirement(Object reqid)
    {
        for(Iterator iterator = orders.iterator(); iterator.hasNext();)
        {
            BlotterOrder order = (BlotterOrder)iterator.next();
            BlotterRequirement req = order.getRequirement(reqid);
            if(req != null)
                return req;
        }

        return null;
    }

    /**
     * Every list element must be a BlotterOrder, or toArray throws ArrayStoreException.
     */
    public static void printOMSOrders(List orders)
    {
        printOMSOrders((BlotterOrder[])orders.toArray(new BlotterOrder[orders.size()]));
    }

    public static void printOMSOrders(BlotterOrder orders[])
    {
        System.out.println("Displaying Orders [" + orders.length + "]");
        for(int i = 0; i < orders.length; i++)
            System.out.println(orders[i].toString());

    }

    public static OMSOrderActions arrayToOrderActions(OMSOrderAction array[])
    {
        OMSOrderActions actions = new OMSOrderActions();
        for(int i = 0; i < array.length; i++);
        return actions;
    }

    private List orders;
    private Map idOrders;
}
