package com.mibevo.tcci.rfq;

import com.mibevo.client.rfq.server.ServerRFQClient;
import com.mibevo.comm.IConnectionHandle;
import com.mibevo.http2.rfq.QTSessionRequest;
import com.mibevo.server.rfq.streaming.JGroupConnector;
import com.mibevo.server.session.AlreadyLoggedInException;
import com.mibevo.session.client.SessionRequest;
import com.mibevo.session.server.jms.ReloadEntitlement;
import com.mibevo.shared.roles.UserRoles;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.jms.JMSException;

/**
 * This class encapsulates the client session information and creates the
 * ServerRFQClient for the session.
 */
public class TCCIEMBSession {

	/**
	 * Logger for the TCCIEMBSession class
	 */
	private static Logger LOGGER = Logger.getLogger(TCCIEMBSession.class.getName());

	/**
	 * Version identifier.
	 */
	private static final String VERSION = "$Id: TCCIEMBSession.java 18227 2014-07-24 01:26:00Z devuser $";

	/**
	 * This keeps track of whether the TCCIEMBSession has been logged in.
	 */
	protected boolean loggedIn = false;

	/**
	 * This is the machine name from which the client connected
	 */
	protected String hostName = "Unknown";

	/**
	 * The user name of the client application session. A user may only be
	 * logged in once.
	 */
	protected String userName = "";

	/**
	 * The notification process destination for the SEF Checks
	 */
	protected final String SOURCE = "RFQ";

	/**
	 * The process for SEF Checks
	 */
	protected final String PROCESS = "SEFTCCI";

	/**
	 * The handle connection to the client
	 */
	protected IConnectionHandle handle;

	/**
	 * This is the object that provides the remote interface to the client
	 */
	private ServerRFQClient serverRFQClient;

	/**
	 * This is the client value used at construction to get the "clientSource"
	 */
	private String clientSource;

	/**
	 * This is the client value used at construction to get the Build Version of the
	 * client - not the components
	 */
	private String clientVersion;

	/**
	 * The reference data class requested by the client
	 */
	private String clientRefDataClass;

	/**
	 * Application details taken from the session request at sign in.
	 */
	protected String appType;
	protected String appName;
	protected String appVersion;
	protected String os;
	protected String javaVersion;

	private UserRoles userRoles;

	/**
	 * Print the version identifier.
	 */
	static {
		// Runs once, when the class is loaded.
		LOGGER.info("$Id: TCCIEMBSession.java 18227 2014-07-24 01:26:00Z devuser $");
	}

	/**
	 * Constructor
	 * 
	 * @param sessionID
	 * @param sessionRequest
	 * @param urls
	 * @throws JMSException
	 * 
	 * @throws AlreadyLoggedInException if the user is already logged in remotely
	 */
	public TCCIEMBSession(String sessionID, SessionRequest sessionRequest, String urls)
			throws JMSException, AlreadyLoggedInException {

		// The user name is set first so the rejection below can report it.
		userName = sessionRequest.getUserName();
		// A user already known to a remote node is rejected before any other session state is
		// read.
		if (JGroupConnector.getInstance().isRemoteName(userName)) {
			throw new AlreadyLoggedInException("user " + userName + " is already logged in", userName, "tcci");
		}

		// The request must be a QTSessionRequest, or this cast throws ClassCastException.
		QTSessionRequest qtSessionRequest = (QTSessionRequest) sessionRequest;
		this.clientSource = qtSessionRequest.getSource();
		this.clientVersion = qtSessionRequest.getVersion();
		this.clientRefDataClass = qtSessionRequest.getRefData();
		this.userRoles = qtSessionRequest.getUserRoles();

		this.appType = qtSessionRequest.getAppType();
		this.appName = qtSessionRequest.getAppName();
		this.appVersion = qtSessionRequest.getAppVersion();
		this.javaVersion = qtSessionRequest.getJavaVersion();
		this.os = qtSessionRequest.getOs();

		// The version follows the first ':' of the application version
		String versionString = qtSessionRequest.getAppVersion().substring(
				qtSessionRequest.getAppVersion().indexOf(':') + 1, qtSessionRequest.getAppVersion().length());
		// For example, "App:2.1" gives "2.1". With no ':' the index is -1, so the whole string is
		// kept, and a null application version throws.
		ReloadEntitlement.getInstance().setVersionForUser(userName, versionString);

		// Create the ServerRFQClient remote client object
		serverRFQClient = new ServerRFQClient(clientSource, clientVersion, userRoles, clientRefDataClass, appType,
				appName, appVersion, javaVersion, os);
	}

	/**
	 * Intentionally does nothing for this session type.
	 */
	public void doEndOfDayFailed() {
	}

	public void reloadReferenceData() {

		try {
			// Reload failures are only logged, so the caller cannot tell whether reference data
			// was reloaded.
			serverRFQClient.reloadReferenceData();
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
		}
	}
}
