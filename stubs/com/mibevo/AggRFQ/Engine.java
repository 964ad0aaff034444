// Stand-in for com.mibevo.AggRFQ.Engine, the client engine of the EMB bus (the EMB bus is a server
// outside this program). It carries the message objects as JMS ObjectMessages over the ActiveMQ
// broker: it publishes on one destination and delivers what arrives on the other to the handler.
// Only the members the code calls.
package com.mibevo.AggRFQ;

import com.mibevo.AggRFQ.messages.IPOMSMsg;
import com.mibevo.AggRFQ.messages.Msg5;
import com.mibevo.AggRFQ.messages.MsgA;
import com.mibevo.AggRFQ.messages.MsgAB;
import com.mibevo.AggRFQ.messages.MsgAC;
import com.mibevo.AggRFQ.messages.MsgBN;
import com.mibevo.AggRFQ.messages.MsgCA;
import com.mibevo.AggRFQ.messages.MsgD;
import com.mibevo.AggRFQ.messages.MsgF;
import com.mibevo.AggRFQ.messages.MsgG;
import com.mibevo.AggRFQ.messages.MsgR;
import com.mibevo.AggRFQ.messages.MsgZ;
import com.mibevo.HBMonitor.IHBEventListenerRaw;
import com.mibevo.aggregator.messaging.MessageBusTypes;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.jms.Connection;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageConsumer;
import javax.jms.MessageListener;
import javax.jms.MessageProducer;
import javax.jms.ObjectMessage;
import javax.jms.Session;

import org.apache.activemq.ActiveMQConnection;
import org.apache.activemq.ActiveMQConnectionFactory;
import org.apache.activemq.command.ActiveMQDestination;
import org.apache.activemq.transport.TransportListener;

/**
 * Connects to the broker named by embConfig (a broker URL, or host:port for tcp), consumes the
 * destination aggRfqCtrl (messages for this side) and publishes on rfqAggCtrl (messages for the
 * other side). A destination name is a queue unless written "topic://name". The other side of the
 * bus is an Engine (or any JMS client) with the two names swapped. Publish is static and sends
 * through the last Engine constructed.
 */
public class Engine {

	private static Logger LOGGER = Logger.getLogger(Engine.class.getName());

	/** JMS string property naming the sender's source id on every published message. */
	public static final String SOURCE_ID_PROPERTY = "emb_sourceid";

	/** One heartbeat per engine: the broker connection. */
	private static final short HB_ID = 0;

	private static volatile Engine current;

	private final IProcessPOMSMsg processor;
	private final IHBEventListenerRaw hbListener;
	private final String sourceId;
	private final Connection connection;
	private final Session sendSession;
	private final MessageProducer producer;

	/**
	 * Waits delay ms, then connects, retrying numRetries times retryInterval ms apart; throws the
	 * last failure if no attempt succeeds.
	 */
	public Engine(IProcessPOMSMsg processor, MessageBusTypes busType, String embConfig, String aggRfqCtrl,
			String rfqAggCtrl, String sourceId, IHBEventListenerRaw hbListener, int delay, int retryInterval,
			int numRetries) throws Exception {
		this.processor = processor;
		this.hbListener = hbListener;
		this.sourceId = sourceId;
		LOGGER.info("Engine " + busType + " broker: " + embConfig + " in: " + aggRfqCtrl + " out: " + rfqAggCtrl
				+ " source: " + sourceId);
		if (embConfig == null || aggRfqCtrl == null || rfqAggCtrl == null) {
			throw new IllegalArgumentException("EMB broker and both destinations must be set");
		}
		Thread.sleep(Math.max(0, delay));
		connection = connect(brokerURL(embConfig), retryInterval, numRetries);
		try {
			sendSession = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
			producer = sendSession.createProducer(ActiveMQDestination.createDestination(rfqAggCtrl,
					ActiveMQDestination.QUEUE_TYPE));
			Session receiveSession = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
			MessageConsumer consumer = receiveSession.createConsumer(ActiveMQDestination.createDestination(
					aggRfqCtrl, ActiveMQDestination.QUEUE_TYPE));
			consumer.setMessageListener(new MessageListener() {
				public void onMessage(Message message) {
					deliver(message);
				}
			});
			connection.start();
		} catch (JMSException e) {
			connection.close();
			throw e;
		}
		current = this;
		if (hbListener != null) {
			hbListener.onStart(HB_ID, sourceId);
		}
	}

	/**
	 * Sends the message to the other side of the bus; logged and dropped if no Engine runs or the
	 * send fails.
	 */
	public static void Publish(IPOMSMsg msg) {
		send(msg);
	}

	/**
	 * Publish telling whether the message went out.
	 */
	static boolean send(IPOMSMsg msg) {
		Engine engine = current;
		if (engine == null) {
			LOGGER.severe("EMB engine not started, message dropped: " + msg);
			return false;
		}
		return engine.sendMessage(msg);
	}

	private synchronized boolean sendMessage(IPOMSMsg msg) {
		try {
			ObjectMessage message = sendSession.createObjectMessage(msg);
			message.setJMSType(msg.getClass().getSimpleName());
			if (sourceId != null) {
				message.setStringProperty(SOURCE_ID_PROPERTY, sourceId);
			}
			producer.send(message);
			return true;
		} catch (JMSException e) {
			LOGGER.log(Level.SEVERE, "EMB publish failed, message dropped: " + msg, e);
			return false;
		}
	}

	/**
	 * Hands a received message to the handler method of its type.
	 */
	private void deliver(Message message) {
		try {
			Object msg = ((ObjectMessage) message).getObject();
			boolean handled;
			if (msg instanceof MsgA) {
				handled = processor.ProcessMsg((MsgA) msg);
			} else if (msg instanceof MsgCA) {
				handled = processor.ProcessMsg((MsgCA) msg);
			} else if (msg instanceof Msg5) {
				handled = processor.ProcessMsg((Msg5) msg);
			} else if (msg instanceof MsgR) {
				handled = processor.ProcessMsg((MsgR) msg);
			} else if (msg instanceof MsgZ) {
				handled = processor.ProcessMsg((MsgZ) msg);
			} else if (msg instanceof MsgD) {
				handled = processor.ProcessMsg((MsgD) msg);
			} else if (msg instanceof MsgG) {
				handled = processor.ProcessMsg((MsgG) msg);
			} else if (msg instanceof MsgF) {
				handled = processor.ProcessMsg((MsgF) msg);
			} else if (msg instanceof MsgAB) {
				handled = processor.ProcessMsg((MsgAB) msg);
			} else if (msg instanceof MsgAC) {
				handled = processor.ProcessMsg((MsgAC) msg);
			} else if (msg instanceof MsgBN) {
				handled = processor.ProcessMsg((MsgBN) msg);
			} else {
				LOGGER.warning("EMB message of no handled type dropped: " + msg);
				return;
			}
			if (!handled) {
				LOGGER.info("EMB message not processed: " + msg);
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Error processing EMB message " + message, e);
		}
	}

	/**
	 * A URL is used as it is; a bare host:port means tcp.
	 */
	private static String brokerURL(String embConfig) {
		String url = embConfig.trim();
		if (url.indexOf(":/") < 0 && !url.startsWith("vm:")) {
			url = "tcp://" + url;
		}
		return url;
	}

	private Connection connect(String brokerURL, int retryInterval, int numRetries) throws Exception {
		ActiveMQConnectionFactory factory = new ActiveMQConnectionFactory(brokerURL);
		List<String> packages = new ArrayList<String>(factory.getTrustedPackages());
		packages.add("com.mibevo");
		packages.add("java");
		factory.setTrustedPackages(packages);
		for (int attempt = 0;; attempt++) {
			try {
				ActiveMQConnection connection = (ActiveMQConnection) factory.createConnection();
				connection.addTransportListener(new HeartbeatListener());
				return connection;
			} catch (JMSException e) {
				if (attempt >= numRetries) {
					throw e;
				}
				LOGGER.warning("EMB broker " + brokerURL + " not reached (" + e + "), retrying in " + retryInterval
						+ " ms");
				Thread.sleep(Math.max(0, retryInterval));
			}
		}
	}

	/**
	 * Reports the broker connection going down and coming back to the heartbeat listener.
	 */
	private class HeartbeatListener implements TransportListener {

		public void onCommand(Object command) {
		}

		public void onException(IOException error) {
			LOGGER.log(Level.SEVERE, "EMB broker connection lost", error);
			stopped();
		}

		public void transportInterupted() {
			stopped();
		}

		public void transportResumed() {
			if (hbListener != null) {
				hbListener.onStart(HB_ID, sourceId);
			}
		}

		private void stopped() {
			if (hbListener != null) {
				hbListener.onStop(HB_ID, sourceId);
			}
		}
	}
}
