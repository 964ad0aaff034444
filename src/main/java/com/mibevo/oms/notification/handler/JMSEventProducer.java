package com.mibevo.oms.notification.handler;

import com.mibevo.util.jms.SonicUtils;

import java.util.logging.Logger;

import javax.jms.JMSException;
import javax.jms.Topic;
import javax.jms.TopicConnection;
import javax.jms.TopicPublisher;
import javax.jms.TopicSession;

/**
 * Process-wide producer of notification events: publishes them as object messages on the
 * notification topic of the JMS broker named by the jmshost setting.
 */
public class JMSEventProducer {
	private static final Logger LOGGER = Logger.getLogger(JMSEventProducer.class.getName());

	/** Topic the events go to. */
	public static final String EVENT_TOPIC = "oms.notification.events";

	private static JMSEventProducer instance;

	private final TopicConnection connection;
	private final TopicSession session;
	private final TopicPublisher publisher;

	/**
	 * Connects on the first call; a failed connection is thrown and the next call tries again.
	 */
	public static synchronized JMSEventProducer getInstance() throws JMSException {
		if (instance == null) {
			// A missing jmshost property is passed on as null.
			instance = new JMSEventProducer(System.getProperty("jmshost"));
		}
		return instance;
	}

	private JMSEventProducer(String jmsHost) throws JMSException {
		// The time suffix makes the name differ for every producer created.
		connection = SonicUtils.createSonicTopicFactory("EVENTPRODUCER_" + System.currentTimeMillis(), jmsHost)
				.createTopicConnection();
		try {
			// Non-transacted with auto acknowledge, so each publish goes out on its own with no
			// commit.
			session = connection.createTopicSession(false, TopicSession.AUTO_ACKNOWLEDGE);
			Topic topic = session.createTopic(EVENT_TOPIC);
			publisher = session.createPublisher(topic);
			connection.start();
		} catch (JMSException e) {
			// Closing the connection also closes any session already made, so a half-built
			// producer holds nothing open.
			connection.close();
			throw e;
		}
		LOGGER.info("JMSEventProducer publishing to " + EVENT_TOPIC + " at " + jmsHost);
	}
}
