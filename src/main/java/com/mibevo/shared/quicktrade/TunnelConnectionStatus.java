/*
 * Carries one connection's status (identifier, connected flag, code and message) plus extra
 * entries in a keyed map, where properties are stored. It serializes the map first, then the four
 * fields in a fixed order that readExternal mirrors.
 */
package com.mibevo.shared.quicktrade;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Logger;

public class TunnelConnectionStatus implements Externalizable {

    private static final Logger LOGGER = Logger.getLogger(TunnelConnectionStatus.class.getName());
    private static final String VERSION = "$Id$";

    static {
        LOGGER.info(VERSION);
    }

    private static final long serialVersionUID = -1988722526246442628L;

    private String id;
    /**
     * Starts as false, so a new instance reports disconnected rather than null. setConnected or
     * readExternal can still leave it null.
     */
    private Boolean connected = new Boolean(false);
    private String code;
    private String msg;

    protected Map values = new HashMap();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Boolean getConnected() {
        return connected;
    }

    public void setConnected(Boolean connected) {
        this.connected = connected;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Returns null until setProperties runs, and casts whatever is stored under that key.
     */
    public Properties getProperties() {
        return (Properties) values.get("PROPERTIES");
    }

    public void setProperties(Properties properties) {
        values.put("PROPERTIES", properties);
    }

    /**
     * The order must match writeExternal: map, id, connected, code, msg. The map read from the
     * stream replaces the current one.
     */
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        values = (Map) in.readObject();

        id = (String) in.readObject();
        connected = (Boolean) in.readObject();
        code = (String) in.readObject();
        msg = (String) in.readObject();

    }

    public void writeExternal(ObjectOutput out) throws IOException {
        out.writeObject(values);

        out.writeObject(id);
        out.writeObject(connected);
        out.writeObject(code);
        out.writeObject(msg);
    }
}
