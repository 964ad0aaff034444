/*
 * Contract shared by the local, JMS-topic and multiplexed queues: offer adds an item with a
 * timeout, enqueue adds one without.
 */
package com.mibevo.rpc;

import java.util.Vector;

public interface Queue
{

    public abstract void offer(Object obj, long timeout);

    public abstract void enqueue(Object obj);

    public abstract Object dequeue();

    public abstract Object dequeue(long timeout);

    public abstract Vector dequeueAll();

    public abstract void close();

    public abstract boolean isClosed();

    public abstract int getSize();
}
