package com.mibevo.shared.quickoms.jms;

/**
 * Utility class to generate the names for the different JMS topics.  The names are built
 * from the given client name.
 */
public final class TopicNameUtil {

    /**
     * Fixed names shared by all clients, so unlike the per-client topics they take no name and
     * need no validation.
     */
    static final String SM_REQUEST_TOPIC = "oms.sessionmanager.request";
    static final String SM_RETURN_TOPIC = "oms.sessionmanager.return";

    /**
     * These suffixes are not final, so any code in this package can change them; every topic built
     * afterwards uses the new value.
     */
    static String CPI_REQUEST = "OMS_REQUEST";
    static String CPI_RETURN = "OMS_RETURN";
    static String HANDLER_REQUEST = "HANDLER_REQUEST";
    static String HANDLER_RETURN = "HANDLER_RETURN";
    static String PING_CLIENT = "PING_CLIENT";
    static String PING_SERVER = "PING_SERVER";

    private TopicNameUtil() {
    }


    /**
     * Get the CPI request topic for the given client.
     * @param name client name.
     * @return the request topic name.
     * @exception IllegalArgumentException if name is null.
     */
    public static String getCPIRequestTopic(String name) {
        // Only null is rejected; an empty name yields a topic such as ".OMS_REQUEST".
        validateName(name);
        // Client "ABC" gives "ABC.OMS_REQUEST"; the dot separator must match on both publisher and
        // subscriber.
        return name + "." + CPI_REQUEST;
    }

    /**
     * Get the CPI return topic for the given client.
     * @param name client name.
     * @return the return topic name.
     * @exception IllegalArgumentException if name is null.
     */
    public static String getCPIReturntTopic(String name) {
        // Same rule as the request topic; client "ABC" gives "ABC.OMS_RETURN".
        validateName(name);
        return name + "." + CPI_RETURN;
    }

    /**
     * Get the Handler request topic for the given client.
     * @param name client name.
     * @return the request topic name.
     * @exception IllegalArgumentException if name is null.
     */
    public static String getHandlerRequestTopic(String name) {
        validateName(name);
        return name + "." + HANDLER_REQUEST;
    }

    /**
     * Get the Handler return topic for the given client.
     * @param name client name.
     * @return the return topic name.
     * @exception IllegalArgumentException if name is null.
     */
    public static String getHandlerReturnTopic(String name) {
        validateName(name);
        return name + "." + HANDLER_RETURN;
    }

    /**
     * Get the ping topic for messages sent to the client.
     * @param name client name.
     * @return the ping client topic name.
     * @exception IllegalArgumentException if name is null.
     */
    public static String getPingClientTopic(String name) {
        // Client "ABC" gives "ABC.PING_CLIENT".
        validateName(name);
        return name + "." + PING_CLIENT;
    }


    /**
     * Get the ping topic for messages sent by the client.
     * @param name client name.
     * @return the ping server topic name.
     * @exception IllegalArgumentException if name is null.
     */
    public static String getPingServerTopic(String name) {
        // Client "ABC" gives "ABC.PING_SERVER".
        validateName(name);
        return name + "." + PING_SERVER;
    }

    /**
     * Get the session manager request topic.
     * @return the request topic name.
     */
    public static String getSessionManagerRequestTopic() {
        return SM_REQUEST_TOPIC;
    }

    /**
     * Get the session manager return topic.
     * @return the return topic name.
     */
    public static String getSessionManagerReturnTopic() {
        return SM_RETURN_TOPIC;
    }


    // make sure the name is not null.
    private static void validateName(String name) {
        // Shared by every per-client getter, so changing this check changes all of them at once.
        if (name == null) {
            throw new IllegalArgumentException("Name can not be null");
        }
    }
}
