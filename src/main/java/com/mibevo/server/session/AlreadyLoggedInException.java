package com.mibevo.server.session;

/**
 * Thrown when a user who already has a session elsewhere tries to log in again.
 */
public class AlreadyLoggedInException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * Only message is kept. Callers that need the user or the application must put them in the
     * message.
     */
    public AlreadyLoggedInException(String message, String userName, String appName) {
        super(message);
    }
}
