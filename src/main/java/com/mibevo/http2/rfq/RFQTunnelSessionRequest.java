package com.mibevo.http2.rfq;

import com.mibevo.session.client.SessionRequest2;

/**
 * Login request of an RFQ client connected through the HTTP tunnel. The session manager turns it
 * into a QTSessionRequest.
 */
public class RFQTunnelSessionRequest extends SessionRequest2 {

    /**
     * Kept at 1; changing it stops requests written with the old value from deserializing.
     */
    private static final long serialVersionUID = 1L;

    /**
     * These match the like-named fields of QTSessionRequest; there are no application or role
     * fields here.
     */
    private boolean sso;
    private String source;
    private String version;
    private String refData;
    private String tunnelSessionID;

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

    public String getRefData() {
        return refData;
    }

    public void setRefData(String refData) {
        this.refData = refData;
    }

    /**
     * Id of the tunnel session the request came through.
     */
    public String getTunnelSessionID() {
        return tunnelSessionID;
    }

    public void setTunnelSessionID(String tunnelSessionID) {
        this.tunnelSessionID = tunnelSessionID;
    }
}
