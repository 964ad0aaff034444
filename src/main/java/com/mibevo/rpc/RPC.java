/*
 * Remote call contract: invoke takes a method name, argument types and values, a one-way flag and
 * a timeout.
 */
package com.mibevo.rpc;

import java.rmi.RemoteException;

public interface RPC
{

    public abstract Object invoke(String methodName, Class[] argTypes, Object[] argv, boolean oneWay, long timeout)
        throws Throwable;

    public abstract void close()
        throws RemoteException;

    public abstract boolean isClosed()
        throws RemoteException;
}
