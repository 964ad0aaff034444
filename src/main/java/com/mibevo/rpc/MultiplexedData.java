/*
 * Serializable envelope that pairs an integer channel id with a payload, so several logical queues
 * can share one underlying queue.
 */
package com.mibevo.rpc;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class MultiplexedData
    implements Externalizable
{

    public MultiplexedData(int _id, Object _data)
    {
        id = _id;
        data = _data;
    }

    public MultiplexedData()
    {
    }

    public String toString()
    {
        return "Id:" + id + ", " + data;
    }

    /**
     * readExternal must read the int and then the object in this same order. Externalizable also
     * needs the public no-argument constructor to rebuild instances.
     */
    public void writeExternal(ObjectOutput out)
        throws IOException
    {
        out.writeInt(id);
        out.writeObject(data);
    }

    public void readExternal(ObjectInput in)
        throws IOException, ClassNotFoundException
    {
        id = in.readInt();
        data = in.readObject();
    }

    private static final long serialVersionUID = -2715692811104186353L;
    int id;
    Object data;
}
