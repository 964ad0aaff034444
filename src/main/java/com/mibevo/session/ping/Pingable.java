/*
 * Remote contract: hand over a PingInfo, and read back the stored one.
 */
package com.mibevo.session.ping;

import java.rmi.RemoteException;

public interface Pingable
{
	void ping(PingInfo pingData) throws RemoteException;
	public PingInfo getPingData() throws RemoteException;
}
