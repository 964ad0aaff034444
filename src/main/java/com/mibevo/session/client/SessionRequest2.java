package com.mibevo.session.client;

/**
 * Session request that carries the user's password, which the session manager passes to its
 * Authenticator.
 */
public class SessionRequest2 extends SessionRequest {

    /**
     * Kept fixed so requests from older clients still deserialize.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The inherited toString leaves this out, so logging the request never prints it.
     */
    private String password;

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
