/*
 * Stand-in for the HTTP tunnel gateway, another program of the platform: the server end of
 * shared.quicktrade.TunnelClient. One HTTP server on localhost (port: the setting tunnel_port)
 * answers the operation in the "OP" header (TunnelConstants): CONNECT signs the user in with the
 * project's authenticator and opens a tunnel session, SEND hands the posted object to the session,
 * LISTEN streams the session's objects out with TunnelUtils.streamOutQueue, DISCONNECT ends it,
 * RESET_PASSWD goes to ServerRFQClient.resetPassword, LOOKUP answers the user's live session id and
 * LIVE_CHAT the client data of its key from the settings. The session's key (QT, FB, AB) comes from
 * the client source (setting key.<source>, else QT); the class that serves it is the setting
 * channel.<key> (a TunnelChannel).
 */
package com.mibevo.tunnel.gateway;

import com.mibevo.authentication.AuthenticationException;
import com.mibevo.client.rfq.server.ServerRFQClient;
import com.mibevo.server.MibeVoRemoteService;
import com.mibevo.server.authenticator.RFQLDAPAuthenticator;
import com.mibevo.server.authenticator.RFQTrapiAuthenticator;
import com.mibevo.shared.quicktrade.TunnelConnectionStatus;
import com.mibevo.shared.quicktrade.TunnelConstants;
import com.mibevo.shared.quicktrade.TunnelUtils;
import com.mibevo.util.db.LocalRFQDataStoreService;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;

public class TunnelGateway extends MibeVoRemoteService implements TunnelConstants {
	private static final Logger LOGGER = Logger.getLogger(TunnelGateway.class.getName());

	private static final String[] REQUIRED_PROPERTIES = { "tunnel_port", "authentication_config" };

	private final Map<String, TunnelSession> sessions = new ConcurrentHashMap<String, TunnelSession>();
	private HttpServer server;

	public TunnelGateway() {
		super(REQUIRED_PROPERTIES);
	}

	@PostConstruct
	public void initialize() throws IOException {
		loadProperties(true);
		int port = Integer.parseInt(properties.getProperty("tunnel_port"));
		server = HttpServer.create(new InetSocketAddress("localhost", port), 50);
		server.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "TunnelGateway");
			t.setDaemon(true);
			return t;
		}));
		server.createContext("/", this::handle);
		server.start();
		LOGGER.info("TunnelGateway: listening on http://localhost:" + getPort() + "/");
	}

	@PreDestroy
	public void destroy() {
		for (TunnelSession session : sessions.values())
			session.close();
		server.stop(0);
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	void remove(TunnelSession session) {
		sessions.remove(session.getId(), session);
		LOGGER.info("TunnelGateway: session " + session.getId() + " of " + session.getUserName() + " ended");
	}

	private void handle(HttpExchange exchange) throws IOException {
		Headers h = exchange.getRequestHeaders();
		try {
			int op = Integer.parseInt(h.getFirst(OP_CODE));
			TunnelSession session = h.getFirst(TUNNEL_SESSION_ID) == null ? null : sessions.get(h.getFirst(TUNNEL_SESSION_ID));
			switch (op) {
			case CONNECT:
				reply(exchange, connect(h));
				break;
			case SEND:
				try (ObjectInputStream in = new ObjectInputStream(exchange.getRequestBody())) {
					in.setObjectInputFilter(TunnelUtils.TUNNEL_CLASSES);
					Object data = in.readObject();
					if (session != null)
						session.received(data);
				}
				reply(exchange);
				break;
			case LISTEN:
				if (session == null) {
					exchange.getResponseHeaders().set(LISTEN_ERROR, "No tunnel session " + h.getFirst(TUNNEL_SESSION_ID));
					reply(exchange);
					break;
				}
				exchange.sendResponseHeaders(200, 0);
				try (OutputStream out = exchange.getResponseBody()) {
					new TunnelUtils().streamOutQueue(out, session.getToClient(), null, session.getUserName() + "/" + session.getId());
				}
				break;
			case DISCONNECT:
				if (session != null)
					session.close();
				reply(exchange);
				break;
			case RESET_PASSWD:
				reply(exchange, resetPassword(h));
				break;
			case LOOKUP:
				reply(exchange, "lookup", lookup(h.getFirst(USERNAME), h.getFirst(PASSWORD)));
				break;
			case LIVE_CHAT:
				reply(exchange, h.getFirst(DATAKEY), properties.getProperty(String.valueOf(h.getFirst(DATAKEY))));
				break;
			default:
				exchange.sendResponseHeaders(400, -1);
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "TunnelGateway: request failed", e);
			exchange.sendResponseHeaders(500, -1);
		} finally {
			exchange.close();
		}
	}

	private TunnelConnectionStatus connect(Headers h) {
		String user = h.getFirst(USERNAME), password = h.getFirst(PASSWORD);
		String source = h.getFirst(CLIENT_SOURCE), version = h.getFirst(CLIENT_VERSION);
		String refusal = signIn(user, password, source, version, h.getFirst(APP_NAME));
		if (refusal != null)
			return refused(refusal);
		TunnelSession previous = h.getFirst(TUNNEL_SESSION_ID) == null ? null : sessions.get(h.getFirst(TUNNEL_SESSION_ID));
		if (previous != null && previous.getUserName().equals(user))
			previous.close();
		String key = properties.getProperty("key." + source, "QT");
		TunnelSession session = new TunnelSession(this, UUID.randomUUID().toString(), key, user, password, source, version,
				h.getFirst(APP_TYPE), h.getFirst(APP_NAME), h.getFirst(APP_VERSION), h.getFirst(OS_VERSION));
		try {
			session.open((TunnelChannel) Class.forName(properties.getProperty("channel." + key)).getDeclaredConstructor().newInstance());
			sessions.put(session.getId(), session);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "TunnelGateway: no " + key + " session for " + user, e);
			session.close();
			return refused("No " + key + " session: " + e);
		}
		TunnelConnectionStatus status = new TunnelConnectionStatus();
		status.setConnected(Boolean.TRUE);
		status.setId(session.getId());
		try {
			status.setProperties(LocalRFQDataStoreService.getInstance().getClientProperties());
		} catch (Exception e) {
			LOGGER.log(Level.WARNING, "TunnelGateway: no client properties", e);
		}
		LOGGER.info("TunnelGateway: " + user + " connected, " + key + " session " + session.getId());
		return status;
	}

	/**
	 * Signs a user in from a client (RFQLDAPAuthenticator with the roles of the authentication_config
	 * file); answers why not, or null.
	 */
	static String signIn(String user, String password, String source, String version, String appName) {
		try {
			if (new RFQLDAPAuthenticator(ServerRFQClient.getRoleManager()).authenticate(user, password == null ? null : password.toCharArray(),
					source, version, appName))
				return null;
			return "Sign-in refused for " + user;
		} catch (AuthenticationException e) {
			return "Sign-in of " + user + " could not be checked: " + e.getMessage();
		}
	}

	private TunnelConnectionStatus resetPassword(Headers h) {
		try {
			new ServerRFQClient(h.getFirst(CLIENT_SOURCE), h.getFirst(CLIENT_VERSION), null, null, null, null, null, null, null)
					.resetPassword(h.getFirst(USERNAME), h.getFirst(NEW_PASSWORD), h.getFirst(PASSWORD));
		} catch (AuthenticationException e) {
			TunnelConnectionStatus status = refused(e.getMessage());
			status.setCode(String.valueOf(e.getErrCode()));
			return status;
		}
		TunnelConnectionStatus status = new TunnelConnectionStatus();
		status.setConnected(Boolean.TRUE);
		return status;
	}

	/** the live session id of the user, when the password is the user's */
	private String lookup(String user, String password) {
		if (user == null || password == null
				|| !new RFQTrapiAuthenticator(ServerRFQClient.getRoleManager()).authenticate(user, password.toCharArray()))
			return null;
		for (TunnelSession session : sessions.values())
			if (session.getUserName().equals(user))
				return session.getId();
		return null;
	}

	private static TunnelConnectionStatus refused(String msg) {
		LOGGER.info("TunnelGateway: " + msg);
		TunnelConnectionStatus status = new TunnelConnectionStatus();
		status.setConnected(Boolean.FALSE);
		status.setCode("");
		status.setMsg(msg);
		return status;
	}

	private static void reply(HttpExchange exchange, Object... objects) throws IOException {
		exchange.sendResponseHeaders(200, 0);
		try (ObjectOutputStream out = new ObjectOutputStream(exchange.getResponseBody())) {
			for (Object o : objects)
				out.writeObject(o);
		}
	}
}
