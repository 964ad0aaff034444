/*
 * Sits between a lock client and a lock listener and implements both roles. Calls made on it go on
 * to the wrapped OMSLockingClient, and lock events it receives go on to the configured
 * OMSLockingClientListener. setClient registers the adaptor itself as the client's lock listener,
 * so the client's events come back through onOMSLockActionPerformed and onOMSLockActionUpdate
 * before they reach the listener. Lock updates are deep-copied with ObjectCloner before they are
 * sent, so the client never holds the caller's ChangeOrderLockActions object.
 */
package com.mibevo.quickoms.simulator.shared;

import com.mibevo.session.ping.PingInfo;
import com.mibevo.shared.quickoms.OMSLockingClient;
import com.mibevo.shared.quickoms.OMSLockingClientListener;
import com.mibevo.shared.quickoms.actions.ChangeOrderLockActions;
import com.mibevo.shared.quickoms.actions.OMSActionList;
import com.mibevo.shared.quickoms.actions.OMSActionResultList;
import com.mibevo.util.ObjectCloner;

import java.rmi.RemoteException;

public class OMSClientLockingAdaptor
    implements OMSLockingClient, OMSLockingClientListener
{

    public OMSClientLockingAdaptor()
    {
    }

    /**
     * Registering the adaptor here is what connects the client's events to the listener; passing
     * null just clears the client.
     */
    public void setClient(OMSLockingClient client)
    {
        this.client = client;
        addLockListener(this);
    }

    public OMSLockingClient getClient()
    {
        return client;
    }

    public void setClientListener(OMSLockingClientListener listener)
    {
        this.listener = listener;
    }

    public OMSLockingClientListener getClientListener()
    {
        return listener;
    }

    /**
     * Does nothing while no client is set, and listeners added before setClient are not remembered
     * for later.
     */
    public void addLockListener(OMSLockingClientListener listener)
    {
        if(client != null)
            client.addLockListener(listener);
    }

    public void updateOrderLocks(Object handback, ChangeOrderLockActions actions)
    {
        if(client != null)
        {
            ChangeOrderLockActions clone = (ChangeOrderLockActions)deepCopy(actions);
            client.updateOrderLocks(handback, clone);
        }
    }

    /**
     * If the copy throws, the stack trace is printed and null is returned, so callers that cast
     * the result get null instead of an exception.
     */
    public Object deepCopy(Object obj)
    {
        try
        {
            return ObjectCloner.deepCopy(obj);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

    public void onOMSLockActionPerformed(OMSActionResultList omsActionResultList)
    {
        if(listener != null)
        {
            OMSActionResultList clone = (OMSActionResultList)deepCopy(omsActionResultList);
            listener.onOMSLockActionPerformed(omsActionResultList);
        }
    }

    public void onOMSLockActionUpdate(OMSActionList actions)
    {
        if(listener != null)
        {
            OMSActionList clone = (OMSActionList)deepCopy(actions);
            listener.onOMSLockActionUpdate(actions);
        }
    }

    public void ping(PingInfo pingInfo)
        throws RemoteException
    {
    }

    public PingInfo getPingData()
        throws RemoteException
    {
        return null;
    }

    private OMSLockingClient client;
    private OMSLockingClientListener listener;
}
