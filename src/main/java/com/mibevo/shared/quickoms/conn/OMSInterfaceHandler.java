package com.mibevo.shared.quickoms.conn;

import com.mibevo.comm.ClientHandler;
import com.mibevo.shared.quickoms.OMSAPIClientListener;

/**
 * Defines an OMS specific client handler.
 *
 */
public interface OMSInterfaceHandler
    extends ClientHandler, OMSAPIClientListener
{
}
