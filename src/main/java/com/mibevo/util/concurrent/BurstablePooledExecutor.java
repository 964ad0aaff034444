package com.mibevo.util.concurrent;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Thread pool that starts new threads up to its maximum pool size before
 * it starts queuing tasks.
 */
public class BurstablePooledExecutor extends ThreadPoolExecutor {

    private static final int DEFAULT_BURST_THRESHOLD = 0;
    private int burstThreshold = DEFAULT_BURST_THRESHOLD;
    private long executeCount = 0;

    /**
     * @param corePoolSize the core number of threads; the burst threshold is set to the same value
     */
    public BurstablePooledExecutor(int corePoolSize) {
        this(corePoolSize, corePoolSize);
    }

    public BurstablePooledExecutor(int corePoolSize, int burstThreshold) {
        // The core size is corePoolSize and the maximum is corePoolSize plus burstThreshold. Idle
        // non-core threads are kept for 1000 ms, and the queue is unbounded.
        super(corePoolSize, corePoolSize + burstThreshold, 1000, TimeUnit.MILLISECONDS, new BurstableLinkedBlockingQueue());
        this.burstThreshold = burstThreshold;
        ((BurstableLinkedBlockingQueue) this.getQueue()).setThreadPoolExecutor(this);
    }

    /**
     * Counts each task before handing it to the pool.
     *
     * @param command_ a command to execute
     */
    public void execute(Runnable command_) {
        // Not synchronized, so concurrent callers can lose counts.
        executeCount++;
        try {
            super.execute(command_);
        } catch (RejectedExecutionException e) {
            // Another task took the last thread between offer's check and the new thread, so
            // this one waits in the queue instead.
            if (isShutdown() || !((BurstableLinkedBlockingQueue) getQueue()).force(command_)) {
                throw e;
            }
        }
    }

    public int getBurstThreshold() {
        return burstThreshold;
    }

    /**
     * Allows the thread pool to be reconfigured on-the-fly; also sets the maximum pool size.
     *
     * @param burstThreshold_ new burst threshold
     */
    public void setBurstThreshold(int burstThreshold_) {
        burstThreshold = burstThreshold_;
        this.setMaximumPoolSize(this.getCorePoolSize() + burstThreshold_);
    }

    /**
     * @return the number of tasks added using execute
     */
    public long getExecuteCount() {
        return executeCount;
    }

    public static class BurstableLinkedBlockingQueue<E> extends LinkedBlockingQueue<E> {

        private static final long serialVersionUID = -6903933977591709198L;

        private BurstablePooledExecutor executor = null;

        public BurstableLinkedBlockingQueue(int capacity) {
            super(capacity);
        }

        protected void setThreadPoolExecutor(BurstablePooledExecutor executor) {
            this.executor = executor;
        }

        /**
         * Queues the task without asking whether the pool can grow.
         */
        protected boolean force(E o_) {
            return super.offer(o_);
        }

        public BurstableLinkedBlockingQueue() {
            super();
        }

        /**
         * Refuses the task while the pool can still grow, so the executor
         * starts a new thread for it; otherwise queues it.
         *
         * @param o_ the runnable task
         * @return false if a new thread should be started, otherwise whether the task was queued
         */
        public boolean offer(E o_) {
            // Rejects null as LinkedBlockingQueue does, before the executor is consulted.
            if (o_ == null) throw new NullPointerException();

            // Returning false makes ThreadPoolExecutor add a non-core thread, so tasks queue only
            // once the pool has reached its maximum. If adding the thread fails, execute queues
            // the task through force.
            if (executor.getPoolSize() < executor.getMaximumPoolSize()) {
                return false;
            } else {
                return super.offer(o_);
            }
        } // end of offer
    } // end of inner class
}
