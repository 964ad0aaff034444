package com.mibevo.server.session;

/**
 * Thrown when a user who already has a session elsewhere tries to log in again.
 */
public class AlreadyLoggedInException extends Exception {

    private static final long serialVersionUID = 1L;

    private final String userName;
    private final String appName;

    public AlreadyLoggedInException(String message, String userName, String appName) {
        super(message);
        this.userName = userName;
        this.appName = appName;
    }

    public String getUserName() {
        return userName;
    }

    public String getAppName() {
        return appName;
    }
}
