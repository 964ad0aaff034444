// Stand-in for the SonicMQ client class progress.message.jclient.QueueConnectionFactory
// (SonicMQ is not served): an ActiveMQ connection factory with the shared settings of
// ConnectionFactory.
package progress.message.jclient;

public class QueueConnectionFactory extends ConnectionFactory {

	public QueueConnectionFactory() {
	}

	public QueueConnectionFactory(String brokerURLs, String connectID) {
		setConnectionURLs(brokerURLs);
		setConnectID(connectID);
	}
}
