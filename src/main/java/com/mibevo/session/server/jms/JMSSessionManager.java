/*
 * Takes session login requests from a named JMS topic and answers each on the requester's reply-to
 * topic. The JMS listener only timestamps and queues each message, and a daemon thread dequeues
 * it, drops it if ten seconds old, creates and starts a session, and publishes a response through
 * one shared publisher and one reused message. start opens JMS and starts the thread; stop ends
 * the thread, then closes the topic session and connection.
 */
package com.mibevo.session.server.jms;

import com.mibevo.rpc.LocalQueue;
import com.mibevo.session.client.SessionRequest;
import com.mibevo.session.client.SessionResponse;
import com.mibevo.session.server.Authenticator;
import com.mibevo.session.server.DefaultSessionManager;
import com.mibevo.session.server.SessionFactory;
import com.mibevo.util.jms.SonicUtils;

import java.rmi.RemoteException;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.ObjectMessage;
import javax.jms.Topic;
import javax.jms.TopicConnection;
import javax.jms.TopicConnectionFactory;
import javax.jms.TopicPublisher;
import javax.jms.TopicSession;
import javax.jms.TopicSubscriber;

public class JMSSessionManager extends DefaultSessionManager implements
		MessageListener, JMSSessionManagerMBean {
	private static Logger LOGGER = Logger
			.getLogger(JMSSessionManager.class.getName());

	private static final String VERSION = "$Id: JMSSessionManager.java 830 2010-10-13 19:35:07Z devuser $";

	static {
		LOGGER.info(VERSION);
	}

	protected TopicConnection topicConnection;

	String urls;

	protected TopicPublisher responsePublisher;

	/**
	 * One message object reused for every reply; only the processor thread fills and sends it.
	 */
	protected ObjectMessage responseMsg;

	protected LocalQueue requestQueue = new LocalQueue();

	private String topicName;

	protected TopicSession topicSession;

	protected RequestProcessorThread requestProcessorThread;

	public JMSSessionManager(String urls, String topicName,
			SessionFactory sessionFactory, Authenticator authenticator) {
		super(sessionFactory, authenticator);
		this.urls = urls;
		this.topicName = topicName;
	}

	private void initJMS() throws JMSException {
		if (LOGGER.isLoggable(Level.CONFIG)) {
			LOGGER.config("initiating JMS");
		}

		String username = System.getProperty("SONIC_ADMINUSER");

		if (username == null)
			username = "JMSSessionManager";

		String password = System.getProperty("SONIC_ADMINPASS");

		if (password == null)
			password = "";

		LOGGER.info("JMS URL=" + urls);

		LOGGER
				.info("JMSSessionManager::initJMS: creating topic factory");
		// The configured user name, or the fallback "JMSSessionManager", is passed to the factory
		// helper with the URLs.
		TopicConnectionFactory topicConnectionFactory = SonicUtils
				.createSonicTopicFactory(username, urls);

		LOGGER
				.info("JMSSessionManager::initJMS: creating topic connection");
		topicConnection = topicConnectionFactory.createTopicConnection(
				username, password);
		LOGGER.info("JMSSessionManager::initJMS: starting topic connection");
		topicConnection.start();
		LOGGER.info("JMSSessionManager::initJMS: creating topic session");
		topicSession = topicConnection.createTopicSession(false,
				TopicSession.AUTO_ACKNOWLEDGE);

		Topic topic = topicSession.createTopic(topicName);
		TopicSubscriber subscriber = topicSession.createSubscriber(topic);
		LOGGER
				.info("JMSSessionManager::initJMS: preparing to listen");
		// From here each message on the request topic is delivered to onMessage.
		subscriber.setMessageListener(this);
		// No fixed destination, so each publish call names the topic to send to.
		responsePublisher = topicSession
				.createPublisher(null);
		responseMsg = topicSession.createObjectMessage();

		LOGGER.info("JMSSessionManager::initJMS: listening");
	}

	private void cleanupJMS() {
		if (topicSession != null) {
		    // The topic session is closed before its connection; each close failure is only logged
		    // and the field is still cleared.
		    try {
                topicSession.close();
            } catch (JMSException e) {
                LOGGER.log(Level.SEVERE, "Error Closing topicSession", e);
            }
    		topicSession = null;
		}
		if (topicConnection != null) {
			try {
				topicConnection.close();
			} catch (JMSException e) {
			    LOGGER.log(Level.SEVERE, "Error Closing topicConnection", e);
			}
			topicConnection = null;
		}
	}

	public void onMessage(Message message) {
		// Records arrival time in milliseconds for the staleness check; session work happens on
		// the processor thread, not the delivery thread.
		requestQueue.enqueue(new MessageWrapper(message, new Date().getTime()));
	}

	public synchronized void start() throws RemoteException {
		LOGGER
				.info("JMSSessionManager::start(): calling super.start()");
		super.start();
		LOGGER
				.info("JMSSessionManager::start(): superclass started");
		try {
			// A valid idle_timeout property replaces maxIdleTimeout; a non-numeric value is only
			// logged and the previous value stays.
			if (System.getProperty("idle_timeout") != null)
				maxIdleTimeout = Long.parseLong(System
						.getProperty("idle_timeout"));
		} catch (NumberFormatException nfe) {
			LOGGER.warning("Invalid idleTimeout system prop setting");
			nfe.printStackTrace();
		}
		try {
			LOGGER
					.info("JMSSessionManger::start(): about to init JMS");
			// With no URLs JMS is not opened, and the thread started below leaves its loop at once
			// because topicConnection stays null.
			if(urls != null) {
				initJMS();
			}
			LOGGER.info("JMSSessionManger::start(): inited JMS");

			if (requestProcessorThread == null) {
				requestProcessorThread = new RequestProcessorThread();
				requestProcessorThread.start();
			}

		} catch (JMSException jmse) {
			throw new RemoteException("JMS Error", jmse);
		}
		LOGGER.info("JMSSessionManger::start(): started");
	}

	public synchronized void stop() throws RemoteException {
		if (requestProcessorThread != null) {
			// Clearing the field is what ends the processor loop, whose condition reads it on each
			// pass.
			requestProcessorThread.interrupt();
			requestProcessorThread = null;
		}
		cleanupJMS();
		super.stop();
	}

	/**
	 * @jmx:managed-attribute
	 */
	public String getURLs() {
		return urls;
	}

	private class RequestProcessorThread extends Thread {
		RequestProcessorThread() {
			super("SessionManager Request Processor Thread");
			setDaemon(true);
		}

		public void run() {
		    LOGGER.info("Starting " + getName());

			// Runs until stop clears requestProcessorThread or JMS is disconnected; a null from
			// the queue is skipped and the condition checked again.
			while (requestProcessorThread != null && topicConnection != null) {
				MessageWrapper mw = (MessageWrapper) requestQueue.dequeue();
				if (mw == null)
					continue;

				ObjectMessage requestMsg = (ObjectMessage) mw.getMessage();
				long messTime = mw.getTimestamp();
				long currTime = new Date().getTime();
				// Requests waiting ten seconds or more are dropped without a reply: one queued at
				// 1000 ms and taken at 11000 ms is discarded, at 10999 ms it is kept.
				if (currTime >= (messTime + (10 * 1000))) // more than a 10
				// secs., throw
				// message away
				{
				    LOGGER.warning("dequeue > 10 secs - throw away");
					continue;
				}

				SessionRequest sessionRequest = null;
				SessionResponse sessionResponse = null;
				JMSSession session = null;
				Topic fromClientTopic = null;
				try {
					if (requestMsg != null)
						sessionRequest = (SessionRequest) requestMsg.getObject();

					if (sessionRequest != null)
						session = (JMSSession) create(sessionRequest);

					if (session != null) {

						if (session.isUsingTempTopics()) {
							Topic toClientTopic = (Topic) requestMsg
									.getJMSReplyTo();

							session.setToClientTopic(toClientTopic);
						
							// Start must precede getFromClientTopic, since start opens the topic
							// session that creates the temporary topic.
							session.start();

							// the topic the client publishes to is returned
							// to it as the reply-to of the response
							fromClientTopic = session.getFromClientTopic();

							if (fromClientTopic == null)
								LOGGER.severe("FromClientTopic is NULL");

						} else {
							session.start();
						}

						sessionResponse = new SessionResponse(session
								.getSessionID(), maxIdleTimeout, pingPeriod);

					} else if (sessionRequest != null)
						sessionResponse = new SessionResponse(null, maxIdleTimeout, pingPeriod); // refused: no session id, no reply-to

					if (sessionResponse != null) {
						responseMsg.setObject(sessionResponse);

						// fromClientTopic is null for refusals and for sessions without temporary
						// topics, so each reply overwrites any topic left from the previous one.
						responseMsg.setJMSReplyTo(fromClientTopic); // reused message: clear the last login's topic

						// Sent to the topic the request named as its reply-to.
						responsePublisher.publish(
								(Topic) requestMsg.getJMSReplyTo(), responseMsg);
					}

				} catch (Exception e) {
				    // Any failure, including a session that fails to start, is logged and the loop
				    // moves on without replying to that request.
				    LOGGER.log(Level.SEVERE, e.getMessage(), e);
				}

			} // end of while
		    LOGGER.info("Stopping " + getName());
		}
	}

	/**
	 * Pairs a received message with its arrival time in milliseconds.
	 */
	private class MessageWrapper {
		Message message;

		long timestamp;

		public MessageWrapper(Message message, long timestamp) {
			this.message = message;
			this.timestamp = timestamp;
		}

		public Message getMessage() {
			return message;
		}

		public long getTimestamp() {
			return timestamp;
		}
	}
}
