/*
 * Keeps the server-side session of one user through sign-in, requests for quote, prices, accepts,
 * nothing done and deal cancels, and also answers date, blotter, reference-rate and preference
 * calls. Public calls check the connection, change the in-memory requests and the data store on
 * the caller's thread, and queue provider work and listener callbacks through answer(). Requests
 * are found by mibevo id, or by the client's id through guiToMibevoIds. Each Request's open flag,
 * switched under a lock on that Request, decides which of accept, nothing done or disconnect
 * closes it first. connect must succeed first, because connected() throws while mibevoInterface is
 * null.
 */
package com.mibevo.client.rfq.server;

import com.mibevo.authentication.AuthenticationException;
import com.mibevo.client.rfq.client.RFQOrderToEMBMessageConverter;
import com.mibevo.constants.CFXOrderType;
import com.mibevo.constants.PriceSide;
import com.mibevo.constants.TradingProtocol;
import com.mibevo.coreOrder.CFXLeg;
import com.mibevo.coreOrder.CFXOrder;
import com.mibevo.coreOrder.CFXQuote;
import com.mibevo.coreOrder.CFXRateComponent;
import com.mibevo.coreOrder.CFXRequirement;
import com.mibevo.coreOrder.COrder;
import com.mibevo.coreOrder.ICOrder;
import com.mibevo.gui.shared.trading.BrokenDatePreferences;
import com.mibevo.gui.shared.trading.GuiReferenceData;
import com.mibevo.gui.shared.trading.UserDefinedField;
import com.mibevo.provider.StandInProvider;
import com.mibevo.server.MibeVoServices;
import com.mibevo.server.authenticator.RFQLDAPAuthenticator;
import com.mibevo.server.authenticator.RoleManager;
import com.mibevo.server.date.calculator.DateCalculator;
import com.mibevo.server.entitlerefdata.CurrencyData;
import com.mibevo.server.entitlerefdata.CurrencyDataManager;
import com.mibevo.server.entitlerefdata.EntitleReferenceServiceImpl;
import com.mibevo.server.entitlerefdata.User;
import com.mibevo.server.mnemonics.OrderMnemonics;
import com.mibevo.session.ping.PingInfo;
import com.mibevo.shared.quicktrade.ChatMessage;
import com.mibevo.shared.quicktrade.DateMetaData;
import com.mibevo.shared.quicktrade.DefaultReferenceData;
import com.mibevo.shared.quicktrade.LoginException;
import com.mibevo.shared.quicktrade.OrderBlotterView;
import com.mibevo.shared.quicktrade.OrderBlotterViewExt;
import com.mibevo.shared.quicktrade.QTClient;
import com.mibevo.shared.quicktrade.QTClientListener;
import com.mibevo.shared.quicktrade.RFQAcceptInstruction;
import com.mibevo.shared.quicktrade.RFQAcceptInstructions;
import com.mibevo.shared.quicktrade.RFQException;
import com.mibevo.shared.quicktrade.RFQLeg;
import com.mibevo.shared.quicktrade.RFQOrder;
import com.mibevo.shared.quicktrade.RFQOrderWrapper;
import com.mibevo.shared.quicktrade.RFQQuote;
import com.mibevo.shared.quicktrade.RFQRequirement;
import com.mibevo.shared.quicktrade.RFQSubmitInstruction;
import com.mibevo.shared.quicktrade.RFQSubmitInstructions;
import com.mibevo.shared.quicktrade.ServerQTPreferences;
import com.mibevo.shared.quicktrade.TrapiReferenceData;
import com.mibevo.shared.quicktrade.ValueDate;
import com.mibevo.shared.roles.UserRoles;
import com.mibevo.shared.rules.framework.RuleResult;
import com.mibevo.tcci.CUserInfo;
import com.mibevo.tcci.RFQFXallInterfaceImpl;
import com.mibevo.tcci.account.AccountProcessingPipeline;
import com.mibevo.tcci.account.AccountProcessingPipelineLocal;
import com.mibevo.tcci.rfq.TCCIEMBTranslator;
import com.mibevo.tcci.validation.TradeValidator;
import com.mibevo.tcci.validation.TradeValidatorLocal;
import com.mibevo.trade.MibeVoOrder;
import com.mibevo.trade.MibeVoOrderQTImpl;
import com.mibevo.util.ConfigurationLoader;
import com.mibevo.util.ObjectCloner;
import com.mibevo.util.RFQOrderFactory;
import com.mibevo.util.constants.OrderConstants;
import com.mibevo.util.db.BlotterOrder;
import com.mibevo.util.db.LocalRFQDataStoreService;
import com.mibevo.util.db.RFQDataStore;
import com.mibevo.util.db.UserPreferenceUtils;
import com.mibevo.util.log.service.IEventLoggingService;
import com.mibevo.util.state.QuickTradeStateMachine;

import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigDecimal;
import java.rmi.RemoteException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The server side QuickTrade client of one signed-in user, the client each TCCI session delegates
 * to. Requests are completed (RFQOrderFactory), stored (RFQDataStore) and handed to the chosen
 * providers (stand-in providers, com.mibevo.provider); their prices, deals and the other answers
 * go to the QTClientListeners, or for an EMB user out through the TCCIEMBTranslator. Answers to
 * the client are sent on one thread per client, in the order they arise, after the call that
 * caused them has returned.
 */
public class ServerRFQClient implements QTClient {
	private static Logger LOGGER = Logger.getLogger(ServerRFQClient.class.getName());

	/** error codes passed to the listeners */
	private static final Integer ERR_VALIDATION = Integer.valueOf(1);
	/**
	 * Error codes passed to listener error callbacks. ERR_VALIDATION covers a failed submit check,
	 * ERR_PROVIDER a failed quote, ERR_DEAL_DENIED a provider refusing to execute, and
	 * ERR_DEAL_LOG a deal that could not be stored. ERR_CANCEL covers a failed cancel, and
	 * ERR_NOT_SUPPORTED unsupported cancels and bank panels.
	 */
	private static final Integer ERR_PROVIDER = Integer.valueOf(2);
	private static final Integer ERR_DEAL_DENIED = Integer.valueOf(3);
	private static final Integer ERR_DEAL_LOG = Integer.valueOf(4);
	private static final Integer ERR_CANCEL = Integer.valueOf(5);
	private static final Integer ERR_NOT_SUPPORTED = Integer.valueOf(6);

	/**
	 * This is the reason stored with the status and sent to the client when a request ends with
	 * nothing done.
	 */
	private static final String NOTHING_DONE = "Nothing done";
	private static final String SPOT = "SPOT";
	/**
	 * USD is the third calendar for fixing dates and the unit the reference rates are computed
	 * through.
	 */
	private static final String USD = "USD";
	/**
	 * Value dates in core orders and the day strings of getNextTradingDay use this pattern.
	 */
	private static final String DATE_FORMAT = "yyyyMMdd";

	/** sign-in rules of the file the authentication_config setting names, read on first use */
	private static RoleManager roleManager = null;

	/**
	 * The client's identity as given at construction; sign-in, the RoleManager lookups,
	 * entitlements and log lines all read it.
	 */
	private final String clientSource;
	private final String clientVersion;
	private final UserRoles userRoles;
	private final String clientRefDataClass;
	private final String appType;
	private final String appName;
	private final String appVersion;
	private final String javaVersion;
	private final String os;

	/**
	 * A copy-on-write list lets the answer thread iterate while other threads add or remove
	 * listeners; disconnect clears it.
	 */
	private final List<QTClientListener> listeners = new CopyOnWriteArrayList<QTClientListener>();

	/**
	 * This single thread runs every answer in submission order; once disconnect shuts it down,
	 * answer() drops new tasks.
	 */
	private final ExecutorService answers;

	/**
	 * These fields are volatile because connect writes them on the caller's thread and the answer
	 * thread reads them.
	 */
	private volatile String userName;
	private volatile RFQFXallInterfaceImpl mibevoInterface;
	private volatile DefaultReferenceData referenceData;
	/**
	 * Set by connect; before that they are null, which is why operations first go through
	 * connected().
	 */
	private TradeValidator tradeValidator;
	private AccountProcessingPipeline accountPipeline;
	/**
	 * The flag is read when each answer is sent, not when the request was made, so changing it
	 * mid-request changes where the later answers go.
	 */
	private volatile boolean embUser = false;
	/**
	 * The last ping is only stored, for getPingData to return.
	 */
	private PingInfo pingData;

	/** mibevo id -> request of this client */
	private final Map<String, Request> requests = new ConcurrentHashMap<String, Request>();
	/** the client's id of a request -> mibevo id */
	private final Map<String, String> guiToMibevoIds = new ConcurrentHashMap<String, String>();

	/**
	 * One request for quote and what became of it.
	 */
	private static class Request {
		/**
		 * order is the submitted order after its mibevo id is assigned, and providers is a copy of
		 * the caller's array. mibevoOrder is the completed core order whose state transitions and
		 * stored quotes follow the request.
		 */
		final RFQOrder order;
		final String guiId;
		final String[] providers;
		final MibeVoOrder mibevoOrder;
		/** provider -> its price */
		final Map<String, RFQOrder> prices = new ConcurrentHashMap<String, RFQOrder>();
		/** open for prices and accepts */
		volatile boolean open = true;
		/**
		 * Set only once a deal is stored and logged; cancelRFQDeal reads dealProvider and clears
		 * it after a successful cancel.
		 */
		volatile String dealProvider;
		volatile RFQOrder deal;

		Request(RFQOrder order, String guiId, String[] providers, MibeVoOrder mibevoOrder) {
			this.order = order;
			this.guiId = guiId;
			this.providers = providers;
			this.mibevoOrder = mibevoOrder;
		}
	}

	/**
	 * Only records the client identity and starts the answer thread; nothing works until connect.
	 */
	public ServerRFQClient(String clientSource, String clientVersion, UserRoles userRoles, String clientRefDataClass, String appType,
			String appName, String appVersion, String javaVersion, String os) {
		this.clientSource = clientSource;
		this.clientVersion = clientVersion;
		this.userRoles = userRoles;
		this.clientRefDataClass = clientRefDataClass;
		this.appType = appType;
		this.appName = appName;
		this.appVersion = appVersion;
		this.javaVersion = javaVersion;
		this.os = os;
		// A daemon thread, so a client that is never disconnected does not keep the JVM alive.
		answers = Executors.newSingleThreadExecutor(r -> {
			Thread t = new Thread(r, "ServerRFQClient answers");
			t.setDaemon(true);
			return t;
		});
	}

	// ---- session

	/**
	 * Signs the user in (RFQLDAPAuthenticator with the roles of the authentication_config file),
	 * loads the user's entitlements and builds the reference data of the class the session names
	 * (else the one the RoleManager names for the client's source and version).
	 */
	public void connect(String username, String password) throws LoginException {
		// Null credentials are refused before any directory call.
		if (username == null || password == null)
			throw new LoginException("User name and password are required");
		try {
			// A false result means the user was refused; an AuthenticationException means the
			// check itself failed. The two give different messages.
			if (!new RFQLDAPAuthenticator(getRoleManager()).authenticate(username, password.toCharArray(), clientSource, clientVersion, appName))
				throw new LoginException("Sign-in refused for " + username);
		} catch (AuthenticationException e) {
			throw new LoginException("Sign-in of " + username + " could not be checked", e);
		}
		RFQFXallInterfaceImpl entitlements;
		try {
			// Any failure loading entitlements becomes a LoginException, and the session stays
			// unconnected.
			entitlements = new RFQFXallInterfaceImpl(new CUserInfo(username, password, appType, appName, appVersion, javaVersion, os));
		} catch (Exception e) {
			throw new LoginException("No entitlements for " + username, e);
		}
		// mibevoInterface is set before the reference data is built, because buildReferenceData
		// reaches it through connected().
		userName = username;
		mibevoInterface = entitlements;
		tradeValidator = new TradeValidatorLocal(entitlements);
		accountPipeline = new AccountProcessingPipelineLocal(entitlements);
		try {
			referenceData = buildReferenceData();
		} catch (Exception e) {
			throw new LoginException("Reference data of " + username + " could not be built", e);
		}
		// Only whether roles were given is logged, not the roles themselves.
		LOGGER.info("ServerRFQClient: " + username + " connected (" + clientSource + " " + clientVersion + ", " + appName + ", roles "
				+ (userRoles == null ? "none" : "given") + ")");
	}

	/**
	 * Nothing is reset through this session: the change is refused whatever the old password,
	 * passwords are kept by the directory.
	 */
	public void resetPassword(String username, String newPassword, String oldPassword) throws AuthenticationException {
		// The stored password is looked up only to tell an unknown or disabled user apart; every
		// path ends in an exception.
		String stored;
		try {
			stored = EntitleReferenceServiceImpl.getPassword(username);
		} catch (Exception e) {
			throw new AuthenticationException(e);
		}
		if (stored == null)
			throw new AuthenticationException(AuthenticationException.USER_DISABLED, "Unknown or disabled user " + username);
		throw new AuthenticationException(AuthenticationException.INVALID_CREDENTIALS, "Passwords are changed in the directory, not through the API");
	}

	/**
	 * Open requests end as nothing done at their providers; no more answers are sent.
	 */
	public void disconnect() {
		// Each open request is closed under its lock, so a concurrent accept or nothing done
		// cannot also act on it. Requests already closed are skipped, and providers are told
		// outside the lock.
		for (Request request : requests.values()) {
			synchronized (request) {
				if (!request.open)
					continue;
				request.open = false;
			}
			for (String provider : request.providers)
				StandInProvider.getProvider(provider).nothingDone(request.order.getMibevoID());
		}
		// Answers already queued still run, but they find no listeners; answer() calls after the
		// shutdown are rejected and dropped.
		listeners.clear();
		answers.shutdown();
		LOGGER.info("ServerRFQClient: " + userName + " disconnected");
	}

	public void addQTClientListener(QTClientListener listener) {
		listeners.add(listener);
	}

	public void removeRFQClientListener(QTClientListener listener) {
		listeners.remove(listener);
	}

	/**
	 * Answers of an EMB user go out through the TCCIEMBTranslator instead of the listeners.
	 */
	public void setEMBUser(boolean embUser) {
		this.embUser = embUser;
	}

	public User getEntitlement() {
		// The volatile field is read once into a local, so the null check and the use see the same
		// value.
		RFQFXallInterfaceImpl entitlements = mibevoInterface;
		return entitlements == null ? null : entitlements.getEntitlements();
	}

	public DefaultReferenceData getReferenceData() {
		return referenceData;
	}

	public GuiReferenceData getGuiReferenceData() {
		// Always null; this session offers no GUI reference data.
		return null;
	}

	/**
	 * Reloads the entitlements and the reference data and tells the listeners.
	 */
	public void reloadReferenceData() throws Exception {
		// Entitlements are cleared first so that buildReferenceData reads them afresh.
		RFQFXallInterfaceImpl entitlements = connected();
		entitlements.clearEntitlement();
		final DefaultReferenceData refData = buildReferenceData();
		referenceData = refData;
		// The listeners get exactly the object built here, even if another reload replaces the
		// field in the meantime.
		answer(() -> {
			for (QTClientListener l : listeners)
				l.onReferenceDataChanged(refData);
		});
	}

	public void ping(PingInfo pingData) throws RemoteException {
		this.pingData = pingData;
	}

	public PingInfo getPingData() throws RemoteException {
		return pingData;
	}

	// ---- requests

	public void submitRFQDeals(RFQSubmitInstructions instructions) throws RFQException {
		// An instruction's own providers override the batch providers, and the request is two-way
		// if either flag is set. The first instruction that throws stops the rest, while earlier
		// ones stay submitted.
		for (RFQSubmitInstruction instruction : instructions.getInstructions()) {
			String[] providers = instruction.getProviders() != null ? instruction.getProviders() : instructions.getProviders();
			submitRFQDeal(instruction.getOrder(), providers, Boolean.valueOf(instruction.getTwoWay() || instructions.isTwoWay()));
		}
	}

	public void submitRFQDealAll(RFQOrderWrapper[] orders) throws RFQException {
		// As with submitRFQDeals, a failing order stops the loop and earlier orders remain
		// submitted.
		for (int i = 0; i < orders.length; i++)
			submitRFQDeal(orders[i].getOrder(), orders[i].getProviders(), orders[i].getTwoWay());
	}

	/**
	 * Gives the request its mibevo id, completes it (RFQOrderFactory), stores it and hands it to
	 * each provider. Each provider then answers with submit ok (or error) and its price.
	 *
	 * @param twoWay true for a two-way request
	 * @throws RFQException if the request cannot be completed or stored
	 */
	public void submitRFQDeal(RFQOrder order, String[] providers, Boolean twoWay) throws RFQException {
		// Steps run in this order: connection, arguments, new id, value dates, accounts,
		// completion, storage, then registration and the queued send. A failure before the store
		// leaves no Request behind.
		RFQFXallInterfaceImpl entitlements = connected();
		if (order == null || providers == null || providers.length == 0)
			throw new RFQException("An order and at least one provider are required");
		User user = entitlements.getEntitlements();
		RFQDataStore dataStore = dataStore();
		// The client's id is SEFGUIID, else the order's existing mibevo id read before it is
		// replaced. An order without SEFGUIID that arrives with id "X" is found by "X" even after
		// a new mibevo id is assigned.
		String guiId = (String) order.getValue(OrderConstants.SEFGUIID);
		if (guiId == null)
			guiId = order.getMibevoID();
		// The data store hands out the request's new id; without one nothing is submitted.
		String mibevoId = dataStore.getMibeVoID();
		if (mibevoId == null)
			throw new RFQException("No mibevo id for the request");
		order.setMibevoID(mibevoId);
		order.setTakerName(userName);
		// A null twoWay leaves any TWO_WAY value the order already had.
		if (twoWay != null)
			order.setValue(OrderConstants.TWO_WAY, twoWay);
		// Value dates are filled before account processing and completion, so both see the dates.
		completeValueDates(order);
		try {
			RuleResult accounts = accountPipeline.processAccounts(order);
			if (accounts != null && !accounts.success())
				throw new RFQException("Accounts of the request: " + accounts.getErrorMessage());
		} catch (RFQException e) {
			throw e;
		} catch (Exception e) {
			throw new RFQException("Accounts of the request could not be processed", e);
		}

		MibeVoOrder mibevoOrder;
		try {
			// No provider is given, so the core order has no maker; TWO_WAY counts only when it is
			// exactly true.
			mibevoOrder = RFQOrderFactory.completeRFQSubmitOrder(toCOrder(order, null, user), Boolean.TRUE.equals(twoWay));
		} catch (Exception e) {
			throw new RFQException("The request could not be completed: " + e.getMessage(), e);
		}
		// The deal date set during completion is copied back to the order, which the outbound
		// report sends as the trade date.
		order.setDealDate(mibevoOrder.getICorder().DealDate());
		List<MibeVoOrderQTImpl> orders = new ArrayList<MibeVoOrderQTImpl>();
		orders.add((MibeVoOrderQTImpl) mibevoOrder);
		List<RFQOrder[]> quotes = new ArrayList<RFQOrder[]>();
		quotes.add(new RFQOrder[] { order });
		// The request is stored as submitted, with the order itself as its only quote; a false
		// result aborts before the Request is registered.
		if (!dataStore.insertDealDone(orders, RFQDataStore.DEAL_STATUS_SUBMITTED, null, quotes, takerId(user), null))
			throw new RFQException("The request " + mibevoId + " could not be stored");

		// The providers are cloned so that later changes to the caller's array do not affect the
		// send loop or disconnect.
		final Request request = new Request(order, guiId, providers.clone(), mibevoOrder);
		requests.put(mibevoId, request);
		if (guiId != null)
			guiToMibevoIds.put(guiId, mibevoId);
		LOGGER.info("ServerRFQClient: " + userName + " request " + mibevoId + " (" + guiId + ") to " + Arrays.asList(providers));
		// Providers are contacted on the answer thread, so this method returns before any submit
		// ok or price.
		answer(() -> sendToProviders(request));
	}

	/**
	 * Hands the request to each provider: a provider the request is not valid for gets none and
	 * the client a submit error; the others' prices go to the client and into the store.
	 */
	private void sendToProviders(Request request) {
		String mibevoId = request.order.getMibevoID();
		String batchId = request.order.getOrderBatchID() == null ? null : request.order.getOrderBatchID().toString();
		// For EMB users the translator learns the link from client id to mibevo id before the
		// first answer is published.
		if (embUser)
			translator().guiToMibevoId(request.guiId, mibevoId, userName);
		for (String provider : request.providers) {
			// The loop stops when the request is closed between providers, whether by accept,
			// nothing done or disconnect.
			if (!request.open)
				return;
			// Each provider gets its own deep copy carrying its name, so validation and quoting do
			// not change the stored request.
			RFQOrder providerOrder = copy(request.order);
			providerOrder.setProvider(provider);
			String error;
			try {
				// A null validation result counts as success.
				RuleResult result = tradeValidator.validateTradeOnSubmit(providerOrder, false);
				error = result == null || result.success() ? null : result.getErrorMessage();
			} catch (Exception e) {
				LOGGER.log(Level.WARNING, "ServerRFQClient: request " + mibevoId + " to " + provider + " not validated", e);
				error = "The request could not be validated";
			}
			if (error != null) {
				// A refusal affects only this provider; the loop goes on to the others.
				submitError(request, provider, ERR_VALIDATION, error);
				continue;
			}
			mibevoInterface.getEventUtil().logEvent(IEventLoggingService.RFQ_1101, providerOrder, userName, System.currentTimeMillis(), true,
					TradingProtocol.QUICK_TRADE.toString());
			// Submit ok goes to the listeners for EMB users too; only prices and errors branch on
			// embUser.
			for (QTClientListener l : listeners)
				l.onSubmitRFQOk(request.guiId, mibevoId, batchId, provider);
			RFQOrder price;
			try {
				// Quoting is synchronous on the answer thread, so a slow provider delays those
				// after it.
				price = StandInProvider.getProvider(provider).quote(providerOrder);
			} catch (Exception e) {
				LOGGER.log(Level.WARNING, "ServerRFQClient: no price from " + provider + " for " + mibevoId, e);
				submitError(request, provider, ERR_PROVIDER, "The provider did not price the request");
				continue;
			}
			// The request may close while the quote was running; the provider is then told nothing
			// done, the price is dropped and the loop ends.
			if (!request.open) {
				StandInProvider.getProvider(provider).nothingDone(mibevoId);
				return;
			}
			// One price is kept per provider; a later price from the same provider replaces it.
			request.prices.put(provider, price);
			mibevoInterface.getEventUtil().logEvent(IEventLoggingService.RFQ_1120, price, userName);
			// Every price received so far is stored again each time a new one arrives.
			storeQuotes(request);
			if (embUser) {
				translator().publish(price);
			} else {
				for (QTClientListener l : listeners)
					l.onNewRFQPrice(price);
			}
		}
	}

	/**
	 * For EMB users the refusal goes out as QUOTE_REQUEST_REJECTED, and the error code is not
	 * sent.
	 */
	private void submitError(Request request, String provider, Integer code, String reason) {
		String mibevoId = request.order.getMibevoID();
		LOGGER.info("ServerRFQClient: request " + mibevoId + " to " + provider + " refused: " + reason);
		if (embUser) {
			translator().publish(mibevoId, request.guiId, provider, RFQOrderToEMBMessageConverter.QUOTE_REQUEST_REJECTED, reason, userName);
		} else {
			for (QTClientListener l : listeners)
				l.onSubmitRFQError(request.guiId, mibevoId, provider, code, reason);
		}
	}

	private void storeQuotes(Request request) {
		try {
			// A snapshot of the current prices is taken; a storage failure is only logged and does
			// not stop the send loop.
			RFQOrder[] prices = request.prices.values().toArray(new RFQOrder[0]);
			dataStore().updateLastQuotes(prices, request.mibevoOrder.getICorder());
		} catch (Exception e) {
			LOGGER.log(Level.WARNING, "ServerRFQClient: prices of " + request.order.getMibevoID() + " not stored", e);
		}
	}

	public void nothingDoneAll(String[] mibevoIds) throws RFQException {
		// The first id that throws stops the loop, and earlier ids stay closed.
		for (int i = 0; i < mibevoIds.length; i++)
			nothingDone(mibevoIds[i]);
	}

	/**
	 * The client deals on none of the prices: the request is closed at its providers and in the
	 * store, and the prices are withdrawn.
	 *
	 * @param id the mibevo id, or the client's id of the request
	 */
	public void nothingDone(String id) throws RFQException {
		connected();
		final Request request = request(id);
		final String mibevoId = request.order.getMibevoID();
		// Closing under the lock lets only one of nothing done, accept or disconnect win; a second
		// nothing done throws.
		synchronized (request) {
			if (!request.open)
				throw new RFQException("The request " + mibevoId + " is already closed");
			request.open = false;
		}
		// Providers are told after the lock is released, so a slow provider does not block other
		// callers on this request.
		for (String provider : request.providers)
			StandInProvider.getProvider(provider).nothingDone(mibevoId);
		// The request is stored as canceled, with NOTHING_DONE as the reason.
		dataStore().updateDealStatus(new String[] { mibevoId }, new int[] { RFQDataStore.DEAL_STATUS_CANCELED }, null, NOTHING_DONE, null, null, null);
		try {
			// A failed state transition is only logged; the request stays closed.
			request.mibevoOrder.transition(QuickTradeStateMachine.RFQ_NOTHING_DONE);
		} catch (Exception e) {
			LOGGER.log(Level.WARNING, "ServerRFQClient: " + mibevoId, e);
		}
		LOGGER.info("ServerRFQClient: nothing done on " + mibevoId);
		mibevoInterface.getEventUtil().logEvent(IEventLoggingService.RFQ_1504, request.order, mibevoId, userName, null, NOTHING_DONE);
		// Listeners first get a withdrawal for every price received, then the cancellation of the
		// request.
		answer(() -> {
			if (embUser) {
				translator().publish(mibevoId, request.guiId, null, RFQOrderToEMBMessageConverter.QUOTE_CANCELED, NOTHING_DONE, userName);
			} else {
				for (String provider : request.prices.keySet()) {
					for (QTClientListener l : listeners)
						l.onWithdrawRFQPrice(mibevoId, provider);
				}
				for (QTClientListener l : listeners)
					l.onRFQDealCanceled(mibevoId);
			}
		});
	}

	// ---- deals

	public void acceptRFQDeals(RFQAcceptInstructions instructions) throws RFQException {
		// The first failing accept stops the loop, and earlier accepts stay in progress.
		for (RFQAcceptInstruction instruction : instructions.getInstructions())
			acceptRFQDeal(instruction.getOrder(), instruction.getSnapshots());
	}

	public void acceptBatchRFQDeals(RFQOrder[] orders) throws RFQException {
		for (int i = 0; i < orders.length; i++)
			acceptRFQDeal(orders[i]);
	}

	public void acceptRFQDeal(RFQOrder order) throws RFQException {
		acceptRFQDeal(order, null);
	}

	/**
	 * Deals on the price of the order's provider for the order's request: the provider executes
	 * it, then the deal is completed (RFQOrderFactory), stored with the price snapshots and
	 * reported logged. The other providers are told nothing done.
	 *
	 * @param order the accepted price (mibevo id and provider; the rates, when given, must be the
	 *            provider's)
	 * @param priceSnapshots the other prices at the time, stored with the deal
	 */
	public void acceptRFQDeal(final RFQOrder order, final RFQOrder[] priceSnapshots) throws RFQException {
		connected();
		if (order == null || order.getProvider() == null)
			throw new RFQException("The accepted price and its provider are required");
		// The request is looked up by the order's mibevo id, which request() also accepts as a
		// client id.
		final Request request = request(order.getMibevoID());
		final String provider = order.getProvider();
		// Only a price actually received from that provider can be dealt on.
		RFQOrder price = request.prices.get(provider);
		if (price == null)
			throw new RFQException("No price from " + provider + " for " + request.order.getMibevoID());
		// The deal is a copy of the stored price with every value of the accepted order written
		// over it. On a shared key, such as CLORDID, the client's value wins.
		final RFQOrder deal = copy(price);
		for (Iterator it = order.values.entrySet().iterator(); it.hasNext();) {
			Map.Entry e = (Map.Entry) it.next();
			deal.setValue((String) e.getKey(), e.getValue());
		}
		// The accept time is taken before waiting for the lock.
		deal.setDealAcceptTime();
		// Validation runs inside the lock, so two concurrent accepts cannot both pass; the first
		// one closes the request.
		synchronized (request) {
			if (!request.open)
				throw new RFQException("The request " + request.order.getMibevoID() + " is closed");
			RuleResult result;
			try {
				result = tradeValidator.validateTradeOnAccept(deal, false);
			} catch (Exception e) {
				throw new RFQException("The deal could not be validated", e);
			}
			if (result != null && !result.success())
				throw new RFQException(result.getErrorMessage());
			// The request closes before execution; execute reopens it only if the provider denies
			// the deal.
			request.open = false;
		}
		mibevoInterface.getEventUtil().logEvent(IEventLoggingService.RFQ_1119, deal, userName);
		// Execution runs on the answer thread, so the caller returns before the provider answers.
		answer(() -> execute(request, provider, order, deal, priceSnapshots));
	}

	private void execute(Request request, String provider, RFQOrder accepted, RFQOrder deal, RFQOrder[] priceSnapshots) {
		String mibevoId = request.order.getMibevoID();
		// A null reference means the provider did not execute.
		String dealReference = StandInProvider.getProvider(provider).execute(accepted);
		if (dealReference == null) {
			String reason = "The price of " + provider + " is no longer available";
			// On denial the price is removed and the request reopened, so the client can accept
			// another price or do nothing. The status is stored as DENIED.
			request.prices.remove(provider);
			request.open = true;
			dataStore().updateDealStatus(new String[] { mibevoId }, new int[] { RFQDataStore.DEAL_STATUS_DENIED }, provider, reason, null, null, null);
			mibevoInterface.getEventUtil().logEvent(IEventLoggingService.RFQ_1112, deal, mibevoId, userName, provider, reason);
			if (embUser) {
				translator().publish(mibevoId, request.guiId, provider, RFQOrderToEMBMessageConverter.DEAL_REJECTED, reason, userName);
			} else {
				for (QTClientListener l : listeners)
					l.onRFQQuoteDenied(mibevoId, provider, ERR_DEAL_DENIED, reason);
			}
			return;
		}
		// The other providers are told nothing done only after this provider has executed.
		for (String other : request.providers) {
			if (!other.equals(provider))
				StandInProvider.getProvider(other).nothingDone(mibevoId);
		}
		try {
			User user = mibevoInterface.getEntitlements();
			// The core order of the deal names the provider as maker and carries its deal
			// reference.
			ICOrder cOrder = toCOrder(deal, provider, user);
			cOrder.MakerOrderReference(dealReference);
			MibeVoOrder mibevoOrder = RFQOrderFactory.completeRFQAcceptOrder(cOrder);
			deal.setDealDate(cOrder.DealDate());
			deal.setDealTime(cOrder.DealTime());
			OrderMnemonics mnemonics = null;
			try {
				// Missing account mnemonics do not stop the deal from being stored.
				mnemonics = accountPipeline.getAccountMnemonics(deal);
			} catch (Exception e) {
				LOGGER.log(Level.WARNING, "ServerRFQClient: no mnemonics for " + mibevoId, e);
			}
			// The stored quotes list the deal first, then the snapshots in the caller's order.
			List<RFQOrder> dealQuotes = new ArrayList<RFQOrder>();
			dealQuotes.add(deal);
			for (int i = 0; priceSnapshots != null && i < priceSnapshots.length; i++)
				dealQuotes.add(priceSnapshots[i]);
			List<MibeVoOrderQTImpl> orders = new ArrayList<MibeVoOrderQTImpl>();
			orders.add((MibeVoOrderQTImpl) mibevoOrder);
			List<RFQOrder[]> quotes = new ArrayList<RFQOrder[]>();
			quotes.add(dealQuotes.toArray(new RFQOrder[0]));
			// A false insert is turned into an exception so it takes the same log-error path as
			// any other failure.
			if (!dataStore().insertDealDone(orders, RFQDataStore.DEAL_STATUS_COMPLETED, dealReference, quotes, takerId(user), mnemonics))
				throw new IllegalStateException("the deal could not be stored");
			mibevoOrder.transition(QuickTradeStateMachine.RFQ_DEAL_LOGGED);
			// deal and dealProvider are recorded only after storage and the state transition
			// succeed, so only logged deals can be cancelled.
			request.deal = deal;
			request.dealProvider = provider;
		} catch (Exception e) {
			// Here the provider has executed but the deal is not logged. The request stays closed,
			// and the client gets a log error, or DEAL_REJECTED as an EMB user.
			LOGGER.log(Level.SEVERE, "ServerRFQClient: deal " + mibevoId + " with " + provider + " (" + dealReference + ") not logged", e);
			if (embUser) {
				translator().publish(mibevoId, request.guiId, provider, RFQOrderToEMBMessageConverter.DEAL_REJECTED, "The deal could not be logged", userName);
			} else {
				for (QTClientListener l : listeners)
					l.onRFQDealLogError(mibevoId, ERR_DEAL_LOG, "The deal could not be logged: " + e.getMessage());
			}
			return;
		}
		LOGGER.info("ServerRFQClient: deal " + mibevoId + " with " + provider + " logged (" + dealReference + ")");
		mibevoInterface.getEventUtil().logEvent(IEventLoggingService.RFQ_1109, deal, userName);
		if (embUser) {
			// EMB users get DEAL_DONE with empty text.
			translator().publish(mibevoId, RFQOrderToEMBMessageConverter.DEAL_DONE, "", userName);
		} else {
			for (QTClientListener l : listeners)
				l.onRFQDealLogged(mibevoId);
		}
	}

	/**
	 * Asks the provider of a logged deal to cancel it; a provider that does not cancel deals
	 * denies it.
	 */
	public void cancelRFQDeal(final String mibevoId, final String cancelReason) throws RFQException {
		RFQFXallInterfaceImpl entitlements = connected();
		final Request request = request(mibevoId);
		// dealProvider is null when no deal was logged or it was already cancelled; both cases
		// throw here.
		final String provider = request.dealProvider;
		if (provider == null)
			throw new RFQException("The request " + mibevoId + " has no deal to cancel");
		// Cancel support is decided by the user's entitlements before anything is queued.
		String[] cancelProviders = entitlements.getCancelProviders();
		final boolean supported = cancelProviders != null && Arrays.asList(cancelProviders).contains(provider);
		// Every outcome is reported asynchronously; the method itself only throws when not
		// connected, for an unknown request, or when there is no deal.
		answer(() -> {
			String id = request.order.getMibevoID();
			if (!supported) {
				// Denials and errors go to the listeners even for EMB users; only success branches
				// on embUser.
				for (QTClientListener l : listeners)
					l.onCancelRFQDealDenied(id, provider, ERR_NOT_SUPPORTED, provider + " does not cancel deals");
				return;
			}
			if (!StandInProvider.getProvider(provider).cancel(id)) {
				for (QTClientListener l : listeners)
					l.onCancelRFQDealError(id, provider, ERR_CANCEL, "The deal could not be cancelled by " + provider);
				return;
			}
			// Clearing dealProvider makes a second cancel throw at the check above.
			request.dealProvider = null;
			dataStore().updateDealStatus(new String[] { id }, new int[] { RFQDataStore.DEAL_STATUS_CANCELED }, provider, cancelReason, null, null, null);
			entitlements.getEventUtil().logEvent(IEventLoggingService.RFQ_1303, request.deal, id, userName, provider, cancelReason);
			if (embUser) {
				translator().publish(id, request.guiId, provider, RFQOrderToEMBMessageConverter.DEAL_CANCELED, cancelReason, userName);
			} else {
				for (QTClientListener l : listeners) {
					l.onCancelRFQDealOk(id, provider);
					l.onRFQDealCanceled(id);
				}
			}
		});
	}

	// ---- chat

	public void chat(ChatMessage message) throws RFQException {
		// A message without a provider goes to every provider of the request.
		chat(message.getMibevoID(), message.getProvider(), message.getTextMessage());
	}

	public void chat(String mibevoId, String text) throws RFQException {
		chat(mibevoId, null, text);
	}

	/**
	 * The line goes to the provider, else to every provider of the request.
	 */
	private void chat(String mibevoId, String provider, String text) throws RFQException {
		RFQFXallInterfaceImpl entitlements = connected();
		// Chat needs the flag to be exactly Boolean.TRUE; null counts as disabled.
		if (!Boolean.TRUE.equals(entitlements.getChatFlag()))
			throw new RFQException("Chat is not enabled for " + userName);
		Request request = request(mibevoId);
		// A named provider that is not part of the request receives nothing, and no error is
		// raised.
		for (String p : request.providers) {
			if (provider == null || provider.equals(p)) {
				StandInProvider.getProvider(p).chat(request.order.getMibevoID(), userName, text);
				entitlements.getEventUtil().logEvent(IEventLoggingService.RFQ_1021, request.order.getMibevoID(), userName, p, text, clientSource);
			}
		}
	}

	// ---- dates

	/**
	 * Value dates of the tenors for the pairs.
	 *
	 * @param baseCcys base currency of each entry
	 * @param termsCcys terms currency of each entry
	 * @param tenors tenor of each entry
	 */
	public ValueDate[] getValueDate(String[] baseCcys, String[] termsCcys, String[] tenors) throws RFQException {
		// The three arrays are read in parallel by index. Shorter termsCcys or tenors arrays throw
		// ArrayIndexOutOfBoundsException, which the catch turns into an RFQException.
		DateCalculator dates = dateCalculator();
		ValueDate[] valueDates = new ValueDate[baseCcys.length];
		try {
			for (int i = 0; i < baseCcys.length; i++) {
				// The spot date is computed for every entry next to the tenor's date.
				Date spot = dates.getValueDate(baseCcys[i], termsCcys[i], SPOT);
				Date forward = dates.getValueDate(baseCcys[i], termsCcys[i], tenors[i]);
				valueDates[i] = new ValueDate(forward, spot, baseCcys[i], termsCcys[i], tenors[i], null, false);
			}
		} catch (Exception e) {
			throw new RFQException("Value dates could not be calculated: " + e.getMessage(), e);
		}
		return valueDates;
	}

	public Date getValueDate(Date fromDate, String baseCcy, String termsCcy, String tenor) throws RFQException {
		try {
			return dateCalculator().getValueDate(fromDate, baseCcy, termsCcy, tenor);
		} catch (IllegalArgumentException e) {
			throw new RFQException(e.getMessage(), e);
		}
	}

	/**
	 * The fixing date of a non-deliverable: two business days (of both currencies and USD) before
	 * the value date; the value date of the tenor when none is given.
	 */
	public Date getDefaultFixingDate(String baseCcy, String termsCcy, Date valueDate, String tenor) throws RFQException {
		DateCalculator dates = dateCalculator();
		try {
			// Without a value date, the tenor's value date is used.
			if (valueDate == null)
				valueDate = dates.getValueDate(baseCcy, termsCcy, tenor);
			return dates.getNDFDate(valueDate, baseCcy, termsCcy, USD);
		} catch (Exception e) {
			throw new RFQException("No fixing date: " + e.getMessage(), e);
		}
	}

	/**
	 * @param pair "BAS/TRM" or "BAS.TRM"; when given it names the currencies
	 */
	public Date getDefaultFixingDate(String baseCcy, String termsCcy, String pair, Date valueDate, String tenor) throws RFQException {
		// Only a seven-character pair overrides the currencies: "EUR/USD" gives "EUR" and "USD",
		// and the separator character is ignored. Any other length or null keeps baseCcy and
		// termsCcy.
		if (pair != null && pair.length() == 7) {
			baseCcy = pair.substring(0, 3);
			termsCcy = pair.substring(4);
		}
		return getDefaultFixingDate(baseCcy, termsCcy, valueDate, tenor);
	}

	/**
	 * The first business day of both currencies after the start date, with whether the start date
	 * is a holiday or week day of each. Null if the dates cannot be calculated.
	 */
	public DateMetaData getNextTradingDay(String ccy1, String ccy2, Date startDate) {
		try {
			DateCalculator dates = dateCalculator();
			SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT);
			// Days are formatted in New York time, so a date near midnight counts as that zone's
			// day.
			format.setTimeZone(TimeZone.getTimeZone(DateCalculator.NEW_YORK));
			String start = format.format(startDate);
			DateMetaData data = new DateMetaData();
			// These four flags describe the start date itself.
			data.setOrigDateHolidayForFirstCcy(dates.isHoliday(start, ccy1));
			data.setOrigDateHolidayForSecondCcy(dates.isHoliday(start, ccy2));
			data.setOrigDateWeekDayForFirstCcy(dates.isWeekDay(start, ccy1));
			data.setOrigDateWeekDayForSecondCcy(dates.isWeekDay(start, ccy2));
			Date day = startDate;
			String d;
			// The search starts one day after startDate, so the start date is never returned even
			// if it is a business day of both currencies. It repeats until a day is a business day
			// of both.
			do {
				day = new Date(day.getTime() + 24L * 3600 * 1000);
				d = format.format(day);
			} while (!(dates.isBusinessDay(d, ccy1) && dates.isBusinessDay(d, ccy2)));
			// Parsing the day string back gives midnight New York time of that day.
			data.setDate(format.parse(d));
			data.setHoliday(false);
			return data;
		} catch (Exception e) {
			LOGGER.log(Level.WARNING, "ServerRFQClient: no next trading day for " + ccy1 + "/" + ccy2, e);
			return null;
		}
	}

	// ---- blotter, rates, skin

	/**
	 * The stored deals of this client's requests go to the listeners.
	 */
	public void getBlotterDetails() throws RFQException {
		connected();
		// The stored deals are fetched on the caller's thread for all known request ids; the views
		// are built on the answer thread.
		final HashMap deals = getBlotterDetails(requests.keySet().toArray(new String[0]));
		answer(() -> {
			List<OrderBlotterView> views = new ArrayList<OrderBlotterView>();
			for (Iterator it = deals.values().iterator(); it.hasNext();) {
				BlotterOrder deal = (BlotterOrder) it.next();
				Request request = requests.get(deal.getTradeId());
				// Deals of requests with no logged deal get an empty rate; an unknown request also
				// gets a null account.
				RFQOrder dealt = request == null ? null : request.deal;
				views.add(new OrderBlotterViewExt(deal.getTradeStatus(), deal.getTradeCcyPair(), deal.getTradeDealtAmount(), rate(dealt),
						deal.getTradeProvider(), deal.getTradeId(), account(request == null ? null : request.order)));
			}
			try {
				for (QTClientListener l : listeners)
					l.onNewBlotterDetails(views.toArray(new OrderBlotterView[0]));
			} catch (RFQException e) {
				LOGGER.log(Level.WARNING, "ServerRFQClient: blotter of " + userName + " not delivered", e);
			}
		});
	}

	/**
	 * mibevo id -> stored deal (util.db.BlotterOrder).
	 */
	public HashMap getBlotterDetails(String[] mibevoIds) throws RFQException {
		connected();
		return dataStore().getOrderBlotterDealsMibevoId(mibevoIds);
	}

	/**
	 * Reference (mid) rates of the pairs from the currencies' USD rates of the reference data, as
	 * price updates without provider: one leg carrying the rate.
	 *
	 * @param ccyPairs "BAS/TRM" or "BAS.TRM"
	 */
	public void getReferenceRates(String[] ccyPairs) throws RFQException {
		connected();
		final List<RFQOrder> rates = new ArrayList<RFQOrder>();
		for (int i = 0; i < ccyPairs.length; i++) {
			// Pairs are read as three letters, a separator and three letters; the separator is not
			// checked.
			String base = ccyPairs[i].substring(0, 3);
			String terms = ccyPairs[i].substring(4);
			try {
				// The cross rate is base USD value over terms USD value. With mids 1.2 and 0.8 it
				// is 1.5, sent as "1.500000" at the default six places and rounded half up.
				BigDecimal rate = usdMid(base).divide(usdMid(terms), spotDps(base, terms), BigDecimal.ROUND_HALF_UP);
				RFQOrder order = new RFQOrder(null, base, terms);
				RFQLeg leg = new RFQLeg();
				leg.setValueDateType(SPOT);
				leg.setReferenceRate(rate.toPlainString());
				order.addRFQLeg(leg);
				rates.add(order);
			} catch (Exception e) {
				// One failing pair fails the whole call, and no rates are sent.
				throw new RFQException("No reference rate for " + ccyPairs[i], e);
			}
		}
		// All rates go in one onNewRFQPrice call with an array, as updates without a provider.
		answer(() -> {
			for (QTClientListener l : listeners)
				l.onNewRFQPrice(rates.toArray(new RFQOrder[0]));
		});
	}

	public void getSkin() {
		final String skin;
		// Failures are only logged; the listeners get no skin.
		try {
			connected();
			skin = dataStore().getSkin(userName);
		} catch (RFQException e) {
			LOGGER.log(Level.WARNING, "ServerRFQClient: no skin", e);
			return;
		}
		answer(() -> {
			for (QTClientListener l : listeners)
				l.onNewSkin(skin);
		});
	}

	/**
	 * The user's providers (all pairs).
	 */
	public String[] getProviders(String[] currencyPairs) throws RFQException {
		// The pairs are not used; the user's whole provider list is returned.
		return connected().getProviders();
	}

	public void getBankPanelProviders(final String conversationId, RFQOrder order, boolean isLimitOrder) {
		// Every call answers with the not-supported error.
		answer(() -> {
			for (QTClientListener l : listeners)
				l.onGetBankPanelProvidersRFQError(conversationId, ERR_NOT_SUPPORTED, "Bank panels are not offered");
		});
	}

	public void sendGuiMessage(Object message) {
		LOGGER.info("ServerRFQClient: GUI message of " + userName + " ignored: " + message);
	}

	// ---- preferences (user settings of the data store)

	public void setBrokenDatePreferences(BrokenDatePreferences brokenDatePreferences) {
		// Skipped silently when no user is connected.
		if (userName != null)
			dataStoreOrNull().saveBrokenDatePreferences(userName, brokenDatePreferences);
	}

	/**
	 * Each page is kept as the preferences namespace of its title, "title.key" = value.
	 */
	public void setAllPrefData(LinkedHashMap[] prefs, String[] pageTitles, UserDefinedField optionalTicketField) throws RemoteException {
		// Each page becomes one Properties value under its title. Title "Trade" with key "size"
		// and value 5 gives the property "Trade.size" = "5". pageTitles is read in step with
		// prefs.
		Map<String, Object> update = new HashMap<String, Object>();
		for (int i = 0; prefs != null && i < prefs.length; i++) {
			Properties page = new Properties();
			for (Iterator it = prefs[i].entrySet().iterator(); it.hasNext();) {
				Map.Entry e = (Map.Entry) it.next();
				page.setProperty(pageTitles[i] + "." + e.getKey(), String.valueOf(e.getValue()));
			}
			update.put(pageTitles[i], page);
		}
		savePreferences(update);
	}

	public void setQTPrefData(ServerQTPreferences prefData) throws RemoteException {
		setAllPrefData(prefData.getPages(), prefData.getPageNames(), prefData.getOptionalTicketField());
	}

	/**
	 * Kept as the preference "providers.&lt;id&gt;" (comma separated).
	 */
	public void setProviders(Integer mibeVoId, String[] providers) throws RemoteException {
		StringBuilder list = new StringBuilder();
		// ["A", "B"] becomes "A,B"; null or empty providers store an empty string.
		for (int i = 0; providers != null && i < providers.length; i++)
			list.append(i == 0 ? "" : ",").append(providers[i]);
		Map<String, Object> update = new HashMap<String, Object>();
		update.put("providers." + mibeVoId, list.toString());
		savePreferences(update);
	}

	/**
	 * Kept as the preference "account.&lt;id&gt;".
	 */
	public void setAccount(Integer mibeVoId, String account) throws RemoteException {
		Map<String, Object> update = new HashMap<String, Object>();
		update.put("account." + mibeVoId, account);
		savePreferences(update);
	}

	/**
	 * Read-modify-write: the stored preferences are loaded, the update overrides keys of the same
	 * name, and the whole map is written back.
	 */
	private void savePreferences(Map<String, Object> update) throws RemoteException {
		if (userName == null)
			throw new RemoteException("Not connected");
		RFQDataStore dataStore = dataStoreOrNull();
		if (dataStore == null)
			throw new RemoteException("No data store");
		Map preferences = UserPreferenceUtils.getUserPreferences(dataStore.getUserPreference(userName));
		Map<String, Object> all = new HashMap<String, Object>();
		if (preferences != null)
			all.putAll(preferences);
		all.putAll(update);
		if (!dataStore.updateUserPreference(userName, UserPreferenceUtils.setUserPreferences(all)))
			throw new RemoteException("The preferences of " + userName + " could not be saved");
	}

	// ---- helpers

	private RFQFXallInterfaceImpl connected() throws RFQException {
		RFQFXallInterfaceImpl entitlements = mibevoInterface;
		if (entitlements == null)
			throw new RFQException("Not connected");
		return entitlements;
	}

	private Request request(String id) throws RFQException {
		// The id is tried first as a mibevo id, then as a client id; a null id is always unknown.
		Request request = id == null ? null : requests.get(id);
		if (request == null && id != null) {
			String mibevoId = guiToMibevoIds.get(id);
			request = mibevoId == null ? null : requests.get(mibevoId);
		}
		if (request == null)
			throw new RFQException("Unknown request " + id);
		return request;
	}

	/** runs the answer on the client's answer thread; a failing answer is logged */
	private void answer(Runnable answer) {
		try {
			// A RuntimeException from an answer is logged with the user name; a later answer still
			// runs.
			answers.execute(() -> {
				try {
					answer.run();
				} catch (RuntimeException e) {
					LOGGER.log(Level.SEVERE, "ServerRFQClient: answer to " + userName + " failed", e);
				}
			});
		} catch (java.util.concurrent.RejectedExecutionException e) {
			LOGGER.info("ServerRFQClient: " + userName + " disconnected, answer dropped");
		}
	}

	private static TCCIEMBTranslator translator() {
		return TCCIEMBTranslator.getInstance();
	}

	private static RFQDataStore dataStore() {
		// The IllegalStateException is unchecked, so a missing store escapes the public methods as
		// a runtime exception, not an RFQException.
		RFQDataStore dataStore = dataStoreOrNull();
		if (dataStore == null)
			throw new IllegalStateException("No data store");
		return dataStore;
	}

	private static RFQDataStore dataStoreOrNull() {
		try {
			return LocalRFQDataStoreService.getInstance();
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "ServerRFQClient: no data store", e);
			return null;
		}
	}

	private static DateCalculator dateCalculator() throws RFQException {
		try {
			return MibeVoServices.getInstance().getDateCalculator();
		} catch (Exception e) {
			throw new RFQException("No date service", e);
		}
	}

	/**
	 * Built once per process, under the class lock. A RoleManager left empty by missing settings
	 * or an unreadable file is cached as well, so setting the properties later has no effect.
	 */
	public static synchronized RoleManager getRoleManager() {
		if (roleManager == null) {
			RoleManager roles = new RoleManager();
			String file = System.getProperty("authentication_config");
			String codeBase = System.getProperty("codeBase");
			if (file == null || codeBase == null) {
				LOGGER.severe("ServerRFQClient: authentication_config or codeBase not set, no client may sign in");
			} else {
				try (Reader reader = new InputStreamReader(ConfigurationLoader.getCodeBaseConfigURL(codeBase, file).openStream())) {
					roles.addRoles(reader);
				} catch (Exception e) {
					LOGGER.log(Level.SEVERE, "ServerRFQClient: cannot read " + file, e);
				}
			}
			roleManager = roles;
		}
		return roleManager;
	}

	/** the user's id (USERS.ID) the data store keeps deals under */
	private static Object takerId(User user) {
		// A missing user or user info gives a null taker id.
		return user == null || user.getUserInfo() == null ? null : Integer.valueOf(user.getUserInfo().getId());
	}

	/**
	 * The reference data of the class named for the client, from the user's entitlements.
	 */
	private DefaultReferenceData buildReferenceData() throws Exception {
		RFQFXallInterfaceImpl e = connected();
		User user = e.getEntitlements();
		// The class is the session's clientRefDataClass, else the one the RoleManager names, else
		// DefaultReferenceData itself.
		String className = clientRefDataClass != null ? clientRefDataClass : getRoleManager().getRefData(clientSource, clientVersion);
		Class refDataClass = className == null ? DefaultReferenceData.class : Class.forName(className);
		String[] accounts = e.getAccounts();
		String[] providers = e.getProviders();
		if (providers == null)
			providers = new String[0];
		Map accountProviderMap = new HashMap();
		// Each account maps to the set of its providers; a null answer gives an empty set.
		for (int i = 0; accounts != null && i < accounts.length; i++) {
			String[] mapped = e.getProviders(new String[] { accounts[i] });
			accountProviderMap.put(accounts[i], new HashSet<String>(mapped == null ? new ArrayList<String>() : Arrays.asList(mapped)));
		}
		String customer = user.getCustomerId();
		UserDefinedField[] fields = e.getUserDefinedFields(customer);
		UserDefinedField optionalField = e.getOptionalField(userName);
		DefaultReferenceData refData;
		// A TrapiReferenceData class is built with the longer constructor that adds limits, timers
		// and truncation lists. Either constructor must exist with exactly these parameter types,
		// or reflection throws and connect reports a LoginException.
		if (TrapiReferenceData.class.isAssignableFrom(refDataClass)) {
			refData = (DefaultReferenceData) refDataClass.getConstructor(String[].class, Map.class, String[].class, String[].class, Map.class, Map.class,
					UserDefinedField[].class, UserDefinedField.class, String.class, int.class, int.class, int.class, int.class, int.class, int.class,
					int.class, int.class, String[].class, String[].class).newInstance(accounts, e.getCcyData(), providers, tenors(e.getTenors()),
							e.getCcypairData(), accountProviderMap, fields, optionalField, userName, e.getMaxProviders(), e.getRFQConcurrencyLimit(),
							e.getSpotRFQInCompTime(), e.getSwapRFQInCompTime(), e.getNDFRFQInCompTime(), e.getOutrightRFQInCompTime(),
							e.getDefaultTimerTime(), e.getAcceptDelay(), e.getTruncationProviders(), e.getTruncationCurrencies());
		} else {
			refData = (DefaultReferenceData) refDataClass.getConstructor(String[].class, Map.class, String[].class, String[].class, Map.class, Map.class,
					UserDefinedField[].class, UserDefinedField.class, String.class).newInstance(accounts, e.getCcyData(), providers, tenors(e.getTenors()),
							e.getCcypairData(), accountProviderMap, fields, optionalField, userName);
		}
		// These settings are applied after construction, whichever class was built.
		refData.setManualTradeAllowed(e.isManualTradeAllowed());
		refData.setSpotRateOnSwapEnabled(e.getSpotSwapEnabled());
		refData.setSpotRateOnSwapModifiable(e.getSpotSwapModifiable());
		refData.setMaxSSProviders(e.getMaxSSPProviders());
		refData.setSSPTimeout(e.getSSPTimeOutValue());
		return refData;
	}

	/** the tenors with SPOT first, as the reference data's id mapping needs */
	private static String[] tenors(String[] tenors) {
		// ["1W", "SP", "1M"] becomes ["SPOT", "1W", "1M"]: SPOT is always first, and SPOT or SP
		// entries are dropped from the rest.
		List<String> list = new ArrayList<String>();
		list.add(SPOT);
		for (int i = 0; tenors != null && i < tenors.length; i++) {
			if (!SPOT.equalsIgnoreCase(tenors[i]) && !"SP".equalsIgnoreCase(tenors[i]))
				list.add(tenors[i]);
		}
		return list.toArray(new String[0]);
	}

	/** a leg without value date gets the value date of its tenor */
	private static void completeValueDates(RFQOrder order) throws RFQException {
		List legs = order.getRFQLegs();
		for (int i = 0; i < legs.size(); i++) {
			RFQLeg leg = (RFQLeg) legs.get(i);
			// Legs that already have a value date, have no tenor, or have the tenor BROKEN are
			// left as they are.
			if (leg.getValueDate() == null && leg.getValueDateType() != null && !"BROKEN".equalsIgnoreCase(leg.getValueDateType())) {
				try {
					leg.setValueDate(dateCalculator().getValueDate(order.getBaseCCY(), order.getTermsCCY(), leg.getValueDateType()));
				} catch (IllegalArgumentException e) {
					throw new RFQException("Unknown tenor " + leg.getValueDateType(), e);
				}
			}
		}
	}

	/**
	 * The core order of a request or deal: one FX order with a leg per RFQ leg, its requirements
	 * (the leg itself when it has none) and, where the leg is priced, the bid and ask rates.
	 *
	 * @param provider the maker, null for a request to several providers
	 */
	private ICOrder toCOrder(RFQOrder order, String provider, User user) {
		SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT);
		COrder cOrder = new COrder();
		// The user name fills both the taker name and the taker id.
		cOrder.MibeVoId(order.getMibevoID());
		cOrder.Protocol(TradingProtocol.QUICK_TRADE);
		cOrder.TakerName(userName);
		cOrder.TakerId(userName);
		if (user != null)
			cOrder.TakerGroupName(user.getCustomerId());
		if (provider != null) {
			cOrder.MakerName(provider);
			cOrder.MakerGroupName(provider);
			cOrder.MakerId(provider);
		}
		cOrder.TruncationOrder(Boolean.valueOf(order.isTruncation()));
		cOrder.OrderBatchId(order.getOrderBatchID());
		cOrder.OrderBatchCount(order.getOrderBatchCount());
		// ISSEFTCCI is copied only when the order carries it.
		if (order.getValue("ISSEFTCCI") != null)
			cOrder.setValue("ISSEFTCCI", order.getValue("ISSEFTCCI"));

		CFXOrder fxOrder = new CFXOrder();
		fxOrder.BaseCurrency(order.getBaseCCY());
		fxOrder.TermsCurrency(order.getTermsCCY());
		fxOrder.DealtCurrency(order.getDealtCcy());
		List legs = order.getRFQLegs();
		// Two or more legs make a SWAP. One leg whose tenor is not SPOT, ignoring case, is a
		// FORWARD; that includes a null tenor or "SP". Only a single SPOT leg, or no legs, is
		// SPOT.
		if (legs.size() > 1)
			fxOrder.Type(CFXOrderType.SWAP);
		else if (legs.size() == 1 && !SPOT.equalsIgnoreCase(((RFQLeg) legs.get(0)).getValueDateType()))
			fxOrder.Type(CFXOrderType.FORWARD);
		else
			fxOrder.Type(CFXOrderType.SPOT);
		for (int i = 0; i < legs.size(); i++) {
			RFQLeg rfqLeg = (RFQLeg) legs.get(i);
			CFXLeg leg = new CFXLeg();
			leg.Num(Integer.valueOf(i + 1));
			leg.TakerBuysBase(Boolean.valueOf(rfqLeg.isTakerBuysBase()));
			leg.DealtCurrency(rfqLeg.getDealtCCY());
			leg.DealtAmount(rfqLeg.getDealtAmount());
			if (rfqLeg.getValueDate() != null)
				leg.ValueDate(format.format(rfqLeg.getValueDate()));
			leg.ValueDateType(rfqLeg.getValueDateType());
			List reqs = rfqLeg.getRequirements();
			for (int j = 0; j < reqs.size(); j++) {
				RFQRequirement rfqReq = (RFQRequirement) reqs.get(j);
				CFXRequirement req = new CFXRequirement();
				req.Num(Integer.valueOf(j + 1));
				req.Account(rfqReq.getAccount());
				req.AccountLongName(rfqReq.getAccountLongName());
				// A requirement without its own amount or currency takes the leg's.
				req.DealtAmount(rfqReq.getDealtAmount() != null ? rfqReq.getDealtAmount() : rfqLeg.getDealtAmount());
				req.DealtCurrency(rfqReq.getDealtCCY() != null ? rfqReq.getDealtCCY() : rfqLeg.getDealtCCY());
				req.TakerBuysBase(Boolean.valueOf(rfqReq.isTakerBuysBase()));
				leg.AddRequirement(req);
			}
			// A leg without requirements gets one requirement covering the whole leg, so every
			// core leg has at least one.
			if (reqs.isEmpty()) {
				CFXRequirement req = new CFXRequirement();
				req.Num(Integer.valueOf(1));
				req.DealtAmount(rfqLeg.getDealtAmount());
				req.DealtCurrency(rfqLeg.getDealtCCY());
				req.TakerBuysBase(Boolean.valueOf(rfqLeg.isTakerBuysBase()));
				leg.AddRequirement(req);
			}
			RFQQuote quote = rfqLeg.getRfqQuote();
			// Bid and ask components are always added; they carry rates only when the leg is
			// priced.
			leg.AddComponent(component(order, PriceSide.BID, quote == null ? null : quote.getBidSpot(), quote == null ? null : quote.getBidFwdPoints(),
					quote == null ? null : quote.getBidAllIn()));
			leg.AddComponent(component(order, PriceSide.ASK, quote == null ? null : quote.getAskSpot(), quote == null ? null : quote.getAskFwdPoints(),
					quote == null ? null : quote.getAskAllIn()));
			fxOrder.AddLeg(leg);
		}
		cOrder.AddInstrumentOrder(fxOrder);
		return cOrder;
	}

	private static CFXRateComponent component(RFQOrder order, PriceSide side, String spot, String points, String allIn) {
		CFXRateComponent component = new CFXRateComponent();
		component.Side(side);
		component.CurrencyPair(order.getBaseCCY() + "." + order.getTermsCCY());
		// An empty all-in rate counts as no price, so the component has no quote.
		if (allIn != null && allIn.length() > 0) {
			CFXQuote quote = new CFXQuote();
			quote.SpotRate(spot);
			quote.ForwardPoints(points);
			quote.AllInRate(allIn);
			component.Quote(quote);
		}
		return component;
	}

	/** USD value of one unit of the currency, the mid of its USD rates */
	private static BigDecimal usdMid(String ccy) throws Exception {
		if (USD.equals(ccy))
			return BigDecimal.ONE;
		CurrencyData data = CurrencyDataManager.getInstance().getCurrencyData(ccy);
		if (data == null || data.getAskUSD() == null || data.getBidUSD() == null)
			throw new IllegalArgumentException("No USD rates for " + ccy);
		// The mid is the exact average of ask and bid: 1.1 and 1.3 give 1.2. Dividing by two
		// always terminates, so no scale is needed.
		return new BigDecimal(data.getAskUSD().toString()).add(new BigDecimal(data.getBidUSD().toString())).divide(BigDecimal.valueOf(2));
	}

	private static int spotDps(String base, String terms) {
		try {
			Integer dps = CurrencyDataManager.getInstance().getCurrencyPairData(base + "." + terms).getSpotRateDPS();
			if (dps != null)
				return dps.intValue();
		} catch (Exception e) {
			LOGGER.fine("no pair data for " + base + "." + terms);
		}
		// Six decimal places are used when the pair has no data or no spot precision.
		return 6;
	}

	/** the taker's all-in rate of the deal's first leg */
	private static String rate(RFQOrder deal) {
		if (deal == null || deal.getRFQLegs().isEmpty())
			return "";
		RFQLeg leg = (RFQLeg) deal.getRFQLegs().get(0);
		RFQQuote quote = leg.getRfqQuote();
		if (quote == null)
			return "";
		// A taker buying the base pays the ask; a taker selling receives the bid.
		return leg.isTakerBuysBase() ? quote.getAskAllIn() : quote.getBidAllIn();
	}

	private static String account(RFQOrder order) {
		if (order == null || order.getRFQLegs().isEmpty())
			return null;
		List reqs = ((RFQLeg) order.getRFQLegs().get(0)).getRequirements();
		// The blotter shows the account of the first requirement of the first leg.
		return reqs.isEmpty() ? null : ((RFQRequirement) reqs.get(0)).getAccount();
	}

	private static RFQOrder copy(RFQOrder order) {
		try {
			// A deep copy keeps provider changes and deal overlays from altering the stored
			// request or price.
			return (RFQOrder) ObjectCloner.deepCopy(order);
		} catch (Exception e) {
			throw new IllegalStateException("cannot copy order " + order.getMibevoID(), e);
		}
	}
}
