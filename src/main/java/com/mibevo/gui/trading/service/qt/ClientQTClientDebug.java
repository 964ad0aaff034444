/*
 * Extends ClientQTClient with a debug connection. connect builds a QTTunnelClientDebug as the
 * server client and restarts the heartbeat daemon, and getOrder fetches a single order through the
 * OMSClientDebug interface.
 */
package com.mibevo.gui.trading.service.qt;

import com.mibevo.client.qf.client.GuiHeartBeatListener;
import com.mibevo.client.qf.client.HeartbeatDaemon;
import com.mibevo.shared.quickoms.OMSClientDebug;
import com.mibevo.shared.quickoms.OMSException;
import com.mibevo.shared.quickoms.QTTunnelClientDebug;
import com.mibevo.shared.quickoms.order.BlotterOrder;
import com.mibevo.shared.quicktrade.LoginException;

import java.net.MalformedURLException;

public class ClientQTClientDebug extends ClientQTClient implements OMSClientDebug {
    public ClientQTClientDebug(String url, GuiHeartBeatListener guiHeartBeatListener, String source, String version) throws MalformedURLException {
        super(url, guiHeartBeatListener, source, version);
    }

    /**
     * Works only while serverQTClient implements OMSClientDebug; otherwise the cast throws
     * ClassCastException.
     */
    public BlotterOrder getOrder(String orderId) throws OMSException {
        return ((OMSClientDebug) this.serverQTClient).getOrder(orderId);
    }

    public synchronized void connect(String username, String password) throws LoginException {
        // Any previous heartbeat daemon is interrupted before a new one is started with this
        // client as its listener, so a reconnect replaces the old daemon.
        if (this.heartbeatDaemon != null)
            this.heartbeatDaemon.interrupt();
        this.heartbeatDaemon = new HeartbeatDaemon();
        this.heartbeatDaemon.setHeartBeatListener(this);
        this.heartbeatDaemon.start();
        this.serverQTClient = new QTTunnelClientDebug(this.url, this.source, this.version);
        touch();
        // Listeners are registered before connect so that callbacks raised during login reach this
        // client. connected is set only if connect returns without throwing LoginException.
        this.serverQTClient.addListener(this);
        this.serverQTClient.addLockListener(this);
        this.serverQTClient.addQTClientListener(this);
        this.serverQTClient.connect(username, password);
        touch();
        this.connected = true;
    }
}
