// Stand-in for the SonicMQ client class progress.message.jclient.Connection (SonicMQ is not
// served): the ActiveMQ 5.18 connection that the stand-in factories create, so that the project's
// casts to the Sonic connection and session types hold.
package progress.message.jclient;

import java.util.ArrayList;
import java.util.List;

import javax.jms.JMSException;

import org.apache.activemq.ActiveMQConnection;
import org.apache.activemq.ActiveMQConnectionFactory;
import org.apache.activemq.management.JMSStatsImpl;
import org.apache.activemq.transport.Transport;
import org.apache.activemq.util.IdGenerator;

public class Connection extends ActiveMQConnection {

	private final String brokerURL;

	protected Connection(Transport transport, IdGenerator clientIdGenerator,
			IdGenerator connectionIdGenerator, JMSStatsImpl factoryStats,
			String brokerURL) throws Exception {
		super(transport, clientIdGenerator, connectionIdGenerator, factoryStats);
		this.brokerURL = brokerURL;
	}

	/**
	 * The URL of the broker actually connected, else the URL the factory was given.
	 */
	public String getBrokerURL() {
		String remote = getTransport().getRemoteAddress();
		return remote != null ? remote : brokerURL;
	}

	@Override
	public javax.jms.TopicSession createTopicSession(boolean transacted,
			int acknowledgeMode) throws JMSException {
		return new TopicSession((javax.jms.TopicSession) createSession(
				transacted, acknowledgeMode));
	}

	@Override
	public javax.jms.QueueSession createQueueSession(boolean transacted,
			int acknowledgeMode) throws JMSException {
		return new QueueSession((javax.jms.QueueSession) createSession(
				transacted, acknowledgeMode));
	}

	/**
	 * Sonic lists look like "tcp://h1:2506,tcp://h2:2506" (a bare host:port means tcp). One URL is
	 * used as it is; more than one go through the failover transport, tried in order.
	 */
	static String toBrokerURL(String urls) {
		if (urls == null)
			return null;
		StringBuilder sb = new StringBuilder();
		String[] parts = urls.split(",");
		for (int i = 0; i < parts.length; i++) {
			String url = parts[i].trim();
			if (url.length() == 0)
				continue;
			if (url.indexOf(":/") < 0 && !url.startsWith("vm:"))
				url = "tcp://" + url;
			if (sb.length() > 0)
				sb.append(',');
			sb.append(url);
		}
		if (sb.indexOf(",") < 0)
			return sb.toString();
		return "failover:(" + sb + ")?randomize=false";
	}

	/**
	 * ObjectMessages carry the project's classes; trust com.mibevo and java.* besides ActiveMQ's
	 * defaults.
	 */
	static void trustProjectPackages(ActiveMQConnectionFactory factory) {
		List<String> packages = new ArrayList<String>(factory.getTrustedPackages());
		packages.add("com.mibevo");
		packages.add("java");
		factory.setTrustedPackages(packages);
	}
}
