// Stand-in for the SonicMQ client class progress.message.jclient.TopicConnectionFactory
// (SonicMQ is not served): an ActiveMQ connection factory with the shared settings of
// ConnectionFactory.
package progress.message.jclient;

public class TopicConnectionFactory extends ConnectionFactory {
}
