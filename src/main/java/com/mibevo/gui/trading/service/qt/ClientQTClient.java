/*
 * Keeps one server session open through a QTTunnelClient. It passes RFQ and OMS requests from the
 * GUI down to that tunnel and passes the tunnel's callbacks up to one registered listener of each
 * kind. connect builds a fresh tunnel, registers this object and an AggregatedOMSClientListener
 * built around it on the tunnel, logs in, and keeps the session id so a later connect can send it
 * again. A HeartbeatDaemon started in connect reports to onHeartBeat, and every inbound callback
 * calls touch to record activity with it. A FAILURE heartbeat starts the tunnel's auto-reconnect,
 * while a failed reconnect or a server disconnect tears the session down through disconnect.
 */
package com.mibevo.gui.trading.service.qt;

import com.mibevo.util.constants.DealStatusConstants;
import com.mibevo.authentication.AuthenticationException;
import com.mibevo.client.qf.client.GuiHeartBeatListener;
import com.mibevo.client.qf.client.HeartBeat;
import com.mibevo.client.qf.client.HeartbeatDaemon;
import com.mibevo.client.qf.client.ServerConnectionListener;
import com.mibevo.gui.shared.trading.BrokenDatePreferences;
import com.mibevo.gui.shared.trading.GuiReferenceData;
import com.mibevo.gui.shared.trading.UserDefinedField;
import com.mibevo.gui.shared.trading.refdata.ServerOmsPreferences;
import com.mibevo.session.ping.PingInfo;
import com.mibevo.shared.quickoms.OMSClient;
import com.mibevo.shared.quickoms.OMSClientListener;
import com.mibevo.shared.quickoms.OMSException;
import com.mibevo.shared.quickoms.OMSLockingClient;
import com.mibevo.shared.quickoms.OMSLockingClientListener;
import com.mibevo.shared.quickoms.QTTunnelClient;
import com.mibevo.shared.quickoms.actions.AddOrderActions;
import com.mibevo.shared.quickoms.actions.AddRequirementActions;
import com.mibevo.shared.quickoms.actions.AutoExecRequestActions;
import com.mibevo.shared.quickoms.actions.AutoExecutionCommandAction;
import com.mibevo.shared.quickoms.actions.ChangeOrderLockActions;
import com.mibevo.shared.quickoms.actions.ChangeOrderStatusActions;
import com.mibevo.shared.quickoms.actions.DeleteOrderActions;
import com.mibevo.shared.quickoms.actions.DeleteRequirementActions;
import com.mibevo.shared.quickoms.actions.ModifyRequirementActions;
import com.mibevo.shared.quickoms.actions.MoveRequirementActions;
import com.mibevo.shared.quickoms.actions.OMSActionList;
import com.mibevo.shared.quickoms.actions.OMSActionResultList;
import com.mibevo.shared.quickoms.actions.SelectCompatibleOrdersAction;
import com.mibevo.shared.quickoms.actions.UnnetOrderActions;
import com.mibevo.shared.quicktrade.ChatMessage;
import com.mibevo.shared.quicktrade.DateMetaData;
import com.mibevo.shared.quicktrade.DefaultReferenceData;
import com.mibevo.shared.quicktrade.LoginException;
import com.mibevo.shared.quicktrade.OrderBlotterView;
import com.mibevo.shared.quicktrade.QTClient;
import com.mibevo.shared.quicktrade.QTClientListener;
import com.mibevo.shared.quicktrade.QTPrefDataChangeListener;
import com.mibevo.shared.quicktrade.RFQAcceptInstructions;
import com.mibevo.shared.quicktrade.RFQException;
import com.mibevo.shared.quicktrade.RFQOrder;
import com.mibevo.shared.quicktrade.RFQOrderStatusUpdate;
import com.mibevo.shared.quicktrade.RFQOrderWrapper;
import com.mibevo.shared.quicktrade.RFQSubmitInstructions;
import com.mibevo.shared.quicktrade.ServerQTPreferences;
import com.mibevo.shared.quicktrade.ValueDate;

import java.io.IOException;
import java.net.MalformedURLException;
import java.rmi.RemoteException;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Logger;

/**
 * Client side proxy for QT
 *
 */
public class ClientQTClient implements QTClient, QTClientListener,
		QTPrefDataChangeListener, GuiHeartBeatListener, OMSClient,
		OMSClientListener, OMSLockingClient, OMSLockingClientListener, ServerConnectionListener {

	private static Logger LOGGER = Logger.getLogger(ClientQTClient.class
			.getName());

	/**
	 * Logged once, when the class is loaded, by the static block below.
	 */
	private static final String VERSION = "$Id$";
	static {
		LOGGER.info(VERSION);
	}

	/**
	 * The only receiver of RFQ callbacks; a later addQTClientListener replaces it, and while it is
	 * null those callbacks are dropped after touch has run.
	 */
	private QTClientListener qtAppListener;
	/**
	 * Set by addListener; holds one listener only, so a second call replaces the first rather than
	 * adding to it.
	 */
	private OMSClientListener omsClientListener;
	private OMSLockingClientListener omsLockingClientListener;
	/**
	 * Null before the first connect and after disconnect, and replaced by each connect; methods
	 * that use it without a null check throw NullPointerException in those states.
	 */
	protected QTTunnelClient serverQTClient;
	protected final String url;
	protected final String source;
	protected final String version;
	/**
	 * Receives heartbeats forwarded by onHeartBeat, except FAILURE heartbeats that arrive while a
	 * tunnel exists.
	 */
	protected final GuiHeartBeatListener guiHeartBeatListener;
	/**
	 * Created by connect only when null, and stopped and cleared by disconnect, so each
	 * connect/disconnect cycle gets its own daemon.
	 */
	protected HeartbeatDaemon heartbeatDaemon = null;
	/**
	 * Set to true only after the tunnel's login returns; getClientProperties and getSessionId need
	 * both this flag and a tunnel.
	 */
	protected boolean connected = false;
	
	/**
	 * Rebuilt on each connect and registered on the tunnel as its OMS listener in place of this
	 * object.
	 */
	private OMSClientListener aggregatedOMSClientListener=null;
	
	/**
	 * Null until the first login succeeds, and not cleared by disconnect, so a connect after a
	 * drop sends the old session id to the server.
	 */
	private String previousSessionId;

	/**
	 * Only stores the settings; no tunnel or daemon exists until connect is called.
	 */
	public ClientQTClient(final String url,
			final GuiHeartBeatListener guiHeartBeatListener,
			final String source, final String version) throws MalformedURLException {

		this.url = url;
		this.guiHeartBeatListener = guiHeartBeatListener;
		this.source = source;
		this.version = version;

	}

	/**
	 * Connects this session to the MibeVo Server and the clients local session
	 * manager.
	 *
	 * @param username
	 *            - the string representation of the clients username.
	 * @param password
	 *            - the string representation of the clients password.
	 * @throws LoginException
	 *             - thrown if the credentials given are not correct.
	 */
	public synchronized void connect(final String username, String password)
			throws LoginException {
		LOGGER.warning("ClientQTClient.connect(): connecting."+(previousSessionId!=null?" Sending previous sessionId in TID: "+previousSessionId:"") );
		// A second connect without a disconnect in between keeps the running daemon instead of
		// starting another one.
		if (heartbeatDaemon == null) {
			LOGGER.warning("ClientQTClient.connect(): starting heartbeat daemon.");
			heartbeatDaemon = new HeartbeatDaemon();
			heartbeatDaemon.setHeartBeatListener(this);
			heartbeatDaemon.start();
			LOGGER.warning("ClientQTClient.connect(): heartbeat daemon started.");
		}

		LOGGER.warning("ClientQTClient.connect(): creating QTTunnelClient.");
		// A new tunnel is made on every connect and becomes the field at once, before login has
		// succeeded.
		serverQTClient = new QTTunnelClient(url, source, version);
		// Records activity with the daemon now, and again after login returns.
		touch();

		// Listeners are attached before login, so any callback the tunnel delivers during connect
		// already has a target. OMS updates go to the aggregated listener, while lock and QT
		// callbacks come straight to this object.
		aggregatedOMSClientListener = new AggregatedOMSClientListener(this);
		serverQTClient.addListener(aggregatedOMSClientListener);
		serverQTClient.addLockListener(this);
		serverQTClient.addQTClientListener(this);
		// Only set once an earlier connect has recorded a session id.
		if (previousSessionId!=null){
			serverQTClient.setSessionIdForConnect(previousSessionId);
		}
		LOGGER.warning("ClientQTClient.connect(): connecting QTTunnelClient.");
		// If login throws LoginException, connected and previousSessionId keep their old values,
		// but the new tunnel stays in serverQTClient and the daemon keeps running.
		serverQTClient.connect(username, password);
		touch();
		
		connected = true;
		// Saved for the next connect; see previousSessionId.
		previousSessionId=serverQTClient.getSessionId();
		LOGGER.warning("ClientQTClient.connect(): connected.");
	}
	
	/**
	 * Returns null unless a tunnel exists and login has completed.
	 */
	public Properties getClientProperties(){
		LOGGER.warning("ClientQTClient::getClientProperties: getting client properties.");
		if (serverQTClient != null && connected) {
			return serverQTClient.getClientProperties();
		}else{
			return null;
		}
	}
	/**
	 * Looks up the session on the server for the given credentials
	 * @param username - String representation of the users username
	 * @param password - String representation of the users password
	 * @return the lookup result returned by the server
	 * @throws AuthenticationException - if the username and password are not valid
	 */
	public String lookup(final String username, final String password)
			throws AuthenticationException {
		LOGGER.warning("ClientQTClient::lookup: calling QTTunnelClient lookup.");
		// Static call built from url alone; it needs no connected session.
		return QTTunnelClient.lookup(url, username, password);
	}
	
	public String getSessionId(){
		if (serverQTClient != null && connected) {
			return serverQTClient.getSessionId();
		}else{
			return null;
		}
	}

	/**
	 * Uses no instance state; the server address comes in as finalRfqUrl.
	 */
	public static Object getClientData(final String sDataKey,
			final Object optionalInfo, final String finalRfqUrl) throws IOException {
		LOGGER.warning("ClientQTClient::getClientData: getting client data from QTTunnelClient.");
		return QTTunnelClient.getClientData(sDataKey, optionalInfo, finalRfqUrl);
	}

	public void resetPassword(String userName, String newPassword,
			String oldPassword) throws AuthenticationException {
		LOGGER.warning("ClientQTClient::resetPassword: resetting password.");
		// The reset uses a tunnel of its own, dropped again once the reset returns; the session's
		// tunnel and connected are left as they are.
		QTTunnelClient tunnel = new QTTunnelClient(url, source, version);
		// Counts as activity only when a daemon already exists; touch does nothing otherwise.
		touch();

		try {
			tunnel.resetPassword(userName, newPassword, oldPassword);
		} finally {
			// Runs even when the reset throws, so the temporary tunnel is always closed before the
			// exception propagates.
			tunnel.disconnect();
		}
		LOGGER.warning("ClientQTClient::resetPassword: reset password.");
	}
	
	/**
	 * Synchronized with connect, so the two cannot interleave. Each step checks for null, so
	 * calling it twice, or before any connect, does no harm.
	 */
	public synchronized void disconnect() {
		LOGGER.warning("ClientQTClient.disconnect(): disconnecting.");

		
		// Cleared first, so getters return null while the tunnel is shutting down.
		connected = false;

		if (serverQTClient != null) {
			try {
				// Any failure here is printed and swallowed; the finally block still detaches this
				// object and clears the field, after which RFQ calls fail in ensureConnected.
				serverQTClient.disconnect();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				serverQTClient.removeRFQClientListener(this);
				serverQTClient = null;
			}
		}

		// Stopped before it is detached and dropped. Nulling the field afterwards lets the next
		// connect start a fresh daemon.
		if (heartbeatDaemon != null)
			heartbeatDaemon.stopHeartbeat();

		// detach this client from the heartbeat daemon
		if (heartbeatDaemon != null)
			heartbeatDaemon.setHeartBeatListener(null);

		heartbeatDaemon = null;
		
		LOGGER.warning("ClientQTClient.disconnect(): disconnected.");
	}

	public void addListener(final OMSClientListener listener)
			throws OMSException {
		omsClientListener=listener;
	}

	/**
	 * The OMS request methods pass straight to the tunnel without ensureConnected, so before
	 * connect or after disconnect they fail with NullPointerException rather than OMSException.
	 */
	public void setOMSPrefs(ServerOmsPreferences serverOmsPreferences) throws OMSException {
		serverQTClient.setOMSPrefs(serverOmsPreferences);
	}

	/**
	 * The handback object is passed through untouched with the actions.
	 */
	public void changeOrderStates(Object handback, ChangeOrderStatusActions actions) throws OMSException {
		serverQTClient.changeOrderStates(handback,actions);
	}

	public void getOMSOrders() throws OMSException {
		serverQTClient.getOMSOrders();
	}

	public void getOMSOrders(String[] ids) throws OMSException {
		serverQTClient.getOMSOrders(ids);
	}

	public void addRequirements(Object handback, AddRequirementActions actions) throws OMSException {
		serverQTClient.addRequirements(handback,actions);
	}

	public void deleteRequirements(Object handback, DeleteRequirementActions actions) throws OMSException {
		serverQTClient.deleteRequirements(handback,actions);
	}
	
	public void deletePendingRequirements(Object handback, DeleteRequirementActions actions) throws OMSException {
		serverQTClient.deletePendingRequirements(handback,actions);
	}
	
	public void deleteResetRequirements(Object handback, ChangeOrderStatusActions actions) throws OMSException {
		serverQTClient.deleteResetRequirements(handback,actions);
	}

	public void modifyRequirements(Object handback, ModifyRequirementActions actions) throws OMSException {
		serverQTClient.modifyRequirements(handback,actions);
	}

	public void moveRequirements(Object handback, MoveRequirementActions actions) throws OMSException {
		serverQTClient.moveRequirements(handback,actions);
	}

    /**
     * Passes the same MoveRequirementActions type as moveRequirements, but to a different tunnel
     * call.
     */
    public void netSelectedOrders(Object handback, MoveRequirementActions actions) throws OMSException {
        serverQTClient.netSelectedOrders(handback,actions);
    }
    
	public void addOrders(Object handback, AddOrderActions actions) throws OMSException {
		serverQTClient.addOrders(handback,actions);
	}

	public void deleteOrders(Object handback, DeleteOrderActions actions) throws OMSException {
		serverQTClient.deleteOrders(handback,actions);
	}

	public void selectCompatibleOrders(Object handback,
			SelectCompatibleOrdersAction action) throws OMSException {
		serverQTClient.selectCompatibleOrders(handback,action);
	}

	public void selectAllOrders(Object handback) throws OMSException {
		serverQTClient.selectAllOrders(handback);
	}

	public void unselectAllOrders(Object handback) throws OMSException {
		serverQTClient.unselectAllOrders(handback);
	}
	
	public void netAllOrders(Object handback) throws OMSException {
		serverQTClient.netAllOrders(handback);
	}

	public void unnetOrders(Object handback,UnnetOrderActions actions) throws OMSException {
		serverQTClient.unnetOrders(handback,actions);
	}

	/**
	 * Each OMS callback calls touch first, so the update counts as activity even when no
	 * omsClientListener is set.
	 */
	public void onOMSPrefUpdate(ServerOmsPreferences serverOmsPreferences) {
		touch();
		if(omsClientListener!=null){
			omsClientListener.onOMSPrefUpdate(serverOmsPreferences);
		}
	}

	public void onOMSActionPerformed(OMSActionResultList omsActionResultList) {
		touch();
		if(omsClientListener!=null){
			omsClientListener.onOMSActionPerformed( omsActionResultList);
		}
	}

	public void onOMSActionUpdate(OMSActionList actions) {
		touch();
		if(omsClientListener!=null){
			omsClientListener.onOMSActionUpdate(actions);
		}
	}

	/**
	 * Holds a single lock listener; a later call replaces it.
	 */
	public void addLockListener(OMSLockingClientListener listener) {
		omsLockingClientListener = listener;
	}

	/**
	 * Declares no exception and has no null check, so it fails with NullPointerException when
	 * there is no tunnel.
	 */
	public void updateOrderLocks(Object handback,ChangeOrderLockActions actions){
		serverQTClient.updateOrderLocks(handback,actions);
	}
	
	/**
	 * Lock callbacks are tunnel activity, and touch runs before the optional forward.
	 */
	public void onOMSLockActionPerformed(OMSActionResultList actions) {
		touch();
		if (omsLockingClientListener != null) {
			omsLockingClientListener.onOMSLockActionPerformed(actions);
		}
	}

	public void onOMSLockActionUpdate(OMSActionList actions) {
		touch();
		if (omsLockingClientListener != null) {
			omsLockingClientListener.onOMSLockActionUpdate(actions);
		}
	}
	
	/**
	 * Replaces any earlier listener; only one QT listener is kept.
	 */
	public void addQTClientListener(QTClientListener qtAppListener) {
		this.qtAppListener = qtAppListener;
	}

	/**
	 * Compares by identity, so passing a different instance leaves the current listener in place.
	 */
	public void removeRFQClientListener(QTClientListener qtAppListener) {
		if (this.qtAppListener == qtAppListener)
			this.qtAppListener = null;
	}

	public void submitRFQDeals(RFQSubmitInstructions instructions)
			throws RFQException {
		// ensureConnected checks only that a tunnel exists, not the connected flag. After a failed
		// login the new tunnel is still set, so this call still goes through to it.
		ensureConnected();
		serverQTClient.submitRFQDeals(instructions);
	}

	public void submitRFQDeal(RFQOrder order, String[] providers,
			Boolean twoWay) throws RFQException {
		ensureConnected();
		serverQTClient.submitRFQDeal(order, providers, twoWay);
	}
	public void submitRFQDealAll(RFQOrderWrapper[] orders) throws RFQException {
		ensureConnected();
		serverQTClient.submitRFQDealAll(orders);
	}

	/**
	 * Same guard as the submit calls: without a tunnel it throws RFQException before reaching the
	 * server.
	 */
	public void nothingDone(final String fxallid) throws RFQException {
		ensureConnected();
		serverQTClient.nothingDone(fxallid);
	}
	public void nothingDoneAll(final String[] ids) throws RFQException {
		ensureConnected();
		serverQTClient.nothingDoneAll(ids);
	}

	public void acceptRFQDeals(RFQAcceptInstructions instructions)
			throws RFQException {
		ensureConnected();
		serverQTClient.acceptRFQDeals(instructions);
	}

	public void acceptRFQDeal(RFQOrder order) throws RFQException {
		ensureConnected();
		serverQTClient.acceptRFQDeal(order);
	}

	public void acceptBatchRFQDeals(RFQOrder[] order) throws RFQException {
		ensureConnected();
		serverQTClient.acceptBatchRFQDeals(order);
	}

	/**
	 * This overload also sends the snapshots array with the order being accepted.
	 */
	public void acceptRFQDeal(RFQOrder order, RFQOrder[] snapshots)
			throws RFQException {
		ensureConnected();
		serverQTClient.acceptRFQDeal(order, snapshots);
	}

	public void cancelRFQDeal(String fxallid, String provider)
			throws RFQException {
		ensureConnected();
		serverQTClient.cancelRFQDeal(fxallid, provider);
	}

	public void chat(String id, String message) throws RFQException {
		ensureConnected();
		serverQTClient.chat(id, message);
	}

	public void chat(ChatMessage message) throws RFQException {
		ensureConnected();
		serverQTClient.chat(message);
	}

	/**
	 * The three arrays are passed as given; their lengths are not checked here.
	 */
	public ValueDate[] getValueDate(String[] baseCCY, String[] termsCCY,
			String[] tenor) throws RFQException {
		ensureConnected();
		return serverQTClient.getValueDate(baseCCY, termsCCY, tenor);
	}

	/**
	 * Unlike the RFQ calls, the reference-data getters have no guard and throw
	 * NullPointerException without a tunnel.
	 */
	public GuiReferenceData getGuiReferenceData() {
		return serverQTClient.getGuiReferenceData();
	}

	public DefaultReferenceData getReferenceData() {
		return serverQTClient.getReferenceData();
	}

	public void getBlotterDetails() throws RFQException {
		serverQTClient.getBlotterDetails();
	}

	/**
	 * Returns whatever map the tunnel supplies for the given ids.
	 */
	public HashMap getBlotterDetails(String[] mibevoIds) throws RFQException {
		return serverQTClient.getBlotterDetails(mibevoIds);
	}

	/**
	 * get the custom skin assigned to this client session
	 */
	public void getSkin() {
		serverQTClient.getSkin();
	}

	/**
	 * Declares RemoteException, but a missing tunnel surfaces as NullPointerException, not as that
	 * exception.
	 */
	public void setProviders(Integer ccypair, String[] providers)
			throws RemoteException {
		serverQTClient.setProviders(ccypair, providers);
	}

	public void setAccount(Integer ccypair, String account)
			throws RemoteException {
		serverQTClient.setAccount(ccypair, account);
	}

	/**
	 * Without a tunnel it returns an empty array instead of throwing, so callers can iterate the
	 * result without a check.
	 */
	public String[] getProviders(String[] accounts) throws RFQException {
		if (serverQTClient == null) {
			return new String[0];
		}

		return serverQTClient.getProviders(accounts);
	}
	
	/**
	 *  Gets a default fixing date for an instrument
	 *  @param ccy1 the base currency
	 *  @param ccy2 the terms currency
	 *  @param valueDate the value date
	 *  @param tenor the tenor
	 *  @return the default fixing date, or null if not connected
 	 */
	public Date getDefaultFixingDate(String ccy1, String ccy2, Date valueDate,
			String tenor) throws RFQException {	
		// Without a tunnel it returns null rather than throwing; callers must handle null.
		if (serverQTClient == null) {
			return null;
		}
		return serverQTClient.getDefaultFixingDate(ccy1, ccy2, valueDate, tenor);
	}

	public Date getDefaultFixingDate(String ccy1, String ccy2,
			String settleCurrency, Date valueDate, String tenor)
			throws RFQException {		
		// Same null-when-disconnected rule as the overload above, with the settlement currency
		// also passed to the server.
		if (serverQTClient == null) {
			return null;
		}
		return serverQTClient.getDefaultFixingDate(ccy1, ccy2, settleCurrency,
				valueDate, tenor);
	}

	/*
	 * Get the value date for an instrument and tenor, using the start date as a
	 * reference point
	 */
	public Date getValueDate(final Date fromDate, final String baseCCY,
			final String termsCCY, final String tenor) throws RFQException {
		// Returns null when there is no tunnel; otherwise the date is computed by the server from
		// fromDate.
		if (serverQTClient == null) {
			return null;
		}
		return serverQTClient.getValueDate(fromDate, baseCCY, termsCCY, tenor);
	}

	/*
	 * Get the next trading day for an instrument using the start date as a
	 * reference point
	 */
    public DateMetaData getNextTradingDay(String ccy1, String ccy2,
            Date startDate) {
        // Null when there is no tunnel, matching the other date lookups.
        if (serverQTClient == null) {
            return null;
        }
        return serverQTClient.getNextTradingDay(ccy1, ccy2, startDate);
    }

    /**
     * No tunnel check here; it needs a prior connect.
     */
    public void setBrokenDatePreferences(final BrokenDatePreferences bdp) {
            serverQTClient.setBrokenDatePreferences(bdp);
    }

	public void sendGuiMessage(final Object msg) {
		serverQTClient.sendGuiMessage(msg);
	}

	/**
	 * Every RFQ callback below follows the same order: touch records activity, then the event goes
	 * to qtAppListener if one is set, and is dropped otherwise.
	 */
	public void onSubmitRFQOk(final RFQOrderStatusUpdate update) {
		touch();
		if (qtAppListener != null) {
			qtAppListener.onSubmitRFQOk(update);
		}
	}

	public void onSubmitRFQOk(final String guiID, final String mibevoID,
			final String batchID, final String provider) {
		touch();
		if (qtAppListener != null) {
			qtAppListener.onSubmitRFQOk(guiID, mibevoID, batchID, provider);
		}
	}

	public void onSubmitRFQError(final RFQOrderStatusUpdate update) {
		touch();
		if (qtAppListener != null) {
			qtAppListener.onSubmitRFQError(update);
		}
	}

	public void onSubmitRFQError(final String guiID, final String mibevoID,
			final String provider, final Integer errCode, final String reason) {
		touch();
		if (qtAppListener != null) {
			qtAppListener
					.onSubmitRFQError(guiID, mibevoID, provider, errCode, reason);
		}
	}

	public void onSubmitRFQError(final String guiID, final Integer errCode,
			final String reason) {
		touch();
		if (qtAppListener != null) {
			qtAppListener.onSubmitRFQError(guiID, errCode, reason);
		}
	}

	public void onRFQDealPickup(final RFQOrderStatusUpdate update) {
		touch();
		if (qtAppListener != null) {
			qtAppListener.onRFQDealPickup(update);
		}
	}

	public void onRFQDealPickup(final String mibevoID, final String provider) {
		touch();
		if (qtAppListener != null) {
			qtAppListener.onRFQDealPickup(mibevoID, provider);
		}
	}

	public void onNewRFQPrice(final RFQOrder order) {
		touch();
		if (qtAppListener != null) {
			qtAppListener.onNewRFQPrice(order);
		}
	}

	public void onNewRFQPrice(final RFQOrder[] orders) {
		touch();
		if (qtAppListener != null) {
			qtAppListener.onNewRFQPrice(orders);
		}
	}

	public void onWithdrawRFQPrice(final RFQOrderStatusUpdate update) {
		touch();
		if (qtAppListener != null) {
			qtAppListener.onWithdrawRFQPrice(update);
		}
	}

	public void onWithdrawRFQPrice(final String mibevoID, final String provider) {
		touch();
		if (qtAppListener != null) {
			qtAppListener.onWithdrawRFQPrice(mibevoID, provider);
		}
	}

	public void onRFQQuoteDenied(final RFQOrderStatusUpdate update) {
		touch();
		if (qtAppListener != null) {
			qtAppListener.onRFQQuoteDenied(update);
		}
	}

	public void onRFQQuoteDenied(final String mibevoID, final String providerid,
			final Integer errCode, final String reason) {
		touch();
		if (qtAppListener != null) {
			qtAppListener
					.onRFQQuoteDenied(mibevoID, providerid, errCode, reason);
		}
	}

	public void onRFQDealLogged(final RFQOrderStatusUpdate update) {
		touch();
		if (qtAppListener != null) {
			qtAppListener.onRFQDealLogged(update);
		}
	}

	public void onRFQDealLogged(final String mibevoID) {
		touch();
		if (qtAppListener != null) {
			qtAppListener.onRFQDealLogged(mibevoID);
		}
	}

	public void onRFQDealLogError(final RFQOrderStatusUpdate update) {
		touch();
		if (qtAppListener != null) {
			qtAppListener.onRFQDealLogError(update);
		}
	}

	public void onRFQDealLogError(final String mibevoID, final Integer errCode,
			final String reason) {
		touch();
		if (qtAppListener != null) {
			qtAppListener.onRFQDealLogError(mibevoID, errCode, reason);
		}
	}

	public void onChatMessage(final String mibevoId, final String providerId,
			final String msg) {
		touch();
		if (qtAppListener != null) {
			qtAppListener.onChatMessage(mibevoId, providerId, msg);
		}
	}

	public void onCancelRFQDealOk(final String mibevoID, final String provider) {
		touch();
		if (qtAppListener != null) {
			qtAppListener.onCancelRFQDealOk(mibevoID, provider);
		}
	}

	public void onCancelRFQDealError(final String mibevoID,
			final String provider, final Integer errCode, final String reason) {
		touch();
		if (qtAppListener != null) {
			qtAppListener.onCancelRFQDealError(mibevoID, provider, errCode,
					reason);
		}
	}

	public void onRFQDealCanceled(final String mibevoID) {
		touch();
		if (qtAppListener != null) {
			qtAppListener.onRFQDealCanceled(mibevoID);
		}
	}

	public void onCancelRFQDealDenied(final String mibevoID,
			final String provider, final Integer errCode, final String reason) {
		touch();
		if (qtAppListener != null) {
			qtAppListener.onCancelRFQDealDenied(mibevoID, provider, errCode,
					reason);
		}
	}

	public void onChatMessage(final ChatMessage message) {
		touch();
		if (qtAppListener != null) {
			qtAppListener.onChatMessage(message);
		}
	}

	public void onAdminUpdate() {
		touch();
		if (qtAppListener != null) {
			qtAppListener.onAdminUpdate();
		}
	}

	public void onServerMessage(final Object msg) {
		touch();
		if (qtAppListener != null) {
			qtAppListener.onServerMessage(msg);
		}
	}

	/**
	 * Unlike the other callbacks, this one does not call touch, so a status change is not reported
	 * to the daemon as activity.
	 */
	public void onConnectionStatusChanged(final boolean isConnected,
			final Integer code) {
		if (qtAppListener != null) {
			qtAppListener.onConnectionStatusChanged(isConnected, code);
		}
	}

	public void onReferenceDataChanged(final DefaultReferenceData referenceData) {
		touch();
		if (qtAppListener != null) {
			qtAppListener.onReferenceDataChanged(referenceData);
		}
	}

	public void onEndOfDay(String msg) {
		touch();
		// the general EOD message is passed on without text
		if (qtAppListener != null) {
			// The match ignores case: "general eod" becomes null before forwarding, while any
			// other text such as "EOD for desk" is passed on unchanged. When no listener is set,
			// msg is not examined at all.
			if (msg != null && msg.equalsIgnoreCase("General EOD")) {
				msg = null;
			}
			qtAppListener.onEndOfDay(msg);
		}
	}

	public void onNewBlotterDetails(final OrderBlotterView[] orderBlotterViews)
			throws RFQException {
		touch();
		if (qtAppListener != null) {
			qtAppListener.onNewBlotterDetails(orderBlotterViews);
		}
	}

	public void onRFQInfoResponse(final OrderBlotterView order) {
		touch();
		if (qtAppListener != null) {
			qtAppListener.onRFQInfoResponse(order);
		}
	}

	public void onNewSkin(final String url) {
		touch();
		if (qtAppListener != null) {
			qtAppListener.onNewSkin(url);
		}
	}

	/**
	 * A ping from the server counts as activity and is then forwarded.
	 */
	public void ping(final PingInfo pingData) throws RemoteException {
		touch();
		if (qtAppListener != null) {
			qtAppListener.ping(pingData);
		}
	}

	public PingInfo getPingData() throws RemoteException {
		// No tunnel check; it needs a prior connect.
		return serverQTClient.getPingData();
	}

	/**
	 * The prefs and pageNames arrays are passed to the tunnel together, as given.
	 */
	public void setAllPrefData(final LinkedHashMap[] prefs,
			final String[] pageNames, final UserDefinedField optionalField)
			throws RemoteException {
		serverQTClient.setAllPrefData(prefs, pageNames, optionalField);
	}

	public void setQTPrefData(ServerQTPreferences preferences)
			throws RemoteException {
		serverQTClient.setQTPrefData(preferences);
	}

	public void onHeartBeat(final HeartBeat hb) {

		// The constant is on the left, so a null status simply does not match. A failure with no
		// tunnel, for example after disconnect, is not treated specially and falls through to the
		// GUI listener.
		if ("FAILURE".equals(hb.getStatus()) && serverQTClient != null
				) {
			LOGGER.severe("ClientQTClient.onHeartBeat(): Got HeartBeat Failure for session to "+url+"!  Trying auto-reconnect...");
			// Returns right after starting the reconnect, so the GUI listener never sees this
			// failure heartbeat; the outcome is reported later through the onAutoReconnect
			// callbacks.
			serverQTClient.autoReconnect();
			return;
		}

		if (guiHeartBeatListener != null) {
			guiHeartBeatListener.onHeartBeat(hb);
		}
	}
	
	// ServerConnectionListener implementation
	
	public void onServerDisconnect(){
		// A server disconnect is handled like a failed reconnect: a full disconnect, followed by
		// the AUTO_RECONNECT_FAILED status code.
		onAutoReconnectFailed("");
	}

	/**
	 * Start and success only report status; they change no connection state here.
	 */
	public void onAutoReconnectStart(){
		if (qtAppListener != null) {
			qtAppListener.onConnectionStatusChanged(false, DealStatusConstants.CONNECTION_STATUS_AUTO_RECONNECT_START);
		}
	}
	
	public void onAutoReconnectSuccess(){
		if (qtAppListener != null) {
			qtAppListener.onConnectionStatusChanged(true, DealStatusConstants.CONNECTION_STATUS_AUTO_RECONNECT_SUCCESS);
		}
	}
	
	/**
	 * Disconnect runs first, so when the listener hears of the failure the tunnel is already gone
	 * and RFQ calls throw RFQException. errorMsg is not used.
	 */
	public void onAutoReconnectFailed(String errorMsg){
		disconnect();
		if (qtAppListener != null) {
			qtAppListener.onConnectionStatusChanged(false, DealStatusConstants.CONNECTION_STATUS_AUTO_RECONNECT_FAILED);
		}
	}

	/**
	 * Does nothing while there is no daemon, that is, before connect and after disconnect.
	 */
	protected void touch() {
		if (heartbeatDaemon != null) {
			heartbeatDaemon.receivedConnectionHeartbeart();
		}
	}

	/**
	 * Checks only that the tunnel reference is set; the connected flag is not consulted.
	 */
	private void ensureConnected() throws RFQException {
		if (serverQTClient == null) {
			throw new RFQException("The client's not connected to the server yet");
		}
	}

	public void pauseOrResumeAutoExecution(
			Object handback,
			AutoExecutionCommandAction action)
			throws OMSException {
		// Passes straight to the tunnel with no guard, like the other OMS calls.
		serverQTClient.pauseOrResumeAutoExecution(handback,action);
	}

	public void autoExecute(Object handback,AutoExecRequestActions actions) throws OMSException {
		serverQTClient.autoExecute(handback,actions);
	}

	public void getReferenceRates(String[] mibevoIds) throws RFQException {
		// Unlike most other getters, this one is guarded and throws RFQException when there is no
		// tunnel.
		ensureConnected();
		serverQTClient.getReferenceRates(mibevoIds);
	}

	public void getBankPanelProviders(String guiId, RFQOrder order, boolean detailed) {
		LOGGER.info("ClientQTClient.getBankPanelProviders");
		// No guard: without a tunnel this throws NullPointerException. Its result comes back
		// through the two callbacks below.
		serverQTClient.getBankPanelProviders(guiId, order, detailed);
	}
	
	/**
	 * The error reply to getBankPanelProviders: touch, log, then forward if a listener is set.
	 */
	public void onGetBankPanelProvidersRFQError(final String guiID, final Integer errCode, final String reason) {
		touch();
		LOGGER.info("ClientQTClient.onGetBankPanelProvidersRFQError");
		if (qtAppListener != null) {
			qtAppListener.onGetBankPanelProvidersRFQError(guiID, errCode, reason);
		}
	}

	/**
	 * The success reply: panelRsp and values reach the listener unchanged.
	 */
	public void onGetBankPanelProvidersRFQOk(final String guiID, final List<List<String>> panelRsp, final Map values) {
		touch();
		LOGGER.info("ClientQTClient.onGetBankPanelProvidersRFQOk");
		if (qtAppListener != null) {
			qtAppListener.onGetBankPanelProvidersRFQOk(guiID, panelRsp, values);
		}
	}

}
