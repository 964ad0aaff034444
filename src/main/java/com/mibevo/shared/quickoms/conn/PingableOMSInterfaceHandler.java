package com.mibevo.shared.quickoms.conn;

import com.mibevo.session.ping.Pingable;

/**
 *
 * Combines the Ping and OMSInterfaceHandler interfaces.
 *
 */
public interface PingableOMSInterfaceHandler
    extends OMSInterfaceHandler, Pingable{
}
