package com.mibevo.session.client;

import com.mibevo.util.jms.EnhancedTopicRequestor;
import com.mibevo.util.jms.SonicUtils;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.jms.JMSException;
import javax.jms.ObjectMessage;
import javax.jms.Session;
import javax.jms.TemporaryTopic;
import javax.jms.Topic;
import javax.jms.TopicConnection;
import javax.jms.TopicConnectionFactory;
import javax.jms.TopicSession;

import progress.message.jclient.Connection;

/**
 * JMS implementation of the session client.
 */
public abstract class JMSSessionClient extends AbstractSessionClient {

    private static Logger LOGGER = Logger.getLogger(JMSSessionClient.class.getName());

    /**
     * The current connected URL
     */
    protected String connectedURL;
    /**
     * sonicMQ connection to SonicMQ.
     */
    protected TopicConnection topicConnection;
    protected TopicSession topicSession;
    /**
     * A temporary topic owned by the sonicMQ connection. This topic is created
     * by client and sent to the server so that the server can send messages to
     * this topic after receiving our request.
     */
    protected TemporaryTopic fromServerTopic;
    /**
     * The server side topic that client will send messages to, taken from the
     * reply-to of the session response.
     */
    protected Topic toServerTopic;
    /**
     * Shared by every instance and changeable at runtime; this is the reply wait in milliseconds
     * for session creation.
     */
    public static int CREATE_SESSION_TIMEOUT = 10 * 1000;

    public JMSSessionClient() {
    }

    public String getConnectedURL() {
        return connectedURL;
    }

    public TopicConnection getTopicConnection() {
        return topicConnection;
    }

    public TopicSession getTopicSession() {
        return topicSession;
    }

    /**
     * Opens the JMS connection, session and temporary reply topic,
     * unless a connection already exists.
     *
     * @param username
     * @param password
     * @param urls broker urls passed to SonicUtils
     * @throws JMSException
     */
    protected void initJMS(String username, String password, String urls)
            throws JMSException {
        // The arguments are validated even when an existing connection will be reused.
        if (null == username || username.length() == 0) {
            throw new IllegalArgumentException("invalid username:" + username);
        }
        if (null == urls || urls.length() == 0) {
            throw new IllegalArgumentException("invalid urls:" + urls);
        }

        // An existing connection is reused as is, and the username, password and urls passed to
        // this call are ignored.
        if (null == topicConnection) {
            LOGGER.info("Attempting to Connect Using \"" + urls +"\"");
            TopicConnectionFactory topicConnectionFactory =
                    SonicUtils.createSonicTopicFactory("client_" + username, urls);
            topicConnection =
                    topicConnectionFactory.createTopicConnection(username, password);
            // This cast requires the factory to return a SonicMQ jclient Connection.
            connectedURL = ((progress.message.jclient.Connection)topicConnection).getBrokerURL();
            LOGGER.info("Connected to  \"" + connectedURL +"\"");
            // A lower-case prefix match, so both http and https URLs trigger the warning.
            if(null!=connectedURL && connectedURL.toLowerCase().startsWith("http")){
                LOGGER.warning("Connected Using HTTP(S). Expect Slower Performance.");
            }
            // The connection is started before the session and temporary topic exist, so replies
            // to fromServerTopic can be delivered.
            topicConnection.start();

            // non-transacted session with automatic acknowledgement
            topicSession =
                    topicConnection
                            .createTopicSession(false, Session.AUTO_ACKNOWLEDGE);

            // temporary topic the server replies to
            fromServerTopic = topicSession.createTemporaryTopic();

        }
    }

    /**
     * The temporary topic is deleted while its session and connection are still open, then the
     * session, then the connection. Each field is nulled in finally, so a later initJMS opens a
     * fresh connection even if a close failed.
     */
    protected void cleanupJMS() {
        LOGGER.info("");
        if (null != fromServerTopic) {
            try {
                fromServerTopic.delete();
            } catch (JMSException e) {
                LOGGER.log(Level.SEVERE, e.getMessage(), e);
            } finally {
                fromServerTopic = null;
            }
        }
        if (null != topicSession) {
            try {
                topicSession.close();
            } catch (JMSException e) {
                e.printStackTrace();
            } finally {
                topicSession = null;
            }
        }

        if (null != topicConnection) {
            try {
                topicConnection.close();
            } catch (JMSException e) {
                e.printStackTrace();
            } finally {
                topicConnection = null;
            }
        }
    }

    /**
     * Sends the session request to the given topic and waits for the response.
     * The returned value is kept internal.
     *
     * @param sessionRequest
     * @param requestTopicName
     * @return the session response, or null if none arrived or it had no reply topic
     * @throws JMSException
     */
    protected SessionResponse createJMSSession(SessionRequest sessionRequest
            , String requestTopicName)
            throws JMSException {
        SessionResponse sessionResponse = null;
        ObjectMessage requestMsg;
        ObjectMessage responseMsg;
        // If a topic already exists on the broker when a client wants to get a
        // reference to it, the topic is not created again.
        Topic requestTopic = topicSession.createTopic(requestTopicName);

        requestMsg = topicSession.createObjectMessage(sessionRequest);

        // Blocks up to CREATE_SESSION_TIMEOUT ms. A null result means no reply arrived, and null
        // is returned.
        responseMsg = (ObjectMessage) EnhancedTopicRequestor.request(
                topicSession, requestTopic, fromServerTopic, requestMsg
                , CREATE_SESSION_TIMEOUT);

        if (null != responseMsg) {
            toServerTopic = (Topic) responseMsg.getJMSReplyTo();

            // Without a reply-to topic, a body with no session ID is treated as a refused login
            // and throws. A body that has a session ID yields null instead.
            if (toServerTopic == null) {
                LOGGER.severe("toServerTopic is NULL");
                if (((SessionResponse) responseMsg.getObject()).getSessionID() == null)
                    throw new javax.jms.JMSSecurityException("Login refused by the session manager");
                return null;
            }

            // store the session information used for keep-alive
            sessionResponse = (SessionResponse) responseMsg.getObject();
            // Server values replace the local ones, including a maxIdleTime taken from the system
            // property. This must happen before initTimer, because the timers read these values
            // when they are created.
            setSessionID(sessionResponse.getSessionID());
            setMaxIdleTime(sessionResponse.getMaxIdleTime());
            setPingPeriod(sessionResponse.getPingPeriod());
            LOGGER.info(sessionResponse.toString());
        }

        return sessionResponse;
    }
}
