/*
 * Maps one row of the CUSTOMERS table onto a serializable value object. The constructor reads
 * every column from the ResultSet's current row. The caller must already have moved the cursor
 * onto a row, and the constructor never advances it. Integer columns that hold flags become
 * booleans. The deal limit keeps SQL NULL as Java null, and the comma-separated truncation
 * currencies become an array. After construction nothing changes the object, since it has no
 * setters.
 */
package com.mibevo.server.entitlerefdata;

import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;

/**
 * Settings of the user's customer (table CUSTOMERS).
 */
public class UserCustInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String customerId;
	private boolean blocked;
	private Double dealLimitUSD;
	private String maxProviders;
	private int maxSSPProviders;
	private boolean spotSwapEnabled;
	private boolean spotSwapModifiable;
	private String[] truncationCurrencyCodes;
	private boolean nrValDate;
	private boolean nrAccount;
	private boolean nrProvider;
	private boolean nrDirection;
	private boolean nrMixedDltCcy;
	private boolean nrTradingAs;
	private String defaultBreakAcct;
	private String prefProvider;
	private boolean blockIQ;
	private boolean chat;
	private boolean forceAcctSegregation;
	private boolean autoMerging;
	private boolean autoNetReq;
	private boolean manualTradeAllowed;
	private boolean allowTruncDealsWithNonTruncProviders;
	private String uiAppearance;
	private String tradeUploadFileFmt;
	private int workflowType;
	private boolean showMT304;
	private String ccyJurisdiction;
	private String financialEntityDefinition;
	private boolean subjectToDfa;
	private boolean sefMember;
	private boolean endUserExemption;
	private boolean sefAuthorized;
	private String lei;
	private String sefSponsorLEI;
	private String sefSponsorName;

	/** Reads the current row of a CUSTOMERS query. */
	UserCustInfo(ResultSet rs) throws SQLException {
		// Columns are read by name, so their order in the query's select list does not matter, but
		// every name read here must be in it or getString/getInt throws SQLException.
		customerId = rs.getString("CUSTOMER_ID");
		// Each flag is true only when the column equals 1; 0, 2 or SQL NULL (which getInt returns
		// as 0) all give false.
		blocked = rs.getInt("BLOCKED") == 1;
		// getDouble returns 0.0 for SQL NULL, so wasNull is checked straight after it to tell "no
		// limit" (null) from a limit of 0; any other column read in between would change what
		// wasNull reports.
		double limit = rs.getDouble("DEAL_LIMIT_USD");
		dealLimitUSD = rs.wasNull() ? null : Double.valueOf(limit);
		maxProviders = rs.getString("MAX_PROVIDERS");
		// An SQL NULL here reads as 0, the same as a stored 0.
		maxSSPProviders = rs.getInt("MAX_SSP_PROVIDERS");
		spotSwapEnabled = rs.getInt("SPOT_SWAP_ENABLED") == 1;
		spotSwapModifiable = rs.getInt("SPOT_SWAP_MODIFIABLE") == 1;
		String ccys = rs.getString("TRUNCATION_CCYS");
		// Blank or NULL gives an empty array, so isaTruncationCurrency never sees null. Otherwise
		// the value is trimmed and split on commas with any spaces around them: " USD , JPY,EUR "
		// gives [USD, JPY, EUR]. A trailing comma is dropped ("USD," gives [USD]), but a leading
		// one leaves an empty first entry (",USD" gives ["", USD]).
		truncationCurrencyCodes = (ccys == null || ccys.trim().length() == 0) ? new String[0] : ccys.trim().split("\\s*,\\s*");
		nrValDate = rs.getInt("NR_VAL_DATE") == 1;
		nrAccount = rs.getInt("NR_ACCOUNT") == 1;
		nrProvider = rs.getInt("NR_PROVIDER") == 1;
		nrDirection = rs.getInt("NR_DIRECTION") == 1;
		nrMixedDltCcy = rs.getInt("NR_MIXED_DLT_CCY") == 1;
		nrTradingAs = rs.getInt("NR_TRADING_AS") == 1;
		defaultBreakAcct = rs.getString("DEFAULT_BREAK_ACCT");
		prefProvider = rs.getString("PREF_PROVIDER");
		blockIQ = rs.getInt("BLOCK_IQ") == 1;
		chat = rs.getInt("CHAT") == 1;
		forceAcctSegregation = rs.getInt("FORCE_ACCT_SEGREGATION") == 1;
		autoMerging = rs.getInt("AUTO_MERGING") == 1;
		autoNetReq = rs.getInt("AUTO_NET_REQ") == 1;
		manualTradeAllowed = rs.getInt("MANUAL_TRADE_ALLOWED") == 1;
		allowTruncDealsWithNonTruncProviders = rs.getInt("ALLOW_TRUNC_NON_TRUNC_PROV") == 1;
		uiAppearance = rs.getString("UI_APPEARANCE");
		tradeUploadFileFmt = rs.getString("TRADE_UPLOAD_FILE_FMT");
		// SQL NULL reads as 0 here, just like a stored 0.
		workflowType = rs.getInt("WORKFLOW_TYPE");
		showMT304 = rs.getInt("SHOW_MT304") == 1;
		ccyJurisdiction = rs.getString("CCY_JURISDICTION");
		financialEntityDefinition = rs.getString("FINANCIAL_ENTITY_DEF");
		subjectToDfa = rs.getInt("SUBJECT_TO_DFA") == 1;
		sefMember = rs.getInt("SEF_MEMBER") == 1;
		endUserExemption = rs.getInt("END_USER_EXEMPTION") == 1;
		sefAuthorized = rs.getInt("SEF_AUTHORIZED") == 1;
		lei = rs.getString("LEI");
		sefSponsorLEI = rs.getString("SEF_SPONSOR_LEI");
		sefSponsorName = rs.getString("SEF_SPONSOR_NAME");
	}

	public String getCustomerId() {
		return customerId;
	}

	/** True if the customer is suspended from trading. */
	boolean isBlocked() {
		return blocked;
	}

	/** Largest deal in USD the customer may do, or null for no limit. */
	Double getDealLimitUSD() {
		return dealLimitUSD;
	}

	boolean isShowMT304() {
		return showMT304;
	}

	public String getMaxProviders() {
		return maxProviders;
	}

	public int getMaxSSPProviders() {
		return maxSSPProviders;
	}

	public boolean getSpotSwapEnabled() {
		return spotSwapEnabled;
	}

	public boolean getSpotSwapModifiable() {
		return spotSwapModifiable;
	}

	/**
	 * Returns the stored array, not a copy.
	 */
	public String[] getTruncationCurrencyCodes() {
		return truncationCurrencyCodes;
	}

	public boolean isaTruncationCurrency(String ccy) {
		// Scans the codes linearly on each call and matches exactly, so "usd" does not match
		// "USD"; a null code is always false.
		return ccy != null && Arrays.asList(truncationCurrencyCodes).contains(ccy);
	}

	public boolean isNRValDate() {
		return nrValDate;
	}

	public boolean isNRAccount() {
		return nrAccount;
	}

	public boolean isNRProvider() {
		return nrProvider;
	}

	public boolean isNRDirection() {
		return nrDirection;
	}

	public boolean isNRMixedDltCcy() {
		return nrMixedDltCcy;
	}

	public boolean isNRTradingAs() {
		return nrTradingAs;
	}

	public String getDefaultBreakAcct() {
		return defaultBreakAcct;
	}

	public String getPrefProvider() {
		return prefProvider;
	}

	public boolean isBlockIQ() {
		return blockIQ;
	}

	public boolean isChat() {
		return chat;
	}

	public boolean isForceAcctSegregation() {
		return forceAcctSegregation;
	}

	public boolean isAutoMerging() {
		return autoMerging;
	}

	public boolean isAutoNetReq() {
		return autoNetReq;
	}

	public boolean isManualTradeAllowed() {
		return manualTradeAllowed;
	}

	public boolean isAllowTruncDealsWithNonTruncProviders() {
		return allowTruncDealsWithNonTruncProviders;
	}

	public String getUIAppearance() {
		return uiAppearance;
	}

	public String getTradeUploadFileFmt() {
		return tradeUploadFileFmt;
	}

	public int getWorkflowType() {
		return workflowType;
	}

	public String getCcyJurisdiction() {
		return ccyJurisdiction;
	}

	public String getFinancialEntityDefinition() {
		return financialEntityDefinition;
	}

	public boolean getSubjectToDfa() {
		return subjectToDfa;
	}

	public boolean getSefMember() {
		return sefMember;
	}

	public boolean getEndUserExemption() {
		return endUserExemption;
	}

	public boolean getSefAuthorized() {
		return sefAuthorized;
	}

	public String getLei() {
		return lei;
	}

	public String getSefSponsorLEI() {
		return sefSponsorLEI;
	}

	public String getSefSponsorName() {
		return sefSponsorName;
	}
}
