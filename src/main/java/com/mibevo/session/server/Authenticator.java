/*
 * Login check: returns true when the user name and character-array credentials are accepted.
 */
package com.mibevo.session.server;

/**
 * Interface for login
 * 
 */
public interface Authenticator
{
    public boolean authenticate( String userName, char[] credentials );
}
