/*
 * Checked RemoteException subclass built from a message alone or from a message plus a causing
 * exception.
 */
package com.mibevo.util.log.exception;

import java.rmi.RemoteException;

public class IllegalEventException extends RemoteException
{
    public IllegalEventException( String msg )
    {
        super(msg);
    }

    public IllegalEventException( String msg, Exception e )
    {
        super(msg, e);
    }
}
