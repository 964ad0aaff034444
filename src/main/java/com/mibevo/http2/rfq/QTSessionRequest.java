package com.mibevo.http2.rfq;

import com.mibevo.session.client.SessionRequest2;
import com.mibevo.shared.roles.UserRoles;

/**
 * Login request of a QuickTrade/TCCI client. Besides the user and password it names the client
 * (source, version, application) and, once the server has looked them up, the user's roles and
 * the reference data class for the client.
 */
public class QTSessionRequest extends SessionRequest2 {

    /**
     * Kept at 1; changing it stops requests written with the old value from deserializing.
     */
    private static final long serialVersionUID = 1L;

    /**
     * False until setSSO(true) is called.
     */
    private boolean sso;
    private String source;
    private String version;
    private String appName;
    private String appType;
    /** "name:version"; the part after ':' is the application's version. */
    private String appVersion;
    private String refData;
    private String tunnelSessionID;
    /**
     * Null until the server has looked the roles up, so readers must allow for null.
     */
    private UserRoles userRoles;

    /**
     * Every field starts null or false and is filled only through the setters.
     */
    public QTSessionRequest() {
    }

    /**
     * True when the user signed on through single sign-on, so no password check is made.
     */
    public boolean isSSO() {
        return sso;
    }

    public void setSSO(boolean sso) {
        this.sso = sso;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppType() {
        return appType;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    /**
     * Class name of the client's reference data.
     */
    public String getRefData() {
        return refData;
    }

    public void setRefData(String refData) {
        this.refData = refData;
    }

    public String getTunnelSessionID() {
        return tunnelSessionID;
    }

    public void setTunnelSessionID(String tunnelSessionID) {
        this.tunnelSessionID = tunnelSessionID;
    }

    public UserRoles getUserRoles() {
        return userRoles;
    }

    public void setUserRoles(UserRoles userRoles) {
        this.userRoles = userRoles;
    }
}
