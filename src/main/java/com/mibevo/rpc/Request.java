/*
 * Serializable description of one method call: its name, parameter types, arguments and whether a
 * reply is expected. writeExternal and readExternal must keep the same field order. Externalizable
 * deserialization relies on the implicit public no-arg constructor.
 */
package com.mibevo.rpc;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class Request implements Externalizable
{
    boolean isOneWay;
    String methodName;
    Class[] argTypes;
    Object[] argv;

    /**
     * Only the name and the one-way flag are included, so argument values stay out of log text.
     */
    public String toString()
    {
        StringBuffer buffer = new StringBuffer();
        buffer.append(methodName);
        buffer.append("(), isOneWay:").append(isOneWay);
        return buffer.toString();
    }

    @Override public void writeExternal(ObjectOutput out)
        throws IOException
    {
        out.writeBoolean(isOneWay);
        out.writeObject(methodName);
        out.writeObject(argTypes);
        out.writeObject(argv);
    }

    @Override public void readExternal(ObjectInput in)
        throws IOException, ClassNotFoundException
    {
        isOneWay = in.readBoolean();
        methodName = (String) in.readObject();
        argTypes = (Class[]) in.readObject();
        argv = (Object[]) in.readObject();
    }
}
