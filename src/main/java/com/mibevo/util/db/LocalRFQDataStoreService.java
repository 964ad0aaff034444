/*
 * Stores and reads deal, quote, routing, markup and user-setting data with SQL, where every public
 * method reduces to one or more calls of update, query or single. Each of those three opens its
 * own connection from the pool named by DS, binds the arguments by position, and logs an
 * SQLException instead of throwing it. ensureDeal and ensureUser insert an empty row first where a
 * later UPDATE needs one, so most setters accept ids that were never stored. Objects such as
 * RFQOrder, mnemonics and preferences go through serialize and deserialize as byte arrays. The
 * only state shared across calls is the singleton that getInstance creates lazily.
 */
package com.mibevo.util.db;

import com.mibevo.constants.CFXOrderType;
import com.mibevo.constants.TradingProtocol;
import com.mibevo.coreOrder.CFXOrder;
import com.mibevo.coreOrder.ICOrder;
import com.mibevo.exception.ServiceNotFoundException;
import com.mibevo.gui.shared.trading.BrokenDatePreferences;
import com.mibevo.gui.shared.trading.refdata.ServerOmsPreferences;
import com.mibevo.interpolation.Interpolation;
import com.mibevo.server.entitlerefdata.CurrencyDataManager;
import com.mibevo.server.markup.IQMarkup;
import com.mibevo.server.mnemonics.OrderMnemonics;
import com.mibevo.shared.quicktrade.RFQOrder;
import com.mibevo.trade.DealInfo;
import com.mibevo.trade.MibeVoOrderQTImpl;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * RFQDataStore on the database of pool "Orion" (DataSourceProvider). Tables: the section
 * "data store (LocalRFQDataStoreService)" of schema.sql. Deals are rows of RFQ_DEAL keyed by
 * mibevo id; their quotes, preferences and markups are serialized objects or plain columns. A
 * failing statement is logged and the method returns false, null or an empty result.
 */
public class LocalRFQDataStoreService implements RFQDataStore {
	private static Logger LOGGER = Logger.getLogger(LocalRFQDataStoreService.class.getName());

	private static final String DS = DataSourceProvider.ORION;

	/** RFQ_DEAL.FIX_TCCI_STATUS of a FIX TCCI deal whose execution was acknowledged */
	private static final String FIX_TCCI_DONE = "DONE";

	/**
	 * Set only when construction succeeds, so after a failed setup it stays null and the next
	 * getInstance call tries again.
	 */
	private static LocalRFQDataStoreService instance = null;

	private final DataSourceProvider dataSourceProvider;

	/**
	 * ServiceNotFoundException when the pools cannot be set up (no codeBase or
	 * datasources.properties).
	 */
	public static synchronized LocalRFQDataStoreService getInstance() throws ServiceNotFoundException {
		// The method is synchronized on the class, so callers racing on the first call still get a
		// single instance.
		if (instance == null) {
			try {
				instance = new LocalRFQDataStoreService(DataSourceProvider.getInstance());
			} catch (RuntimeException e) {
				LOGGER.log(Level.SEVERE, "LocalRFQDataStoreService: no data source", e);
				// The unchecked setup failure becomes the checked ServiceNotFoundException, and
				// its message is copied into the new exception.
				throw new ServiceNotFoundException("LocalRFQDataStoreService: no data source: " + e.getMessage());
			}
		}
		return instance;
	}

	private LocalRFQDataStoreService(DataSourceProvider dataSourceProvider) {
		this.dataSourceProvider = dataSourceProvider;
	}

	// ---- helpers

	private Connection connection() throws SQLException {
		// Each statement gets a fresh connection. The try-with-resources in update and query
		// closes it even when the statement fails.
		return dataSourceProvider.getSafeConnection(DS);
	}

	/**
	 * JDBC parameters are 1-based, so args[0] fills the first ? and args[i] fills placeholder i +
	 * 1.
	 */
	private static void bind(PreparedStatement ps, Object... args) throws SQLException {
		for (int i = 0; i < args.length; i++)
			ps.setObject(i + 1, args[i]);
	}

	/** runs an update; the row count, -1 on failure */
	private int update(String sql, Object... args) {
		try (Connection c = connection(); PreparedStatement ps = c.prepareStatement(sql)) {
			bind(ps, args);
			return ps.executeUpdate();
		} catch (SQLException e) {
			LOGGER.log(Level.SEVERE, "LocalRFQDataStoreService: " + sql, e);
			// -1 keeps a failure apart from 0 matched rows. Callers that test > 0 treat both as
			// false, while removeRFQProvider's >= 0 reports only the failure.
			return -1;
		}
	}

	/** the rows of a query, each an Object[] of its columns; empty on failure */
	private List<Object[]> query(String sql, Object... args) {
		List<Object[]> rows = new ArrayList<Object[]>();
		try (Connection c = connection(); PreparedStatement ps = c.prepareStatement(sql)) {
			bind(ps, args);
			try (ResultSet rs = ps.executeQuery()) {
				// Every row array is as wide as the result has columns, so callers index it in the
				// order of the SELECT list.
				int n = rs.getMetaData().getColumnCount();
				while (rs.next()) {
					Object[] row = new Object[n];
					for (int i = 0; i < n; i++) {
						int type = rs.getMetaData().getColumnType(i + 1);
						// Binary columns are read as byte[] so deserialize always gets a plain
						// array whatever object the driver would hand back. CLOB columns are read
						// as String so str and the callers see text.
						if (type == java.sql.Types.BLOB || type == java.sql.Types.VARBINARY || type == java.sql.Types.BINARY || type == java.sql.Types.LONGVARBINARY)
							row[i] = rs.getBytes(i + 1);
						else if (type == java.sql.Types.CLOB || type == java.sql.Types.NCLOB)
							row[i] = rs.getString(i + 1);
						else
							row[i] = rs.getObject(i + 1);
					}
					rows.add(row);
				}
			}
		} catch (SQLException e) {
			LOGGER.log(Level.SEVERE, "LocalRFQDataStoreService: " + sql, e);
		}
		return rows;
	}

	/** first column of the first row, or null */
	private Object single(String sql, Object... args) {
		List<Object[]> rows = query(sql, args);
		// Returns null both when there is no row and when the value is SQL NULL, so callers cannot
		// tell the two apart.
		return rows.isEmpty() ? null : rows.get(0)[0];
	}

	private static String str(Object o) {
		// null stays null instead of becoming the text "null", so absent values reach the columns
		// as SQL NULL.
		return o == null ? null : o.toString();
	}

	/**
	 * Uses Java serialization, and null maps to null so the column is stored as SQL NULL. Unlike
	 * an SQL failure, a non-serializable object throws IllegalArgumentException out to the public
	 * caller.
	 */
	private static byte[] serialize(Object o) {
		if (o == null)
			return null;
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(o);
			// Closing flushes the stream's buffered block data; toByteArray before the close could
			// miss the tail of the object.
			out.close();
			return bytes.toByteArray();
		} catch (Exception e) {
			throw new IllegalArgumentException("cannot serialize " + o.getClass().getName(), e);
		}
	}

	/**
	 * Expects the byte[] that query returns for binary columns. Any failure, a wrong type
	 * included, is logged and gives null, so getters cannot tell unreadable data from missing
	 * data.
	 */
	private static Object deserialize(Object bytes) {
		if (bytes == null)
			return null;
		try {
			ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream((byte[]) bytes));
			try {
				return in.readObject();
			} finally {
				in.close();
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "LocalRFQDataStoreService: cannot read stored object", e);
			return null;
		}
	}

	/**
	 * Boolean flags are stored as the one-letter texts "Y" and "N", which queries such as FIX_TCCI
	 * = 'Y' match.
	 */
	private static String yn(boolean b) {
		return b ? "Y" : "N";
	}

	/** makes sure the deal row exists */
	private void ensureDeal(String mibevoId) {
		// If the count query fails, single returns null, the instanceof test fails and no row is
		// inserted, so the caller's UPDATE then matches 0 rows.
		Object n = single("SELECT COUNT(*) FROM RFQ_DEAL WHERE MIBEVO_ID = ?", mibevoId);
		if (n instanceof Number && ((Number) n).intValue() == 0)
			update("INSERT INTO RFQ_DEAL (MIBEVO_ID) VALUES (?)", mibevoId);
	}

	/** makes sure the user settings row exists */
	private void ensureUser(String userId) {
		Object n = single("SELECT COUNT(*) FROM RFQ_USER_SETTINGS WHERE USER_ID = ?", userId);
		if (n instanceof Number && ((Number) n).intValue() == 0)
			update("INSERT INTO RFQ_USER_SETTINGS (USER_ID) VALUES (?)", userId);
	}

	/**
	 * The column name is concatenated because JDBC cannot bind identifiers; every caller here
	 * passes a fixed column name. The result is true only when the UPDATE touched a row.
	 */
	private boolean updateUserColumn(String userId, String column, Object value) {
		ensureUser(userId);
		return update("UPDATE RFQ_USER_SETTINGS SET " + column + " = ? WHERE USER_ID = ?", value, userId) > 0;
	}

	/**
	 * A sequence value such as 1042 from a NUMBER column becomes "1042". null comes through when
	 * the query failed.
	 */
	private static String nextId(Object seqValue) {
		return seqValue == null ? null : String.valueOf(((Number) seqValue).longValue());
	}

	// ---- deals

	public boolean insertDealAssociation(String[] mibevoIds, String[] omsOrderIds, String[] dealIds, String[] skews) {
		boolean ok = true;
		// The arrays are parallel by index. A null array sets its column to NULL for every deal,
		// and ok &= keeps the loop going after a failure while the result turns false.
		for (int i = 0; i < mibevoIds.length; i++) {
			ensureDeal(mibevoIds[i]);
			ok &= update("UPDATE RFQ_DEAL SET OMS_ORDER_ID = ?, DEAL_ID = ?, SKEW = ? WHERE MIBEVO_ID = ?",
					omsOrderIds == null ? null : omsOrderIds[i], dealIds == null ? null : dealIds[i], skews == null ? null : skews[i], mibevoIds[i]) > 0;
		}
		return ok;
	}

	/**
	 * One row per order (in priority order) with deal id, status, taker (stored as USER_ID),
	 * mnemonics and the order's quotes; the first quote is kept as the order's RFQOrder. A deal
	 * whose RFQOrder carries a USERSESSION (an EMB/FIX TCCI deal) is marked FIX_TCCI.
	 */
	public boolean insertDealDone(List<MibeVoOrderQTImpl> prioritizedOrders, int dealStatus, String id, List<RFQOrder[]> orderQuotes, Object taker,
			OrderMnemonics orderMnemonics) {
		boolean ok = true;
		for (int i = 0; i < prioritizedOrders.size(); i++) {
			MibeVoOrderQTImpl order = prioritizedOrders.get(i);
			ICOrder co = order.getICorder();
			// orderQuotes is aligned by index with prioritizedOrders. A missing entry leaves
			// RFQ_ORDER NULL, FIX_TCCI 'N' and no quote rows for that order.
			RFQOrder[] quotes = orderQuotes != null && i < orderQuotes.size() ? orderQuotes.get(i) : null;
			RFQOrder rfqOrder = quotes != null && quotes.length > 0 ? quotes[0] : null;
			String ccyPair = null, dealtCcy = null, dealtAmount = null;
			// Only the first instrument order is read. If it is not a CFXOrder, the pair and dealt
			// columns stay NULL; a base of EUR and terms of USD give "EUR/USD".
			Enumeration e = co.InstrumentOrders();
			if (e.hasMoreElements()) {
				Object o = e.nextElement();
				if (o instanceof CFXOrder) {
					CFXOrder fx = (CFXOrder) o;
					ccyPair = fx.BaseCurrency() + "/" + fx.TermsCurrency();
					dealtCcy = fx.DealtCurrency();
					dealtAmount = fx.DealtAmount();
				}
			}
			String mibevoId = co.MibeVoId();
			// Delete-then-insert replaces any earlier row for this id, including a bare one from
			// ensureDeal, so calling again overwrites the deal. The delete's result is not
			// checked.
			update("DELETE FROM RFQ_DEAL WHERE MIBEVO_ID = ?", mibevoId);
			// The eighteen values follow the column list in order. The taker is written to USER_ID
			// through str, which selectFIXTCCIOrders later matches with String.valueOf.
			ok &= update("INSERT INTO RFQ_DEAL (MIBEVO_ID, ORIGINAL_MIBEVO_ID, OMS_ORDER_ID, DEAL_ID, BATCH_ID, PROVIDER_ID, TAKER_NAME, USER_ID,"
					+ " CCY_PAIR, DEALT_CCY, DEALT_AMOUNT, DEAL_DATE, PROTOCOL, DEAL_STATUS, FIX_TCCI, ORDER_XML, RFQ_ORDER, MNEMONICS)"
					+ " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
					mibevoId, order.getOriginalMibevoID(), order.getOMSOrderID(), id, str(co.OrderBatchId()), co.MakerName(), co.TakerName(), str(taker),
					ccyPair, dealtCcy, dealtAmount, co.DealDate(), str(co.Protocol()), dealStatus,
					yn(rfqOrder != null && rfqOrder.getValue("USERSESSION") != null), co.toXML(), serialize(rfqOrder), serialize(orderMnemonics)) > 0;
			// The quotes are replaced after the deal row is written; a null array only clears the
			// old quote rows.
			storeQuotes(mibevoId, quotes);
		}
		return ok;
	}

	/**
	 * Clears all quote rows of the deal, then writes one per quote with SEQ equal to its array
	 * index, 0 to n-1. Failed inserts are not reported.
	 */
	private void storeQuotes(String mibevoId, RFQOrder[] quotes) {
		update("DELETE FROM RFQ_DEAL_QUOTE WHERE MIBEVO_ID = ?", mibevoId);
		for (int j = 0; quotes != null && j < quotes.length; j++)
			update("INSERT INTO RFQ_DEAL_QUOTE (MIBEVO_ID, SEQ, RFQ_ORDER) VALUES (?, ?, ?)", mibevoId, j, serialize(quotes[j]));
	}

	/**
	 * Stores the order's current text (rates included); a split order not yet stored gets its own
	 * row.
	 */
	public boolean updateDealRates(ICOrder dQ, boolean isSplit) {
		// Only split orders get a row created. Any other order without a stored row matches
		// nothing, so the method returns false.
		if (isSplit)
			ensureDeal(dQ.MibeVoId());
		return update("UPDATE RFQ_DEAL SET ORDER_XML = ? WHERE MIBEVO_ID = ?", dQ.toXML(), dQ.MibeVoId()) > 0;
	}

	/**
	 * status[i] is the status of mibevoIds[i] (a single status applies to all).
	 */
	public boolean updateDealStatus(String[] mibevoIds, int[] status, String providerId, String deniedReason, String dayType, String rejectMsg, Character byAdmin) {
		boolean ok = true;
		for (int i = 0; i < mibevoIds.length; i++) {
			// A one-element status array applies to every id: status {3} with three ids gives 3 to
			// each. Otherwise status needs at least one entry per id.
			int s = status.length == 1 ? status[0] : status[i];
			// COALESCE keeps the stored provider when providerId is null. The remaining columns
			// are overwritten, with NULL where the argument is null.
			ok &= update("UPDATE RFQ_DEAL SET DEAL_STATUS = ?, PROVIDER_ID = COALESCE(?, PROVIDER_ID), DENIED_REASON = ?, DAY_TYPE = ?, REJECT_MSG = ?, BY_ADMIN = ? WHERE MIBEVO_ID = ?",
					s, providerId, deniedReason, dayType, rejectMsg, byAdmin == null ? null : byAdmin.toString(), mibevoIds[i]) > 0;
		}
		return ok;
	}

	public boolean updateDealDateForFixingOrders(ICOrder order) {
		return update("UPDATE RFQ_DEAL SET DEAL_DATE = ? WHERE MIBEVO_ID = ?", order.DealDate(), order.MibeVoId()) > 0;
	}

	public String getMibeVoID() {
		// Draws the next value of the sequence, so each call consumes a new id. The result is null
		// when the query fails.
		return nextId(single("SELECT RFQ_MIBEVO_ID_SEQ.NEXTVAL FROM DUAL"));
	}

	public boolean authenticateProvider(String providerId, String providerPassword) {
		// Both id and password must match a row. A failed query also gives false.
		Object n = single("SELECT COUNT(*) FROM RFQ_PROVIDER WHERE PROVIDER_ID = ? AND PASSWORD = ?", providerId, providerPassword);
		return n instanceof Number && ((Number) n).intValue() > 0;
	}

	public String getRFQStreamID() {
		return nextId(single("SELECT RFQ_STREAM_ID_SEQ.NEXTVAL FROM DUAL"));
	}

	public boolean insertRFQProvider(String providerId, String interfaceName, String internetAddress) {
		return update("INSERT INTO RFQ_PROVIDER_INTERFACE (PROVIDER_ID, INTERFACE_NAME, INTERNET_ADDRESS) VALUES (?, ?, ?)", providerId, interfaceName, internetAddress) > 0;
	}

	public boolean removeRFQProvider(String providerId) {
		// True even when no row was deleted; false only when the statement failed.
		return update("DELETE FROM RFQ_PROVIDER_INTERFACE WHERE PROVIDER_ID = ?", providerId) >= 0;
	}

	public String getProviderProtocol(String providerId) {
		return str(single("SELECT PROTOCOL FROM RFQ_PROVIDER WHERE PROVIDER_ID = ?", providerId));
	}

	public String getProvInterfaceForProtocol(String providerId, TradingProtocol providerProtocol) {
		// The protocol is compared as its toString text.
		return str(single("SELECT INTERFACE_NAME FROM RFQ_PROVIDER_INTERFACE WHERE PROVIDER_ID = ? AND PROTOCOL = ?", providerId, str(providerProtocol)));
	}

	private DealInfo[] dealInfos(String sql, Object... args) {
		List<Object[]> rows = query(sql, args);
		DealInfo[] deals = new DealInfo[rows.size()];
		for (int i = 0; i < deals.length; i++)
			deals[i] = new DealInfo(str(rows.get(i)[0]));
		return deals;
	}

	public DealInfo[] getUnconfirmdDealsForProvider(String providerId) {
		return dealInfos("SELECT MIBEVO_ID FROM RFQ_DEAL WHERE PROVIDER_ID = ? AND DEAL_STATUS = ?", providerId, DEAL_STATUS_UNCONFIRMED);
	}

	public DealInfo[] getUnconfirmdRFQ2DealsForProvider(String providerId) {
		// Adds a filter on the QUICK_TRADE protocol text to the unconfirmed-deal query above.
		return dealInfos("SELECT MIBEVO_ID FROM RFQ_DEAL WHERE PROVIDER_ID = ? AND DEAL_STATUS = ? AND PROTOCOL = ?", providerId, DEAL_STATUS_UNCONFIRMED,
				TradingProtocol.QUICK_TRADE.toString());
	}

	public DealInfo getDealInfo(String dealId) {
		DealInfo[] deals = dealInfos("SELECT MIBEVO_ID FROM RFQ_DEAL WHERE DEAL_ID = ?", dealId);
		// With several deals under one id, the first row the database returns wins, because the
		// query has no ORDER BY.
		return deals.length == 0 ? null : deals[0];
	}

	/**
	 * The second column falls back to the deal status number as text: TRADE_STATUS NULL with
	 * DEAL_STATUS 4 gives "4". blotterOrder reads the columns by these positions, so their order
	 * must stay as it is.
	 */
	private static final String BLOTTER_COLUMNS = "SELECT MIBEVO_ID, COALESCE(TRADE_STATUS, CAST(DEAL_STATUS AS VARCHAR(10))), PROVIDER_ID, CCY_PAIR, DEALT_CCY, DEAL_DATE,"
			+ " DEALT_AMOUNT, OMS_ORDER_ID, TAKER_NAME, PROTOCOL FROM RFQ_DEAL ";

	/**
	 * r[5] is DEAL_DATE, which is parsed as an eight-digit year-month-day text. An unparseable
	 * value logs a warning and leaves the date null, but the row is still returned.
	 */
	private static BlotterOrder blotterOrder(Object[] r) {
		java.util.Date dealDate = null;
		if (r[5] != null) {
			try {
				dealDate = new SimpleDateFormat("yyyyMMdd").parse(r[5].toString());
			} catch (java.text.ParseException e) {
				LOGGER.warning("Deal date not yyyyMMdd: " + r[5]);
			}
		}
		return new BlotterOrder(str(r[0]), str(r[1]), str(r[2]), str(r[3]), str(r[4]), dealDate, str(r[6]), str(r[7]), str(r[8]), str(r[9]));
	}

	public BlotterOrder[] getOrderBlotterDeals(String dealId) {
		List<Object[]> rows = query(BLOTTER_COLUMNS + "WHERE DEAL_ID = ? ORDER BY MIBEVO_ID", dealId);
		BlotterOrder[] orders = new BlotterOrder[rows.size()];
		for (int i = 0; i < orders.length; i++)
			orders[i] = blotterOrder(rows.get(i));
		return orders;
	}

	/**
	 * Runs one query per id. Ids with no row are absent from the map, and duplicate ids collapse
	 * to one entry.
	 */
	public HashMap getOrderBlotterDealsMibevoId(String[] mibevoIds) {
		HashMap<String, BlotterOrder> orders = new HashMap<String, BlotterOrder>();
		for (String id : mibevoIds) {
			List<Object[]> rows = query(BLOTTER_COLUMNS + "WHERE MIBEVO_ID = ?", id);
			if (!rows.isEmpty())
				orders.put(id, blotterOrder(rows.get(0)));
		}
		return orders;
	}

	public BlotterOrder getOrderBlotterDeal(long omsId) {
		// The id is bound as text because OMS_ORDER_ID holds text; setFirstStageValues writes
		// String.valueOf(omsId). Only the first matching row is used.
		List<Object[]> rows = query(BLOTTER_COLUMNS + "WHERE OMS_ORDER_ID = ?", String.valueOf(omsId));
		return rows.isEmpty() ? null : blotterOrder(rows.get(0));
	}

	/**
	 * The trade status text of the order (mibevo or OMS id), else its deal status number.
	 */
	public String getOrderStatus(String orderId) {
		// The same id is bound twice so it can match either column. If it matches different rows,
		// the first row returned wins.
		return str(single("SELECT COALESCE(TRADE_STATUS, CAST(DEAL_STATUS AS VARCHAR(10))) FROM RFQ_DEAL WHERE MIBEVO_ID = ? OR OMS_ORDER_ID = ?", orderId, orderId));
	}

	// ---- routing

	public List getRoutingRules(String providerId) {
		List<String> rules = new ArrayList<String>();
		for (Object[] r : query("SELECT RULE_TEXT FROM RFQ_ROUTING_RULE WHERE PROVIDER_ID = ? ORDER BY RULE_NUMBER", providerId))
			rules.add(str(r[0]));
		return rules;
	}

	public String getProviderInterface(String providerId, Integer routingRuleNumber) {
		return str(single("SELECT INTERFACE_NAME FROM RFQ_ROUTING_RULE WHERE PROVIDER_ID = ? AND RULE_NUMBER = ?", providerId, routingRuleNumber));
	}

	/**
	 * Groups two-column rows by their first column and keeps row order within each key, so a
	 * grouped list is sorted only because the caller's SQL has an ORDER BY. Rows (P1,a), (P1,b),
	 * (P2,c) give {P1=[a,b], P2=[c]}.
	 */
	private HashMap listsByKey(String sql) {
		HashMap<String, List<String>> map = new HashMap<String, List<String>>();
		for (Object[] r : query(sql)) {
			List<String> list = map.get(str(r[0]));
			if (list == null) {
				list = new ArrayList<String>();
				map.put(str(r[0]), list);
			}
			list.add(str(r[1]));
		}
		return map;
	}

	/**
	 * Provider id -> its rule texts in rule number order.
	 */
	public HashMap getAllRoutingRules() {
		return listsByKey("SELECT PROVIDER_ID, RULE_TEXT FROM RFQ_ROUTING_RULE ORDER BY PROVIDER_ID, RULE_NUMBER");
	}

	/**
	 * Provider id -> its interface names.
	 */
	public HashMap getAllProviderInterfaces() {
		return listsByKey("SELECT PROVIDER_ID, INTERFACE_NAME FROM RFQ_PROVIDER_INTERFACE ORDER BY PROVIDER_ID, INTERFACE_NAME");
	}

	/**
	 * Customer -> its auto merging rules.
	 */
	public Map getCustAutoMergingRules() {
		return listsByKey("SELECT CUSTOMER, MERGE_RULE FROM RFQ_CUST_AUTO_MERGE ORDER BY CUSTOMER, MERGE_RULE");
	}

	public int getInterfaceQuoteCacheSize(String interfaceName) {
		Object n = single("SELECT QUOTE_CACHE_SIZE FROM RFQ_PROVIDER_INTERFACE WHERE INTERFACE_NAME = ?", interfaceName);
		// Returns 0 for an unknown interface, a NULL size or a failed query.
		return n instanceof Number ? ((Number) n).intValue() : 0;
	}

	public void updateMaxBatchInflightRFQs(String providerId, int maxNumber) {
		// The insert runs only when the update matched 0 rows; a failed update (-1) inserts
		// nothing.
		if (update("UPDATE RFQ_PROVIDER SET MAX_BATCH_INFLIGHT_RFQS = ? WHERE PROVIDER_ID = ?", maxNumber, providerId) == 0)
			update("INSERT INTO RFQ_PROVIDER (PROVIDER_ID, MAX_BATCH_INFLIGHT_RFQS) VALUES (?, ?)", providerId, maxNumber);
	}

	// ---- quotes

	/**
	 * The quotes of the map (values), in key order.
	 */
	public List interpolateOrderForQT(ConcurrentHashMap hashOfQuotes) {
		// TreeMap sorts by the keys' natural order, so the keys must be mutually Comparable. Keys
		// 2, 1 and 3 give the values of 1, 2 and 3 in that order.
		return new ArrayList(new TreeMap(hashOfQuotes).values());
	}

	/**
	 * Replaces the stored last quotes of the order.
	 */
	public boolean updateLastQuotes(RFQOrder[] orderQuotes, ICOrder iqOrder) {
		// storeQuotes reports nothing, so this method returns true whether or not its statements
		// succeeded.
		ensureDeal(iqOrder.MibeVoId());
		storeQuotes(iqOrder.MibeVoId(), orderQuotes);
		return true;
	}

	/**
	 * Stores the quotes followed by the indicative orders as the order's last quotes, with the
	 * order type.
	 */
	public void updateMibeVoIQWithIndicative(RFQOrder[] orderQuotes, List indicativeOrders, CFXOrderType orderType, ICOrder iqOrder) {
		// Quotes come first and indicative orders after them. With two quotes and one indicative
		// order, SEQ is 0 and 1 for the quotes and 2 for the indicative order. Every indicative
		// element must be an RFQOrder or the cast throws.
		List<RFQOrder> all = new ArrayList<RFQOrder>();
		for (int i = 0; orderQuotes != null && i < orderQuotes.length; i++)
			all.add(orderQuotes[i]);
		for (int i = 0; indicativeOrders != null && i < indicativeOrders.size(); i++)
			all.add((RFQOrder) indicativeOrders.get(i));
		updateLastQuotes(all.toArray(new RFQOrder[all.size()]), iqOrder);
		// Runs after updateLastQuotes, which has already made sure the deal row exists.
		update("UPDATE RFQ_DEAL SET ORDER_TYPE = ?, ORDER_XML = ? WHERE MIBEVO_ID = ?", str(orderType), iqOrder.toXML(), iqOrder.MibeVoId());
	}

	public RFQOrder getRFQOrderByMibevoID(long mibevoId) {
		// Returns null for an unknown id, a NULL column or a stored object that cannot be read.
		return (RFQOrder) deserialize(single("SELECT RFQ_ORDER FROM RFQ_DEAL WHERE MIBEVO_ID = ?", String.valueOf(mibevoId)));
	}

	public RFQOrder getRFQOrderByOMSID(long omsId) {
		return (RFQOrder) deserialize(single("SELECT RFQ_ORDER FROM RFQ_DEAL WHERE OMS_ORDER_ID = ?", String.valueOf(omsId)));
	}

	public boolean setFirstStageValues(long mibevoId, long omsId, String recAccount, String status) {
		// The deal row is created if missing so the first-stage values always have a row to land
		// in.
		ensureDeal(String.valueOf(mibevoId));
		return update("UPDATE RFQ_DEAL SET OMS_ORDER_ID = ?, REC_ACCOUNT = ?, TRADE_STATUS = ? WHERE MIBEVO_ID = ?", String.valueOf(omsId), recAccount, status,
				String.valueOf(mibevoId)) > 0;
	}

	public void setOriginalMibevoID(long newMibevoId, long oriMibevoId) {
		ensureDeal(String.valueOf(newMibevoId));
		update("UPDATE RFQ_DEAL SET ORIGINAL_MIBEVO_ID = ? WHERE MIBEVO_ID = ?", String.valueOf(oriMibevoId), String.valueOf(newMibevoId));
	}

	/**
	 * Sets the trade status of the orders derived from oriMibevoId (only those with the skew when
	 * one is given).
	 */
	public void updateTradeStatus(String status, long oriMibevoId, String skew) {
		// Without a skew, every row derived from the original id is updated; with one, only rows
		// whose SKEW was set to it by insertDealAssociation.
		if (skew == null)
			update("UPDATE RFQ_DEAL SET TRADE_STATUS = ? WHERE ORIGINAL_MIBEVO_ID = ?", status, String.valueOf(oriMibevoId));
		else
			update("UPDATE RFQ_DEAL SET TRADE_STATUS = ? WHERE ORIGINAL_MIBEVO_ID = ? AND SKEW = ?", status, String.valueOf(oriMibevoId), skew);
	}

	public String[] getMibevoIdsForBatch(String batchId) {
		List<Object[]> rows = query("SELECT MIBEVO_ID FROM RFQ_DEAL WHERE BATCH_ID = ? ORDER BY MIBEVO_ID", batchId);
		String[] ids = new String[rows.size()];
		for (int i = 0; i < ids.length; i++)
			ids[i] = str(rows.get(i)[0]);
		return ids;
	}

	/**
	 * The open FIX TCCI deals of the user (USER_ID as stored by insertDealDone), whose execution
	 * was not yet acknowledged.
	 */
	public HashSet<RFQOrder> selectFIXTCCIOrders(Object userId) {
		HashSet<RFQOrder> orders = new HashSet<RFQOrder>();
		// Matches deals that insertDealDone flagged FIX_TCCI 'Y', that are completed and that
		// updateStatusFixTCCIOrder has not yet marked. The HashSet does not keep the ORDER BY, and
		// rows that cannot be read are skipped.
		for (Object[] r : query("SELECT RFQ_ORDER FROM RFQ_DEAL WHERE USER_ID = ? AND FIX_TCCI = 'Y' AND FIX_TCCI_STATUS IS NULL AND DEAL_STATUS = ? ORDER BY MIBEVO_ID", String.valueOf(userId), DEAL_STATUS_COMPLETED)) {
			RFQOrder o = (RFQOrder) deserialize(r[0]);
			if (o != null)
				orders.add(o);
		}
		return orders;
	}

	/**
	 * Marks the FIX TCCI deal as acknowledged.
	 */
	public void updateStatusFixTCCIOrder(String tradeId) {
		// After this, selectFIXTCCIOrders no longer returns the deal. The FIX_TCCI test leaves
		// other deals with the same id untouched.
		update("UPDATE RFQ_DEAL SET FIX_TCCI_STATUS = ? WHERE MIBEVO_ID = ? AND FIX_TCCI = 'Y'", FIX_TCCI_DONE, tradeId);
	}

	// ---- markups, mnemonics, reference

	public HashMap getInternalMarkupDetails(String ccyPair, String m8g, String customer) {
		HashMap<String, String> details = new HashMap<String, String>();
		// If a name appears on several rows, the last row's value replaces the earlier ones.
		for (Object[] r : query("SELECT NAME, MARKUP_VALUE FROM RFQ_INTERNAL_MARKUP WHERE CCY_PAIR = ? AND M8G = ? AND CUSTOMER = ?", ccyPair, m8g, customer))
			details.put(str(r[0]), str(r[1]));
		return details;
	}

	public String getInternalTreasuryMnemonic(String cust) {
		return str(single("SELECT MNEMONIC FROM RFQ_INTERNAL_TREASURY WHERE CUSTOMER = ?", cust));
	}

	/**
	 * Tenor -> IQMarkup of the customer for the pair.
	 */
	public Map getIQMarkups(String customer, String currencyPair) {
		Map<String, IQMarkup> markups = new HashMap<String, IQMarkup>();
		// Keyed by tenor, so with duplicate tenors the last row wins.
		for (Object[] r : query("SELECT TENOR, MARKUP_TYPE, BID_ASK_ADJ, MIN_PTS_ADJ, MAX_PTS_ADJ FROM RFQ_IQ_MARKUP WHERE CUSTOMER = ? AND CCY_PAIR = ?", customer, currencyPair))
			markups.put(str(r[0]), new IQMarkup(str(r[1]), str(r[2]), str(r[3]), str(r[4])));
		return markups;
	}

	/**
	 * From the currency pair reference data.
	 */
	public int getSpotRateDPS(String ccyPair) throws Exception {
		// Comes from the currency reference data, not from these tables; its exceptions reach the
		// caller.
		return CurrencyDataManager.getInstance().getCurrencyPairData(ccyPair).getSpotRateDPS();
	}

	public String getFixingMakerReference(String transRef, String inSpeedInfoFile) {
		// REF_TYPE 'TRANS' rows are keyed by transaction reference; 'SERIES' rows, used below, are
		// keyed by maker name.
		return str(single("SELECT MAKER_REFERENCE FROM RFQ_FIXING_REFERENCE WHERE REF_TYPE = 'TRANS' AND REF_KEY = ? AND SPEED_INFO_FILE = ?", transRef, inSpeedInfoFile));
	}

	public String getFixingSeriesMakerReference(String makerName, String inSpeedInfoFile) {
		return str(single("SELECT MAKER_REFERENCE FROM RFQ_FIXING_REFERENCE WHERE REF_TYPE = 'SERIES' AND REF_KEY = ? AND SPEED_INFO_FILE = ?", makerName, inSpeedInfoFile));
	}

	/**
	 * Properties handed to the API clients.
	 */
	public Properties getClientProperties() {
		Properties props = new Properties();
		for (Object[] r : query("SELECT NAME, PROPERTY_VALUE FROM RFQ_CLIENT_PROPERTY"))
			props.setProperty(str(r[0]), str(r[1]));
		return props;
	}

	public Map<String, String> getTakerCustomData() {
		Map<String, String> data = new HashMap<String, String>();
		for (Object[] r : query("SELECT NAME, DATA_VALUE FROM RFQ_TAKER_CUSTOM_DATA"))
			data.put(str(r[0]), str(r[1]));
		return data;
	}

	/**
	 * Global setting MIFID = 'Y'; false when unset or unreadable.
	 */
	public static boolean getGlobalMifidFlag() {
		try {
			// Static, so it goes through getInstance; a setup failure is caught here as well. Only
			// the exact text "Y" gives true, so "y" gives false.
			return "Y".equals(str(getInstance().single("SELECT SETTING_VALUE FROM RFQ_GLOBAL_SETTING WHERE NAME = 'MIFID'")));
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "MIFID flag unreadable", e);
			return false;
		}
	}

	/**
	 * An Interpolation over the stored quotes (RFQ_INTERPOLATION_QUOTE).
	 */
	public Interpolation getInterpolation() {
		// The two rate columns are cast to BigDecimal, the JDBC mapping for NUMERIC and DECIMAL. A
		// column of another type throws ClassCastException to the caller.
		Interpolation interpolation = new Interpolation();
		for (Object[] r : query("SELECT BASE_CCY, TERMS_CCY, VALUE_DATE, BID_ALL_IN, ASK_ALL_IN FROM RFQ_INTERPOLATION_QUOTE"))
			interpolation.addQuote(str(r[0]), str(r[1]), str(r[2]), (java.math.BigDecimal) r[3], (java.math.BigDecimal) r[4]);
		return interpolation;
	}

	// ---- users

	public void saveBrokenDatePreferences(String trader, BrokenDatePreferences btdp) {
		updateUserColumn(trader, "BROKEN_DATE_PREFS", serialize(btdp));
	}

	/**
	 * asDefault stores them as the trader's default OMS preferences.
	 */
	public void saveOMSPreferences(String traderUserName, ServerOmsPreferences serverOmsPreferences, boolean asDefault) {
		// Default and current OMS preferences live in separate columns, so saving one leaves the
		// other as it was.
		updateUserColumn(traderUserName, asDefault ? "OMS_DEFAULT_PREFS" : "OMS_PREFS", serialize(serverOmsPreferences));
	}

	public void updateCSVExport(String userid, boolean enabled) {
		updateUserColumn(userid, "CSV_EXPORT", yn(enabled));
	}

	public void updateSpotAndRollEnabled(String userid, boolean enabled) {
		updateUserColumn(userid, "SPOT_AND_ROLL", yn(enabled));
	}

	public void updateEnhancedPrintTicketFormat(String userid, boolean enabled) {
		updateUserColumn(userid, "ENHANCED_PRINT_TICKET", yn(enabled));
	}

	public String getSkin(String traderId) {
		return str(single("SELECT SKIN FROM RFQ_USER_SETTINGS WHERE USER_ID = ?", traderId));
	}

	/**
	 * "First Last", or null for an unknown user.
	 */
	public String getFirstLastName(String identifier) {
		List<Object[]> rows = query("SELECT FIRST_NAME, LAST_NAME FROM RFQ_USER_SETTINGS WHERE USER_ID = ?", identifier);
		if (rows.isEmpty())
			return null;
		Object[] r = rows.get(0);
		// FIRST_NAME "A" and LAST_NAME "B" give "A B"; with only FIRST_NAME set, "A " is trimmed
		// to "A". If both are NULL the result is an empty string, not null, because the row
		// exists.
		return ((r[0] == null ? "" : r[0] + " ") + (r[1] == null ? "" : r[1])).trim();
	}

	/**
	 * The user's preferences text (UserPreferenceUtils format), or null.
	 */
	public String getUserPreference(String identifier) {
		return str(single("SELECT USER_PREFERENCE FROM RFQ_USER_SETTINGS WHERE USER_ID = ?", identifier));
	}

	public boolean updateUserPreference(String identifier, String message) {
		// Creates the settings row if missing; true only when the update touched it.
		return updateUserColumn(identifier, "USER_PREFERENCE", message);
	}

	/**
	 * Stores the message about the order for the users (attachments as a serialized list).
	 */
	public void sendMessage(com.mibevo.shared.quickoms.order.BlotterOrder order, String message, boolean sendforemail, String sender, String userfrom, String status,
			List attach) {
		// The attachments are copied into an ArrayList, so the stored object is always an
		// ArrayList. A non-serializable element throws IllegalArgumentException.
		update("INSERT INTO RFQ_ORDER_MESSAGE (TRADE_ID, CUST_ORDER_ID, MESSAGE, SEND_FOR_EMAIL, SENDER, USER_FROM, STATUS, ATTACHMENTS) VALUES (?, ?, ?, ?, ?, ?, ?, ?)",
				order.getTradeId(), order.getCustOrderId(), message, yn(sendforemail), sender, userfrom, status,
				attach == null ? null : serialize(new ArrayList(attach)));
	}

	public Object getBreakAccountForUser(String userId, String restrictionId) {
		// Returns the column value as the driver gives it, or null when there is no match.
		return single("SELECT ACCOUNT FROM RFQ_BREAK_ACCOUNT WHERE USER_ID = ? AND RESTRICTION_ID = ?", userId, restrictionId);
	}

	public boolean isPartOfBreakAccountList(String restrictionId) {
		Object n = single("SELECT COUNT(*) FROM RFQ_BREAK_ACCOUNT WHERE RESTRICTION_ID = ?", restrictionId);
		return n instanceof Number && ((Number) n).intValue() > 0;
	}

	/**
	 * Field name -> restriction of the user.
	 */
	public Map getUserFieldRestrictions(String userID) {
		Map<String, String> restrictions = new HashMap<String, String>();
		for (Object[] r : query("SELECT FIELD_NAME, RESTRICTION FROM RFQ_USER_FIELD_RESTRICTION WHERE USER_ID = ?", userID))
			restrictions.put(str(r[0]), str(r[1]));
		return restrictions;
	}
}
