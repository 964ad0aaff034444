/*
 * Forwards OMS connection and action callbacks to a pluggable OMSInterfaceHandler, running each
 * forwarded call as a task on one background thread, so the calling thread returns as soon as the
 * task is queued. Every callback checks the handler before queuing a task and again inside the
 * task. Events that arrive with no handler set are dropped, and a handler cleared in the meantime
 * only produces a log line. With a single-thread executor, the handler sees callbacks one at a
 * time in the order they were submitted. Ping data is kept apart from the handler: ping records
 * the last PingInfo and getPingData returns it.
 */
package com.mibevo.shared.quickoms.conn;

import com.mibevo.comm.IConnectionHandle;
import com.mibevo.constants.CConnectionError;
import com.mibevo.gui.shared.trading.refdata.ServerOmsPreferences;
import com.mibevo.session.ping.PingInfo;
import com.mibevo.shared.quickoms.actions.OMSActionList;
import com.mibevo.shared.quickoms.actions.OMSActionResultList;
import com.mibevo.shared.quicktrade.DefaultReferenceData;

import java.rmi.RemoteException;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.logging.Logger;

/**
 * This class will publish and server OMSInterface Callback methods to interested clients
 * For each callback from the server the corresponding method on the Handler will be invoked
 * on a single background thread.
 */
public class OMSHandlerProxy implements PingableOMSInterfaceHandler
{

    private static Logger LOGGER = Logger.getLogger(OMSHandlerProxy.class.getName());
    private static final String VERSION = "$Id$";

    static
    {
        LOGGER.info(VERSION);
    }

    /**
     * Starts as a fresh PingInfo so getPingData has something to return before the first ping
     * arrives; after that it is whatever object ping last received.
     */
    private PingInfo pingData = new PingInfo();
    /**
     * One worker thread, so callbacks are delivered strictly one after another in submission
     * order, and a slow handler delays every later callback.
     */
    Executor executor = Executors.newSingleThreadExecutor();

    /**
     * Read both on the calling thread and inside queued tasks; it may be replaced or set to null
     * between those two reads, which is why each callback checks it twice.
     */
    private OMSInterfaceHandler actualHandler;

    /**
     * Replacing the handler also affects tasks already queued, since they read the field when they
     * run, not when they were queued.
     */
    public void setHandler(OMSInterfaceHandler actualHandler)
    {
        this.actualHandler = actualHandler;

    }

    public OMSInterfaceHandler getHandler()
    {
        return actualHandler;
    }

    //Pingable
    @Override
    public void ping(PingInfo pingData) throws RemoteException
    {
        // Stops the timing that was started on this PingInfo, then keeps the object so getPingData
        // returns the most recently received ping.
        pingData.stop();
        this.pingData = pingData;
    }

    @Override
    public PingInfo getPingData() throws RemoteException
    {
        return pingData;
    }

    @Override
    public void OnConnect(final IConnectionHandle iConnectionHandle, final CConnectionError cConnectionError)
    {
        // Outer check: with no handler set, the event is discarded rather than queued.
        if(actualHandler != null) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    // Inner check at run time, in case the handler was cleared after the task was
                    // queued.
                    if (actualHandler != null) {
                        actualHandler.OnConnect(iConnectionHandle, cConnectionError);
                    } else {
                        LOGGER.info("actualHandler is NULL");
                    }
                }
            });
        }
    }

    /**
     * Same two-step pattern as OnConnect; a disconnect queued behind earlier callbacks reaches the
     * handler only after they have run.
     */
    @Override
    public void OnDisconnect(final IConnectionHandle iConnectionHandle, final CConnectionError cConnectionError)
    {
        if(actualHandler != null) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    if (actualHandler != null) {
                        actualHandler.OnDisconnect(iConnectionHandle, cConnectionError);
                    } else {
                        LOGGER.info("actualHandler is NULL");
                    }
                }
            });
        }
    }

    @Override
    public void onOMSPrefUpdate(final ServerOmsPreferences serverOmsPreferences)
    {
        if(actualHandler != null) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    if (actualHandler != null) {
                        actualHandler.onOMSPrefUpdate(serverOmsPreferences);
                    } else {
                        LOGGER.info("actualHandler is NULL");
                    }
                }
            });
        }
    }

    /**
     * The same list object is handed to the handler later on the worker thread, so changes made to
     * it after this call returns are visible to the handler.
     */
    @Override
    public void onOMSActionPerformed(final OMSActionResultList omsActionResultList)
    {
        if(actualHandler != null) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    if (actualHandler != null) {
                        actualHandler.onOMSActionPerformed(omsActionResultList);
                    } else {
                        LOGGER.info("actualHandler is NULL");
                    }
                }
            });
        }
    }

    @Override
    public void onOMSActionUpdate(final OMSActionList actions)
    {
        if(actualHandler != null) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    if (actualHandler != null) {
                        actualHandler.onOMSActionUpdate(actions);
                    } else {
                        LOGGER.info("actualHandler is NULL");
                    }
                }
            });
        }
    }

    @Override
    public void onOMSLockActionPerformed(final OMSActionResultList omsActionResultList)
    {
        if(actualHandler != null) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    if (actualHandler != null) {
                        actualHandler.onOMSLockActionPerformed(omsActionResultList);
                    } else {
                        LOGGER.info("actualHandler is NULL");
                    }
                }
            });
        }
    }

    @Override
    public void onOMSLockActionUpdate(final OMSActionList actions)
    {
        if(actualHandler != null) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    if (actualHandler != null) {
                        actualHandler.onOMSLockActionUpdate(actions);
                    } else {
                        LOGGER.info("actualHandler is NULL");
                    }
                }
            });
        }
    }

    /**
     * Queued like the other callbacks, so the handler sees reference data changes in the same
     * order relative to action updates as they arrived here.
     */
    @Override
    public void onReferenceDataChanged(final DefaultReferenceData referenceData) {
        if(actualHandler != null) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    if (actualHandler != null) {
                        actualHandler.onReferenceDataChanged(referenceData);
                    } else {
                        LOGGER.info("actualHandler is NULL");
                    }
                }
            });
        }
    }
}
