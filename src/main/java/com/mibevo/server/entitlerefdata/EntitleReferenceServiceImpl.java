/*
 * Serves user entitlements and reference data straight from the database, opening a connection per
 * call and closing it in each finally block. getUser assembles a User from the USERS, CUSTOMERS,
 * ACCOUNTS, ACCOUNT_PROVIDERS, USER_PROVIDERS and OPT_USER_COLUMNS rows, all read over one
 * connection. loadCurrencies and loadCurrencyPairs feed both CurrencyDataManager's cache and the
 * uncached lookups here. Lookups that catch SQLException either wrap it in a service exception or
 * log it and return null or an empty result, and each method's comment says which of the two it
 * does.
 */
package com.mibevo.server.entitlerefdata;

import com.mibevo.gui.shared.trading.BrokenDatePreferences;
import com.mibevo.gui.shared.trading.UserDefinedField;
import com.mibevo.gui.shared.trading.refdata.OptionalUserColumns;
import com.mibevo.qt.sef.model.ProviderDCOMapping;
import com.mibevo.server.entitlerefdata.exception.EntitleReferenceServiceException;
import com.mibevo.shared.fixing.FixingRefData;
import com.mibevo.util.db.DataSourceProvider;

import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Entitlement and reference data service. Reads users, accounts, providers, currencies and the
 * other reference data from the database pool "Orion" (DataSourceProvider.ORION).
 */
public class EntitleReferenceServiceImpl implements EntitleReferenceService {
	/**
	 * Logs read failures in the methods that return null or an empty result instead of throwing.
	 */
	private static final Logger LOGGER = Logger.getLogger(EntitleReferenceServiceImpl.class.getName());

	/** REFDATA_PARAMS names of the USI namespaces. */
	private static final String USI_NAMESPACE = "USI_NAMESPACE";
	/**
	 * Both names are bound as query parameters in getUsiNameSpace, and the first one decides which
	 * slot of the result array a row fills.
	 */
	private static final String USI_NAMESPACE_SEF = "USI_NAMESPACE_SEF";

	public EntitleReferenceServiceImpl() {
	}

	/** A connection from the reference data pool. */
	static Connection getConnection() throws SQLException {
		// Each caller takes its own connection from DataSourceProvider's ORION pool and must hand
		// it to close() in a finally block.
		return DataSourceProvider.getInstance().getSafeConnection(DataSourceProvider.ORION);
	}

	/**
	 * Loads the cached reference data (currencies and currency pairs).
	 */
	public static void initializeReferenceData() throws EntitleReferenceServiceException {
		// getInstance tries the load itself and only logs a failure, so isReady is the only sign
		// here that the load failed.
		if (!CurrencyDataManager.getInstance().isReady())
			throw new EntitleReferenceServiceException("Currency reference data could not be loaded");
	}

	@Override
	public UserRoles getUserRolesOMSUser(String userName, String role) throws RemoteException {
		try {
			// The SQLException is turned into a RemoteException because that is the only checked
			// exception the interface method declares.
			return loadUserRoles(userName, role);
		} catch (SQLException e) {
			throw new RemoteException("Could not read the roles of " + userName, e);
		}
	}

	/**
	 * True if the roles have the subrole under the role.
	 */
	public static boolean hasSubroleForRole(UserRoles userRoles, String subrole, String role) {
		// A null UserRoles gives false rather than a NullPointerException.
		return userRoles != null && userRoles.hasSubroleForRole(subrole, role);
	}

	/**
	 * The user with all entitlements, or null for an unknown or disabled user.
	 */
	public static User getUser(String userName) throws EntitleReferenceServiceException {
		Connection conn = null;
		try {
			conn = getConnection();
			UserInfo userInfo = null;
			// The ENABLED = 1 filter makes a disabled user look the same as an unknown one, so
			// both return null below.
			PreparedStatement ps = conn.prepareStatement("SELECT * FROM USERS WHERE USER_ID = ? AND ENABLED = 1");
			ps.setString(1, userName);
			ResultSet rs = ps.executeQuery();
			// Only the first matching row is used.
			if (rs.next())
				userInfo = new UserInfo(rs);
			ps.close();
			if (userInfo == null)
				return null;

			UserCustInfo custInfo = null;
			ps = conn.prepareStatement("SELECT * FROM CUSTOMERS WHERE CUSTOMER_ID = ?");
			ps.setString(1, userInfo.getCustomerId());
			rs = ps.executeQuery();
			if (rs.next())
				custInfo = new UserCustInfo(rs);
			ps.close();
			// A user whose customer row is missing is treated as a data error and throws, unlike
			// an unknown user, which returns null.
			if (custInfo == null)
				throw new EntitleReferenceServiceException("No customer " + userInfo.getCustomerId() + " for user " + userName);

			Accounts accounts = new Accounts();
			Map<String, Account> accountMap = new HashMap<String, Account>();
			ps = conn.prepareStatement("SELECT a.* FROM ACCOUNTS a, USER_ACCOUNTS ua WHERE ua.ACCOUNT_ID = a.ACCOUNT_ID AND ua.USER_ID = ? ORDER BY a.ACCOUNT_ID");
			ps.setString(1, userName);
			rs = ps.executeQuery();
			while (rs.next()) {
				String accountId = rs.getString("ACCOUNT_ID");
				// Accounts with INTERNAL = 1 go only to the internal list and never into
				// accountMap, so their provider rows are skipped by the lookup in the next query.
				if (rs.getInt("INTERNAL") == 1) {
					accounts.addInternalAccount(new InternalAccount(accountId, rs.getString("EXTERNAL_ACCOUNT_NAME")));
				} else {
					Account account = new Account(accountId, rs.getString("ACCOUNT_LONG_NAME"), rs.getString("PB_ACCOUNT"),
							rs.getString("SPONSOR_NAME"), rs.getInt("SUBJECT_TO_DFA") == 1, rs.getInt("SEF_MEMBER") == 1,
							rs.getInt("END_USER_EXEMPTION") == 1, rs.getString("LEI"), rs.getString("PB_LEI"), rs.getString("PB_NAME"));
					accounts.addAccount(account);
					accountMap.put(accountId, account);
				}
			}
			ps.close();

			ps = conn.prepareStatement("SELECT ap.* FROM ACCOUNT_PROVIDERS ap, USER_ACCOUNTS ua WHERE ua.ACCOUNT_ID = ap.ACCOUNT_ID AND ua.USER_ID = ?");
			ps.setString(1, userName);
			rs = ps.executeQuery();
			while (rs.next()) {
				Account account = accountMap.get(rs.getString("ACCOUNT_ID"));
				// ACCOUNT_PROVIDERS rows for internal accounts find no entry in accountMap and are
				// ignored.
				if (account == null)
					continue;
				int branchId = rs.getInt("BRANCH_ID");
				// wasNull must be called right after getInt. For example, a NULL BRANCH_ID reads
				// as 0 with wasNull true and becomes null, while a stored 0 stays 0.
				Integer branch = rs.wasNull() ? null : Integer.valueOf(branchId);
				account.addAccountProvider(rs.getString("PROVIDER_ID"),
						new AccountProviderData(rs.getString("MAPPING_STATUS"), rs.getString("PROVIDERS_ACCOUNT_MNEMONIC"), branch));
			}
			ps.close();

			// The join with PROVIDERS brings in the provider capability columns that
			// UserProviderData reads from the same row.
			ps = conn.prepareStatement("SELECT up.*, p.SUPPORTS_TRUNCATION, p.SUPPORTS_CANCEL, p.SUPPORTS_XCCY, p.MIXED_DEALT, p.SPLIT_VALUE "
					+ "FROM USER_PROVIDERS up, PROVIDERS p WHERE up.PROVIDER_ID = p.PROVIDER_ID AND up.USER_ID = ? ORDER BY up.PROVIDER_ID");
			ps.setString(1, userName);
			rs = ps.executeQuery();
			while (rs.next())
				accounts.addUserProviderData(new UserProviderData(rs));
			ps.close();

			// loadOptColumns returns a LinkedHashMap, so values() keep the ORDER BY ORDERING
			// sequence in the array.
			List<OptionalUserColumns> columns = new ArrayList<OptionalUserColumns>(loadOptColumns(conn, userName).values());
			return new User(userInfo, custInfo, accounts, columns.toArray(new OptionalUserColumns[0]));
		} catch (SQLException e) {
			throw new EntitleReferenceServiceException("Could not read the entitlements of " + userName, e);
		} finally {
			// Closing in finally returns the connection on the null return, on the thrown
			// exceptions and on success.
			close(conn);
		}
	}

	/**
	 * The password stored for an enabled user, or null for an unknown or disabled user.
	 */
	public static String getPassword(String userName) throws EntitleReferenceServiceException {
		Connection conn = null;
		try {
			conn = getConnection();
			PreparedStatement ps = conn.prepareStatement("SELECT PASSWORD FROM USERS WHERE USER_ID = ? AND ENABLED = 1");
			ps.setString(1, userName);
			ResultSet rs = ps.executeQuery();
			// A missing row gives null, and the caller cannot tell whether the user is unknown or
			// disabled.
			String password = rs.next() ? rs.getString(1) : null;
			ps.close();
			return password;
		} catch (SQLException e) {
			throw new EntitleReferenceServiceException("Could not read user " + userName, e);
		} finally {
			close(conn);
		}
	}

	/**
	 * The users a super user trades for; null when they cannot be read.
	 */
	public static List<String> getShadowUsers(String userName) {
		Connection conn = null;
		try {
			conn = getConnection();
			PreparedStatement ps = conn.prepareStatement("SELECT SHADOW_USER_ID FROM SHADOW_USERS WHERE SUPER_USER_ID = ? ORDER BY SHADOW_USER_ID");
			ps.setString(1, userName);
			ResultSet rs = ps.executeQuery();
			List<String> users = new ArrayList<String>();
			while (rs.next())
				users.add(rs.getString(1));
			ps.close();
			return users;
		} catch (SQLException e) {
			LOGGER.log(Level.SEVERE, "Could not read the shadow users of " + userName, e);
			// null signals a read failure, while a user with no shadow users gets an empty list.
			return null;
		} finally {
			close(conn);
		}
	}

	public static String[] getSystemCurrencyCodes() throws EntitleReferenceServiceException {
		try {
			// This reads the database on every call instead of using CurrencyDataManager, and
			// returns the codes ordered by CURRENCY.
			return loadCurrencies(null).keySet().toArray(new String[0]);
		} catch (SQLException e) {
			throw new EntitleReferenceServiceException("Could not read the currencies", e);
		}
	}

	/** The tenors in their display order. */
	public static String[] getTenors() throws EntitleReferenceServiceException {
		Connection conn = null;
		try {
			conn = getConnection();
			PreparedStatement ps = conn.prepareStatement("SELECT TENOR FROM TENORS ORDER BY SORT_ORDER");
			ResultSet rs = ps.executeQuery();
			List<String> tenors = new ArrayList<String>();
			while (rs.next())
				tenors.add(rs.getString(1));
			ps.close();
			return tenors.toArray(new String[0]);
		} catch (SQLException e) {
			throw new EntitleReferenceServiceException("Could not read the tenors", e);
		} finally {
			close(conn);
		}
	}

	/** The customer's fixing reference data; no fixing series are configured here. */
	public static FixingRefData getFixingRefData(String customer) {
		// The result is always a fresh, empty FixingRefData whatever customer is passed.
		return new FixingRefData();
	}

	/** The user's optional blotter columns by column id. */
	public static Map getOptColumnsRefData(String userName) throws EntitleReferenceServiceException {
		Connection conn = null;
		try {
			conn = getConnection();
			// The connection is lent to loadOptColumns, which does not close it, so this method
			// closes it.
			return loadOptColumns(conn, userName);
		} catch (SQLException e) {
			throw new EntitleReferenceServiceException("Could not read the optional columns of " + userName, e);
		} finally {
			close(conn);
		}
	}

	/** The customer's user defined fields; none are configured here. */
	public static UserDefinedField[] getUserDefinedFields(String customer) {
		return new UserDefinedField[0];
	}

	/** The user's optional ticket field; none is configured here. */
	public static UserDefinedField getOptionalField(String userName) {
		return null;
	}

	/** The customer's broken date preferences; none are configured here. */
	public static BrokenDatePreferences getBrokenDatePreferences(String customer) {
		return null;
	}

	/** True if the user's customer shows the MT304 field. */
	public static boolean showMT304Field(String userName) throws RemoteException {
		try {
			User user = getUser(userName);
			// An unknown or disabled user gives false. A read failure inside getUser comes out as
			// a RemoteException.
			return user != null && user.getCustInfo().isShowMT304();
		} catch (EntitleReferenceServiceException e) {
			throw new RemoteException(e.getMessage(), e);
		}
	}

	/**
	 * The customer's exceptions to market convention: currency pair to "Y" (quote the pair as
	 * given) or "N" (do not).
	 */
	public static Map<String, String> getCCYFlipExceptions(String userName, boolean isOMSConnect) {
		Connection conn = null;
		try {
			conn = getConnection();
			// Exceptions are stored per customer and found through the user's CUSTOMER_ID, so
			// every user of one customer gets the same map.
			PreparedStatement ps = conn.prepareStatement("SELECT f.CURRENCY_PAIR, f.MARKET_CONV FROM CCY_FLIP_EXCEPTIONS f, USERS u "
					+ "WHERE f.CUSTOMER_ID = u.CUSTOMER_ID AND u.USER_ID = ?");
			ps.setString(1, userName);
			ResultSet rs = ps.executeQuery();
			Map<String, String> exceptions = new HashMap<String, String>();
			while (rs.next())
				exceptions.put(rs.getString(1), rs.getString(2));
			ps.close();
			return exceptions;
		} catch (SQLException e) {
			LOGGER.log(Level.SEVERE, "Could not read the currency flip exceptions of " + userName, e);
			// null signals a read failure, while a customer with no exceptions gets an empty map.
			return null;
		} finally {
			close(conn);
		}
	}

	public static CurrencyData getCurrencyData(String currency) throws RemoteException {
		try {
			// Only the row for this code is queried, and an unknown currency gives null rather
			// than an exception.
			return loadCurrencies(currency).get(currency);
		} catch (SQLException e) {
			throw new RemoteException("Could not read currency " + currency, e);
		}
	}

	/**
	 * @param currencyPair "BAS.TRM", e.g. "EUR.USD"
	 */
	public static CurrencyPairData getCurrencyPairData(String currencyPair) throws EntitleReferenceServiceException, RemoteException {
		CurrencyPairData data;
		try {
			// This is read from the database, not from CurrencyDataManager's cache.
			data = loadCurrencyPairs(currencyPair).get(currencyPair);
		} catch (SQLException e) {
			throw new RemoteException("Could not read currency pair " + currencyPair, e);
		}
		// An unknown pair throws here, whereas CurrencyDataManager.getCurrencyPairData returns
		// null for it.
		if (data == null)
			throw new EntitleReferenceServiceException("Unknown currency pair " + currencyPair);
		return data;
	}

	/** The clearing broker's participant id, or null. */
	public static Integer getClearingBrokerIdByName(String name) {
		Connection conn = null;
		try {
			conn = getConnection();
			PreparedStatement ps = conn.prepareStatement("SELECT CLEARING_BROKER_ID FROM CLEARING_BROKERS WHERE CLEARING_BROKER_NAME = ?");
			ps.setString(1, name);
			ResultSet rs = ps.executeQuery();
			// A missing broker gives null, but a row whose CLEARING_BROKER_ID is NULL gives 0,
			// because getInt is not followed by wasNull here.
			Integer id = rs.next() ? Integer.valueOf(rs.getInt(1)) : null;
			ps.close();
			return id;
		} catch (SQLException e) {
			LOGGER.log(Level.SEVERE, "Could not read clearing broker " + name, e);
			return null;
		} finally {
			close(conn);
		}
	}

	/** The clearing broker's name, or null. */
	public static String getClearingBrokerNameById(Integer id) {
		if (id == null)
			return null;
		Connection conn = null;
		try {
			conn = getConnection();
			PreparedStatement ps = conn.prepareStatement("SELECT CLEARING_BROKER_NAME FROM CLEARING_BROKERS WHERE CLEARING_BROKER_ID = ?");
			// Unboxing is done only after the null check above, so a null id never reaches setInt.
			ps.setInt(1, id.intValue());
			ResultSet rs = ps.executeQuery();
			String name = rs.next() ? rs.getString(1) : null;
			ps.close();
			return name;
		} catch (SQLException e) {
			LOGGER.log(Level.SEVERE, "Could not read clearing broker " + id, e);
			return null;
		} finally {
			close(conn);
		}
	}

	/** The clearing houses (DCOs) the provider clears through. */
	public static LinkedList<ProviderDCOMapping> getProviderDCOMapping(String provider) {
		// The list is created before the try, so a read failure returns whatever rows were added
		// so far, possibly none, and never null.
		LinkedList<ProviderDCOMapping> mappings = new LinkedList<ProviderDCOMapping>();
		Connection conn = null;
		try {
			conn = getConnection();
			PreparedStatement ps = conn.prepareStatement("SELECT PROV_DCO_MAPPING_ID, PROVIDER_ID, DCO, CB_PARTICIPANT_ID, DCO_ACCOUNT_NAME "
					+ "FROM PROVIDER_DCO_MAPPING WHERE PROVIDER_ID = ? ORDER BY PROV_DCO_MAPPING_ID");
			ps.setString(1, provider);
			ResultSet rs = ps.executeQuery();
			while (rs.next())
				mappings.add(new ProviderDCOMapping(rs.getInt(1), rs.getString(2), rs.getString(3), rs.getInt(4), rs.getString(5)));
			ps.close();
		} catch (SQLException e) {
			LOGGER.log(Level.SEVERE, "Could not read the DCO mapping of " + provider, e);
		} finally {
			close(conn);
		}
		return mappings;
	}

	/** The provider branch, or null. */
	public static ProviderBranch getProviderBranchesByBranchId(Integer branchId) {
		if (branchId == null)
			return null;
		Connection conn = null;
		try {
			conn = getConnection();
			PreparedStatement ps = conn.prepareStatement("SELECT PROVIDER_BRANCH, SUBJECT_TO_DFA, SEF_MEMBER, LEI FROM PROVIDER_BRANCHES WHERE BRANCH_ID = ?");
			ps.setInt(1, branchId.intValue());
			ResultSet rs = ps.executeQuery();
			// Both flags are true only when their column holds 1. A missing branch gives null.
			ProviderBranch branch = rs.next() ? new ProviderBranch(rs.getString(1), rs.getInt(2) == 1, rs.getInt(3) == 1, rs.getString(4)) : null;
			ps.close();
			return branch;
		} catch (SQLException e) {
			LOGGER.log(Level.SEVERE, "Could not read provider branch " + branchId, e);
			return null;
		} finally {
			close(conn);
		}
	}

	/**
	 * The unique swap identifier namespaces: [0] for trades off SEF, [1] for SEF trades. An entry
	 * is null when it cannot be read.
	 */
	public static String[] getUsiNameSpace() {
		// Both slots stay null unless a matching row fills them, and a read failure is only
		// logged.
		String[] namespaces = new String[2];
		Connection conn = null;
		try {
			conn = getConnection();
			PreparedStatement ps = conn.prepareStatement("SELECT PARAM_NAME, PARAM_VALUE FROM REFDATA_PARAMS WHERE PARAM_NAME IN (?, ?)");
			ps.setString(1, USI_NAMESPACE);
			ps.setString(2, USI_NAMESPACE_SEF);
			ResultSet rs = ps.executeQuery();
			while (rs.next())
				namespaces[USI_NAMESPACE.equals(rs.getString(1)) ? 0 : 1] = rs.getString(2);
			ps.close();
		} catch (SQLException e) {
			LOGGER.log(Level.SEVERE, "Could not read the USI namespaces", e);
		} finally {
			close(conn);
		}
		return namespaces;
	}

	/** The roles of the user (only the given role when not null). */
	static UserRoles loadUserRoles(String userName, String role) throws SQLException {
		Connection conn = null;
		try {
			conn = getConnection();
			// The role is bound twice. When it is null, "? IS NULL" holds and every role of the
			// user matches; otherwise only rows with ROLE equal to it match.
			PreparedStatement ps = conn.prepareStatement("SELECT ROLE, SUBROLE FROM USER_ROLES WHERE USER_ID = ? AND (? IS NULL OR ROLE = ?)");
			ps.setString(1, userName);
			ps.setString(2, role);
			ps.setString(3, role);
			ResultSet rs = ps.executeQuery();
			// A user with no matching rows gets an empty UserRoles, never null.
			UserRoles roles = new UserRoles(userName);
			while (rs.next())
				roles.addSubrole(rs.getString(1), rs.getString(2));
			ps.close();
			return roles;
		} finally {
			close(conn);
		}
	}

	/** Currencies by code, all of them when currency is null. */
	static Map<String, CurrencyData> loadCurrencies(String currency) throws SQLException {
		// SQLException is not caught here. Each caller decides whether to wrap it, as
		// getCurrencyData does, or log it, as CurrencyDataManager.getInstance does.
		Connection conn = null;
		try {
			conn = getConnection();
			// The same double binding as in loadUserRoles: a null currency selects all rows, and a
			// code selects at most that one.
			PreparedStatement ps = conn.prepareStatement("SELECT * FROM CURRENCIES WHERE (? IS NULL OR CURRENCY = ?) ORDER BY CURRENCY");
			ps.setString(1, currency);
			ps.setString(2, currency);
			ResultSet rs = ps.executeQuery();
			// The LinkedHashMap keeps the ORDER BY CURRENCY order, so key arrays built from this
			// map come out sorted by code.
			Map<String, CurrencyData> currencies = new LinkedHashMap<String, CurrencyData>();
			while (rs.next()) {
				// The flags are true only for a stored 1, and getDouble keeps NULL rates as null
				// so that callers can fall back from bid to ask.
				CurrencyData data = new CurrencyData(rs.getString("CURRENCY"), rs.getInt("AMOUNT_DPS"), rs.getInt("SETTLEMENT") == 1,
						rs.getInt("COMMODITY") == 1, rs.getInt("NDF") == 1, rs.getInt("DELIVERABLE") == 1,
						getDouble(rs, "ASK_USD"), getDouble(rs, "BID_USD"));
				// The entry is keyed by the row's own CURRENCY value, and a repeated code would
				// replace the earlier entry.
				currencies.put(data.getCurrency(), data);
			}
			ps.close();
			return currencies;
		} finally {
			close(conn);
		}
	}

	/** Currency pairs by "BAS.TRM" code, all of them when currencyPair is null. */
	static Map<String, CurrencyPairData> loadCurrencyPairs(String currencyPair) throws SQLException {
		Connection conn = null;
		try {
			conn = getConnection();
			// The same null-or-match binding as in loadCurrencies, keyed by CURRENCY_PAIR.
			PreparedStatement ps = conn.prepareStatement("SELECT * FROM CURRENCY_PAIRS WHERE (? IS NULL OR CURRENCY_PAIR = ?) ORDER BY CURRENCY_PAIR");
			ps.setString(1, currencyPair);
			ps.setString(2, currencyPair);
			ResultSet rs = ps.executeQuery();
			Map<String, CurrencyPairData> pairs = new LinkedHashMap<String, CurrencyPairData>();
			while (rs.next()) {
				// Nullable integer columns go through getInteger to keep NULL as null, while
				// FRACTIONAL_PTS_DPS uses plain getInt and turns NULL into 0.
				CurrencyPairData data = new CurrencyPairData(rs.getString("CURRENCY_PAIR"), getInteger(rs, "SPOT_RATE_DPS"),
						getInteger(rs, "SPOT_RATE_HIGHLIGHT_DPS"), getInteger(rs, "FORWARD_POINT_DPS"),
						getInteger(rs, "FORWARD_POINT_COEF"), getInteger(rs, "ALL_IN_DPS"), getInteger(rs, "FRACTIONAL_DPS"),
						rs.getInt("FRACTIONAL_PTS_DPS"), rs.getString("BLOCK_CCY"), getInteger(rs, "CFTC_BLOCK_SIZE"),
						Boolean.valueOf(rs.getInt("SEF_AVAILABLE") == 1), rs.getInt("CLEARING_REQUIRED") == 1,
						rs.getInt("MARKET_CONVENTION") == 1);
				pairs.put(data.getCurrencyPair(), data);
			}
			ps.close();
			return pairs;
		} finally {
			close(conn);
		}
	}

	/**
	 * The caller owns the connection and must close it. This method closes only its statement.
	 */
	private static Map<String, OptionalUserColumns> loadOptColumns(Connection conn, String userName) throws SQLException {
		PreparedStatement ps = conn.prepareStatement("SELECT OPT_COLUMN_ID, WIDTH, ORDERING FROM OPT_USER_COLUMNS WHERE USER_ID = ? ORDER BY ORDERING");
		ps.setString(1, userName);
		ResultSet rs = ps.executeQuery();
		// Entries are keyed by column id in ORDERING order. If an id repeats, LinkedHashMap keeps
		// the first position but the later row's values.
		Map<String, OptionalUserColumns> columns = new LinkedHashMap<String, OptionalUserColumns>();
		while (rs.next()) {
			OptionalUserColumns column = new OptionalUserColumns();
			column.setUsername(userName);
			column.setOptColumnID(rs.getString(1));
			column.setWidth(rs.getDouble(2));
			column.setOrdering(rs.getInt(3));
			columns.put(column.getOptColumnID(), column);
		}
		ps.close();
		return columns;
	}

	/**
	 * wasNull refers to the last value read, so it must follow this getInt directly. A NULL column
	 * gives null, and a stored 0 gives 0.
	 */
	private static Integer getInteger(ResultSet rs, String column) throws SQLException {
		int value = rs.getInt(column);
		return rs.wasNull() ? null : Integer.valueOf(value);
	}

	/**
	 * Works the same way as getInteger: a NULL rate becomes null instead of 0.0.
	 */
	private static Double getDouble(ResultSet rs, String column) throws SQLException {
		double value = rs.getDouble(column);
		return rs.wasNull() ? null : Double.valueOf(value);
	}

	/**
	 * A failure to close is only logged, so that an exception thrown in this finally block cannot
	 * replace the exception that is already on its way out.
	 */
	private static void close(Connection conn) {
		if (conn != null) {
			try {
				conn.close();
			} catch (SQLException e) {
				LOGGER.log(Level.WARNING, "close failed", e);
			}
		}
	}
}
