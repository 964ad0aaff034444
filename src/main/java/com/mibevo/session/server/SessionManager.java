/*
 * Session manager contract, split into calls made for clients (create, timing settings, version)
 * and lifecycle methods. Every method except destroySession declares RemoteException.
 */
package com.mibevo.session.server;

import com.mibevo.session.client.SessionRequest;

import java.rmi.RemoteException;

/**
 * <code>SessionManager</code>
 * 
 */
public interface SessionManager {
    // Server Calls

    Session create(SessionRequest sessionRequest) throws RemoteException;

    long getMaxIdleTime() throws RemoteException;

    void setMaxIdleTime(long millis) throws RemoteException;

    long getPingPeriod() throws RemoteException;

    void setPingPeriod(long millis) throws RemoteException;

    String getVersion() throws RemoteException;

    // Manager Methods
    void start() throws RemoteException;

    void stop() throws RemoteException;

    void destroySession(Session session);
}
