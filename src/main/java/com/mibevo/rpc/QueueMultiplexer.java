/*
 * Carries many logical queues over one raw queue by tagging each item with an integer channel id.
 * Writers use a MultiplexedQueue, which wraps each payload in a MultiplexedData holding its id and
 * puts it on the raw queue. One daemon thread, launched by start, runs run: it takes packets off
 * the raw queue and routes each payload to the incoming LocalQueue of the channel registered under
 * that id, where readers dequeue it. Channels must be created with createQueue before their
 * packets arrive.
 */
package com.mibevo.rpc;

import com.mibevo.util.log.service.FXTraceMgr;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.logging.Logger;

public class QueueMultiplexer
    implements Runnable
{

    public QueueMultiplexer(Queue _rawQueue)
    {
        id2queueMap = new HashMap();
        queueSizeWarningLimit = 0;
        rawQueue = _rawQueue;
        FXTraceMgr.getInstance().log("aspect_connect", "CREATED QueueMultiplexer=" + this + ", RawQueue=" + _rawQueue);
    }

    public void setTargetKey(String sTargetKey)
    {
        m_sTargetKey = sTargetKey;
        FXTraceMgr.getInstance().log("aspect_connect", "SETKEY " + getTargetKeyStr() + " for QueueMultiplexer=" + this);
    }

    public String getTargetKey()
    {
        return m_sTargetKey;
    }

    protected String getTargetKeyStr()
    {
        if(null == m_sTargetKey)
            return "";
        else
            return "<(" + m_sTargetKey + ")>";
    }

    /**
     * A second call does nothing once the thread exists. The thread is a daemon, so it does not
     * keep the JVM running.
     */
    public void start()
    {
        if(dispatchThread == null)
        {
            dispatchThread = new Thread(this, "QueueMultiplexer");
            dispatchThread.setDaemon(true);
            dispatchThread.start();
            FXTraceMgr.getInstance().log("aspect_connect", "STARTED QueueMultiplexer " + getTargetKeyStr() + " " + this + ", Thread = \"" + dispatchThread.getName() + "\"");
        }
    }

    /**
     * Stops when the raw queue is closed or when dequeue returns null, which includes a plain
     * timeout, and then closes every registered channel so their readers wake up. Every item on
     * the raw queue must be a MultiplexedData.
     */
    public void run()
    {
        do
        {
            if(rawQueue.isClosed())
                break;
            Object o = rawQueue.dequeue();
            if(FXTraceMgr.getInstance().canTrace("aspect_srv_traffic") == 0)
            {
                String sPackId = o == null ? "null" : Integer.toString(((MultiplexedData)o).id);
                FXTraceMgr.getInstance().log("aspect_srv_traffic", "QueueMultiplexer.run(): " + getTargetKeyStr() + " Got srv packet ID=" + sPackId);
            }
            if(o == null)
                break;
            MultiplexedData packet = (MultiplexedData)o;
            MultiplexedQueue queue;
            // The map is read under the same lock that createQueue holds while adding entries,
            // because HashMap is not synchronized.
            synchronized(this)
            {
                queue = (MultiplexedQueue)id2queueMap.get(new Integer(packet.id));
            }
            if(queue != null)
            {
                // Payloads go in through enqueue, so they land in the priority list and never
                // expire. With a warning limit of 100, each packet that leaves a channel holding
                // 101 or more items logs a severe warning; a limit of 0 turns the check off.
                queue.inComing.enqueue(packet.data);
                if(queueSizeWarningLimit > 0 && queue.getSizeIncoming() > queueSizeWarningLimit)
                    LOGGER.severe("QueueMultiplexer.run(): Queue size warning for " + getTargetKeyStr() + ": MultiplexedQueue id: " + queue.id + ".  Size is " + queue.getSizeIncoming());
                continue;
            }
            // A packet for an unregistered id is logged and dropped.
            FXTraceMgr.getInstance().log("aspect_srv_traffic", "QueueMultiplexer.run(): " + getTargetKeyStr() + " ERROR! MultiplexedQueue Not Found For PacketID=" + packet.id);
            LOGGER.severe("MultiplexedQueue Not Found For ID:" + packet.id);
        } while(true);
        FXTraceMgr.getInstance().log("aspect_connect", "QueueMultiplexer.run(): " + getTargetKeyStr() + " STOP because the source raw queue was closed = " + FXTraceMgr.extractInstanceID(rawQueue));
        synchronized(this)
        {
            Set entries = id2queueMap.entrySet();
            Queue q;
            // The close call sits in the loop's update clause, so each entry's queue is closed
            // right after it is fetched.
            for(Iterator iterator = entries.iterator(); iterator.hasNext(); q.close())
            {
                java.util.Map.Entry entry = (java.util.Map.Entry)iterator.next();
                q = (Queue)entry.getValue();
            }
        }

    }

    /**
     * For a known id, returns the existing channel whatever its class, so createQueue and
     * createQueue2 only choose the class the first time an id is used.
     */
    public synchronized Queue createQueue(int id)
    {
        Integer oid = new Integer(id);
        MultiplexedQueue queue = (MultiplexedQueue)id2queueMap.get(oid);
        if(queue == null)
        {
            queue = new MultiplexedQueue(id);
            id2queueMap.put(oid, queue);
        }
        return queue;
    }

    /**
     * Also resets the read timeout of a channel that already existed.
     */
    public synchronized Queue createQueue(int id, long maxWait)
    {
        MultiplexedQueue mq = (MultiplexedQueue)createQueue(id);
        mq.setIncomingQueueMaxWait(maxWait);
        return mq;
    }

    public synchronized Queue createQueue2(int id)
    {
        Integer oid = new Integer(id);
        MultiplexedQueue queue = (MultiplexedQueue)id2queueMap.get(oid);
        if(queue == null)
        {
            queue = new MultiplexedQueue2(id);
            id2queueMap.put(oid, queue);
        }
        return queue;
    }

    public int getQueueSizeWarningLimit()
    {
        return queueSizeWarningLimit;
    }

    public void setQueueSizeWarningLimit(int limit)
    {
        queueSizeWarningLimit = limit;
    }

    private static final Logger LOGGER = Logger.getLogger(com.mibevo.rpc.QueueMultiplexer.class.getName());
    Queue rawQueue;
    Map id2queueMap;
    private Thread dispatchThread;
    protected String m_sTargetKey;
    protected int queueSizeWarningLimit;

    /**
     * Outgoing items go straight to the shared raw queue, while incoming ones are read from a
     * private LocalQueue filled by the dispatch thread.
     */
    class MultiplexedQueue
        implements Queue
    {

        public void offer(Object obj, long timeout)
        {
            rawQueue.offer(new MultiplexedData(id, obj), timeout);
        }

        public void enqueue(Object obj)
        {
            rawQueue.enqueue(new MultiplexedData(id, obj));
        }

        public Object dequeue()
        {
            return inComing.dequeue();
        }

        public Object dequeue(long timeout)
        {
            return inComing.dequeue(timeout);
        }

        public Vector dequeueAll()
        {
            return inComing.dequeueAll();
        }

        /**
         * Closes only the incoming side and leaves the channel registered, so later packets for
         * its id reach a closed LocalQueue, which drops them.
         */
        public void close()
        {
            isClosed = true;
            inComing.close();
        }

        public boolean isClosed()
        {
            return isClosed;
        }

        /**
         * This and getSizeOutgoing both report the size of the shared raw queue, which counts the
         * items of every channel.
         */
        public int getSize()
        {
            return rawQueue.getSize();
        }

        public int getSizeOutgoing()
        {
            return rawQueue.getSize();
        }

        public int getSizeIncoming()
        {
            return inComing.getSize();
        }

        public void setIncomingQueueMaxWait(long wait)
        {
            ((LocalQueue)inComing).setMaxWait(wait);
        }

        int id;
        private boolean isClosed;
        Queue inComing;

        public MultiplexedQueue(int _id)
        {
            super();
            inComing = new LocalQueue();
            id = _id;
        }

        public MultiplexedQueue(int _id, long wait)
        {
            this(_id);
            ((LocalQueue)inComing).setMaxWait(wait);
        }
    }


    /**
     * Overrides only enqueue, so that payloads are wrapped as MultiplexedData2; offer still sends
     * plain MultiplexedData.
     */
    class MultiplexedQueue2 extends MultiplexedQueue
    {

        public void enqueue(Object obj)
        {
            rawQueue.enqueue(new MultiplexedData2(id, obj));
        }

        public MultiplexedQueue2(int id)
        {
            super(id);
        }
    }

}
