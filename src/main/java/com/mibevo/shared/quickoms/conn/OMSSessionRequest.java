/*
 * Adds to the password-carrying session request the fields an OMS API client reports about itself:
 * a source, an SSO flag, a version, and an application type, name and version. Each field is a
 * plain property, set and read without checks.
 */
package com.mibevo.shared.quickoms.conn;

import com.mibevo.session.client.SessionRequest2;

/**
 * Login request of an OMS API client (OMSInterfaceConnection).
 */
public class OMSSessionRequest extends SessionRequest2 {

    private static final long serialVersionUID = 1L;

    private String source;
    private boolean sso;
    /**
     * Kept apart from the inherited apiVersion and from appVersion.
     */
    private String version;
    private String appType;
    private String appName;
    private String appVersion;

    /**
     * Leaves the strings null and the SSO flag false until they are set.
     */
    public OMSSessionRequest() {
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public boolean isSSO() {
        return sso;
    }

    public void setSSO(boolean sso) {
        this.sso = sso;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getAppType() {
        return appType;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }
}
