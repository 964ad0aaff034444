package com.mibevo.rpc;

import java.rmi.RemoteException;

public interface RPC
{

    public abstract Object invoke(String s, Class aclass[], Object aobj[], boolean flag, long l)
        throws Throwable;

    public abstract void close()
        throws RemoteException;

    public abstract boolean isClosed()
        throws RemoteException;
}
