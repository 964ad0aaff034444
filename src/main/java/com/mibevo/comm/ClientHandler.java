/*
 * Callback contract for connect and disconnect events, each given the connection handle and a
 * CConnectionError for the outcome.
 */
package com.mibevo.comm;

import com.mibevo.constants.CConnectionError;

public interface ClientHandler
{


    public void OnConnect(
            IConnectionHandle	connection,
            CConnectionError	error);
    public void OnDisconnect(
            IConnectionHandle	connection,
            CConnectionError    error);

}
