// Stand-in for the SonicMQ client class progress.message.jclient.DeliveryMode (SonicMQ is not
// served). ActiveMQ has no discardable mode; a discardable message is sent non-persistent.
package progress.message.jclient;

public class DeliveryMode {

	public static final int DISCARDABLE = javax.jms.DeliveryMode.NON_PERSISTENT;

	private DeliveryMode() {
	}
}
