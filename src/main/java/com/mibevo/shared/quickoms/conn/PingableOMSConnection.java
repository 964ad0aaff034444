package com.mibevo.shared.quickoms.conn;

import com.mibevo.session.ping.Pingable;
import com.mibevo.shared.quickoms.OMSAPIClient;

/**
 * Pingable connection that exposes the OMS API to the client tier.
 * <p/>
 * This is the interface that the client will use to communicate with the Server.
 *
 */
public interface PingableOMSConnection
    extends Pingable, OMSAPIClient
{
}
