package com.mibevo.shared.quickoms;

import com.mibevo.rpc.Queue;
import com.mibevo.rpc.QueueMultiplexer;
import com.mibevo.rpc.RPCClient;
import com.mibevo.shared.quickoms.order.BlotterOrder;
import com.mibevo.shared.quicktrade.LoginException;

/**
 * Tunnel client that also serves getOrder through its own RPC queue.
 */
public class QTTunnelClientDebug extends QTTunnelClient implements OMSClientDebug {
    private RPCClient omsClientDebugRPC;
    private OMSClientDebug omsClientDebugProxy;

    /**
     * Constructs an RFQ client connecting to a QTGateway.
     *
     * @param urlString The URL for the QT application (or the QTGatway URL)
     * @param source    A key represents client id of sort, eg. Demo.
     * @param version   A version identifier, normally use an api version number.
     */
    public QTTunnelClientDebug(String urlString, String source, String version) {
        super(urlString, source, version);

    }

    @Override
    protected QueueMultiplexer prepareRPC() throws LoginException {
        // The superclass sets up the multiplexer first, and the debug queue is added to it
        // afterwards.
        QueueMultiplexer queueMultiplexer = super.prepareRPC();
        // A dedicated queue of size 50 is used for both the send and receive side of the debug
        // RPC.
        Queue omsClientDebugQueue = queueMultiplexer.createQueue(50);
        omsClientDebugRPC = new RPCClient(omsClientDebugQueue, omsClientDebugQueue);
        omsClientDebugProxy = (OMSClientDebug) omsClientDebugRPC.newProxy(new Class[]{OMSClientDebug.class});
        return queueMultiplexer;
    }

    /**
     * The proxy exists only after prepareRPC has run, so calling this earlier throws
     * NullPointerException.
     */
    public BlotterOrder getOrder(String orderId) throws OMSException {
        return omsClientDebugProxy.getOrder(orderId);
    }
}
