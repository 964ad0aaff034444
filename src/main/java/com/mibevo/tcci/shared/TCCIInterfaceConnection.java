package com.mibevo.tcci.shared;

import com.mibevo.comm.CUserInfo;
import com.mibevo.comm.ClientHandler;
import com.mibevo.comm.IConnectionHandle;
import com.mibevo.constants.CConnectionError;
import com.mibevo.gui.shared.trading.BrokenDatePreferences;
import com.mibevo.gui.shared.trading.GuiReferenceData;
import com.mibevo.gui.shared.trading.UserDefinedField;
import com.mibevo.http2.rfq.QTSessionRequest;
import com.mibevo.rpc.JMSTopicQueue;
import com.mibevo.rpc.Queue;
import com.mibevo.rpc.QueueMultiplexer;
import com.mibevo.rpc.RPCClient;
import com.mibevo.rpc.RPCServer;
import com.mibevo.session.client.AbstractMibeVoConnection;
import com.mibevo.session.client.SessionResponse;
import com.mibevo.session.ping.PingInfo;
import com.mibevo.shared.quicktrade.DateMetaData;
import com.mibevo.shared.quicktrade.DefaultReferenceData;
import com.mibevo.shared.quicktrade.LoginException;
import com.mibevo.shared.quicktrade.RFQClientListener;
import com.mibevo.shared.quicktrade.RFQException;
import com.mibevo.shared.quicktrade.RFQOrder;
import com.mibevo.shared.quicktrade.ServerQTPreferences;
import com.mibevo.shared.quicktrade.ValueDate;
import com.mibevo.tcci.shared.jms.TopicNameUtil;

import java.rmi.RemoteException;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.jms.JMSException;
import javax.jms.JMSSecurityException;

/**
 * Client side of a TCCI session: logs in through the TCCI session manager topic and talks RPC over
 * the session's temporary topics to the server's TCCISession (channel 0 = handler callbacks,
 * channel 1 = API calls, as JMSTCCISession opens them).
 * <p/>
 * This is the interface that the client will use to communicate with the Server.
 */
public class TCCIInterfaceConnection extends AbstractMibeVoConnection
	implements ITCCIInterfaceConnection {

	private static Logger LOGGER = Logger.getLogger(TCCIInterfaceConnection.class.getName());

	private static final String VERSION = "$Id$";

	/**
	 * Must not start with "v1_", so the server uses temporary topics.
	 */
	private static final String API_VERSION = "1.0";
	/**
	 * Client source and version; authentication_config names the role and reference data per
	 * source.
	 */
	private static final String SOURCE = "qttcci";
	private static final String SOURCE_VERSION = "1.0";

	static {
		LOGGER.info(VERSION);
		LOGGER.info("MibeVo TCCI " + "Version " + API_VERSION);
	}

	//RPC related stuff
	private JMSTopicQueue fromServerQueue;
	private JMSTopicQueue toServerQueue;
	private RPCServer handlerRPCServer;
	private RPCClient tcciRPC;
	private PingableTCCIConnection tcciServer;
	private TCCIClientHandlerProxy tcciHandlerProxy;

	/**
	 * Reason of the last refused login, given to the handler instead of a plain connection error.
	 */
	private CConnectionError loginError;

	/**
	 * The proxy is installed before any user handler, so callbacks arriving before SetHandler
	 * still update this connection's state.
	 */
	public TCCIInterfaceConnection(final String urls) {
		super(urls);
		tcciHandlerProxy = new TCCIClientHandlerProxy();
		super.setHandler(tcciHandlerProxy);
	}

	@Override
	protected void initAfterJMS() throws JMSException {
		// initRPC uses the JMS topic connection and topics, so it can only run once they exist.
		initRPC();
	}

	/**
	 * Logs in with a user name and password.
	 *
	 * @throws LoginException with the reason when the login is refused
	 */
	public void connect(String username, String password) throws LoginException {
		// A null handle means the connect failed; loginError then tells a refused login from other
		// failures.
		IConnectionHandle handle = super.Connect(new CUserInfo(username, password));
		if (handle == null) {
			throw new LoginException("Login of " + username + " failed: "
					+ (loginError != null ? loginError : CConnectionError.CONNECTION_ERROR));
		}
		// the server's OnConnect may arrive just after the reply to Connect
		try {
			// Waits at most 50 × 100 ms = 5 s; if OnConnect has not come by then, connect returns
			// anyway without an error.
			for (int i = 0; i < 50 && !connectionStateMachine.isConnected(); i++) {
				Thread.sleep(100);
			}
		} catch (InterruptedException e) {
			// Keeps the interrupt flag for the caller; connect then returns without waiting
			// further.
			Thread.currentThread().interrupt();
		}
	}

	/**
	 * Inits the RPC on the session's topics, mirroring JMSTCCISession.initTempRPC.
	 *
	 * @throws JMSException any JMS exceptions that happened along the way
	 */
	private void initRPC() throws JMSException {
		// One topic per direction; the multiplexers split each into channels whose numbers must
		// match the server's.
		fromServerQueue = new JMSTopicQueue(topicConnection, fromServerTopic, JMSTopicQueue.TYPE_SUBSCRIBER);
		QueueMultiplexer fromServerMultiplexer = new QueueMultiplexer(fromServerQueue);

		// Channel 0 carries handler callbacks from the server, channel 1 the replies to our calls.
		Queue handlerRequestQueue = fromServerMultiplexer.createQueue(0);
		Queue tcciReturnQueue = fromServerMultiplexer.createQueue(1);

		toServerQueue = new JMSTopicQueue(topicConnection, toServerTopic, JMSTopicQueue.TYPE_PUBLISHER);
		QueueMultiplexer toServerMultiplexer = new QueueMultiplexer(toServerQueue);

		Queue handlerReturnQueue = toServerMultiplexer.createQueue(0);
		Queue tcciRequestQueue = toServerMultiplexer.createQueue(1);

		// Callbacks from the server are run on the proxy, and their replies go back on outgoing
		// channel 0.
		handlerRPCServer = new RPCServer(tcciHandlerProxy, handlerRequestQueue, handlerReturnQueue);
		handlerRPCServer.start();
		tcciRPC = new RPCClient(tcciRequestQueue, tcciReturnQueue);
		tcciServer = (PingableTCCIConnection) tcciRPC.newProxy(new Class[]{PingableTCCIConnection.class});

		// The incoming side starts only after both of its channel readers have been created.
		fromServerMultiplexer.start();
	}

	/**
	 * Passes the connection info to the server's TCCISession.Connect.
	 */
	@Override
	protected IConnectionHandle doConnect(CUserInfo cUserInfo) {
		try {
			// Unlike ping and Disconnect, which pass true, this call waits for the server's reply.
			return (IConnectionHandle) tcciRPC.invoke("Connect", new Class[]{CUserInfo.class}, new Object[]{cUserInfo}, false, RPCClient.DEFAULT_TIMEOUT);
		} catch (Throwable e) {
			// Any failure here is logged and ends as a null handle, which connect reports as a
			// failed login.
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
		}
		return null;
	}

	/**
	 * Gets a session from the TCCI session manager.
	 */
	@Override
	protected SessionResponse createMibeVoSession(CUserInfo cUserInfo) throws Exception {
		// Cleared first so a refusal from an earlier attempt is not reported for this one.
		loginError = null;

		QTSessionRequest sessionRequest = new QTSessionRequest();
		sessionRequest.setUserName(cUserInfo.Username());
		sessionRequest.setPassword(cUserInfo.Password());
		sessionRequest.setUrl(getConnectedURL());
		sessionRequest.setApiVersion(API_VERSION);
		sessionRequest.setSource(SOURCE);
		sessionRequest.setVersion(SOURCE_VERSION);
		sessionRequest.setSSO(false);
		sessionRequest.setAppType(System.getProperty("appType", "API"));
		sessionRequest.setAppName(System.getProperty("appName", "TCCI"));
		// "name:version"; the server keeps the part after ':'
		sessionRequest.setAppVersion(System.getProperty("appVersion", "TCCI:" + API_VERSION));
		sessionRequest.setJavaVersion(System.getProperty("java.version"));
		sessionRequest.setOs(System.getProperty("os.name"));

		try {
			return createJMSSession(sessionRequest, TopicNameUtil.getSessionManagerRequestTopic());
		} catch (JMSSecurityException e) {
			// Only a JMS security error counts as a bad login; any other failure leaves loginError
			// null and is reported as a plain connection error.
			loginError = CConnectionError.BAD_LOGIN;
			throw e;
		}
	}

	@Override
	protected void doDisconnect() throws Exception {
		// Skipped when RPC was never set up or was already cleaned up; a failed Disconnect is only
		// logged, not thrown.
		if (tcciServer != null) {
			try {
				tcciRPC.invoke("Disconnect", null, null, true, RPCClient.DEFAULT_TIMEOUT);
			} catch (Throwable throwable) {
				LOGGER.log(Level.SEVERE, throwable.getMessage(), throwable);
			}
		}
	}

	/**
	 * Send a PING RPC to the session layer for keep alive purposes and return immediately.
	 */
	@Override
	protected void sendPing() {
		// the first ping may come before the server's OnConnect
		if (!isConnected()) {
			LOGGER.fine("Not Connected, no ping");
			return;
		}
		try {
			// the server echoes it back through the handler proxy's ping
			ping(tcciHandlerProxy.getPingData());
		} catch (RemoteException e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
		}
	}

	/**
	 * Argument types for invoking ping by name; they must match the server method's parameters.
	 */
	static final Class[] pingArgType = new Class[]{PingInfo.class};

	@Override
	public synchronized void SetHandler(ClientHandler clientHandler) {
		// Other handler types are ignored, but the proxy is set on the superclass either way, so
		// it stays the handler the superclass sees.
		if (clientHandler instanceof TCCIInterfaceHandler) {
			tcciHandlerProxy.setHandler((TCCIInterfaceHandler) clientHandler);
		}
		super.setHandler(tcciHandlerProxy);
	}

	/*********************************
	 *
	 * implementation of ITCCIInterfaceConnection.
	 *
	 **********************************/

	@Override
	public void disconnect() {
		Disconnect();
	}

	/**
	 * The listener gets the callbacks if it is a TCCIInterfaceHandler (as with SetHandler).
	 */
	@Override
	public void addRFQClientListener(RFQClientListener listener) {
		if (listener instanceof TCCIInterfaceHandler) {
			SetHandler((TCCIInterfaceHandler) listener);
		} else {
			LOGGER.warning("Not a TCCIInterfaceHandler: " + listener);
		}
	}

	@Override
	public void removeRFQClientListener(RFQClientListener listener) {
		// Identity check: only the handler currently set is removed; any other listener leaves it
		// in place.
		if (tcciHandlerProxy.actualHandler == listener) {
			tcciHandlerProxy.setHandler(null);
		}
	}

	@Override
	public ValueDate[] getValueDate(String[] ccy1, String[] ccy2, String[] tenor) throws RFQException {
		ensureConnectedRFQ();
		return tcciServer.getValueDate(ccy1, ccy2, tenor);
	}

	@Override
	public Date getValueDate(Date inputDate, String ccy1, String ccy2, String tenor) {
		// Unlike the array form, failures here, including the remote call's, are logged and give
		// null instead of throwing.
		try {
			ensureConnected();
			return tcciServer.getValueDate(inputDate, ccy1, ccy2, tenor);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
			return null;
		}
	}

	@Override
	public void submitRFQDeal(RFQOrder newOrder, String[] providers, Boolean allOrNone) throws RFQException {
		ensureConnectedRFQ();
		tcciServer.submitRFQDeal(newOrder, providers, allOrNone);
	}

	@Override
	public void nothingDone(String mibevoID) throws RFQException {
		ensureConnectedRFQ();
		tcciServer.nothingDone(mibevoID);
	}

	@Override
	public void acceptRFQDeal(RFQOrder deal) throws RFQException {
		ensureConnectedRFQ();
		tcciServer.acceptRFQDeal(deal);
	}

	@Override
	public void chat(String mibevoID, String message) throws RFQException {
		ensureConnectedRFQ();
		tcciServer.chat(mibevoID, message);
	}

	@Override
	public GuiReferenceData getGuiReferenceData() {
		// Not being connected gives null; exceptions from the remote call itself are not caught
		// and reach the caller.
		try {
			ensureConnected();
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
			return null;
		}
		return tcciServer.getGuiReferenceData();
	}

	@Override
	public DefaultReferenceData getReferenceData() {
		try {
			ensureConnected();
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
			return null;
		}
		return tcciServer.getReferenceData();
	}

	/**
	 * The rows come back through the handler's onNewBlotterDetails.
	 */
	@Override
	public void getBlotterDetails() throws RFQException {
		ensureConnectedRFQ();
		tcciServer.getBlotterDetails();
	}

	@Override
	public void setProviders(Integer id, String[] selectedProviders) throws RemoteException {
		// Not being connected is reported as a RemoteException, the only checked exception these
		// setters declare.
		try {
			ensureConnected();
		} catch (Exception e) {
			throw new RemoteException(e.getMessage());
		}
		tcciServer.setProviders(id, selectedProviders);
	}

	@Override
	public void setAccount(Integer id, String account) throws RemoteException {
		try {
			ensureConnected();
		} catch (Exception e) {
			throw new RemoteException(e.getMessage());
		}
		tcciServer.setAccount(id, account);
	}

	@Override
	public String[] getProviders(String[] ccyPairs) throws RFQException {
		ensureConnectedRFQ();
		return tcciServer.getProviders(ccyPairs);
	}

	@Override
	public Date getDefaultFixingDate(String subPair, String tenor, Date tenorDate, String provider) throws RFQException {
		ensureConnectedRFQ();
		return tcciServer.getDefaultFixingDate(subPair, tenor, tenorDate, provider);
	}

	@Override
	public Date getDefaultFixingDate(String subPair, String tenor, String numSettleType, Date tenorDate, String provider) throws RFQException {
		ensureConnectedRFQ();
		return tcciServer.getDefaultFixingDate(subPair, tenor, numSettleType, tenorDate, provider);
	}

	@Override
	public DateMetaData getNextTradingDay(String subPair, String tenor, Date tenorDate) {
		try {
			ensureConnected();
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
			return null;
		}
		return tcciServer.getNextTradingDay(subPair, tenor, tenorDate);
	}

	@Override
	public void setBrokenDatePreferences(BrokenDatePreferences preferences) {
		try {
			// When not connected the preferences are dropped after logging; the caller is not
			// told.
			ensureConnected();
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
			return;
		}
		tcciServer.setBrokenDatePreferences(preferences);
	}

	@Override
	public void setAllPrefData(LinkedHashMap[] prefs, String[] pageTitles, UserDefinedField optionalTicketfield) throws RemoteException {
		try {
			ensureConnected();
		} catch (Exception e) {
			throw new RemoteException(e.getMessage());
		}
		tcciServer.setAllPrefData(prefs, pageTitles, optionalTicketfield);
	}

	@Override
	public void setQTPrefData(ServerQTPreferences prefData) throws RemoteException {
		try {
			ensureConnected();
		} catch (Exception e) {
			throw new RemoteException(e.getMessage());
		}
		tcciServer.setQTPrefData(prefData);
	}

	/**
	 * Sends the ping one-way; the server echoes it to the handler proxy.
	 */
	@Override
	public void ping(PingInfo pingData) throws RemoteException {
		// No ping is sent before RPC is set up or after cleanup.
		if (tcciRPC != null) {
			try {
				pingData.start();
				tcciRPC.invoke("ping", pingArgType, new Object[]{pingData}, true, RPCClient.DEFAULT_TIMEOUT);
			} catch (RemoteException e) {
				// RemoteException passes through unchanged; any other failure is wrapped below,
				// keeping its cause.
				throw e;
			} catch (Throwable throwable) {
				throw new RemoteException(throwable.getMessage(), throwable);
			}
		}
	}

	@Override
	public PingInfo getPingData() throws RemoteException {
		return tcciHandlerProxy.getPingData();
	}

	private void ensureConnected() throws Exception {
		if (!isConnected()) {
			throw new Exception("Not Connected");
		}
	}

	private void ensureConnectedRFQ() throws RFQException {
		if (!isConnected()) {
			throw new RFQException("Not Connected");
		}
	}

	//Allows the handler to clean up all lingering resources.
	private synchronized void cleanup() {
		LOGGER.info(getSessionID());
		// The timer goes first, then RPC before the JMS it was built on; the state is marked
		// disconnected last.
		cleanupTimer();
		cleanupRPC();
		cleanupJMS();
		setSessionID(null);
		connectionHandle = null;
		connectionStateMachine.disconnected();
	}

	private void cleanupRPC() {
		if (LOGGER.isLoggable(Level.CONFIG)) {
			LOGGER.config("Cleaning up RPC");
		}
		if (handlerRPCServer != null) {
			handlerRPCServer.close();
			handlerRPCServer = null;
		}
		if (tcciRPC != null) {
			// Cleared with tcciRPC, since doDisconnect uses it to tell whether RPC is up.
			tcciServer = null;
			tcciRPC.close();
			tcciRPC = null;
		}
		if (toServerQueue != null) {
			toServerQueue.close();
			toServerQueue = null;
		}
		if (fromServerQueue != null) {
			fromServerQueue.close();
			fromServerQueue = null;
		}
	}

	/**
	 * Inner proxy that updates this connection's state and activity time before passing
	 * events on to the user's handler.
	 */
	public class TCCIClientHandlerProxy extends TCCIHandlerProxy implements TCCIPingableHandler {

		@Override
		public void ping(PingInfo pingData) throws RemoteException {
			super.ping(pingData);
			// An echoed ping counts as activity on this connection.
			touch();
		}

		@Override
		public void OnConnect(IConnectionHandle oSource, CConnectionError oError) {
			touch();
			// The handle is stored even on error; cleanup below then clears it.
			connectionHandle = oSource;
			if (CConnectionError.NO_ERROR.equals(oError)) {
				LOGGER.info("Connected: " + connectionStateMachine.connected());
			} else {
				// a refused login reports its reason rather than the plain connection error
				if (loginError != null) {
					oError = loginError;
				}
				LOGGER.severe(String.valueOf(oError));
				// Cleanup runs before the user's handler hears of the failed connect.
				cleanup();
			}
			super.OnConnect(oSource, oError);
		}

		@Override
		public void OnDisconnect(IConnectionHandle oSource, CConnectionError oError) {
			// Only a connected state moves to disconnecting; cleanup marks it disconnected in
			// every case.
			if (connectionStateMachine.isConnected()) {
				connectionStateMachine.disconnecting();
			}
			cleanup();
			super.OnDisconnect(oSource, oError);
		}
	}
}
