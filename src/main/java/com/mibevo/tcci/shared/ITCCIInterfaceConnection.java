/*
 * Combines the client-connection and RFQ-client roles into one connection type.
 */
package com.mibevo.tcci.shared;

import com.mibevo.comm.ClientConnection;
import com.mibevo.shared.quicktrade.RFQClient;

public interface ITCCIInterfaceConnection extends ClientConnection, RFQClient
{
}
