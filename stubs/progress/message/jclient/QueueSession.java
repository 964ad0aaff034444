// Stand-in for the SonicMQ client class progress.message.jclient.QueueSession (SonicMQ is not
// served): an ActiveMQ queue session, the type the project casts its queue sessions to.
package progress.message.jclient;

import org.apache.activemq.ActiveMQQueueSession;

public class QueueSession extends ActiveMQQueueSession {

	public QueueSession(javax.jms.QueueSession next) {
		super(next);
	}
}
