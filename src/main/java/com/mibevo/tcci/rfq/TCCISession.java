/*
 * Wraps a server-side RFQ client so a TCCI connection can drive it. The constructor builds a
 * ServerRFQClient from the QTSessionRequest, and most outbound calls first call refresh() to
 * record activity, then pass straight to that client. Server events come back through the
 * QTClientListener methods and are forwarded to the inherited handler. Several
 * RFQOrderStatusUpdate overloads and all cancel events have empty bodies, so those events go no
 * further. destroy() disconnects the client and sets it to null, and the delegating methods read
 * that field directly.
 */
package com.mibevo.tcci.rfq;

import com.mibevo.authentication.AuthenticationException;
import com.mibevo.client.rfq.server.ServerRFQClient;
import com.mibevo.comm.CUserInfo;
import com.mibevo.comm.ClientHandler;
import com.mibevo.comm.IConnectionHandle;
import com.mibevo.constants.CConnectionError;
import com.mibevo.gui.shared.trading.BrokenDatePreferences;
import com.mibevo.gui.shared.trading.GuiReferenceData;
import com.mibevo.gui.shared.trading.UserDefinedField;
import com.mibevo.http2.rfq.QTSessionRequest;
import com.mibevo.server.entitlerefdata.User;
import com.mibevo.server.rfq.streaming.JGroupConnector;
import com.mibevo.server.session.AlreadyLoggedInException;
import com.mibevo.session.client.SessionRequest;
import com.mibevo.session.ping.PingInfo;
import com.mibevo.session.ping.Pingable;
import com.mibevo.session.server.jms.ReloadEntitlement;
import com.mibevo.shared.quicktrade.ChatMessage;
import com.mibevo.shared.quicktrade.DateMetaData;
import com.mibevo.shared.quicktrade.DefaultReferenceData;
import com.mibevo.shared.quicktrade.LoginException;
import com.mibevo.shared.quicktrade.OrderBlotterView;
import com.mibevo.shared.quicktrade.OrderBlotterViewExt;
import com.mibevo.shared.quicktrade.QTClient;
import com.mibevo.shared.quicktrade.QTClientListener;
import com.mibevo.shared.quicktrade.RFQAcceptInstructions;
import com.mibevo.shared.quicktrade.RFQOrder;
import com.mibevo.shared.quicktrade.RFQOrderStatusUpdate;
import com.mibevo.shared.quicktrade.RFQOrderWrapper;
import com.mibevo.shared.quicktrade.RFQSubmitInstructions;
import com.mibevo.shared.quicktrade.ServerQTPreferences;
import com.mibevo.shared.quicktrade.ValueDate;
import com.mibevo.shared.roles.UserRoles;
import com.mibevo.tcci.JMSTCCISession;
import com.mibevo.util.RFQLogUtils;
import com.mibevo.util.constants.DealStatusConstants;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.jms.JMSException;

public class TCCISession extends JMSTCCISession implements QTClient, QTClientListener, Pingable {

    private static Logger LOGGER = Logger.getLogger(TCCISession.class.getName());

    private static final String VERSION = "$Id$";



    /**
     * Runs once at class load, so the version string is logged a single time per JVM rather than
     * once per session.
     */
    static
    {
       LOGGER.info(VERSION);
    }


    protected boolean loggedIn = false;
    protected String hostName = "Unknown";
    /**
     * Taken from the session request in the constructor and then used in log text and in the
     * connect-error thread name.
     */
    protected String userName = "";
    protected final String SOURCE = "RFQ";
    protected final String PROCESS = "RFQ TCCPI";
    /**
     * Stays null until Connect succeeds, and each successful Connect replaces it. destroy(error)
     * and sendConnectError pass whatever value it holds at that moment, so they can pass null.
     */
    protected IConnectionHandle handle;
    private ServerRFQClient serverRFQClient;
    private String clientSource;
    private String clientVersion;
    private String clientRefDataClass;
	protected String appType;
	protected String appName;
	protected String appVersion;
	protected String os;
	protected String javaVersion;
    private UserRoles userRoles;




	/* (non-Javadoc)
	 * @see com.mibevo.session.ping.Pingable#ping(com.mibevo.session.ping.PingInfo)
	 */
	public void ping( PingInfo pingData ) throws RemoteException
	{
		// The parent ping runs first. A failure in touch() is logged and rethrown as
		// RemoteException, so the pinging side sees the session as unhealthy instead of getting a
		// silent success.
		super.ping(pingData);
		try
		{
			touch();
		}
		catch (Exception e)
		{
			LOGGER.log( Level.WARNING, logPrefix, e );
			throw new RemoteException( "problem with ping", e );
		}
	}

    public TCCISession(String sessionID, SessionRequest sessionRequest, String urls) throws JMSException, AlreadyLoggedInException
    {
        super(sessionID, sessionRequest, urls);

        // check if user already logged in
        userName = sessionRequest.getUserName();
        // The duplicate-login check comes before any field is read from the request, so a rejected
        // user never gets a ServerRFQClient.
        if ( JGroupConnector.getInstance().isRemoteName(userName) )
        {
            throw new AlreadyLoggedInException("user " + userName + " is already logged in", userName, "tcci");
        }

        // The cast requires the request to be a QTSessionRequest; any other SessionRequest throws
        // ClassCastException here.
        QTSessionRequest qtSessionRequest = (QTSessionRequest) sessionRequest;
        clientSource = qtSessionRequest.getSource();
        clientVersion = qtSessionRequest.getVersion();
        clientRefDataClass = qtSessionRequest.getRefData();
        userRoles = qtSessionRequest.getUserRoles();
    	appType = qtSessionRequest.getAppType();
    	appName = qtSessionRequest.getAppName();
    	appVersion = qtSessionRequest.getAppVersion();
		javaVersion = qtSessionRequest.getJavaVersion();
		os = qtSessionRequest.getOs();

		// keep only the part of the app version after the first ':'
		String versionString = qtSessionRequest.getAppVersion().substring(qtSessionRequest.getAppVersion().indexOf(':')+1, qtSessionRequest.getAppVersion().length());
		// With an app version of "app:7.1", the stored version is "7.1". With no ':' in it,
		// indexOf returns -1, the substring starts at 0, and the whole string is kept. A null app
		// version throws NullPointerException before the client is created.
		ReloadEntitlement.getInstance().setVersionForUser( userName, versionString );
        serverRFQClient = new ServerRFQClient(clientSource, clientVersion, userRoles, clientRefDataClass, appType, appName, appVersion, javaVersion, os );

        // The listener is registered only when the inherited urls is set. Otherwise server events
        // never reach this session or its handler.
        if (this.urls != null)
        {
            serverRFQClient.addQTClientListener(this);
        }
    }

	/**
	 * Returns at once when sessionID is null. Otherwise it tells the handler about the disconnect
	 * with the current handle and then calls logout(), which does nothing in this class.
	 */
	public synchronized void destroy( CConnectionError error )
    {

        if (sessionID == null)
        {
            return;
        }
        if( handler != null ) {
        	handler.OnDisconnect( this.handle, error );
        }
        logout() ;
    }

    protected void logout()
	{

	}

    /**
     * The handler is told first, then the client is disconnected and cleared so a repeated destroy
     * skips the disconnect. super.destroy() sits in finally, so the parent is torn down even if
     * disconnect throws.
     */
    public synchronized void destroy()
    {
        destroy( CConnectionError.RESET_BY_PEER );
		try
		{
			if(serverRFQClient!=null)
			{
				serverRFQClient.disconnect();
				serverRFQClient = null;
			}
	    }
		catch( Exception e )
		{
	        LOGGER.log( Level.SEVERE, "problem with " + userName + " session destroy: ", e );
		}
		finally
		{
			super.destroy();
		}
    }



	/**
	 * This  method will be invoked by a TCCI user who wants to login to the TCCI.
	 * <br>
	 * This will be called by TCCI.
	 * <br>
	 * Automatically sends <code>OnConnect</code> to the handler
	 *
	 * @param cUserInfo The users connection info
	 * @return An instance of the IConnectionHandle object for this user
	 */

	public IConnectionHandle Connect( CUserInfo cUserInfo )
	{
		// refresh() runs before the checks, so even a null or rejected connect counts as user
		// activity.
		refresh();

		if( cUserInfo==null ) {
			LOGGER.warning( "CUserInfo is null" );
			return null;
		}

		if (!isActive())
		{
		    LOGGER.warning("Session is not active. Existing connect() : " +cUserInfo.Username());
		    return null;
		}

		try
		{
			// Only LoginException is caught. Its error reaches the handler asynchronously while
			// this method returns null. Any other exception from the client propagates to the
			// caller, and no handle is created.
			serverRFQClient.connect(cUserInfo.Username(), cUserInfo.Password() );
		}
		catch (LoginException ex)
		{
			LOGGER.log(Level.WARNING, "" , ex );
			sendConnectError(cUserInfo.Username(), CConnectionError.CONNECTION_ERROR, ex );
			return null;
		}

		// A fresh handle is created for each successful connect and passed to OnConnect with
		// NO_ERROR.
		handle = new IConnectionHandle();
		handler.OnConnect( handle, CConnectionError.NO_ERROR );
		return handle;
    }

	/**
	 * This method will be invoked by a TCCI user who wants to log out of
	 * the TCCI.<br>
	 * Automatically sends <code>OnDisconnect</code> to the handler
	 */
    public void Disconnect()
    {
       // Runs the full destroy(), so the RFQ client and the parent session are both torn down, not
       // just the login.
       destroy();
    }

	/**
	 * Refreshes the session and reports it as connected.
	 *
	 * @return always <code>true</code>
	 */
    public boolean isConnected()
    {
        // Touches the session as a side effect and never inspects the client's actual connection
        // state.
        touch();
    	return true;
    }

    /**
     * <code>SetHandler</code> does not replace the ClientHandler used for callbacks.
     *
     * @param clientHandler a <code>ClientHandler</code> value
     */
    public void SetHandler( ClientHandler clientHandler )
    {
    }



	/**
	 * The exception is logged only when one is given. The handler is then notified on a new daemon
	 * thread, so Connect can return null before OnConnect arrives, and the thread does not hold
	 * the JVM open.
	 */
	protected void sendConnectError(String userName, final CConnectionError err, Exception e){
		if (e!=null)
			RFQLogUtils.log(RFQLogUtils.Source.PROVIDER, RFQLogUtils.Method.CONNECT_BANK, LOGGER, Level.SEVERE, "", "", userName, e );

		Runnable connectError = new Runnable(){
			public void run(){
				// Reads the handle field when the thread runs, not when the error was raised.
				handler.OnConnect(handle, err);
			}
		};
		Thread t = new Thread(connectError, "connectError"+userName);
		t.setDaemon(true);
		t.start();
	}

	/**
	 * Unlike Connect, an inactive session returns quietly with no exception and no handler
	 * callback. A LoginException from the client goes to the caller.
	 */
	public void connect( String username, String password) throws LoginException
	{
		refresh();

		if (!isActive())
		{
		    LOGGER.warning("Session is not active. Existing connect() : " +username);
		    return;
		}

		serverRFQClient.connect(username, password);
		return;
	}

	public void resetPassword(String userName, String newPassword, String oldPassword) throws AuthenticationException {
		// No isActive() check here; the reset goes to the client whatever the session state.
		refresh();
		serverRFQClient.resetPassword(userName, newPassword, oldPassword);

	}

	public void disconnect()
	{
	    serverRFQClient.disconnect();
	}

	/**
	 * Does nothing; this session registers itself as the client's only listener in the
	 * constructor.
	 */
	public void addQTClientListener(QTClientListener client)
	{
	}

	public void removeRFQClientListener(QTClientListener client)
	{
	}

	public ValueDate[] getValueDate(String[] ccy, String[] term, String[] tenor)
	  	   throws com.mibevo.shared.quicktrade.RFQException
	{
	    // Each delegating method from here on calls refresh() before its server call, so the
	    // last-access time and touch() move forward even when the call fails. Client exceptions
	    // propagate unchanged.
	    refresh();
	    return serverRFQClient.getValueDate(ccy, term, tenor);

	}

	public void submitRFQDeals(RFQSubmitInstructions instructions)
	  	   throws com.mibevo.shared.quicktrade.RFQException
	{
	    refresh();
	    serverRFQClient.submitRFQDeals(instructions);

	}

	public void submitRFQDeal(RFQOrder order, String[] providers, Boolean overOverride)
	  	   throws com.mibevo.shared.quicktrade.RFQException
	{
	    refresh();
	    serverRFQClient.submitRFQDeal(order, providers, overOverride);

	}

	public void submitRFQDealAll(RFQOrderWrapper[] orders)
	  	   throws com.mibevo.shared.quicktrade.RFQException
	{
	    refresh();
		serverRFQClient.submitRFQDealAll(orders);

	}

	public void nothingDone(String mibevoID)
	  	   throws com.mibevo.shared.quicktrade.RFQException
	{
	    refresh();
	    serverRFQClient.nothingDone(mibevoID);

	}

	public void nothingDoneAll(String[] mibevoID)
	  	   throws com.mibevo.shared.quicktrade.RFQException
	{
	    refresh();
	    serverRFQClient.nothingDoneAll(mibevoID);

	}

	public void acceptRFQDeals(RFQAcceptInstructions instructions)
	  	   throws com.mibevo.shared.quicktrade.RFQException
	{
	    refresh();
	    serverRFQClient.acceptRFQDeals(instructions);

	}

	public void acceptBatchRFQDeals(RFQOrder[] orders)
	  	   throws com.mibevo.shared.quicktrade.RFQException
	{
	    refresh();
	    serverRFQClient.acceptBatchRFQDeals(orders);

	}

	public void acceptRFQDeal(RFQOrder order)
	  	   throws com.mibevo.shared.quicktrade.RFQException
	{
	    refresh();
	    serverRFQClient.acceptRFQDeal(order);

	}

	public void acceptRFQDeal(RFQOrder order, RFQOrder[] priceSnapshots)
	  	   throws com.mibevo.shared.quicktrade.RFQException
	{
	    refresh();
	    serverRFQClient.acceptRFQDeal(order,priceSnapshots);

	}

	public void cancelRFQDeal(String fxallid, String provider)
	   throws com.mibevo.shared.quicktrade.RFQException
	{
	    refresh();
	    serverRFQClient.cancelRFQDeal(fxallid, provider);
	}

	public void chat(String fxallid, String message)
	   throws com.mibevo.shared.quicktrade.RFQException
	{
	    refresh();
	    serverRFQClient.chat(fxallid, message);
	}

	public void chat(ChatMessage msg)
	   throws com.mibevo.shared.quicktrade.RFQException
	{
	    refresh();
	    serverRFQClient.chat(msg);
	}

	public GuiReferenceData getGuiReferenceData()
	{
		// Always returns null; callers get no GUI reference data from this session.
		return null;
	}

	public DefaultReferenceData getReferenceData()
	{
	    refresh();
	    return serverRFQClient.getReferenceData();
	}

	public void getBlotterDetails()
	   throws com.mibevo.shared.quicktrade.RFQException
	{
	    refresh();
		try
		{
			serverRFQClient.getBlotterDetails();
		}
		catch(Exception ex)
		{
		    // Every exception, including the declared RFQException, is wrapped in
		    // RuntimeException, so callers must catch that instead. The two methods below do the
		    // same.
		    throw new RuntimeException(ex);
		}
	}

	public HashMap getBlotterDetails(String[] mibevoId)
		throws com.mibevo.shared.quicktrade.RFQException
	{
	    refresh();
		try
		{
		    return serverRFQClient.getBlotterDetails(mibevoId);
		}
		catch(Exception ex)
		{
		    throw new RuntimeException(ex);
		}
	}

	public void getSkin()
	{
	    refresh();
		try
		{
		    serverRFQClient.getSkin();
		}
		catch(Exception ex)
		{
		    throw new RuntimeException(ex);
		}
	}

	public void setProviders (Integer index, String[] providers) throws RemoteException
	{

	}

	public void setAccount (Integer index, String account) throws RemoteException
	{

	}

	public String[] getProviders (String[] providers) throws
		    com.mibevo.shared.quicktrade.RFQException
	{
		// Ignores its argument and always returns an empty array.
		return new String[0];
	}

	public Date getDefaultFixingDate(String ccy1, String ccy2, Date valueDate, String tenor)
			throws com.mibevo.shared.quicktrade.RFQException
	{
		// No refresh() here or in the next method, so these date lookups do not count as user
		// activity.
		return serverRFQClient.getDefaultFixingDate(ccy1, ccy2, valueDate, tenor);
	}

	public Date getValueDate (Date fromDate, String baseCCY, String termsCCY, String tenor)
		 	throws com.mibevo.shared.quicktrade.RFQException
	{
		return serverRFQClient.getValueDate(fromDate, baseCCY, termsCCY, tenor);
	}

	public DateMetaData getNextTradingDay(String ccy1, String ccy2, Date startDate)
	{
	    refresh();
		return serverRFQClient.getNextTradingDay(ccy1, ccy2, startDate);
	}

	public void setBrokenDatePreferences(BrokenDatePreferences brokenDatePreferences)
	{

	}

	public void sendGuiMessage(Object msg)
	{
	}

	public void setAllPrefData(LinkedHashMap[] prefs, String[] prefNames, UserDefinedField optionalTicketField) throws RemoteException
	{

	}

	public void setQTPrefData(ServerQTPreferences qtPrefs) throws RemoteException
	{

	}

	public void onSubmitRFQOk (RFQOrderStatusUpdate details)
	{

	}

	public void onSubmitRFQOk(String guiID, String mibevoID, String batchID, String provider)
	{
		// batchID is dropped; the handler receives only guiID, mibevoID and provider.
		handler.onSubmitRFQOk(guiID, mibevoID, provider);
	}

	public void onSubmitRFQError(RFQOrderStatusUpdate details)
	{

	}

    public void onSubmitRFQError(String guiID, String mibevoID, String provider, Integer errCode, String reason)
    {
    	handler.onSubmitRFQError(guiID, mibevoID, provider, errCode, reason);
    }

	public void onSubmitRFQError(String guiID, Integer errCode, String reason)
	{
		handler.onSubmitRFQError(guiID, errCode, reason);
	}

	public void onRFQDealPickup(RFQOrderStatusUpdate details)
	{
		handler.onRFQDealPickup(details);
	}

	public void onRFQDealPickup(String mibevoID, String provider)
	{
		handler.onRFQDealPickup(mibevoID, provider);
	}

	public void onNewRFQPrice(RFQOrder order)
	{
		handler.onNewRFQPrice(order);
	}

	public void onNewRFQPrice(RFQOrder[] order)
	{
		handler.onNewRFQPrice(order);
	}

	public void onWithdrawRFQPrice(RFQOrderStatusUpdate details)
	{

	}

	public void onWithdrawRFQPrice(String mibevoID, String provider)
	{
		handler.onWithdrawRFQPrice(mibevoID, provider);
	}

	public void onRFQDealLogged(RFQOrderStatusUpdate details)
	{

	}

	public void onRFQQuoteDenied(String mibevoID, String providerid, Integer errCode, String reason)
	{
		handler.onRFQQuoteDenied(mibevoID, providerid, errCode, reason);
	}

	public void onRFQDealLogged(String mibevoID)
	{
		handler.onRFQDealLogged(mibevoID);
	}

	public void onRFQQuoteDenied(RFQOrderStatusUpdate details)
	{

	}

	public void onRFQDealLogError(RFQOrderStatusUpdate details)
	{

	}

	public void onRFQDealLogError( String mibevoID, Integer errCode, String reason )
	{
		handler.onRFQDealLogError(mibevoID, errCode, reason);
	}

	/**
	 * This and the next three cancel events are swallowed, so the handler never learns of cancel
	 * results.
	 */
	public void onCancelRFQDealOk(String mibevoID, String provider)
	{
	}

	public void onCancelRFQDealError( String mibevoID, String provider, Integer errCode, String reason)
	{
	}

	public void onCancelRFQDealDenied(String mibevoID, String provider, Integer errCode, String reason)
	{

	}

	public void onRFQDealCanceled(String mibevoID)
	{
	}

	public void onChatMessage(String mibevoId, String provider, String msg)
	{
		handler.onChatMessage( mibevoId, provider, msg );
	}

	/**
	 * Only the string form of a chat message is forwarded; ChatMessage objects stop here.
	 */
	public void onChatMessage(ChatMessage message)
	{

	}

	public void onAdminUpdate()
	{
		handler.onAdminUpdate();
	}

	public void onServerMessage(Object object)
	{
		// The server's object is discarded; the handler gets a call with no arguments.
		handler.onServerMessage();
	}

	public void onConnectionStatusChanged(boolean isConnected, Integer code)
	{
		handler.onConnectionStatusChanged(isConnected, code );
	}

	public void onReferenceDataChanged(  DefaultReferenceData refData )
	{
		handler.onReferenceDataChanged( refData );
	}

	public void onEndOfDay( String message )
	{
		handler.onEndOfDay( message );
	}

	public void onNewBlotterDetails(OrderBlotterView[] orders)
			throws com.mibevo.shared.quicktrade.RFQException
	{
		// Each element must be an OrderBlotterViewExt or a ClassCastException is thrown. Each copy
		// is rebuilt from seven fields, so other state on the incoming views is not passed on. An
		// empty array sends an empty array, and a null array throws NullPointerException.
		List l = new ArrayList();
		for (int i = 0; i < orders.length; i++)
		{
			OrderBlotterViewExt blotterDetail = (OrderBlotterViewExt)orders[i] ;
			OrderBlotterViewExt obv = new OrderBlotterViewExt( blotterDetail.getStatus(), blotterDetail.getPair(), blotterDetail.getAmount(), blotterDetail.getRate(), blotterDetail.getProvider(), blotterDetail.getFxallid(), blotterDetail.getAccount() );
			l.add(obv);
		}
		handler.onNewBlotterDetails( (OrderBlotterView[])l.toArray(new OrderBlotterView[l.size()]) );
	}

	public void onRFQInfoResponse(OrderBlotterView order)
	{

	}

	public void onNewSkin(String xml)
	{

	}


    // records the user access time and keeps the session alive
    public void refresh()
    {
        // lastUserAccessTime is inherited; it is set here next to touch() so the recorded activity
        // and the keep-alive move together.
        lastUserAccessTime = System.currentTimeMillis();
        touch();
    }

    public User getEntitlement() {
        return serverRFQClient.getEntitlement();
    }

	public void doEndOfDayProcess(String msg) {
        // Reference data is reloaded before the end-of-day callback so the handler sees fresh
        // data. A reload failure is only logged, so onEndOfDay still fires.
        reloadReferenceData();
		onEndOfDay(msg);
	}

    public void doEndOfDayFailed(){
        // Reports the failed end of day as a disconnection carrying a dedicated status code, not
        // as a separate event.
        handler.onConnectionStatusChanged(false, new Integer(DealStatusConstants.CONNECTION_STATUS_CHANGED_END_OF_DAY_FAILED));
    }

    /** reload reference data from the server */
	public void reloadReferenceData()
    {
    	try
		{
    	    serverRFQClient.reloadReferenceData();
		}
		catch (Exception e)
		{
	        LOGGER.log( Level.SEVERE, e.getMessage(), e );
		}
    }

	public String getLatencyStats() {

		// Returns the string form of the inherited latency object.
		return getLatency().toString();
	}

	public ServerRFQClient returnClient()
    {
        // Hands out the live client, which is null once destroy() has run.
        return serverRFQClient;
    }

	public void destroyByJMX()
	{
		this.destroy();

	}

    public void getReferenceRates(String[] ccypairs) throws com.mibevo.shared.quicktrade.RFQException
    {
        refresh();
        serverRFQClient.getReferenceRates(ccypairs);
    }

    public void onGetBankPanelProvidersRFQError(String guiID, Integer errCode, String reason) {
        // This method and the two below only log at WARNING and do nothing else; bank panel
        // requests and replies are not supported by this session.
        LOGGER.log( Level.WARNING, "onGetBankPanelProvidersRFQError GUI ID=" + guiID  +
            " Reason="+reason +"(Ignoring)");
    }

    public void onGetBankPanelProvidersRFQOk(String guiID, List<List<String>> panelRsp, Map values) {
        LOGGER.log( Level.WARNING, "onGetBankPanelProvidersRFQOk GUI ID=" + guiID  + "(Ignoring)");
    }

    public void getBankPanelProviders(String guiId, RFQOrder order, boolean fullDetail) {
        LOGGER.log( Level.WARNING, "getBankPanelProviders GUI ID=" + guiId  + "(Ignoring)");
    }

	public Date getDefaultFixingDate(String baseCurrency, String termCurrency,
			String pair, Date valueDate, String tenor) throws com.mibevo.shared.quicktrade.RFQException
	{
		// Passes the currency pair through as well, and, like the other fixing-date overload, does
		// not call refresh().
		return serverRFQClient.getDefaultFixingDate(baseCurrency, termCurrency, pair, valueDate, tenor);
	}

}
