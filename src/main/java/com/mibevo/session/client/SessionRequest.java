package com.mibevo.session.client;

import com.mibevo.sso.SessionAuthType;

import java.io.Serializable;

/**
 * Login request a client publishes to the session manager topic (in an ObjectMessage). It
 * describes the client; subclasses add the credentials.
 */
public class SessionRequest implements Serializable {

    /**
     * Changing this stops requests from clients built with the old value from deserializing on the
     * server.
     */
    private static final long serialVersionUID = 1L;

    private String userName;
    private String apiVersion;
    private String os;
    private String javaVersion;
    private String url;
    private boolean usingSocksProxy;
    private boolean usingHttpProxy;
    /**
     * Starts as SessionAuthType.Unknown, and this class has no setter for it.
     */
    private SessionAuthType sessionAuthType = SessionAuthType.Unknown;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * API version of the client; a version starting with "v1_" asks for named session topics
     * instead of temporary ones.
     */
    public String getApiVersion() {
        return apiVersion;
    }

    public void setApiVersion(String apiVersion) {
        this.apiVersion = apiVersion;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public String getJavaVersion() {
        return javaVersion;
    }

    public void setJavaVersion(String javaVersion) {
        this.javaVersion = javaVersion;
    }

    /**
     * The broker URL the client is connected with.
     */
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isUsingSocksProxy() {
        return usingSocksProxy;
    }

    public void setUsingSocksProxy(boolean usingSocksProxy) {
        this.usingSocksProxy = usingSocksProxy;
    }

    public boolean isUsingHttpProxy() {
        return usingHttpProxy;
    }

    public void setUsingHttpProxy(boolean usingHttpProxy) {
        this.usingHttpProxy = usingHttpProxy;
    }

    public SessionAuthType getSessionAuthType() {
        return sessionAuthType;
    }

    /**
     * Logged by the session manager, so it never shows credentials.
     */
    @Override
    public String toString() {
        // getClass() makes subclasses print their own name. Fields that subclasses add, such as
        // the password, are left out.
        return getClass().getSimpleName() + "{userName=" + userName + ", apiVersion=" + apiVersion
                + ", url=" + url + ", os=" + os + ", javaVersion=" + javaVersion
                + ", usingSocksProxy=" + usingSocksProxy + ", usingHttpProxy=" + usingHttpProxy
                + ", sessionAuthType=" + sessionAuthType + "}";
    }
}
