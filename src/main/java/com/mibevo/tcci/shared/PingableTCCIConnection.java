/*
 * Combines ping support with the quick-trade client role in one type.
 */
package com.mibevo.tcci.shared;

import com.mibevo.session.ping.Pingable;
import com.mibevo.shared.quicktrade.QTClient;

public interface PingableTCCIConnection extends Pingable, QTClient 
{
}
