/*
 * In-memory blocking queue with two FIFO lists guarded by the instance monitor. enqueue adds to a
 * priority list whose items never expire. offer wraps items in a TimedWrapper and adds them to a
 * second list. Consumers always drain the priority list first and drop offered items that have
 * outlived their timeout, and close empties and nulls both lists.
 */
package com.mibevo.rpc;

import java.util.LinkedList;
import java.util.List;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

public class LocalQueue
    implements com.mibevo.rpc.Queue
{

    public LocalQueue()
    {
        closed = false;
        data = new LinkedList();
        highPriorityData = new LinkedList();
        maxWait = MAX_WAIT_DEFAULT;
    }

    public LocalQueue(long _maxWait)
    {
        this();
        maxWait = _maxWait;
    }

    /**
     * Items added after close are silently dropped, but notify still runs.
     */
    public synchronized void enqueue(Object obj)
    {
        if(!closed && highPriorityData != null)
            highPriorityData.add(obj);
        notify();
    }

    public synchronized Object dequeue()
    {
        return dequeue(maxWait);
    }

    public synchronized void offer(Object obj, long timeout)
    {
        if(!closed && data != null)
            data.add(new TimedWrapper(obj, timeout));
        notify();
    }

    /**
     * Priority items are returned as they are. An offered item is kept only if less than its
     * timeout has passed since its startTime: with a timeout of 500 and an age of 700 ms it is
     * dropped and the next item is fetched. That fetch may wait another full timeout, so one call
     * can block longer than timeout. An interrupt or other exception is logged and gives null.
     */
    public synchronized Object dequeue(long timeout)
    {
        Object obj = null;
        try
        {
            for(obj = getNextData(timeout); obj != null && (obj instanceof TimedWrapper);)
            {
                TimedWrapper tw = (TimedWrapper)obj;
                long delayedFor = (System.currentTimeMillis() - tw.startTime) ;
                if(delayedFor < tw.timeout)
                {
                    obj = tw.obj;
                    break;
                }
                obj = getNextData(timeout);
            }

        }
        catch(Exception ex)
        {
            LOGGER.log(Level.WARNING, "", ex);
            obj = null;
        }
        return obj;
    }

    /**
     * Waits at most once, and only when both lists are empty; Object.wait treats 0 as no limit. A
     * wakeup can come from a timeout, a notify or close, so every condition is checked again
     * afterwards. null means nothing was available or the queue was closed.
     */
    private Object getNextData(long timeout)
        throws InterruptedException
    {
        if(!closed)
        {
            if(highPriorityData == null)
                return null;
            if(data == null)
                return null;
            if(closed)
                return null;
            if(highPriorityData.size() == 0 && data.size() == 0)
                wait(timeout);
            if(closed)
                return null;
            if(highPriorityData == null)
                return null;
            if(data == null)
                return null;
            if(highPriorityData != null && highPriorityData.size() > 0)
            {
                return highPriorityData.remove(0);
            }
            if(data != null && data.size() > 0)
            {
                return data.remove(0);
            } else
            {
                return null;
            }
        } else
        {
            return null;
        }
    }

    /**
     * Returns priority items first, then offered items that have not expired, dropping expired
     * ones and clearing both lists. It must not be called after close, because both lists are null
     * then.
     */
    public synchronized Vector dequeueAll()
    {
        Vector retValue = new Vector(highPriorityData);
        for(Object obj : data)
        {
            if(obj instanceof TimedWrapper)
            {
                TimedWrapper tw = (TimedWrapper)obj;
                if(System.currentTimeMillis() - tw.startTime < tw.timeout)
                    retValue.add(tw.obj);
            } else
            {
                retValue.add(obj);
            }
        }
        highPriorityData.clear();
        data.clear();
        return retValue;
    }

    /**
     * The notify in finally wakes one waiting consumer, which then sees closed and returns null;
     * other waiters return only when their own wait times out.
     */
    public synchronized void close()
    {
        try
        {
            closed = true;
            if(data != null)
                data.clear();
            if(highPriorityData != null)
                highPriorityData.clear();
            data = null;
            highPriorityData = null;
        }
        finally
        {
            notify();
        }
    }

    public boolean isClosed()
    {
        return closed;
    }

    /**
     * Returns -1 once the queue is closed. Otherwise the count includes offered items that have
     * expired but have not yet been removed.
     */
    public int getSize()
    {
        if(data == null && highPriorityData == null)
        {
            return -1;
        } else
        {
            int totalSize = 0;
            if(data != null)
                totalSize += data.size();
            if(highPriorityData != null)
                totalSize += highPriorityData.size();
            return totalSize;
        }
    }

    public void setMaxWait(long maxWait)
    {
        this.maxWait = maxWait;
    }

    private static final Logger LOGGER = Logger.getLogger(com.mibevo.rpc.LocalQueue.class.getName());
    /**
     * Six minutes in milliseconds. It is public and mutable, and a change affects only queues
     * created afterwards.
     */
    public static long MAX_WAIT_DEFAULT = 360000L;
    protected List data;
    protected List highPriorityData;
    private boolean closed;
    protected long maxWait;
}
