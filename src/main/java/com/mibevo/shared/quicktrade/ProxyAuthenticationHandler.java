/*
 * A callback that returns a PasswordAuthentication for a proxy, given its host and port, both as
 * Strings.
 */
package com.mibevo.shared.quicktrade;

import java.net.PasswordAuthentication;

public interface ProxyAuthenticationHandler
{
    public PasswordAuthentication onAuthenticate(String proxyHost, String proxyPort);
}
