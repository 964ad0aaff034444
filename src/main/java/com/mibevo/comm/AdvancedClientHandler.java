/*
 * Extends ClientHandler with callbacks for a reconnect outcome with its error and for latency
 * reports.
 */
package com.mibevo.comm;

import com.mibevo.constants.CConnectionError;

public interface AdvancedClientHandler extends ClientHandler
{
    public void onReconnect(IConnectionHandle connection, CConnectionError error);
    public void onLatencyReport(LatencyData latencyReport);

}
