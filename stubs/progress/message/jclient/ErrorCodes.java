// Stand-in for the SonicMQ client class progress.message.jclient.ErrorCodes (SonicMQ is not
// served): tells the kind of a JMSException raised by the ActiveMQ client.
package progress.message.jclient;

import java.io.IOException;

import javax.jms.JMSException;

import org.apache.activemq.ConnectionClosedException;

public class ErrorCodes {

	/** The connection to the broker was dropped. */
	public static final int ERR_CONNECTION_DROPPED = -5;

	private ErrorCodes() {
	}

	/**
	 * True if the exception is of the given kind. A dropped connection shows in ActiveMQ as a
	 * closed connection or a transport IOException; other codes are compared with the error code.
	 */
	public static boolean testException(JMSException e, int errorCode) {
		if (e == null)
			return false;
		if (errorCode == ERR_CONNECTION_DROPPED)
			return e instanceof ConnectionClosedException
					|| e.getCause() instanceof IOException
					|| e.getLinkedException() instanceof IOException;
		return String.valueOf(errorCode).equals(e.getErrorCode());
	}
}
