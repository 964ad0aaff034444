/*
 * Logs in over an embedded broker and checks the result on both sides: the client's handle and
 * session id, the error its handler recorded, and the server manager's session lookup by user.
 * Before any test runs, one broker and one JMSSessionManager start and are then shared by every
 * test; the manager uses a fixed user and password table and creates a TestSession for each
 * accepted login. TestConnection only sends the login request on TOPIC. The static timeout set in
 * wrongPasswordIsRefused stays in force for any test that runs after it.
 */
package com.mibevo.session;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.mibevo.comm.CUserInfo;
import com.mibevo.comm.ClientHandler;
import com.mibevo.comm.IConnectionHandle;
import com.mibevo.constants.CConnectionError;
import com.mibevo.session.client.AbstractMibeVoConnection;
import com.mibevo.session.client.JMSSessionClient;
import com.mibevo.session.client.SessionRequest;
import com.mibevo.session.client.SessionRequest2;
import com.mibevo.session.client.SessionResponse;
import com.mibevo.session.server.Authenticator;
import com.mibevo.session.server.jms.JMSSession;
import com.mibevo.session.server.jms.JMSSessionManager;
import com.mibevo.util.jms.TestBroker;

import java.util.Map;

import javax.jms.JMSException;

import org.apache.activemq.broker.BrokerService;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * A login over an embedded ActiveMQ broker: JMSSessionManager on the server side, an
 * AbstractMibeVoConnection on the client side.
 */
class SessionLoginTest {

    /**
     * The manager listens on this topic and TestConnection sends its login there, so both must use
     * the same name.
     */
    private static final String TOPIC = "test.sessionmanager.request";

    private static BrokerService broker;
    private static String url;
    private static JMSSessionManager manager;

    /** Users and passwords the server accepts. */
    private static final Authenticator AUTHENTICATOR = (user, credentials) ->
            new String(credentials).equals(Map.of("alice", "secret", "bob", "pw").get(user));

    @BeforeAll
    static void startServer() throws Exception {
        // The broker must run before the manager is built, since the manager gets the broker's
        // url.
        broker = TestBroker.start("sessionLoginTest");
        url = TestBroker.url(broker);

        manager = new JMSSessionManager(url, TOPIC,
                (sessionID, request) -> new TestSession(sessionID, request, url), AUTHENTICATOR);
        manager.start();
    }

    @AfterAll
    static void stopServer() throws Exception {
        // The null checks cover a startServer that failed partway, so stopping does not throw on
        // top of that failure.
        if (manager != null)
            manager.stop();
        if (broker != null)
            broker.stop();
    }

    @Test
    void goodLoginIsAccepted() throws Exception {
        TestConnection connection = new TestConnection(url);
        RecordingHandler handler = new RecordingHandler();
        connection.SetHandler(handler);
        try {
            assertNotNull(connection.Connect(new CUserInfo("alice", "secret")));
            assertNotNull(connection.getSessionID());
            assertNull(handler.error);
            assertNotNull(manager.getSessionForUser("alice"));
            // The server session registered for alice has the client's session id, so both sides
            // refer to the same session.
            assertEquals(connection.getSessionID(), manager.getSessionForUser("alice").getSessionID());
        } finally {
            connection.close();
        }
    }

    @Test
    void wrongPasswordIsRefused() throws Exception {
        // Caps Connect's wait for a session reply at 3000 ms; the field is static and is not reset
        // afterwards.
        JMSSessionClient.CREATE_SESSION_TIMEOUT = 3000;
        TestConnection connection = new TestConnection(url);
        RecordingHandler handler = new RecordingHandler();
        connection.SetHandler(handler);
        try {
            // A refused login gives no handle and no session id, the handler records
            // CONNECTION_ERROR, and the server registers no session for bob.
            assertNull(connection.Connect(new CUserInfo("bob", "wrong")));
            assertNull(connection.getSessionID());
            assertEquals(CConnectionError.CONNECTION_ERROR, handler.error);
            assertNull(manager.getSessionForUser("bob"));
            // the refused login leaves the connection free for the next try
            assertNotNull(connection.Connect(new CUserInfo("bob", "pw")));
        } finally {
            // Runs in finally so the client's timer and JMS resources are released even when an
            // assertion fails.
            connection.close();
        }
    }

    /** Server session: the JMS session with nothing on top. */
    static class TestSession extends JMSSession {
        TestSession(String sessionID, SessionRequest request, String urls) {
            super(sessionID, request, urls);
        }

        public void destroyByJMX() {
            destroy();
        }

        public String getLatencyStats() {
            return String.valueOf(getLatency());
        }
    }

    /** Client connection that only logs in; no RPC on top of the session. */
    static class TestConnection extends AbstractMibeVoConnection {
        TestConnection(String urls) {
            super(urls);
        }

        public void SetHandler(ClientHandler handler) {
            setHandler(handler);
        }

        /**
         * Builds the login from the user's name and password with API version "1.0" and sends it
         * on TOPIC, where the manager listens.
         */
        protected SessionResponse createMibeVoSession(CUserInfo user) throws Exception {
            SessionRequest2 request = new SessionRequest2();
            request.setUserName(user.Username());
            request.setPassword(user.Password());
            request.setApiVersion("1.0");
            request.setUrl(getConnectedURL());
            return createJMSSession(request, TOPIC);
        }

        protected void initAfterJMS() throws JMSException {
        }

        protected IConnectionHandle doConnect(CUserInfo user) {
            return new IConnectionHandle();
        }

        protected void doDisconnect() {
        }

        /**
         * Only touches the connection; nothing is sent to the server.
         */
        protected void sendPing() {
            touch();
        }

        void close() {
            cleanupTimer();
            cleanupJMS();
        }
    }

    static class RecordingHandler implements ClientHandler {
        /**
         * volatile so a value written by a callback on another thread is seen by the test thread.
         */
        volatile CConnectionError error;

        /**
         * The last connect or disconnect callback overwrites the field, and a successful login is
         * expected to leave it null.
         */
        public void OnConnect(IConnectionHandle connection, CConnectionError error) {
            this.error = error;
        }

        public void OnDisconnect(IConnectionHandle connection, CConnectionError error) {
            this.error = error;
        }
    }
}
