package com.mibevo.server;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Helpers for the servers' thread pools.
 */
public class ThreadPoolUtil {

    private static final Logger LOGGER = Logger.getLogger(ThreadPoolUtil.class.getName());

    private ThreadPoolUtil() {
    }

    /**
     * Lets the executor finish the tasks already given to it, waiting up to 5 seconds, then stops
     * what is still running. A null executor is ignored.
     */
    public static void closeExecutor(ExecutorService executor) {
        if (executor == null)
            return;
        // shutdown refuses new tasks but lets queued and running ones go on until the wait below
        // ends.
        executor.shutdown();
        try {
            if (!executor.awaitTermination(5, TimeUnit.SECONDS)) {
                LOGGER.warning("Executor did not finish in time, stopping it");
                executor.shutdownNow();
            }
        } catch (InterruptedException e) {
            LOGGER.log(Level.INFO, "Interrupted while closing executor", e);
            executor.shutdownNow();
            // Sets the interrupt flag again, so the caller still sees the interruption after the
            // forced stop.
            Thread.currentThread().interrupt();
        }
    }
}
