/*
 * Stand-in for the archive blotter (A/B, "Trade Blotter") service, another program of the
 * platform: the ABClient of one tunnel session (see tunnel.gateway.ABTunnelChannel). It answers
 * from the project's database (pool Orion of DataSourceProvider): the deals the RFQ engine stored
 * (RFQ_DEAL and RFQ_DEAL_QUOTE, LocalRFQDataStoreService), the reference data tables, and the
 * user's columns (RFQ_USER_SETTINGS.AB_PREFS). Answers of one-way requests go to the client's
 * ABClientListener.
 */
package com.mibevo.ab.server;

import com.mibevo.session.ping.PingInfo;
import com.mibevo.shared.ab.ABReferenceData;
import com.mibevo.shared.ab.Account;
import com.mibevo.shared.ab.ArchiveException;
import com.mibevo.shared.ab.HeaderEnum;
import com.mibevo.shared.ab.Headers;
import com.mibevo.shared.ab.LegLastRate;
import com.mibevo.shared.ab.PagedSearchResult;
import com.mibevo.shared.ab.Preference;
import com.mibevo.shared.ab.ProviderLastRates;
import com.mibevo.shared.ab.ProviderPricesTicket;
import com.mibevo.shared.ab.RoleChecker;
import com.mibevo.shared.ab.SearchCriteria;
import com.mibevo.shared.ab.SearchStatus;
import com.mibevo.shared.ab.client.ABClient;
import com.mibevo.shared.ab.client.ABClientListener;
import com.mibevo.shared.ab.order.DealStatus;
import com.mibevo.shared.ab.order.FXLeg;
import com.mibevo.shared.ab.order.FXOrder;
import com.mibevo.shared.ab.order.FXOrderType;
import com.mibevo.shared.ab.order.FXQuote;
import com.mibevo.shared.ab.order.FXRateComponent;
import com.mibevo.shared.ab.order.FXRequirement;
import com.mibevo.shared.ab.order.FXSide;
import com.mibevo.shared.ab.order.OrderUtils;
import com.mibevo.shared.quicktrade.RFQLeg;
import com.mibevo.shared.quicktrade.RFQOrder;
import com.mibevo.shared.quicktrade.RFQQuote;
import com.mibevo.shared.quicktrade.RFQRequirement;
import com.mibevo.tunnel.gateway.TunnelSession;
import com.mibevo.util.db.DataSourceProvider;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ABService implements ABClient {
	private static final Logger LOGGER = Logger.getLogger(ABService.class.getName());

	/** the customer of the signed-in user, whose deals the user sees */
	private static final String CUSTOMER = "(SELECT CUSTOMER_ID FROM USERS WHERE USER_ID = ?)";

	/**
	 * The deal columns named as HeaderEnum's DB columns (alias, expression), sortable but the last
	 * two: the stored order's text and the stored deal.
	 */
	private static final String[] COLUMNS = { "TRADE_GTMSID", "D.MIBEVO_ID", "TRADE_TRADE_DATE", "D.DEAL_DATE", "TRADE_DEAL_DATE", "D.DEAL_DATE",
			"TRADE_BASE_CCY", "SUBSTR(D.CCY_PAIR, 1, 3)", "TRADE_TERMS_CCY", "SUBSTR(D.CCY_PAIR, 5, 3)", "TRADE_PROVIDER_NAME", "D.PROVIDER_ID",
			"TRADE_DEALT_CCY", "D.DEALT_CCY", "TRADE_CUST_NAME", "U.CUSTOMER_ID", "TRADE_CUST_USER_NAME", "D.TAKER_NAME",
			"TRADE_PROVIDER_CROSS_REF_ID", "D.DEAL_ID", "ORDER_ID", "D.OMS_ORDER_ID", "TRADE_ORDER_BATCH_ID", "D.BATCH_ID",
			"APPROVER_NAME", "D.APPROVER_NAME", "APPROVAL_DATE", "D.APPROVAL_DATE",
			"STATUS", "CASE D.DEAL_STATUS WHEN 0 THEN 'Completed' WHEN 8 THEN 'Cancelled' WHEN 1 THEN 'Stopped' WHEN 5 THEN 'Stopped' ELSE 'Waiting' END",
			"ORDER_XML", "D.ORDER_XML", "RFQ_ORDER", "D.RFQ_ORDER" };
	private static final Set<String> SORTABLE = new LinkedHashSet<String>();
	private static final String DEALS;
	static {
		StringBuilder sb = new StringBuilder("SELECT * FROM (SELECT ");
		for (int i = 0; i < COLUMNS.length; i += 2) {
			sb.append(i == 0 ? "" : ", ").append(COLUMNS[i + 1]).append(' ').append(COLUMNS[i]);
			if (i < COLUMNS.length - 4)
				SORTABLE.add(COLUMNS[i]);
		}
		DEALS = sb.append(" FROM RFQ_DEAL D JOIN USERS U ON D.USER_ID = CAST(U.ID AS VARCHAR(10)) WHERE U.CUSTOMER_ID = ").append(CUSTOMER)
				.append(") TRADE WHERE 1 = 1").toString();
	}

	private final TunnelSession session;
	private final ABClientListener listener;
	private volatile String user;
	private volatile boolean disconnected;
	private PingInfo pingData = new PingInfo();

	public ABService(TunnelSession session, ABClientListener listener) {
		this.session = session;
		this.listener = listener;
	}

	// ---- session

	/**
	 * Signs the user of the tunnel session in as the QuickTrade channel does (RFQLDAPAuthenticator
	 * with the authentication_config roles), answers onABConnect and pushes the reference data.
	 */
	public void connect(String username, String password) {
		String refusal = username != null && username.equals(session.getUserName()) ? session.signIn(username, password)
				: "Sign-in refused for " + username;
		if (refusal != null) {
			listener.onABConnect(refusal);
			return;
		}
		user = username;
		listener.onABConnect(null);
		try {
			listener.onReferenceDataChanged(referenceData());
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "ABService: no reference data for " + user, e);
		}
	}

	public void disconnect() {
		disconnected = true;
		user = null;
	}

	/** the session ended: a session the client did not end is reported to it */
	public void close() {
		if (!disconnected && user != null)
			listener.onABDisconnect("The archive blotter session ended");
	}

	public void ping(PingInfo pingData) throws RemoteException {
		this.pingData = pingData;
		listener.ping(pingData);
	}

	public PingInfo getPingData() {
		return pingData;
	}

	private String user() throws ArchiveException {
		if (user == null)
			throw new ArchiveException("Not connected to the Trade Blotter.");
		return user;
	}

	private ABReferenceData referenceData() throws SQLException, ArchiveException {
		ABReferenceData refData = new ABReferenceData(user);
		refData.setUserPref(getABUserPref());
		refData.setUsersForCust(strings(query("SELECT USER_ID FROM USERS WHERE CUSTOMER_ID = " + CUSTOMER + " ORDER BY USER_ID", user)));
		TreeSet<Account> accounts = new TreeSet<Account>();
		for (Object[] r : query("SELECT A.ACCOUNT_ID, A.ACCOUNT_LONG_NAME, A.INTERNAL FROM USER_ACCOUNTS UA JOIN ACCOUNTS A ON A.ACCOUNT_ID = UA.ACCOUNT_ID"
				+ " WHERE UA.USER_ID = ?", user)) {
			Account account = new Account((String) r[0], (String) r[1], null, null, false);
			account.setValue(Account.ACCT_TYPE, ((Number) r[2]).intValue() == 1 ? Account.ACCT_TYPE_INT : Account.ACCT_TYPE_EXT);
			accounts.add(account);
		}
		refData.setAcctsForSearch(accounts);
		refData.setProvider(false);
		refData.setUsersForProvider(strings(query("SELECT PROVIDER_ID FROM USER_PROVIDERS WHERE USER_ID = ? ORDER BY PROVIDER_ID", user)));
		List<String> statuses = new ArrayList<String>();
		for (DealStatus status : DealStatus.getStati())
			statuses.add(status.getSearchDisplayName());
		refData.setTradeStatus(statuses.toArray(new String[0]));
		return refData;
	}

	// ---- search

	/**
	 * The customer's deals that match the criteria, sorted by the criteria's column and cut to
	 * the page asked for, go to onSearchArchiveBlotter.
	 */
	public void search(SearchCriteria criteria) throws ArchiveException {
		String user = user();
		PagedSearchResult result = new PagedSearchResult(criteria);
		StringBuilder sql = new StringBuilder(DEALS);
		List<Object> args = new ArrayList<Object>(Collections.singletonList(user));
		SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd");
		if (criteria.getStartTradeDate() != null)
			filter(sql, args, " AND TRADE_TRADE_DATE >= ?", day.format(criteria.getStartTradeDate()));
		if (criteria.getEndTradeDate() != null)
			filter(sql, args, " AND TRADE_TRADE_DATE <= ?", day.format(criteria.getEndTradeDate()));
		if (criteria.getCcyPair() != null)
			filter(sql, args, " AND TRADE_BASE_CCY || '.' || TRADE_TERMS_CCY = ?", criteria.getCcyPair().replace('/', '.'));
		if (criteria.getDealer() != null)
			filter(sql, args, " AND TRADE_PROVIDER_NAME = ?", criteria.getDealer());
		if (criteria.getAccount() != null && criteria.getAccount().length() > 0)
			filter(sql, args, " AND INSTR(ORDER_XML, ?) > 0", "<Account>" + criteria.getAccount() + "</Account>");
		if (criteria.getDealStatus() != null && !DealStatus.NONE.equals(criteria.getDealStatus()))
			filter(sql, args, " AND STATUS = ?", criteria.getDealStatus().getValue());
		if (criteria.getOrderId() != null)
			filter(sql, args, " AND ? IN (TRADE_GTMSID, TRADE_PROVIDER_CROSS_REF_ID, ORDER_ID)", criteria.getOrderId());
		if (criteria.getOrderIdList() != null) {
			sql.append(" AND TRADE_GTMSID IN (").append(String.join(", ", Collections.nCopies(criteria.getOrderIdList().length, "?"))).append(')');
			args.addAll(Arrays.asList(criteria.getOrderIdList()));
		}
		int perPage = criteria.getRecordsPerPage().intValue();
		int page = criteria.getPageId() == null ? 1 : criteria.getPageId().intValue();
		sql.append(" ORDER BY ").append(orderBy(criteria)).append(" OFFSET ? ROWS FETCH NEXT ? ROWS ONLY");
		args.add(Integer.valueOf((page - 1) * perPage));
		args.add(Integer.valueOf(perPage));
		try {
			List<Object[]> rows = query(sql.toString().replace("SELECT * FROM", "SELECT TRADE.*, COUNT(*) OVER () FROM"), args.toArray());
			List<FXOrder> orders = orders(rows);
			result.setPagedOrders(orders.toArray(new FXOrder[0]));
			int all = rows.isEmpty() ? 0 : ((Number) rows.get(0)[COLUMNS.length / 2]).intValue();
			result.setRawAllRows(Integer.valueOf(all));
			result.setLastPageNum(Integer.valueOf(Math.max(1, (all + perPage - 1) / perPage)));
			result.setStatus(orders.isEmpty() ? SearchStatus.STATUS_EMPTY : SearchStatus.STATUS_OK);
		} catch (SQLException e) {
			LOGGER.log(Level.SEVERE, "ABService: search of " + user + " failed: " + criteria, e);
			result.setStatus(SearchStatus.STATUS_ERR);
			result.setErrMsg("The search failed: " + e.getMessage());
		}
		listener.onSearchArchiveBlotter(result);
	}

	private static void filter(StringBuilder sql, List<Object> args, String condition, Object value) {
		sql.append(condition);
		args.add(value);
	}

	/** the criteria's sort when every column of it is a deal column, else the newest deal first */
	private static String orderBy(SearchCriteria criteria) {
		String sort = criteria.getSortColumn() == null ? null : criteria.getSortColumn().getSortString();
		if (sort == null)
			return "TRADE_GTMSID DESC";
		for (String term : sort.split(",")) {
			if (!SORTABLE.contains(term.trim().replaceFirst(" DESC$", ""))) {
				LOGGER.warning("ABService: not sortable, newest first instead: " + sort);
				return "TRADE_GTMSID DESC";
			}
		}
		return sort;
	}

	// ---- tickets and approval

	/**
	 * The deals with the prices their providers gave (RFQ_DEAL_QUOTE).
	 */
	public FXOrder[] getTicketOrders(String[] ids) throws ArchiveException {
		String user = user();
		List<Object> args = new ArrayList<Object>(Collections.singletonList(user));
		args.addAll(Arrays.asList(ids));
		try {
			List<FXOrder> orders = orders(query(DEALS + " AND TRADE_GTMSID IN (" + String.join(", ", Collections.nCopies(ids.length, "?")) + ") ORDER BY TRADE_GTMSID",
					args.toArray()));
			for (FXOrder order : orders) {
				Map<String, ProviderLastRates> rates = new LinkedHashMap<String, ProviderLastRates>();
				for (Object[] r : query("SELECT RFQ_ORDER FROM RFQ_DEAL_QUOTE WHERE MIBEVO_ID = ? ORDER BY SEQ", order.getGtmsID())) {
					RFQOrder price = (RFQOrder) deserialize((byte[]) r[0]);
					if (price == null || price.getProvider() == null || rates.containsKey(price.getProvider()))
						continue;
					ProviderLastRates last = new ProviderLastRates(price.getProvider(), null, null);
					for (Object o : price.getRFQLegs()) {
						RFQQuote q = ((RFQLeg) o).getRfqQuote();
						if (q != null)
							last.addLegLastRates(new LegLastRate(price.getProvider(), q.getValueDate() == null ? null : new SimpleDateFormat("yyyyMMdd")
									.format(q.getValueDate()), q.getBidSpot(), q.getBidFwdPoints(), q.getBidAllIn(), q.getAskSpot(), q.getAskFwdPoints(),
									q.getAskAllIn(), null));
					}
					rates.put(price.getProvider(), last);
				}
				order.setProviderticket(new ProviderPricesTicket(order.getGtmsID(), rates.values().toArray(new ProviderLastRates[0]), null));
				order.setDetailMode(FXOrder.MODE_DETAIL_TICKET_ONLY);
			}
			return orders.toArray(new FXOrder[0]);
		} catch (SQLException e) {
			throw new ArchiveException("The tickets could not be read", e);
		}
	}

	/**
	 * Records the user as approver of the customer's completed, not yet approved deals; true when
	 * each of them was approved.
	 */
	public boolean insertApprovedTrades(String[] ids) throws ArchiveException {
		String user = user();
		if (!RoleChecker.getInstance().isApprovalUser(user))
			throw new ArchiveException(user + " may not approve trades");
		Timestamp now = new Timestamp(System.currentTimeMillis());
		boolean all = true;
		try (Connection c = connection();
				PreparedStatement ps = c.prepareStatement("UPDATE RFQ_DEAL SET APPROVER_NAME = ?, APPROVAL_DATE = ? WHERE MIBEVO_ID = ? AND DEAL_STATUS = 0"
						+ " AND APPROVER_NAME IS NULL AND USER_ID IN (SELECT CAST(ID AS VARCHAR(10)) FROM USERS WHERE CUSTOMER_ID = " + CUSTOMER + ")")) {
			for (String id : ids) {
				bind(ps, user, now, id, user);
				all &= ps.executeUpdate() == 1;
			}
		} catch (SQLException e) {
			throw new ArchiveException("The trades could not be approved", e);
		}
		return all;
	}

	// ---- column preferences

	public Preference getABUserPref() throws ArchiveException {
		String user = user();
		Preference pref = new Preference();
		pref.setUserName(user);
		try {
			List<Object[]> rows = query("SELECT AB_PREFS FROM RFQ_USER_SETTINGS WHERE USER_ID = ? AND AB_PREFS IS NOT NULL", user);
			if (rows.isEmpty()) {
				pref.setHeadersPref(Headers.getDefaultHeaders());
			} else {
				List<HeaderEnum> headers = new ArrayList<HeaderEnum>();
				for (String name : ((String) rows.get(0)[0]).split(","))
					if (Headers.isValidHeaderName(name))
						headers.add(Headers.getHeaderByName(name));
				pref.setHeadersPref(headers.toArray(new HeaderEnum[0]));
			}
		} catch (SQLException e) {
			throw new ArchiveException("The preferences could not be read", e);
		}
		return pref;
	}

	public void setABUserPref(Preference pref) throws ArchiveException {
		String user = user();
		List<String> names = new ArrayList<String>();
		for (int i = 0; pref.getHeadersPref() != null && i < pref.getHeadersPref().length; i++)
			names.add(pref.getHeadersPref()[i].getName());
		try (Connection c = connection()) {
			PreparedStatement ps = c.prepareStatement("UPDATE RFQ_USER_SETTINGS SET AB_PREFS = ? WHERE USER_ID = ?");
			bind(ps, String.join(",", names), user);
			if (ps.executeUpdate() == 0) {
				ps = c.prepareStatement("INSERT INTO RFQ_USER_SETTINGS (AB_PREFS, USER_ID) VALUES (?, ?)");
				bind(ps, String.join(",", names), user);
				ps.executeUpdate();
			}
		} catch (SQLException e) {
			throw new ArchiveException("The preferences could not be stored", e);
		}
	}

	// ---- deals as FXOrders

	/** one FXOrder per row of DEALS, built from the stored deal (RFQ_ORDER) */
	private static List<FXOrder> orders(List<Object[]> rows) {
		List<FXOrder> orders = new ArrayList<FXOrder>();
		for (Object[] r : rows) {
			RFQOrder deal = (RFQOrder) deserialize((byte[]) r[COLUMNS.length / 2 - 1]);
			if (deal == null)
				continue;
			String base = (String) r[3], terms = (String) r[4], provider = (String) r[5];
			List<FXLeg> legs = new ArrayList<FXLeg>();
			for (Object o : deal.getRFQLegs())
				legs.add(leg((RFQLeg) o, base, provider));
			FXLeg first = legs.isEmpty() ? null : legs.get(0), last = legs.isEmpty() ? null : legs.get(legs.size() - 1);
			String type = first == null || legs.size() > 1 ? "SWAP" : "SP".equals(first.getValueDateType()) ? "SPOT" : "FORWARD";
			String dir = first == null ? null : first.getTakerBuysBase().booleanValue() ? FXOrder.BUY : FXOrder.SELL;
			String rate = first == null || first.getRateComponents()[0].getQuote() == null ? null : first.getRateComponents()[0].getQuote().getAllInRate();
			FXOrder order = new FXOrder((String) r[0], (String) r[1], (String) r[2], deal.getDealTime(), (String) r[8], (String) r[7], (String) r[7], provider,
					provider, (String) r[14], false, OrderUtils.getDealType(type), base, terms, first == null ? (String) r[6] : first.getDealtCurrency(),
					first == null ? null : first.getDealtAmount(), first == null ? null : first.getContraAmount(), provider, "N", (String) r[9], null, null,
					rate, dir, dir, base.equals(r[6]) ? terms : base, first == null ? null : first.getValueDate(),
					first == null ? null : first.getValueDateType(), last == null || last == first ? null : last.getValueDate(),
					last == null || last == first ? null : last.getValueDateType(), legs.toArray(new FXLeg[0]));
			order.setOrderBatchID(r[11] == null ? null : r[11].toString());
			if (r[12] != null) {
				order.setApproverName((String) r[12]);
				order.setApprovalDate(new SimpleDateFormat("yyyyMMdd HH:mm:ss").format((java.util.Date) r[13]));
				order.setAlreadyApproved(true);
			}
			orders.add(order);
		}
		return orders;
	}

	/** the leg with its dealt rate (the offer when the taker buys base) and its allocations */
	private static FXLeg leg(RFQLeg leg, String base, String provider) {
		RFQQuote q = leg.getRfqQuote();
		boolean buys = leg.isTakerBuysBase();
		String spot = q == null ? null : buys ? q.getAskSpot() : q.getBidSpot();
		String fwd = q == null ? null : buys ? q.getAskFwdPoints() : q.getBidFwdPoints();
		String allIn = q == null ? null : buys ? q.getAskAllIn() : q.getBidAllIn();
		String valueDate = leg.getValueDate() == null ? null : new SimpleDateFormat("yyyyMMdd").format(leg.getValueDate());
		List<FXRequirement> requirements = new ArrayList<FXRequirement>();
		for (Object o : leg.getRequirements()) {
			RFQRequirement req = (RFQRequirement) o;
			requirements.add(new FXRequirement(requirements.size() + 1, Boolean.valueOf(req.isTakerBuysBase()), req.getAccount(), req.getAccountLongName(),
					null, req.getDealtCCY(), req.getDealtAmount(), contra(req.getDealtAmount(), req.getDealtCCY(), base, allIn), null, null, null, null,
					req.getAccount(), null, null, null));
		}
		return new FXLeg(Boolean.valueOf(buys), valueDate, valueDate, leg.getValueDateType(), leg.getDealtCCY(), leg.getDealtAmount(),
				contra(leg.getDealtAmount(), leg.getDealtCCY(), base, allIn), null, null, null, null, null, null, null, null,
				new FXRateComponent[] { new FXRateComponent(buys ? FXSide.OFFER_SIDE : FXSide.BID_SIDE, null, new FXQuote(false, spot, fwd, allIn, 0)) },
				requirements.toArray(new FXRequirement[0]), null);
	}

	/** the contra amount of the dealt amount at the all-in rate */
	private static String contra(String amount, String dealtCcy, String base, String rate) {
		if (amount == null || rate == null || rate.length() == 0)
			return null;
		BigDecimal a = new BigDecimal(amount), r = new BigDecimal(rate);
		return (base.equals(dealtCcy) ? a.multiply(r) : a.divide(r, 10, RoundingMode.HALF_UP)).setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	// ---- database

	private static Connection connection() throws SQLException {
		return DataSourceProvider.getInstance().getSafeConnection(DataSourceProvider.ORION);
	}

	private static void bind(PreparedStatement ps, Object... args) throws SQLException {
		for (int i = 0; i < args.length; i++)
			ps.setObject(i + 1, args[i]);
	}

	private static List<Object[]> query(String sql, Object... args) throws SQLException {
		List<Object[]> rows = new ArrayList<Object[]>();
		try (Connection c = connection(); PreparedStatement ps = c.prepareStatement(sql)) {
			bind(ps, args);
			try (ResultSet rs = ps.executeQuery()) {
				int n = rs.getMetaData().getColumnCount();
				while (rs.next()) {
					Object[] row = new Object[n];
					for (int i = 0; i < n; i++) {
						int type = rs.getMetaData().getColumnType(i + 1);
						row[i] = type == java.sql.Types.BLOB ? rs.getBytes(i + 1) : type == java.sql.Types.CLOB ? rs.getString(i + 1) : rs.getObject(i + 1);
					}
					rows.add(row);
				}
			}
		}
		return rows;
	}

	private static String[] strings(List<Object[]> rows) {
		String[] s = new String[rows.size()];
		for (int i = 0; i < s.length; i++)
			s[i] = (String) rows.get(i)[0];
		return s;
	}

	private static Object deserialize(byte[] bytes) {
		if (bytes == null)
			return null;
		try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes))) {
			return in.readObject();
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "ABService: cannot read a stored deal", e);
			return null;
		}
	}
}
