package com.mibevo.util.concurrent;

import EDU.oswego.cs.dl.util.concurrent.LinkedNode;
import EDU.oswego.cs.dl.util.concurrent.SynchronousChannel;

import java.lang.reflect.Field;

public class PooledHandoffChannel extends SynchronousChannel {
    /**
     * Replaces the channel's waiting-takes queue with a LIFO, so the most recently waiting taker
     * is served first.
     */
    protected final SynchronousChannel.Queue waitingTakes = new LIFOQueue();

    /**
     * SynchronousChannel's put, take, offer and poll read its own waitingTakes field, which the
     * field above only hides, so the LIFO queue is set into that field too.
     */
    public PooledHandoffChannel() {
        try {
            Field parentTakes = SynchronousChannel.class.getDeclaredField("waitingTakes");
            parentTakes.setAccessible(true);
            parentTakes.set(this, waitingTakes);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("SynchronousChannel has no waitingTakes queue to replace", e);
        }
    }

    /** Queue that hands out the most recently added node first. */
    protected static class LIFOQueue extends SynchronousChannel.Queue {
        protected LinkedNode head;
        protected LinkedNode last;

        /**
         * Pushes onto the head. last marks the first node enqueued and is set only when the queue
         * was empty.
         */
        protected void enq(LinkedNode p) {
            if (p != null)
                p.next = head;
            head = p;
            if (last == null)
                last = head;
        }

        protected LinkedNode deq() {
            LinkedNode p = head;
            // Pops the head. last is cleared once the queue becomes empty, so the next enq sets it
            // again.
            if (p != null && (head = p.next) == null)
                last = null;
            return p;
        }
    }
}
