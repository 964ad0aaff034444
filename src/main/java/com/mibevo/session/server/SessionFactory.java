/*
 * Builds a session for the given ID and request; a null result makes the manager's create return
 * null.
 */
package com.mibevo.session.server;

import com.mibevo.session.client.SessionRequest;

/**
 * <code>SessionFactory</code>
 */
public interface SessionFactory {

    Session create(String sessionId, SessionRequest sessionRequest);

}
