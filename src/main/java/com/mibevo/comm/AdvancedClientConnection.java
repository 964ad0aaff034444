/*
 * Extends ClientConnection with reconnecting a given handle and reading latency figures.
 */
package com.mibevo.comm;

public interface AdvancedClientConnection extends ClientConnection
{
    public IConnectionHandle reConnect(IConnectionHandle connection, CUserInfo userInfo);
    public LatencyData getLatencyData();
}
