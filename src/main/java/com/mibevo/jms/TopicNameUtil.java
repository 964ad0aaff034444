/*
 * Builds JMS topic names by appending a fixed suffix to a caller-supplied name, with a dot between
 * them, for request/return, handler and ping channels. The two session manager topics are constant
 * and take no name. Each name-based getter rejects only null before concatenating.
 */
package com.mibevo.jms;

public final class TopicNameUtil {

    static String CPI_REQUEST     = "OMS_REQUEST";
    static String CPI_RETURN      = "OMS_RETURN";
    static String HANDLER_REQUEST = "HANDLER_REQUEST";
    static String HANDLER_RETURN  = "HANDLER_RETURN";
    static String PING_CLIENT     = "PING_CLIENT";
    static String PING_SERVER     = "PING_SERVER";
    
    /**
     * Unlike the suffixes above, these are complete topic names, returned as they are to every
     * caller.
     */
    final static String SM_REQUEST_TOPIC = "oms.sessionmanager.request";
    final static String SM_RETURN_TOPIC = "oms.sessionmanager.return";
    
    // ----------- CPI topics ----------
    public static String getCPIRequestTopic(String name) {
        validateName(name);
        // For example, getCPIRequestTopic("orders") returns "orders.OMS_REQUEST". The other
        // name-based getters follow the same pattern with their own suffix.
        return name + "." + CPI_REQUEST;
    }
    public static String getCPIReturntTopic(String name) {
        validateName(name);
        return name + "." + CPI_RETURN;
    }
    
    // ----------- Handler topics ----------
    public static String getHandlerRequestTopic(String name) {
        validateName(name);
        return name + "." + HANDLER_REQUEST;
    }    
    public static String getHandlerReturnTopic(String name) {
        validateName(name);
        return name + "." + HANDLER_RETURN;
    }
    
    // ----------- Ping topics ----------
    public static String getPingClientTopic(String name) {
        validateName(name);
        return name + "." + PING_CLIENT;
    }
    
    public static String getPingServerTopic(String name) {
        validateName(name);
        return name + "." + PING_SERVER;        
    }

    // ----------- Session Manager ----------
    public static String getSessionManagerRequestTopic() {
        return SM_REQUEST_TOPIC;
    }    
    public static String getSessionManagerReturnTopic() {
        return SM_RETURN_TOPIC;
    }
    
    /**
     * Only null is refused, with IllegalArgumentException. Any other string is concatenated
     * unchanged.
     */
    private static void validateName(String name) {
        if (name == null) {
            throw new IllegalArgumentException("Name can not be null");
        }
    }

    private TopicNameUtil() { }
}
