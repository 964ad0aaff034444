/*
 * Stand-in for the OMS server behind the omsconnect API (OMSInterfaceConnection), as a service of
 * the container (conf/oms.xml): the project's JMSSessionManager on the OMS session manager topic,
 * signing users in with the project's authenticators and the roles of authentication_config, and
 * one OMSSession on the shared order book (OMSSimulator) per login.
 */
package com.mibevo.quickoms.simulator.server;

import com.mibevo.client.rfq.server.ServerRFQClient;
import com.mibevo.server.MibeVoRemoteService;
import com.mibevo.server.authenticator.RFQLDAPAuthenticator;
import com.mibevo.server.authenticator.RFQTrapiAuthenticator;
import com.mibevo.server.authenticator.RoleManager;
import com.mibevo.session.client.SessionRequest;
import com.mibevo.session.server.Session;
import com.mibevo.session.server.SessionFactory;
import com.mibevo.session.server.jms.JMSSessionManager;
import com.mibevo.shared.quickoms.conn.OMSSessionRequest;
import com.mibevo.shared.quickoms.jms.TopicNameUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;

public class OMSServer extends MibeVoRemoteService {

	private static final Logger LOGGER = Logger.getLogger(OMSServer.class.getName());

	private static final String[] REQUIRED_PROPERTIES = { "jmshost", "authentication_config" };

	private JMSSessionManager sessionManager;

	public OMSServer() {
		super(REQUIRED_PROPERTIES);
	}

	@PostConstruct
	public void initialize() throws Exception {
		loadProperties(true);
		RoleManager roleManager = ServerRFQClient.getRoleManager();
		String url = System.getProperty("jmshost");
		sessionManager = new JMSSessionManager(url, TopicNameUtil.getSessionManagerRequestTopic(),
				new OMSSessionFactory(url, roleManager), new RFQTrapiAuthenticator(roleManager));
		sessionManager.start();
		LOGGER.info("OMS session manager listening on " + url);
	}

	@PreDestroy
	public void destroy() throws Exception {
		sessionManager.stop();
	}

	/** Signs the user in for the client's source and version, then opens the session; null refuses. */
	static class OMSSessionFactory implements SessionFactory {
		private final String url;
		private final RoleManager roleManager;

		OMSSessionFactory(String url, RoleManager roleManager) {
			this.url = url;
			this.roleManager = roleManager;
		}

		@Override
		public Session create(String sessionID, SessionRequest sessionRequest) {
			try {
				OMSSessionRequest request = (OMSSessionRequest) sessionRequest;
				if (!new RFQLDAPAuthenticator(roleManager).authenticate(request.getUserName(), request.getPassword().toCharArray(),
						request.getSource(), request.getVersion(), request.getAppName()))
					return null;
				return new OMSSession(sessionID, request, url);
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE, "No OMS session for " + sessionRequest.getUserName(), e);
				return null;
			}
		}
	}
}
