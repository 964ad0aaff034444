/*
 * Connection contract: set a handler, connect with user info to get a handle, disconnect, query
 * state.
 */
package com.mibevo.comm;

public interface ClientConnection
{


    public void SetHandler(
            ClientHandler	ch);
    public IConnectionHandle Connect(
            CUserInfo	ui);
    public void Disconnect();
    public boolean isConnected();

}
