// Stand-in for the SonicMQ client class progress.message.jclient.TopicSession (SonicMQ is not
// served): an ActiveMQ topic session, the type the project casts its topic sessions to.
package progress.message.jclient;

import org.apache.activemq.ActiveMQTopicSession;

public class TopicSession extends ActiveMQTopicSession {

	public TopicSession(javax.jms.TopicSession next) {
		super(next);
	}

	/** ActiveMQ has producer flow control on the broker side; nothing to switch here. */
	public void setFlowControlDisabled(boolean disabled) {
	}
}
