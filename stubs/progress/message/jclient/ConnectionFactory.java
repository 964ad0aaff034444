// Stand-in for the SonicMQ client's connection factory setup (SonicMQ is not served): the
// settings QueueConnectionFactory and TopicConnectionFactory share. It is an ActiveMQ 5.18
// connection factory, so connections go to an ActiveMQ broker; only the members the project calls
// are here. Public, since SonicUtils and DBLoggerService find setFaultTolerant by reflection.
package progress.message.jclient;

import org.apache.activemq.ActiveMQConnection;
import org.apache.activemq.ActiveMQConnectionFactory;
import org.apache.activemq.management.JMSStatsImpl;
import org.apache.activemq.transport.Transport;

public abstract class ConnectionFactory extends ActiveMQConnectionFactory {

	protected ConnectionFactory() {
		Connection.trustProjectPackages(this);
	}

	/**
	 * Sonic connect id; ActiveMQ has no such setting, the client id identifies the connection.
	 */
	public void setConnectID(String connectID) {
	}

	/**
	 * Comma-separated list of broker URLs, turned into an ActiveMQ URL.
	 */
	public void setConnectionURLs(String urls) {
		setBrokerURL(Connection.toBrokerURL(urls));
	}

	/** Broker choice is fixed by the URL list order (randomize=false). */
	public void setLoadBalancing(boolean loadBalancing) {
	}

	/** The URL list is always tried in order. */
	public void setSequential(boolean sequential) {
	}

	/** A list of more than one URL always uses the ActiveMQ failover transport. */
	public void setFaultTolerant(Boolean faultTolerant) {
	}

	@Override
	protected ActiveMQConnection createActiveMQConnection(Transport transport,
			JMSStatsImpl stats) throws Exception {
		return new Connection(transport, getClientIdGenerator(),
				getConnectionIdGenerator(), stats, getBrokerURL());
	}
}
