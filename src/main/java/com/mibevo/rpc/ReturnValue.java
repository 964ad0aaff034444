/*
 * Reply to a two-way call, carrying the method's result or the exception it threw, serialized as
 * value and then exception.
 */
package com.mibevo.rpc;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class ReturnValue implements Externalizable
{
    public Throwable exception;
    public Object value;

    @Override public void writeExternal(ObjectOutput out)
        throws IOException
    {
        out.writeObject(value);
        out.writeObject(exception);
    }

    /**
     * Reads in the same order that writeExternal writes.
     */
    @Override public void readExternal(ObjectInput in)
        throws IOException, ClassNotFoundException
    {
        value = in.readObject();
        exception = (Throwable) in.readObject();
    }
}
