/*
 * Translates client messages from the engine into calls on per-user RFQ sessions, and turns the
 * results those sessions produce back into engine messages. Most ProcessMsg handlers look up the
 * user name bound to the message's user session, get the cached TCCISession, convert the message
 * into an RFQOrder and act on it: logon, quote request, cancel, accept, logout and deal
 * acknowledgement. Shared static maps connect these steps. A quote request is stored under
 * "guiId.userName", guiToMibevoId later links it to a mibevoId, provider prices arrive through
 * publish(RFQOrder), and an accept uses those prices to find the losing providers. One shared
 * Timer runs a countdown task per request, and one single-thread executor replays recovery
 * messages after logon. The handlers that take a null password depend on a logon (MsgA) having
 * bound the user session first.
 */
package com.mibevo.tcci.rfq;

import com.mibevo.AggRFQ.CreateResponseMsg;
import com.mibevo.AggRFQ.Engine;
import com.mibevo.AggRFQ.IProcessPOMSMsg;
import com.mibevo.AggRFQ.messages.IPOMSMsg;
import com.mibevo.AggRFQ.messages.Msg5;
import com.mibevo.AggRFQ.messages.MsgA;
import com.mibevo.AggRFQ.messages.MsgAB;
import com.mibevo.AggRFQ.messages.MsgAC;
import com.mibevo.AggRFQ.messages.MsgBN;
import com.mibevo.AggRFQ.messages.MsgCA;
import com.mibevo.AggRFQ.messages.MsgD;
import com.mibevo.AggRFQ.messages.MsgF;
import com.mibevo.AggRFQ.messages.MsgG;
import com.mibevo.AggRFQ.messages.MsgR;
import com.mibevo.AggRFQ.messages.MsgZ;
import com.mibevo.HBMonitor.IHBEventListenerRaw;
import com.mibevo.client.rfq.client.EMBMessageToRFQOrderConverter;
import com.mibevo.client.rfq.client.RFQOrderHelper;
import com.mibevo.client.rfq.client.RFQOrderToEMBMessageConverter;
import com.mibevo.client.rfq.server.ServerRFQClient;
import com.mibevo.http2.rfq.QTSessionRequest;
import com.mibevo.oms.UserPool;
import com.mibevo.server.entitlerefdata.User;
import com.mibevo.session.server.Session;
import com.mibevo.shared.quicktrade.DefaultReferenceData;
import com.mibevo.shared.quicktrade.LoginException;
import com.mibevo.shared.quicktrade.RFQOrder;
import com.mibevo.shared.quicktrade.TrapiReferenceData;
import com.mibevo.util.RoleRoller;
import com.mibevo.util.db.LocalRFQDataStoreService;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.Timer;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Used as a singleton whose state sits mostly in static maps, so all callers share the same
 * request, timer and recovery data.
 */
public class TCCIEMBTranslator implements IProcessPOMSMsg, IHBEventListenerRaw {

	/**
	 * Holds the connected session for each user name. getSessionForUserSession fills it on the
	 * user's first logon, and removeSessionAndUsernameFromMap destroys the session and removes the
	 * entry.
	 */
	static ConcurrentHashMap userNameTCCISessionMap = new ConcurrentHashMap();

	/**
	 * Maps a user name to that user's orders. Keys are either "guiId.userName", for example "Q1"
	 * and "alice" give "Q1.alice", or a bare mibevoId once one has been assigned.
	 */
	static ConcurrentHashMap idToRFQOrderMap = new ConcurrentHashMap();
	/**
	 * Maps a mibevoId back to the client's quote request id, the reverse of guiToMibevoId. MsgZ
	 * reads it when a cancel names a quote id, and the accept paths read it to rebuild the
	 * "guiId.userName" key. Cancel and accept remove the entry.
	 */
	static ConcurrentHashMap mibevoIdToGuiIdMap = new ConcurrentHashMap();
	/**
	 * Maps an engine user session to a user name. Only getSessionForUserSession puts entries here,
	 * so every handler after logon finds its user here; a session that was never bound gives a
	 * null user name.
	 */
	static ConcurrentHashMap userSessionToUsernameMap = new ConcurrentHashMap();
	/**
	 * Holds the running TimerRFQAPI for each "guiId.userName" key, as put by countDown.
	 */
	static ConcurrentHashMap timerRemainMap = new ConcurrentHashMap();
	/**
	 * Holds the first deal date seen by publish(RFQOrder) for each mibevoId. The execution-report
	 * publish reads it once and then removes it.
	 */
	static ConcurrentHashMap idTradeDateMap = new ConcurrentHashMap();
	/**
	 * Holds the set of providers a quote request went to, keyed by "guiId.userName".
	 * getLosingProviders removes the entry, so a second accept for the same request finds nothing
	 * and is rejected as a duplicate.
	 */
	static ConcurrentHashMap submitOkMap = new ConcurrentHashMap();
	/**
	 * Set to true for a "guiId.userName" key once an accept has been passed to the session. MsgZ
	 * will not cancel while it is true, and the execution-report publish removes it.
	 */
	static ConcurrentHashMap acceptDoneMap = new ConcurrentHashMap();
	/**
	 * Keyed by "mibevoId.provider", for example "F7.BANKX", and holding the latest order that
	 * provider published for that deal.
	 */
	static ConcurrentHashMap rfqOrderIdProviderMap = new ConcurrentHashMap();
	/**
	 * Gains "mibevoId.makerName" for each non-null order given to publish(RFQOrder); this class
	 * only adds to it.
	 */
	public static HashSet mibevoIdSet = new HashSet();

	/**
	 * Per-user recovery cache mapping a mibevoId to the last message converted for it. It is built
	 * by createTradeIdToMsg8Map, updated by addDealsToRecoveryMap and trimmed by
	 * removeDealsToRecoveryMap when MsgBN arrives. The whole user entry is cleared on logon and on
	 * logout.
	 */
	public static ConcurrentHashMap<String, ConcurrentHashMap> userToMsg8Map = new ConcurrentHashMap<String, ConcurrentHashMap>();
	/**
	 * Joins guiId and userName in request keys; getMibevoId splits on its last occurrence.
	 */
	public static final String concatSymbol = ".";

	private static TCCIEMBTranslator instance = null;
	/**
	 * Session factory set through setSessionFactoryEngine. It must be set before any logon,
	 * because getSessionForUserSession calls create on it.
	 */
	private static RFQTCCISessionManager rfqTCCISessionManager;
	private Engine embEngine;

	private static Logger LOGGER = Logger.getLogger(TCCIEMBTranslator.class
			.getName());

	/**
	 * Class name sent as the reference-data type in each session request; GetQuoteWindowTime later
	 * casts the session's reference data to TrapiReferenceData.
	 */
	static final String TRAPI_REFDATA = "com.mibevo.shared.quicktrade.TrapiReferenceData";

	/**
	 * A single thread, so recovery loads from successive logons run one at a time, in arrival
	 * order and off the thread that handles messages.
	 */
	private final ExecutorService EXECUTOR = Executors
			.newSingleThreadExecutor();

	/**
	 * Created together with the instance in getInstance. The constructor is private, so any
	 * instance came from getInstance, and the timer exists by the time countDown uses it.
	 */
	private static Timer timer = null;

	/**
	 * Set as the diff currency on accepted orders and on execution reports.
	 */
	private static final String CCY_USD = "USD";

	/**
	 * Creates the singleton and the shared Timer together on the first call and returns the same
	 * instance afterwards.
	 */
	public static TCCIEMBTranslator getInstance() {
		if (instance == null) {
			instance = new TCCIEMBTranslator();
			timer = new Timer();
		}
		return instance;
	}

	private TCCIEMBTranslator() {

	}

	public void setEngine(Engine embEngine) {
		this .embEngine = embEngine;
	}

	public void setSessionFactoryEngine(
			RFQTCCISessionManager localRfqTCCISessionManager) {
		rfqTCCISessionManager = localRfqTCCISessionManager;
	}

	/**
	 * Builds a non-SSO logon request for the session factory. If the role lookup throws, the error
	 * is logged and the request goes out without roles instead of failing the logon.
	 */
	private QTSessionRequest createSessionRequest(String userName,
			String password) {
		QTSessionRequest request = new QTSessionRequest();

		request.setUserName(userName);
		request.setPassword(password);
		request.setSSO(false);
		request.setAppName("TCCI SEF");
		request.setAppType("APPLICATION");
		request.setAppVersion("TCCI SEF 1.0");
		
		request.setRefData(TCCIEMBTranslator.TRAPI_REFDATA);
		request.setSource("qttcci");
		request.setVersion("1.0");
		request.setApiVersion("TCCI SEF 1.0");
		try {
			request.setUserRoles(RoleRoller.roll(userName));
		} catch (Exception e) {
			LOGGER.severe("Error getting user roles for the user" + e);
		}

		return request;
	}

	/**
	 * Handles a logon. The converter returns the user name at index 1 and the password at index 2.
	 * On success the recovery load is queued and true is returned without sending a response here.
	 * A null session or an exception sends a negative response and returns false.
	 */
	public boolean ProcessMsg(MsgA msgA) {

		if (LOGGER.isLoggable(Level.INFO)) {
			LOGGER.log(Level.INFO, "Processing MsgA for userSession: "
					+ msgA.getUserSession());
		}

		final String userSession = msgA.getUserSession();
		String[] userDetails = EMBMessageToRFQOrderConverter
				.convertLogonMessage(msgA);
		final String userName = userDetails[1];
		// The user's recovery cache is cleared before the load is queued. Otherwise
		// createTradeIdToMsg8Map would find the old cache and republish it instead of reloading
		// from the data store.
		TCCIEMBTranslator.getInstance().removeUserFromRecoveryMap(userName);
		String password = userDetails[2];
		try {
			TCCISession tcciSession = getSessionForUserSession(
					msgA.getUserSession(), userName, password);
			if (tcciSession == null) {
				CreateResponseMsg
						.ResponseTo(msgA, false,
								"Failed to authenticate user. Invalid username or password.");
				return false;
			}

			EXECUTOR.execute(new Runnable() {
				public void run() {
					try {
						createTradeIdToMsg8Map(userName, userSession);
					} catch (Exception e) {
						LOGGER.log(Level.SEVERE,
								"Error creating the recover map", e);
					}
				}
			});
			return true;
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception in processing Message A ", e);
			CreateResponseMsg
					.ResponseTo(msgA, false,
							"Failed to authenticate user. Invalid username or password.");
		}
		return false;
	}

	/**
	 * Accepted without any action.
	 */
	public boolean ProcessMsg(MsgCA msgCA) {
		return true;
	}

	/**
	 * Handles a logout by tearing down everything held for the user bound to this session.
	 */
	public boolean ProcessMsg(Msg5 msg5) {
		if (LOGGER.isLoggable(Level.INFO)) {
			LOGGER.log(Level.INFO, "Processing Msg5 for userSession: "
					+ msg5.getUserSession());
		}
		try {
			removeSessionAndUsernameFromMap(msg5.getUserSession());
			return true;
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception in processing Message A ", e);
		}
		return false;
	}

	/**
	 * Handles a quote request. With a null password, getSessionForUserSession returns the user's
	 * cached session without logging in again. Failures send a negative response, but the method
	 * still returns true, so the engine treats the message as handled.
	 */
	public boolean ProcessMsg(MsgR r) {
		if (LOGGER.isLoggable(Level.INFO)) {
			LOGGER.log(Level.INFO, "Processing MsgR for userSession: "
					+ r.getUserSession());
		}
		try {
			String userName = (String) userSessionToUsernameMap.get(r
					.getUserSession());
			TCCISession tcciSession = getSessionForUserSession(
					r.getUserSession(), userName, null);

			if (r.getQuoteReqID() == null) {
				CreateResponseMsg.ResponseTo(r, false,
						"Quote Request Id cannot be blank");
				return true;
			}

			RFQOrder rfqOrder = EMBMessageToRFQOrderConverter
					.convertMessageToRFQOrder(r, EMBMessageToRFQOrderConverter.QUOTE_REQUEST, tcciSession);
			
			// The provider array is used twice: as the provider set that getLosingProviders walks
			// on accept, and to choose the quote window.
			String[] providers = (String[]) rfqOrder
					.getValue("PROVIDERS_ARRAY");
			rfqOrder.setValue("ISSEFTCCI", true);
			rfqOrder.setValue("SOURCE_CLIENT", "API");

			rfqOrder.setValue("USERSESSION", r.getUserSession());

			// Defaults to false when the converter did not set TWO_WAY.
			boolean twoWay = false;
			if (rfqOrder.getValue("TWO_WAY") != null) {
				twoWay = (Boolean) rfqOrder.getValue("TWO_WAY");
			}
			String quoteRequestId = (String) rfqOrder
					.getValue("SEFGUIID");

			ConcurrentHashMap userMap = (ConcurrentHashMap) idToRFQOrderMap
					.get(userName);
			if (userMap == null) {
				userMap = new ConcurrentHashMap();
			}

			// The order must be stored under "guiId.userName" before submitting, because
			// guiToMibevoId and the cancel path look it up under that key.
			userMap.put(quoteRequestId + concatSymbol + userName, rfqOrder);
			idToRFQOrderMap.put(userName, userMap);
			// Duplicate provider names collapse in the set, so each losing provider is looked up
			// once.
			Set providerList = new HashSet();
			providerList.addAll(Arrays.asList(providers));
			submitOkMap
					.put(quoteRequestId + concatSymbol + userName, providerList);

			// The request is submitted before its countdown starts, so a failed submit jumps to
			// the catch block and starts no timer.
			tcciSession.submitRFQDeal(rfqOrder, providers, twoWay);

			// More than one provider selects the competitive window, read from reference data by
			// security type; a single provider gets the fixed 86400. For example, providers
			// {"BANKX","BANKY"} on a spot request use getSpotRFQInCompTime().
			if (providers.length > 1) {
				countDown(tcciSession, GetQuoteWindowTime(
						tcciSession.getReferenceData(), rfqOrder, true),
						quoteRequestId + concatSymbol + userName);
			} else {
				countDown(tcciSession, GetQuoteWindowTime(
						tcciSession.getReferenceData(), rfqOrder, false),
						quoteRequestId + concatSymbol + userName);
			}

		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception in processing Message R ", e);
			CreateResponseMsg.ResponseTo(r, false,
					"Error processing Message R: " + r.getQuoteReqID() + ","
							+ e.getMessage());

		}

		return true;
	}

	/**
	 * Handles a cancel. It finds the request by quote request id or quote id, and refuses if an
	 * accept was already made. Otherwise it answers, sends nothing-done, and clears the request's
	 * stored order, timer, reverse mapping and provider prices.
	 */
	public boolean ProcessMsg(MsgZ Z) {

		if (LOGGER.isLoggable(Level.INFO)) {
			LOGGER.log(Level.INFO, "Processing MsgZ for userSession: "
					+ Z.getUserSession());
		}

		Z.Print();

		try {
			String userName = (String) userSessionToUsernameMap.get(Z
					.getUserSession());
			TCCISession tcciSession = getSessionForUserSession(Z
					.getUserSession(), userName, null);
			String mibevoId = null;
			String guiId = null;

			ConcurrentHashMap userMap = (ConcurrentHashMap) idToRFQOrderMap
					.get(userName);
			// The request can be named either by the client's quote request id or by a quote id;
			// the quote id is first cut back to its mibevoId.
			if (Z.getQuoteReqID() != null) {
				guiId = Z.getQuoteReqID();
				RFQOrder rfqOrder = null;
				if (userMap != null) {
					rfqOrder = (RFQOrder) userMap.get(Z.getQuoteReqID()
							+ concatSymbol + userName);
				}
				if (rfqOrder != null) {
					mibevoId = rfqOrder.getMibevoID();
				}
			} else if (Z.getQuoteID() != null) {
				// getMibevoId cuts the quote id at its last ".", for example "F7.BANKX" to "F7",
				// and the reverse map then gives the guiId.
				mibevoId = getMibevoId(Z.getQuoteID());
				guiId = (String) mibevoIdToGuiIdMap.get(mibevoId);
			} else {
				CreateResponseMsg.ResponseTo(Z, false,
						"Both Quote Request Id and Quote Id cannot be blank");
			}

			// The refusal is sent with a true status flag and the message text, and the request
			// state is left untouched.
			if (acceptDoneMap.get(guiId + concatSymbol
					+ userName) != null
					&& (Boolean) acceptDoneMap.get(guiId
							+ concatSymbol + userName)) {

				CreateResponseMsg
						.ResponseTo(
								Z,
								true,
								"Cannot Cancel a Quote Request which has been Accepted or Rejected or Canceled or Not Done Already.");
				return true;
			}

			LOGGER.log(Level.INFO, "Processing nothingDone for guiId: " + guiId);
			// The cancel is acknowledged before nothingDone is sent to the session.
			CreateResponseMsg.ResponseTo(Z, true, "");
			tcciSession.nothingDone(guiId);

			if (userMap != null) {
				userMap.remove(guiId + concatSymbol + userName);
			}

			// Stops the countdown for the request so it no longer ticks for a cancelled request.
			cancelTimer(guiId + concatSymbol + userName);
			timerRemainMap.remove(guiId + concatSymbol + userName);

			mibevoIdToGuiIdMap.remove(mibevoId);
			// Drops every provider price stored for the deal.
			removePriceFromMap(mibevoId);

			return true;
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception in processing Message Z ", e);
			if (Z.getQuoteReqID() != null) {
				CreateResponseMsg.ResponseTo(Z, false,
						"Error processing Message Z: " + Z.getQuoteReqID());
			}
		}
		return false;
	}

	/**
	 * Handles an accept. It stores the order under its mibevoId, removes the request's gui key,
	 * reverse mapping and timer, and acknowledges "mibevoId-NEW" before validation runs. A
	 * validation failure sends a second, rejecting response keyed on the client order id and sends
	 * nothing-done. Otherwise the losing providers are gathered and the deal is accepted.
	 */
	public boolean ProcessMsg(MsgD d) {

		if (LOGGER.isLoggable(Level.INFO)) {
			LOGGER.log(Level.INFO, "Processing AcceptDeal MsgD for userSession: "
					+ d.getUserSession());
		}

		try {
			String userName = (String) userSessionToUsernameMap.get(d
					.getUserSession());
			TCCISession tcciSession = getSessionForUserSession(d
					.getUserSession(), userName, null);

			RFQOrder order = EMBMessageToRFQOrderConverter
					.convertMessageToRFQOrder(d, EMBMessageToRFQOrderConverter.ACCEPT, tcciSession);
			order.setValue("ISSEFTCCI", true);

			order.setValue("USERSESSION", d.getUserSession());
			order.setValue("SOURCE_CLIENT", "API");
			order
					.setDiffCurrency(TCCIEMBTranslator.CCY_USD);

			ConcurrentHashMap userMap = (ConcurrentHashMap) idToRFQOrderMap
					.get(userName);
			if (userMap != null) {
				userMap.put(order.getMibevoID(), order);
			}
			// The guiId has to be read here, before its reverse mapping is removed two lines
			// below.
			String guiId = (String) mibevoIdToGuiIdMap.get(order.getMibevoID());
			userMap.remove(guiId + concatSymbol + userName);

			mibevoIdToGuiIdMap.remove(order.getMibevoID());

			cancelTimer(guiId + concatSymbol + userName);
			timerRemainMap.remove(guiId + concatSymbol + userName);

			// For example, mibevoId "F7" is answered with order id "F7" and exec id "F7-NEW".
			CreateResponseMsg.ResponseTo(d, true, "", order.getMibevoID(), order
					.getMibevoID()
					+ "-NEW");

			final AggRFQOrderValidator validator = new AggRFQOrderValidator();
			final AggRFQValidationResult aggValidationResult = validator
					.validateOrderOnAccept(order);

			LOGGER.log(Level.INFO,
					"MsgD aggValidationResult.isValidationSuccess(): "
							+ aggValidationResult.isValidationSuccess()
							+ " aggValidationResult.getValidationError() "
							+ aggValidationResult.getValidationError());
			if (!aggValidationResult.isValidationSuccess()) {
				CreateResponseMsg.ResponseTo(d, false, aggValidationResult
						.getValidationError(), d.getClOrdID(),
						d.getClOrdID() + "-REJECTED");
				tcciSession.nothingDone(guiId);
				return true;
			}

			// getLosingProviders also removes the request's provider set, which makes it the
			// duplicate check. The first accept gets an array, possibly empty; a second accept for
			// the same request gets null.
			RFQOrder[] rfqOrders = getLosingProviders(guiId + concatSymbol
					+ userName, order.getMibevoID(), d.getProvider());

			if (rfqOrders != null) {
				tcciSession.acceptRFQDeal(order, rfqOrders);
				// The flag is set only after acceptRFQDeal returns. If that call throws, the flag
				// stays unset and the catch block sends a rejection.
				acceptDoneMap.put(guiId + concatSymbol
						+ userName, true);
				removePriceFromMap(order.getMibevoID());
				return true;
			} else {

				CreateResponseMsg.ResponseTo(d, false,
						"Error Processing Duplicate Message D.  ", d
								.getClOrdID(), d.getClOrdID() + "-REJECTED");
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception in processing Message D ", e);
			CreateResponseMsg.ResponseTo(d, false,
					"Error processing Message D", d.getClOrdID(), d
							.getClOrdID()
							+ "-REJECTED");
		}
		return true;
	}

	public boolean ProcessMsg(MsgG msgG) {

		if (LOGGER.isLoggable(Level.INFO)) {
			LOGGER.log(Level.INFO, "Processing MsgG for userSession: "
					+ msgG.getUserSession());
		}
		try {
			msgG.Print();
			return true;
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception in processing Message G ", e);
			return false;
		}

	}

	public boolean ProcessMsg(MsgF msgF) {

		if (LOGGER.isLoggable(Level.INFO)) {
			LOGGER.log(Level.INFO, "Processing MsgF for userSession: "
					+ msgF.getUserSession());
		}
		try {
			msgF.Print();
			return true;
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception in processing Message F ", e);
			return false;
		}
	}
	
	// Handled the same way as an accept deal (MsgD)
	public boolean ProcessMsg(MsgAB msgAB) {
		if (LOGGER.isLoggable(Level.INFO)) {
			LOGGER.log(Level.INFO, "Processing MsgAB for userSession: "
					+ msgAB.getUserSession());
		}

		try {
			String userName = (String) userSessionToUsernameMap.get(msgAB
					.getUserSession());
			TCCISession tcciSession = getSessionForUserSession(msgAB
					.getUserSession(), userName, null);

			// Uses the multileg conversion. From here the steps match MsgD, including the early
			// NEW acknowledgement and the duplicate check through getLosingProviders.
			RFQOrder order = EMBMessageToRFQOrderConverter
					.convertMessageToRFQOrder(msgAB, EMBMessageToRFQOrderConverter.MULTILEG_ACCEPT, tcciSession);
			
			order.setValue("SOURCE_CLIENT", "API");

			order.setValue("ISSEFTCCI", true);
			order.setValue("USERSESSION", msgAB.getUserSession());
			order
					.setDiffCurrency(TCCIEMBTranslator.CCY_USD);

			ConcurrentHashMap userMap = (ConcurrentHashMap) idToRFQOrderMap
					.get(userName);
			if (userMap != null) {
				userMap.put(order.getMibevoID(), order);
			}
			String guiId = (String) mibevoIdToGuiIdMap.get(order.getMibevoID());
			userMap.remove(guiId + concatSymbol + userName);

			mibevoIdToGuiIdMap.remove(order.getMibevoID());

			cancelTimer(guiId + concatSymbol + userName);
			timerRemainMap.remove(guiId + concatSymbol + userName);

			CreateResponseMsg.ResponseTo(msgAB, true, "", order.getMibevoID(),
					order.getMibevoID() + "-NEW");

			final AggRFQOrderValidator validator = new AggRFQOrderValidator();
			final AggRFQValidationResult aggValidationResult = validator
					.validateOrderOnAccept(order);

			LOGGER.log(Level.INFO,
					"MsgAB aggValidationResult.isValidationSuccess(): "
							+ aggValidationResult.isValidationSuccess()
							+ " aggValidationResult.getValidationError() "
							+ aggValidationResult.getValidationError());
			if (!aggValidationResult.isValidationSuccess()) {
				CreateResponseMsg.ResponseTo(msgAB, false, aggValidationResult
						.getValidationError(), msgAB.getClOrdID(), msgAB
						.getClOrdID()
						+ "-REJECTED");
				tcciSession.nothingDone(guiId);
				return true;
			}

			RFQOrder[] rfqOrders = getLosingProviders(guiId + concatSymbol
					+ userName, order.getMibevoID(), msgAB.getProvider());

			if (rfqOrders != null) {
				tcciSession.acceptRFQDeal(order, rfqOrders);
				acceptDoneMap.put(guiId + concatSymbol
						+ userName, true);
				removePriceFromMap(order.getMibevoID());
				return true;
			} else {

				CreateResponseMsg.ResponseTo(msgAB, false,
						"Error Processing Duplicate Message AB.  ", msgAB
								.getClOrdID(), msgAB.getClOrdID()
								+ "-REJECTED");
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception in processing Message AB ", e);
			CreateResponseMsg.ResponseTo(msgAB, false,
					"Error processing Message AB: ", msgAB.getClOrdID(), msgAB
							.getClOrdID()
							+ "-REJECTED");
		}
		return true;
	}

	/**
	 * Always answered negatively with "Not Implemented" and fixed id strings; the result of
	 * ResponseTo is returned.
	 */
	public boolean ProcessMsg(MsgAC msgAC) {
		msgAC.Print();
		return CreateResponseMsg.ResponseTo(msgAC, false, "Not Implemented",
				"POMS Order ID", "POMS EXEC ID");
	}

	/**
	 * On the first call for a user, creates, connects and caches a session and binds the user
	 * session to the user name. On later calls with a password it checks the credentials with a
	 * throwaway session that is destroyed even if connect throws, and then binds the user session to
	 * the user name. Either way the cached session for the user is returned.
	 */
	public TCCISession getSessionForUserSession(String userSession,
			String userName, String password) throws RemoteException,
			LoginException {
		LOGGER.info("Username is: " + userName);
		if (userName != null && userNameTCCISessionMap
				.get(userName) == null) {
			Session session = rfqTCCISessionManager
					.create(createSessionRequest(userName, password));

			TCCISession tcciSession = (TCCISession) session;
			// A null session from the factory makes the caller treat the logon as a failed
			// authentication.
			if (tcciSession == null) {
				return null;
			}

			// If connect throws, the exception leaves this method before anything is cached or
			// bound.
			tcciSession.connect(userName, password);

			ServerRFQClient serverRFQClient = tcciSession.returnClient();

			serverRFQClient.setEMBUser(true);

			userNameTCCISessionMap.put(userName, tcciSession);
			userSessionToUsernameMap.put(userSession, userName);
		} else if (userName != null && password != null) {
			Session loginSession = rfqTCCISessionManager
					.create(createSessionRequest(userName, password));

			TCCISession loginTcciSession = (TCCISession) loginSession;
			if (loginTcciSession == null) {
				return null;
			}

			try {
				loginTcciSession.connect(userName, password);
			} finally {
				loginTcciSession.destroy();
			}
			// Reached only if connect did not throw, so a failed check never binds the user
			// session.
			userSessionToUsernameMap.put(userSession, userName);
		}

		// A call with a null password for a cached user, as made by MsgR, MsgZ, MsgD and MsgAB,
		// skips both branches and just returns the cached session.
		return (TCCISession) userNameTCCISessionMap.get(userName);
	}

	/**
	 * For the user bound to this session, sends nothing-done for each order still in the user's
	 * map and cancels the timer under each map key. It then destroys the session and removes the
	 * user from the session, order and recovery maps.
	 */
	public void removeSessionAndUsernameFromMap(String userSession) {
		String userName = (String) userSessionToUsernameMap.get(userSession);
		TCCISession tcciSession = (TCCISession) userNameTCCISessionMap
				.get(userName);
		if (tcciSession != null) {
			ConcurrentHashMap userMap =(ConcurrentHashMap) idToRFQOrderMap
					.get(userName);
			if (userMap != null) {
				ConcurrentHashMap.KeySetView keySetView = userMap.keySet();
				Iterator itr = keySetView.iterator();
				while (itr.hasNext()) {
					String key = (String) itr.next();
					// Each key has its own try block, so one failing nothing-done or timer cancel
					// does not stop cleanup of the rest.
					try {
						RFQOrder rfqOrder = (RFQOrder) userMap.get(key);
						if (rfqOrder != null) {
							String guiId = (String) rfqOrder
									.getValue("SEFGUIID");
							tcciSession.nothingDone(guiId);
						}

						// Timers are keyed by "guiId.userName", so only those keys find a timer
						// here.
						cancelTimer(key);
						timerRemainMap.remove(key);
					} catch (Exception e) {
						LOGGER
								.log(
										Level.SEVERE,
										"Exception processing NothingDone,CancelingTimer for  --> "
												+ key, e);
					}
				}
			}
			tcciSession.destroy();
		}
		// These removals run even when the user had no session.
		userNameTCCISessionMap.remove(userName);
        
		userSessionToUsernameMap.remove(userSession);
		ConcurrentHashMap userMap = (ConcurrentHashMap) idToRFQOrderMap
				.get(userName);
		if (userMap != null) {
			idToRFQOrderMap.remove(userName);
		} 
		if(userToMsg8Map != null){
			userToMsg8Map.remove(userName);
		}

	}

	/**
	 * Looks the order up first by tradeId as a direct key, usually a mibevoId, and then by
	 * "guiId.userName". Returns null if the user has no map or neither key matches.
	 */
	private RFQOrder getRFQOrder(String tradeId, String guiId, String userName) {
		RFQOrder rfqOrder = null;
		ConcurrentHashMap userMap = (ConcurrentHashMap) idToRFQOrderMap
				.get(userName);
		if (userMap != null) {
			if (tradeId != null) {
				rfqOrder = (RFQOrder) userMap.get(tradeId);
			}
			if (rfqOrder == null && guiId != null) {
				rfqOrder = (RFQOrder) userMap.get(guiId + concatSymbol
						+ userName);
			}
		}
		return rfqOrder;
	}

	/**
	 * Makes the order reachable by its new mibevoId as well, and records the reverse mapping used
	 * by MsgZ and the accept paths. The request's timer, when already started, is given the
	 * mibevoId too.
	 */
	public void guiToMibevoId(String guiId, String mibevoId, String userName) {
		ConcurrentHashMap userMap = (ConcurrentHashMap) idToRFQOrderMap
				.get(userName);
		if (userMap != null) {
			RFQOrder rfqOrder = (RFQOrder) userMap.get(guiId + concatSymbol
					+ userName);
			userMap.put(mibevoId, rfqOrder);
		}
		mibevoIdToGuiIdMap.put(mibevoId, guiId);

		TimerRFQAPI timerRFQAPI = (TimerRFQAPI) timerRemainMap.get(guiId
				+ concatSymbol + userName);
		if (timerRFQAPI != null)
			timerRFQAPI.setMibevoId(mibevoId);
	}

	/**
	 * Records the provider's order under "mibevoId.provider" for getLosingProviders, and keeps
	 * only the first deal date seen for each mibevoId.
	 */
	public void publish(RFQOrder rfqOrder) {
		if (rfqOrder != null) {
			// Built from the maker name that RFQOrderHelper derives from the provider, while the
			// map key below uses getProvider() as it stands.
			StringBuffer setKey = new StringBuffer(rfqOrder.getMibevoID())
					.append(".").append(
							RFQOrderHelper.getMakerName(rfqOrder
									.getProvider()));

			mibevoIdSet.add(setKey.toString());
		}
		// The message is published only when the converter returns one.
		IPOMSMsg pomsMsg = RFQOrderToEMBMessageConverter.convertToEmbMessage(
				rfqOrder, RFQOrderToEMBMessageConverter.PRICE, null, null);
		if (rfqOrder != null) {
			if (idTradeDateMap.get(rfqOrder.getMibevoID()) == null) {
				idTradeDateMap.put(rfqOrder.getMibevoID(), rfqOrder
						.getDealDate());
			}
			rfqOrderIdProviderMap.put(rfqOrder.getMibevoID() + "."
					+ rfqOrder.getProvider(), rfqOrder);
		}

		if (pomsMsg != null) {
			Engine.Publish(pomsMsg);
		}

	}

	/**
	 * Sends a result for the order found under tradeId in username's map. It restores the saved
	 * deal date, sets the diff currency, converts the order, caches the message for recovery,
	 * removes the accept flag, publishes, and stops tracking the order under tradeId. If no order
	 * is found, reading its user session throws, the exception is logged, and nothing is
	 * published.
	 */
	public void publish(String tradeId, int messageType, String message,
			String username) {
		RFQOrder rfqOrder = null;
		IPOMSMsg pomsMsg = null;
		String userSession = null;
		try {

			rfqOrder = getRFQOrder(tradeId, null, username);
			// The deal date saved by the first price is put back on the order and then forgotten,
			// so it is applied once per mibevoId.
			if (rfqOrder != null
					&& idTradeDateMap.get(rfqOrder.getMibevoID()) != null) {
				rfqOrder.setDealDate((String) idTradeDateMap.get(rfqOrder
						.getMibevoID()));
				idTradeDateMap.remove(rfqOrder.getMibevoID());
			}

			if (rfqOrder != null) {
				rfqOrder.setDiffCurrency(TCCIEMBTranslator.CCY_USD);
			}

			userSession = (String) rfqOrder
					.getValue("USERSESSION");
			pomsMsg = RFQOrderToEMBMessageConverter.convertToEmbMessage(
					rfqOrder, messageType, message, null);

			// The user name comes from the order's stored USERSESSION rather than the username
			// argument, so the recovery cache and accept flag follow the session that placed the
			// order.
			String userName = (String) userSessionToUsernameMap
					.get(userSession);
			addDealsToRecoveryMap(tradeId, pomsMsg, userName);

			String guiId = (String) mibevoIdToGuiIdMap.get(rfqOrder.getMibevoID());
			acceptDoneMap.remove(guiId + concatSymbol
					+ userName);

			if (pomsMsg != null) {
				Engine.Publish(pomsMsg);
			}

			// Removing the tradeId entry after publishing ends tracking of the order under that
			// key.
			if (tradeId != null) {
				ConcurrentHashMap userMap = (ConcurrentHashMap) idToRFQOrderMap
						.get(userName);
				if (userMap != null) {
					userMap.remove(tradeId);
				}
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception sending execution report", e);
		}
	}

	/**
	 * Removes every stored provider price whose key begins with the given mibevoId.
	 */
	private void removePriceFromMap(String mibevoId) {
		ConcurrentHashMap.KeySetView mibevoIdKeys = rfqOrderIdProviderMap
				.keySet();
		if (mibevoIdKeys == null) {
			return;
		}
		Iterator itr = mibevoIdKeys.iterator();
		while (itr.hasNext()) {
			String keyName = (String) itr.next();
			// For example, mibevoId "F7" removes "F7.BANKX" and "F7.BANKY".
			if (keyName.startsWith(mibevoId)) {
				rfqOrderIdProviderMap.remove(keyName);
			}
		}
	}

	/**
	 * Searches every user's order map for tradeId, and the first match wins. A null tradeId skips
	 * the search, and the converter is given a null order.
	 */
	public void publish(String tradeId, String providerId, int messageType,
			String message) {
		RFQOrder rfqOrder = null;
		Iterator itr = idToRFQOrderMap.values().iterator();
		while (rfqOrder == null && tradeId != null && itr.hasNext()) {
			rfqOrder = (RFQOrder) ((ConcurrentHashMap) itr.next()).get(tradeId);
		}

		IPOMSMsg pomsMsg = RFQOrderToEMBMessageConverter.convertToEmbMessage(
				rfqOrder, messageType, message, providerId);

		if (pomsMsg != null) {
			Engine.Publish(pomsMsg);
		}
	}

	/**
	 * Finds the order for username by mibevoId, or by "guiId.userName" as a fallback, and passes
	 * the provider id on to the converter.
	 */
	public void publish(String mibevoId, String guiId, String providerId,
			int messageType, String message, String username) {
		RFQOrder rfqOrder = getRFQOrder(mibevoId, guiId, username);

		IPOMSMsg pomsMsg = RFQOrderToEMBMessageConverter.convertToEmbMessage(
				rfqOrder, messageType, message, providerId);
		if (pomsMsg != null) {
			Engine.Publish(pomsMsg);
		}
	}

	/**
	 * Heartbeat stop and start events are only logged.
	 */
	public void onStop(short hbID, String source) {
		LOGGER.info("HBMonitor::HB_STOPPED " + hbID + ":" + source);
	}

	public void onStart(short hbID, String source) {
		LOGGER.info("HBMonitor::HB_STARTED " + hbID + ":" + source);

	}

	/**
	 * On first use for a user, loads open orders from the data store, caches their messages by
	 * mibevoId and publishes each one. If a cache already exists, its messages are published again
	 * instead of reloading.
	 */
	private void createTradeIdToMsg8Map(String userName, String userSession) {
		// Get Msg8 DealsOrder from db
		ConcurrentHashMap<String, IPOMSMsg> tradeToMsg8 = userToMsg8Map
				.get(userName);
		if (tradeToMsg8 == null) {
			tradeToMsg8 = new ConcurrentHashMap<String, IPOMSMsg>();
			// The empty cache is registered before the load. If the load throws, the user keeps an
			// empty cache, and a later call republishes nothing until logon clears it.
			userToMsg8Map.put(userName, tradeToMsg8);
			try {
				User user = UserPool.getUser(userName);

				HashSet<RFQOrder> rfqOrderSet = LocalRFQDataStoreService
						.getInstance().selectFIXTCCIOrders(
								user.getUserInfo().getId());
				if (rfqOrderSet != null && rfqOrderSet.size() > 0) {
					Iterator rfqOrderSetIterator = rfqOrderSet.iterator();
					while (rfqOrderSetIterator.hasNext()) {
						RFQOrder rfqOrder = (RFQOrder) rfqOrderSetIterator
								.next();
						// Each recovered order is tagged with the current user session before
						// conversion.
						rfqOrder.setValue("USERSESSION", userSession);
						IPOMSMsg pomsMsg = RFQOrderToEMBMessageConverter
								.convertToEmbMessage(rfqOrder, RFQOrderToEMBMessageConverter.RECOVERY, null, null);
						// Keyed by mibevoId, the same key MsgBN produces when it trims an exec id
						// such as "F7-NEW" to "F7".
						tradeToMsg8.put(rfqOrder.getMibevoID(), pomsMsg);
						if (pomsMsg != null) {
							Engine.Publish(pomsMsg);
						}
					}
				}
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE, "User trades cannot be retrieved ", e);
			}

		} else {
			// Recovery map already exists: republish the cached messages.
			Collection pomsMsgSet = tradeToMsg8.values();
			Iterator pomsMsgSetIterator = pomsMsgSet.iterator();
			while (pomsMsgSetIterator.hasNext()) {
				IPOMSMsg pomsMsg = (IPOMSMsg) pomsMsgSetIterator.next();
				if (pomsMsg != null) {
					Engine.Publish(pomsMsg);
				}
			}
		}
	}

	/**
	 * Replaces the cached message for tradeId, but only if the user already has a recovery cache.
	 */
	private void addDealsToRecoveryMap(String tradeId, IPOMSMsg msg8,
			String userName) {

		ConcurrentHashMap<String, IPOMSMsg> tradeToMsg8Map = userToMsg8Map
				.get(userName);
		if (tradeToMsg8Map != null) {
			tradeToMsg8Map.put(tradeId, msg8);
		}
	}

	/**
	 * Marks the deal done in the data store and then drops it from the user's cache, only when
	 * that cache exists. If the store update throws, the error is logged and the cached entry
	 * stays.
	 */
	private void removeDealsToRecoveryMap(String tradeId, String userName) {

		ConcurrentHashMap<String, IPOMSMsg> tradeToMsg8Map = userToMsg8Map
				.get(userName);
		try {
			if (tradeToMsg8Map != null) {
				LocalRFQDataStoreService.getInstance().updateStatusFixTCCIOrder(
						tradeId);
				tradeToMsg8Map.remove(tradeId);

			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Error updating the deal status for FIX TCCI ",
					e);
		}
	}

	/**
	 * Ends every bound user session through removeSessionAndUsernameFromMap. The ConcurrentHashMap
	 * key view tolerates entries being removed while it is iterated.
	 */
	private void processSefGatewayStop() {
		ConcurrentHashMap.KeySetView userSessionSet = userSessionToUsernameMap
				.keySet();
		if (userSessionSet != null && userSessionSet.size() > 0) {
			Iterator userSessIterator = userSessionSet.iterator();
			while (userSessIterator.hasNext()) {
				removeSessionAndUsernameFromMap((String) userSessIterator
						.next());
			}
		}
	}

	public boolean ProcessMsg(MsgBN msgBN) {
		String tradeId = msgBN.getExecID();
		// Cuts the exec id at its last "-", for example "F7-NEW" to "F7", to get the mibevoId the
		// recovery cache uses.
		tradeId = tradeId.substring(0, tradeId.lastIndexOf("-"));
		String userSession = msgBN.getUserSession();
		removeDealsToRecoveryMap(tradeId, (String) userSessionToUsernameMap.get(userSession));
		return true;
	}

	/**
	 * Returns 0 for a null order. Competitive requests get the per-type time from maxTimeout, or
	 * -1 for an unknown type. Other requests get 86400.
	 */
	public int GetQuoteWindowTime(DefaultReferenceData refData,
			RFQOrder rfqOrder, boolean isComp) {

		if (rfqOrder == null) {
			return 0;
		}
		// SECURITY_TYPE must be set, because unboxing a null value here throws
		// NullPointerException.
		int rfqOrderType = (Integer) rfqOrder.getValue("SECURITY_TYPE");
		if (isComp) {
			// 5 = spot, 2 = forward, 3 = swap
			if (rfqOrderType == EMBMessageToRFQOrderConverter.SECURITY_TYPE_SPOT) {
				return maxTimeout((TrapiReferenceData) refData, "SPOT");
			} else if (rfqOrderType == EMBMessageToRFQOrderConverter.SECURITY_TYPE_FORWARD) {
				return maxTimeout((TrapiReferenceData) refData, "FORWARD");
			} else if (rfqOrderType == EMBMessageToRFQOrderConverter.SECURITY_TYPE_SWAP) {
				return maxTimeout((TrapiReferenceData) refData, "SWAP");
			} else {
				return -1;
			}
		}

		return 86400;
	}

	/**
	 * Matches case-insensitively; "FORWARD" reads the outright in-comp time, and any other name
	 * gives -1.
	 */
	public int maxTimeout(TrapiReferenceData refData, String securityType) {

		if (securityType.equalsIgnoreCase("SPOT")) {
			return refData.getSpotRFQInCompTime();
		} else if (securityType.equalsIgnoreCase("SWAP")) {
			return refData.getSwapRFQInCompTime();
		} else if (securityType.equalsIgnoreCase("FORWARD")) {
			return refData.getOutrightRFQInCompTime();
		} else {
			return -1;
		}

	}

	/**
	 * Starts the per-second countdown for a request key. If creating or scheduling the task fails,
	 * the error is logged and the request carries on without a countdown.
	 */
	private void countDown(TCCISession tcciSession, int timeRemainingLimit,
			String strId) {
		try {
			TimerRFQAPI timerRFQAPI = new TimerRFQAPI(timeRemainingLimit,
					tcciSession, strId);
			// The task runs immediately and then every 1000 ms; it is stored by id so cancelTimer
			// and guiToMibevoId can find it.
			timer.scheduleAtFixedRate(timerRFQAPI, 0, 1 * 1000);
			timerRemainMap.put(strId, timerRFQAPI);

		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "countDown --> ", e);
		}
	}

	/**
	 * Stops future runs of the key's task and forgets it. A null or unknown key does nothing, and
	 * any error is logged.
	 */
	private void cancelTimer(String cancelId) {
		try {
			if (cancelId != null) {
				TimerRFQAPI timerCFX = (TimerRFQAPI) timerRemainMap
						.get(cancelId);
				if (timerCFX != null) {
					timerCFX.cancel();
					timerRemainMap.remove(cancelId);
				}
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "cancelTimer --> ", e);
		}
	}

	/**
	 * Sends nothing-done for the given id on the given session, skipping a null session and
	 * logging any failure.
	 */
	public static void NothingDone(String cancelId, TCCISession tcciSession) {
		LOGGER.info("Initiating Nothing Done for " + cancelId);
		try {
			if (tcciSession != null) {
				tcciSession.nothingDone(cancelId);
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "countDown --> ", e);
		}
	}

	/**
	 * Removes everything from the last "." onward: "F7.BANKX" gives "F7", "F7" stays "F7", and
	 * null gives null.
	 */
	public static String getMibevoId(String longName) {
		if (longName == null) {
			return null;
		}
		String shortName = null;
		int index = longName.lastIndexOf(concatSymbol);
		if (index != -1) {
			shortName = longName.substring(0, index);
		} else {
			shortName = longName;
		}
		return shortName;
	}

	/**
	 * Returns the stored orders of every provider on the request except the accepted one, compared
	 * case-insensitively, and skips providers that never priced this mibevoId. For example,
	 * providers {BANKX, BANKY, BANKZ} with BANKX accepted and only BANKY priced give BANKY's order
	 * alone.
	 */
	private RFQOrder[] getLosingProviders(String requestKey, String mibevoId,
			String provider) {
		HashSet providersList = (HashSet) submitOkMap.get(requestKey);
		if (providersList == null) {
			return null;
		}

		Iterator itr = providersList.iterator();
		ArrayList rfqOrderList = new ArrayList();
		while (itr.hasNext()) {
			String providerName = (String) itr.next();
			if (!providerName.equalsIgnoreCase(provider)) {
				RFQOrder rfqOrder = (RFQOrder) rfqOrderIdProviderMap
						.get(mibevoId + "." + providerName);
				if (rfqOrder != null) {
					rfqOrderList.add(rfqOrder);
				}
			}
		}
		RFQOrder[] rfqOrders = new RFQOrder[rfqOrderList.size()];
		// The entry is removed whether or not any losing order was found, so null comes back only
		// when the request had no entry.
		submitOkMap.remove(requestKey);

		return (RFQOrder[]) rfqOrderList.toArray(rfqOrders);
	}

	/**
	 * Drops the user's recovery cache; any exception is ignored.
	 */
	public void removeUserFromRecoveryMap(String userName) {
		try {
			if (userToMsg8Map != null) {
				userToMsg8Map.remove(userName);
			}
		} catch (Exception e) {
		}
	}
	
}
