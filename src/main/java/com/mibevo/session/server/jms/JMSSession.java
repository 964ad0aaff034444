/*
 * Opens a per-session JMS connection and auto-acknowledge topic session on start and closes it on
 * destroy. The topic toward the client is set from outside, while the topic the client publishes
 * to is a temporary topic created lazily from this session's topic session, so it can exist only
 * after start succeeds.
 */
package com.mibevo.session.server.jms;

import com.mibevo.session.client.SessionRequest;
import com.mibevo.session.server.AbstractSession;
import com.mibevo.util.jms.SonicUtils;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.jms.JMSException;
import javax.jms.Topic;
import javax.jms.TopicConnection;
import javax.jms.TopicConnectionFactory;
import javax.jms.TopicSession;

public abstract class JMSSession extends AbstractSession implements
		JMSSessionMBean {
	private static Logger LOGGER = Logger.getLogger(JMSSession.class.getName());

	protected String urls;

	protected TopicConnection topicConnection;

	protected TopicSession topicSession;

	protected Topic toClientTopic;

	protected Topic fromClientTopic;

	public JMSSession(String sessionID, SessionRequest sessionRequest,
			String urls) {
		super(sessionID, sessionRequest, true);
		this.urls = urls;
	}

	@Override
	public void start() {
		// The parent's start runs before JMS is opened, so a JMS failure below has to undo it by
		// marking the session inactive.
		super.start();

		try {
			init();
		} catch (JMSException e) {
			setActive(false);
			// Closes any connection opened before the failure so it is not left open.
			cleanupJMS();
			LOGGER.log(Level.SEVERE, "Error starting JMSSession for "
					+ sessionID, e);
			throw new IllegalStateException("Error starting JMSSession for "
					+ sessionID, e);
		}
	}

	@Override
	public synchronized void destroy() {
		// JMS is closed before the parent's destroy; closing the connection also closes its topic
		// session and any temporary topic made from it.
		cleanupJMS();
		super.destroy();
	}

	private void init() throws JMSException {
		initJMS();
	}

	private void initJMS() throws JMSException {
		TopicConnectionFactory topicConnectionFactory = SonicUtils
				.createSonicTopicFactory(sessionID, urls);

		// Credentials come from system properties when set, otherwise the request's user name and
		// an empty password.
		String username = System.getProperty("TOPIC_ADMIN");

		if (username == null)
			username = sessionRequest.getUserName();

		String password = System.getProperty("TOPIC_ADMIN_PASS");

		if (password == null)
			password = "";

		topicConnection = topicConnectionFactory.createTopicConnection(
				username, password);
		topicConnection.start();

		topicSession = topicConnection.createTopicSession(false,
				TopicSession.AUTO_ACKNOWLEDGE);
	}

	private void cleanupJMS() {
		if (topicConnection != null) {
			try {
				topicConnection.close();
			} catch (JMSException e) {
				e.printStackTrace();
			}
			topicConnection = null;
		}
	}

	/**
	 * @jmx:managed-attribute
	 */
	public boolean isUsingSocksProxy() {
		return sessionRequest.isUsingSocksProxy();
	}

	/**
	 * @jmx:managed-attribute
	 */
	public boolean isUsingHttpProxy() {
		return sessionRequest.isUsingHttpProxy();
	}

	/**
	 * @jmx:managed-attribute
	 */
	public String getURL() {
		return sessionRequest.getUrl();
	}

	/**
	 * Determines if clients should use temporary topics with jms sessions
	 */

	public boolean isUsingTempTopics() {
		if (sessionRequest == null || sessionRequest.getApiVersion() == null) {
			return false;
		}

		// Only versions starting with v1_ after trimming opt out, so " v2_0 " gives true and
		// "v1_3" gives false; a null request or version also gives false.
		return !sessionRequest.getApiVersion().trim().startsWith("v1_");
	}

	public void setToClientTopic(Topic toClientTopic) {
		this.toClientTopic = toClientTopic;
	}

	public synchronized Topic getFromClientTopic() {
		// Created once and then reused; on failure the error is printed, null is returned and the
		// next call tries again. Needs start to have set topicSession first.
		if (fromClientTopic == null) {
			try {
				fromClientTopic = topicSession
						.createTemporaryTopic();
			} catch (JMSException e) {
				e.printStackTrace();
			}
		}

		return this.fromClientTopic;
	}

}
