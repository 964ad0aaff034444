package com.mibevo.shared.quicktrade;

/**
 * An FBClient that can be terminated.
 */
public interface FBClientTerminateable extends FBClient {
    /**
     * Ends this client; what this means beyond disconnect() depends on the implementation.
     */
    void terminate();
}
