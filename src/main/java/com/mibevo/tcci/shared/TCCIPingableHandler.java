/*
 * Adds ping support to TCCIInterfaceHandler for handlers that also answer pings.
 */
package com.mibevo.tcci.shared;

import com.mibevo.session.ping.Pingable;

public interface TCCIPingableHandler extends TCCIInterfaceHandler, Pingable
{
}
