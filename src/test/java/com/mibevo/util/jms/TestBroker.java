package com.mibevo.util.jms;

import java.net.URI;

import org.apache.activemq.broker.BrokerService;

/**
 * An embedded ActiveMQ broker, not persistent, on a free local port: the message broker of the
 * tests.
 */
public class TestBroker {

	public static BrokerService start(String name) throws Exception {
		BrokerService broker = new BrokerService();
		broker.setBrokerName(name);
		broker.setPersistent(false);
		broker.setUseJmx(false);
		// Port 0 lets the system pick a free port. url() reads back the port actually bound.
		broker.addConnector("tcp://localhost:0");
		broker.start();
		// Waiting here means the connector is bound before url() or jmshost() reads it.
		broker.waitUntilStarted();
		return broker;
	}

	/** the broker's tcp URL */
	public static String url(BrokerService broker) throws Exception {
		// The only connector is the tcp one added in start.
		return broker.getTransportConnectors().get(0).getPublishableConnectString();
	}

	/** localhost:port, as the jmshost settings name the broker */
	public static String jmshost(BrokerService broker) throws Exception {
		return "localhost:" + new URI(url(broker)).getPort();
	}
}
