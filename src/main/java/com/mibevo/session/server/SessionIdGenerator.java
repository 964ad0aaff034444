package com.mibevo.session.server;

import com.mibevo.util.UniqueID;

/**
 * Makes session ids. An id becomes a JMS client id and a topic name prefix, so it is unique and
 * holds only hex digits.
 */
public class SessionIdGenerator {

    /**
     * Only the static nextId is meant to be used.
     */
    private SessionIdGenerator() {
    }

    public static String nextId() {
        return UniqueID.getUID();
    }
}
