// Example of the other side of the EMB bus (the aggregator, a server outside this program) for the
// stand-in bus: it speaks to a running SEF gateway agent (conf/sef-gateway.xml) the way the stand-in
// Engine carries messages, as ObjectMessages over the ActiveMQ broker, with the two queue names
// swapped. It is no part of the gateway; it only shows the gateway answering bus messages.
package com.mibevo.AggRFQ;

import com.mibevo.AggRFQ.messages.Alloc;
import com.mibevo.AggRFQ.messages.IPOMSMsg;
import com.mibevo.AggRFQ.messages.Leg;
import com.mibevo.AggRFQ.messages.Msg5;
import com.mibevo.AggRFQ.messages.Msg8;
import com.mibevo.AggRFQ.messages.MsgA;
import com.mibevo.AggRFQ.messages.MsgBN;
import com.mibevo.AggRFQ.messages.MsgD;
import com.mibevo.AggRFQ.messages.MsgR;
import com.mibevo.AggRFQ.messages.MsgS;
import com.mibevo.AggRFQ.messages.MsgZ;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import javax.jms.Connection;
import javax.jms.MessageConsumer;
import javax.jms.MessageProducer;
import javax.jms.ObjectMessage;
import javax.jms.Session;

import org.apache.activemq.ActiveMQConnectionFactory;

/**
 * Usage: SefGatewayExample [gateway properties file [user [password]]], by default
 * conf/sef-gateway.properties and the seeded user trader1@acme. Takes the broker (EMB_CONFIG) and
 * the queues (agg_rfq_ctrl, rfq_agg_ctrl) from the gateway's properties, then logs on, requests a
 * EUR/USD spot quote from two stand-in providers and accepts the best offer, requests a second
 * quote and cancels it, sends a quote request without an id, and logs out, printing every answer.
 * Each execution (Msg8 filled, also those replayed at logon) is acknowledged (MsgBN), so the gateway
 * does not replay it at the next logon.
 */
public class SefGatewayExample {

	private static final String[] PROVIDERS = { "ALPHABANK", "BETABANK" };
	private static final String ACCOUNT = "ACME-MAIN";
	private static final String AMOUNT = "1000000";

	private final String userSession = "EXAMPLE-" + System.currentTimeMillis();
	private Session session;
	private MessageProducer producer;
	private MessageConsumer consumer;

	public static void main(String[] args) throws Exception {
		Properties props = new Properties();
		try (InputStream in = new FileInputStream(args.length > 0 ? args[0] : "conf/sef-gateway.properties")) {
			props.load(in);
		}
		String user = args.length > 1 ? args[1] : "trader1@acme";
		String password = args.length > 2 ? args[2] : "Secret#1";
		String broker = props.getProperty("EMB_CONFIG");
		if (broker.indexOf(":/") < 0 && !broker.startsWith("vm:"))
			broker = "tcp://" + broker;

		ActiveMQConnectionFactory factory = new ActiveMQConnectionFactory(broker);
		List<String> packages = new ArrayList<String>(factory.getTrustedPackages());
		packages.addAll(Arrays.asList("com.mibevo", "java"));
		factory.setTrustedPackages(packages);
		Connection connection = factory.createConnection();
		try {
			SefGatewayExample example = new SefGatewayExample();
			example.session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
			// this side publishes on the gateway's in-queue and listens on its out-queue
			example.producer = example.session.createProducer(example.session.createQueue(props.getProperty("agg_rfq_ctrl")));
			example.consumer = example.session.createConsumer(example.session.createQueue(props.getProperty("rfq_agg_ctrl")));
			connection.start();
			example.run(user, password);
		} finally {
			connection.close();
		}
	}

	private void run(String user, String password) throws Exception {
		MsgA logon = new MsgA();
		logon.setUsername(user);
		logon.setPassword(password);
		send(logon);
		// the gateway answers a logon only when it refuses it (Msg5); it may replay open deals (Msg8)
		for (IPOMSMsg answer : answers(3000, 0)) {
			if (answer instanceof Msg5)
				return;
		}

		String quoteReqID = "Q1-" + userSession;
		List<MsgS> quotes = prices(request(quoteReqID));
		MsgS best = null;
		for (MsgS quote : quotes) {
			if (best == null || Double.parseDouble(quote.getLegs().get(0).getOfferPx()) < Double.parseDouble(best.getLegs().get(0).getOfferPx()))
				best = quote;
		}
		if (best != null) {
			MsgD order = new MsgD();
			order.setClOrdID("O1-" + userSession);
			order.setQuoteReqID(quoteReqID);
			order.setQuoteID(best.getQuoteID());
			order.setProvider(best.getProvider());
			order.setSymbol(best.getSymbol());
			order.setSecurityType(best.getSecurityType());
			order.setOrderQty(AMOUNT);
			order.setLegs(best.getLegs());
			send(order);
			// the order is acknowledged (Msg8 new), then executed (Msg8 filled) or rejected
			answers(10000, 2);
		}

		String cancelReqID = "Q2-" + userSession;
		prices(request(cancelReqID));
		MsgZ cancel = new MsgZ();
		cancel.setQuoteReqID(cancelReqID);
		send(cancel);
		answers(5000, 2);

		send(request(null));
		answers(5000, 1);

		send(new Msg5());
		answers(2000, 0);
	}

	/** 1,000,000 EUR/USD spot, buying EUR, for account ACME-MAIN, to both stand-in providers */
	private MsgR request(String quoteReqID) {
		MsgR r = new MsgR();
		r.setQuoteReqID(quoteReqID);
		r.setSymbol("EUR/USD");
		r.setSecurityType("SPOT");
		r.setOrderQty(AMOUNT);
		r.setProviders(PROVIDERS);
		Leg leg = new Leg();
		leg.setSide("1");
		leg.setCurrency("EUR");
		leg.setQty(AMOUNT);
		leg.setSettlType("SPOT");
		Alloc alloc = new Alloc();
		alloc.setAccount(ACCOUNT);
		alloc.setQty(AMOUNT);
		leg.getAllocs().add(alloc);
		r.getLegs().add(leg);
		return r;
	}

	/** sends the quote request and returns the prices answering it (one per provider at most) */
	private List<MsgS> prices(MsgR r) throws Exception {
		send(r);
		List<MsgS> quotes = new ArrayList<MsgS>();
		for (IPOMSMsg answer : answers(10000, PROVIDERS.length)) {
			if (answer instanceof MsgS)
				quotes.add((MsgS) answer);
		}
		return quotes;
	}

	private void send(IPOMSMsg msg) throws Exception {
		msg.setUserSession(userSession);
		ObjectMessage message = session.createObjectMessage(msg);
		message.setJMSType(msg.getClass().getSimpleName());
		message.setStringProperty(Engine.SOURCE_ID_PROPERTY, "EXAMPLE");
		producer.send(message);
		System.out.println("sent     " + msg);
	}

	/**
	 * Prints the answers to this user session arriving within the time; if count > 0, stops early
	 * once count answers have come.
	 */
	private List<IPOMSMsg> answers(long millis, int count) throws Exception {
		List<IPOMSMsg> answers = new ArrayList<IPOMSMsg>();
		int counted = 0;
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end && (count == 0 || counted < count)) {
			ObjectMessage message = (ObjectMessage) consumer.receive(Math.max(1, end - System.currentTimeMillis()));
			if (message == null)
				break;
			IPOMSMsg answer = (IPOMSMsg) message.getObject();
			if (!userSession.equals(answer.getUserSession()))
				continue;
			System.out.println("received " + answer);
			answers.add(answer);
			counted++;
			if (answer instanceof Msg8 && "2".equals(((Msg8) answer).getOrdStatus())) {
				MsgBN ack = new MsgBN();
				ack.setExecID(((Msg8) answer).getExecID());
				send(ack);
			}
		}
		if (answers.isEmpty())
			System.out.println("(no answer)");
		return answers;
	}
}
