package com.mibevo.shared.quickoms.conn;

import com.mibevo.comm.ClientConnection;
import com.mibevo.shared.quickoms.OMSAPIClient;

/**
 * Client connection that exposes the OMS API to the client tier.
 * <p/>
 * This is the interface that the client will use to communicate with the Server.
 *
 */
public interface IOMSInterfaceConnection
        extends ClientConnection, OMSAPIClient
{

}
