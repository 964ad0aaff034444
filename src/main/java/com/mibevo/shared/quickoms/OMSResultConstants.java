/*
 * Holds the numeric result codes and message texts for order-processing validation, plus two
 * lookup maps that turn a code into its message and into a column ID. Static initialization runs
 * top to bottom: first the logger and the version log line, then the two empty maps, then every
 * Integer and String constant, and last the final static block, which fills both maps from those
 * constants. getErrorMessage and getColIDForError only read the maps. They fall back to an
 * "Unknown error code" text or to 0 when a code has no entry. The maps are public static fields,
 * so every user of the class shares them.
 */
package com.mibevo.shared.quickoms;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

/**
 * Every member is static, so callers use the constants and the two lookups directly on the class
 * and never need an instance.
 */
public class OMSResultConstants {
	/**
	 * The logger must be declared above the static block that reads it, because static
	 * initializers run in textual order and a simple-name read of a later field does not compile.
	 */
	private static Logger LOGGER = Logger
			.getLogger(OMSResultConstants.class.getName());
	/**
	 * VERSION is a compile-time constant string, so its value is fixed when this class is
	 * compiled; it is only logged.
	 */
	private static final String VERSION = "$Id$";
	static {
		// Runs once, when the class is first initialized. Reading an Integer code, a map or
		// calling a method triggers that. Reading one of the String message constants from another
		// class does not, because those are compile-time constants that the compiler inlines.
		LOGGER.info(VERSION);
	}

	/**
	 * Code-to-message lookup read by getErrorMessage. It is public and non-final, so any caller
	 * can add, replace or remove entries, and every later lookup in the same class loader sees the
	 * change. Entries are written here only during class initialization.
	 */
	public static Map<Integer, String> omsErrorMsgMap;
	/**
	 * Code-to-column lookup read by getColIDForError; keys are error codes and values are the
	 * column ID constants declared below.
	 */
	public static Map<Integer, Integer> omsColErrorMap;

	static {
		// The maps are created in their own block, ahead of all constants, so that they already
		// exist when the last static block fills them. Putting entries before this point would
		// dereference a null map and fail class initialization.
		omsErrorMsgMap = new HashMap<Integer, String>();
		omsColErrorMap = new HashMap<Integer, Integer>();
	}

	/**
	 * Returns the message registered for errorCode, or "Unknown error code: " followed by the code
	 * when the map has no entry. Keys match by Integer value, not identity, so
	 * getErrorMessage(110) and getErrorMessage(M_CODE_ACCOUNT_ERROR) both give "Invalid Account".
	 * An unregistered code such as 999 gives "Unknown error code: 999". A null errorCode finds no
	 * entry, since no null key is put, and yields "Unknown error code: null".
	 */
	public static String getErrorMessage(Integer errorCode) {
		String msg = null;
		// The map is read twice. A present key with a null value would also fall through to the
		// unknown-code text. The entries put below all use non-null string literals, so that case
		// does not arise from them.
		if (OMSResultConstants.omsErrorMsgMap.get(errorCode) != null) {
			msg = OMSResultConstants.omsErrorMsgMap.get(errorCode);
		} else {
			// String concatenation turns the Integer into its decimal text, or into "null" for a
			// null code.
			msg = "Unknown error code: " + errorCode;
		}
		return msg;
	}

	/**
	 * Returns the column ID mapped to errorCode, or 0 when none is mapped. For example, 110 gives
	 * 22 (M_CODE_ACCOUNT_COL_ID) and 133 gives -99 (M_CODE_UDF_COL_ID). Code 100 has a message but
	 * no column entry, so it gives 0. Callers can read 0 as "no column" because no entry put below
	 * maps to 0. A null errorCode also gives 0.
	 */
	public static Integer getColIDForError(Integer errorCode) {
		if (omsColErrorMap.get(errorCode) != null) {
			return omsColErrorMap.get(errorCode);
		} else {
			// new Integer(0) creates a fresh object on every call, so callers must compare the
			// result with equals or intValue rather than with ==.
			return new Integer(0); // there is no column for these errors
		}

	}

	/**
	 * Column IDs returned by getColIDForError; they appear only as values in omsColErrorMap, never
	 * as error-code keys. Each constant in this class is a distinct new Integer object, so
	 * Integer.valueOf(6) == M_CODE_MT304_CO_IDL is false, while equals is true.
	 */
	public static final Integer M_CODE_MT304_CO_IDL = new Integer(6);
	public static final Integer M_CODE_SSI_COL_ID = new Integer(7);
	public static final Integer M_CODE_NDF_FIX_DATE_COL_ID = new Integer(14);
	public static final Integer M_CODE_CCY_PAIR_COL_ID = new Integer(20);
	public static final Integer M_CODE_VALUE_DATE_COL_ID = new Integer(21);
	public static final Integer M_CODE_ACCOUNT_COL_ID = new Integer(22);
	public static final Integer M_CODE_BUY_SELL_COL_ID = new Integer(23);
	public static final Integer M_CODE_DEALT_CCY_COL_ID = new Integer(24);
	public static final Integer M_CODE_AMOUNT_COL_ID = new Integer(25);
	public static final Integer M_CODE_ALLOCATION_ID_COL_ID = new Integer(36);
	public static final Integer M_CODE_ORDER_ID_COL_ID = new Integer(37);
	/**
	 * -99 is the only negative column ID, and the only error mapped to it is 133;
	 * getColIDForError(133) returns it.
	 */
	public static final Integer M_CODE_UDF_COL_ID = new Integer(-99);

	// --- Error code, message related to OMS

	public static final Integer M_CODE_SERVER_ERROR = new Integer(100);
	public static final String M_MSG_SERVER_ERROR = "Server Error";

	/**
	 * 101 maps to column 22 in omsColErrorMap, the same column as 110.
	 */
	public static final Integer M_CODE_ACCOUNT_NOT_MAPPED = new Integer(101);
	public static final String M_MSG_ACCOUNT_NOT_MAPPED = "Account Mapping not valid";
	
	
	/**
	 * 102 and 107 carry the same text and both map to the value-date column 21, so only the
	 * numeric code tells them apart.
	 */
	public static final Integer M_CODE_INVALID_VAL_DATE = new Integer(102);
	public static final String M_MSG_INVALID_VAL_DATE = "Invalid Value Date";

	public static final Integer M_CODE_ORPHANED_REQUIREMENT = new Integer(103);
	public static final String M_MSG_ORPHANED_REQUIREMENT = "Orphaned Requirement Exception";

	/**
	 * 104 maps to the order-id column 37, which it shares with 116 and 117.
	 */
	public static final Integer M_CODE_INVALID_ORDER_GROUPING = new Integer(
			104);
	public static final String M_MSG_INVALID_ORDER_GROUPING = "Invalid Order Grouping";

	public static final Integer M_CODE_NULL_ID = new Integer(105);
	public static final String M_MSG_NULL_ID = "Null ID Exception";

	/**
	 * 106 has a message entry but no column entry, so getColIDForError(106) returns 0.
	 */
	public static final Integer M_CODE_LOCKED_ORDER = new Integer(106);
	public static final String M_MSG_LOCKED_ORDER = "Order locked by user";

	public static final Integer M_CODE_VALUE_DATE_ERROR = new Integer(107);
	public static final String M_MSG_VALUE_DATE_ERROR = "Invalid Value Date";

	/**
	 * 108 maps to column 20.
	 */
	public static final Integer M_CODE_CCY_PAIR_ERROR = new Integer(108);
	public static final String M_MSG_CCY_PAIR_ERROR = "Invalid CCY Pair";

	public static final Integer M_CODE_DEALT_CCY_ERROR = new Integer(109);
	public static final String M_MSG_DEALT_CCY_ERROR = "Invalid Dealt CCY";

	public static final Integer M_CODE_ACCOUNT_ERROR = new Integer(110);
	public static final String M_MSG_ACCOUNT_ERROR = "Invalid Account";

	public static final Integer M_CODE_BUYSELL_ERROR = new Integer(111);
	public static final String M_MSG_BUYSELL_ERROR = "Invalid BuySell";

	public static final Integer M_CODE_AMOUNT_ERROR = new Integer(112);
	public static final String M_MSG_AMOUNT_ERROR = "Invalid Amount";

	/**
	 * 113 and 114 have message entries only; their column lookup gives 0.
	 */
	public static final Integer M_CODE_INVALID_REQ = new Integer(113);
	public static final String M_MSG_INVALID_REQ = "Invalid Requirement";

	public static final Integer M_CODE_NULL_ORDER = new Integer(114);
	public static final String M_MSG_NULL_ORDER = "Order does not exist";

	/**
	 * 115 is the only code mapped to column 36.
	 */
	public static final Integer M_CODE_CUST_REQ_ID_INVALID = new Integer(115);
	public static final String M_MSG_CUST_REQ_ID_INVALID = "Invalid Customer Requirement ID";

	public static final Integer M_CODE_CUST_ORDER_ID_INVALID = new Integer(116);
	public static final String M_MSG_CUST_ORDER_ID_INVALID = "Invalid Customer Order ID";

	public static final Integer M_CODE_ORDER_ID_INVALID = new Integer(117);
	public static final String M_MSG_ORDER_ID_INVALID = "Invalid Order ID";

	public static final Integer M_CODE_ORIGIN_ORDER = new Integer(118);
	public static final String M_MSG_ORIGIN_ORDER = "Invalid Original Order";

	/**
	 * getErrorMessage(119) returns this whole sentence as written.
	 */
	public static final Integer M_CODE_INVALID_STATE_TRANSITION = new Integer(
			119);
	public static final String M_MSG_INVALID_STATE_TRANSITION = "Request could not be completed based on current order status";

	public static final Integer M_CODE_INVALID_PROVIDER = new Integer(120);
	public static final String M_MSG_INVALID_PROVIDER = "Invalid Provider";

	public static final Integer M_CODE_ORDER_TICKET = new Integer(121);
	public static final String M_MSG_ORDER_TICKET = "no order processing ticket";

	public static final Integer M_CODE_INVALID_BREAK_ACCOUNT = new Integer(122);
	public static final String M_MSG_INVALID_BREAK_ACCOUNT = "Invalid Break Account";
	
	public static final Integer M_CODE_PROVIDER_NOT_MAPPED_TO_BREAK_ACCOUNT = new Integer(123);
	public static final String M_MSG_PROVIDER_NOT_MAPPED_TO_BREAK_ACCOUNT = "Provider not mapped to break account";

	/**
	 * 124 maps to the fixing-date column 14. Code 127 further down has the same text but no column
	 * entry, so getColIDForError(127) returns 0.
	 */
	public static final Integer M_CODE_INVALID_FIXINGDATE = new Integer(124);
	public static final String M_MSG_INVALID_FIXINGDATE = "Invalid Fixing Date";

	public static final Integer M_CODE_EXECUTING_ORDER = new Integer(125);
	public static final String M_MSG_EXECUTING_ORDER = "Order is in executing state";

	public static final Integer M_CODE_DENIED_ORDER = new Integer(126);
	public static final String M_MSG_DENIED_ORDER = "Order is in denied state";

	/**
	 * This name differs from M_CODE_INVALID_FIXINGDATE only in the case of its first letter, yet
	 * the two codes are different values, 127 and 124, so check the prefix when referring to
	 * either.
	 */
	public static final Integer m_CODE_INVALID_FIXINGDATE = new Integer(127);
	public static final String m_MSG_INVALID_FIXINGDATE = "Invalid Fixing Date";

	/**
	 * Codes are not contiguous: 128 and 129 are not declared in this class, so lookups for them
	 * return the unknown-code text and 0.
	 */
	public static final Integer M_CODE_SELECT_COMPATIBLE_ORDERS = new Integer(
			130);
	public static final String M_MSG_SELECT_COMPATIBLE_ORDERS = "Error in selecting compatible orders";

	public static final Integer M_CODE_DELETE_IN_PROGRESS = new Integer(131);
	public static final String M_MSG_DELETE_IN_PROGRESS = "Another Delete Operation is in progress";
	
	/**
	 * 132 maps to column 6 through M_CODE_MT304_CO_IDL.
	 */
	public static final Integer M_CODE_INVALID_MT304 = new Integer(132);
	public static final String M_MSG_INVALID_MT304 = "Invalid MT304";
	
	/**
	 * 133 maps to the UDF column -99.
	 */
	public static final Integer M_CODE_INVALID_UDF = new Integer(133);
	public static final String M_MSG_INVALID_UDF = "Invalid UDF";
	
	public static final String M_MSG_INVALID_MTF_VENUE = "Invalid or non-matching MTF Venue";

	/**
	 * Codes from 201 upward are named with a lower-case m_ prefix; both prefixes feed the same two
	 * maps.
	 */
	public static final Integer m_CODE_ACCOUNT_NOT_MAPPED_TO_PROVIDER = new Integer(
			201);
	public static final String m_MSG_ACCOUNT_NOT_MAPPED_TO_PROVIDER = "Provider Account Mapping not valid";

	public static final Integer m_CODE_ACCOUNT_NOT_MAPPED_TO_USER = new Integer(
			202);
	public static final String m_MSG_ACCOUNT_NOT_MAPPED_TO_USER = "User Account Mapping not valid";

	public static final Integer m_CODE_VAl_DATE_IS_HOLIDAY = new Integer(203);
	public static final String m_MSG_VAl_DATE_IS_HOLIDAY = "Value Date is a holiday";

	public static final Integer m_CODE_VAl_DATE_IS_WEEKEND = new Integer(204);
	public static final String m_MSG_VAl_DATE_IS_WEEKEND = "Value Date is a weekend";

	public static final Integer m_CODE_NULL_FIELD = new Integer(205);
	public static final String m_MSG_NULL_FIELD = "Field is NULL or Empty";

	public static final Integer m_CODE_NOT_NUMERIC = new Integer(206);
	public static final String m_MSG_NOT_NUMERIC = "Field is not numeric";

	public static final Integer m_CODE_BASE_CCY_VAl_DATE_PRIOR_TO_TRADE_DATE = new Integer(
			207);
	public static final String m_MSG_BASE_CCY_VAl_DATE_PRIOR_TO_TRADE_DATE = "Value Date for Base CCY is a prior to Trade Date";

	public static final Integer m_CODE_TERMS_CCY_VAl_DATE_PRIOR_TO_TRADE_DATE = new Integer(
			208);
	public static final String m_MSG_TERMS_CCY_VAl_DATE_PRIOR_TO_TRADE_DATE = "Value Date for Terms CCY is a prior to Trade Date";

	public static final Integer m_CODE_ACCOUNT_DOES_NOT_EXIST = new Integer(
			209);
	public static final String m_MSG_ACCOUNT_DOES_NOT_EXIST = "Account does not exist";

	public static final Integer m_CODE_TENOR_VALDATE_MISMATCH = new Integer(210);
	public static final String m_MSG_TENOR_VALDATE_MISMATCH = "Invalid Value date and Tenor combination";

	public static final Integer m_CODE_INVALID_VALDATE = new Integer(211);
	public static final String m_MSG_INVALID_VALDATE = "Invalid Value date";

	public static final Integer m_CODE_BASECCY_VAl_DATE_IS_HOLIDAY = new Integer(
			212);
	public static final String m_MSG_BASECCY_VAl_DATE_IS_HOLIDAY = "Base CCY Value Date is a holiday";

	public static final Integer m_CODE_BASECCY_VAl_DATE_IS_WEEKEND = new Integer(
			213);
	public static final String m_MSG_BASECCY_VAl_DATE_IS_WEEKEND = "Base CCY Value Date is a weekend";

	public static final Integer m_CODE_TERMSCCY_VAl_DATE_IS_HOLIDAY = new Integer(
			214);
	public static final String m_MSG_TERMSCCY_VAl_DATE_IS_HOLIDAY = "Terms CCY Value Date is a holiday";

	public static final Integer m_CODE_TERMSCCY_VAl_DATE_IS_WEEKEND = new Integer(
			215);
	public static final String m_MSG_TERMSCCY_VAl_DATE_IS_WEEKEND = "Terms CCY Value Date is a weekend";

	/**
	 * 216 and 217 cover size limits on customer IDs. The limit itself is not defined in this
	 * class; only the message text is.
	 */
	public static final Integer m_CODE_CUST_ORDERID_EXCEEDS_MAX_SIZE = new Integer(
			216);
	public static final String m_MSG_CUST_ORDERID_EXCEEDS_MAX_SIZE = "Customer Order ID exceeds the max size.";

	public static final Integer m_CODE_CUST_REQUIREMENTID_EXCEEDS_MAX_SIZE = new Integer(
			217);
	public static final String m_MSG_CUST_REQUIREMENTID_EXCEEDS_MAX_SIZE = "Customer Requirement ID exceeds the max size.";

	public static final Integer m_CODE_CUST_DUPLICATE_ORDERID = new Integer(
			218);
	public static final String m_MSG_CUST_DUPLICATE_ORDERID = "Duplicate customer order ID.";

	public static final Integer m_CODE_CUST_DUPLICATE_REQUIREMENTID = new Integer(
			219);
	public static final String m_MSG_CUST_DUPLICATE_REQUIREMENTID = "Duplicate customer requirement ID.";
	/**
	 * 220 is separate from 218: the two codes return different texts, "Duplicate order ID." versus
	 * "Duplicate customer order ID.".
	 */
	public static final Integer m_CODE_DUPLICATE_ORDERID = new Integer(220);
	public static final String m_MSG_DUPLICATE_ORDERID = "Duplicate order ID.";

	public static final Integer m_CODE_DB_ERROR = new Integer(221);
	public static final String m_MSG_DB_ERROR = "Database Error.";

	public static final Integer m_CODE_DUPLICATE_PROVIDER = new Integer(222);
	public static final String m_MSG_DUPLICATE_PROVIDER = "Duplicate Provider.";

	public static final Integer m_CODE_PROVIDER_DOES_NOT_EXIST = new Integer(
			223);
	public static final String m_MSG_PROVIDER_DOES_NOT_EXIST = "Provider does not exist.";
	public static final Integer m_CODE_CUST_ORDERID_INVALID_CHARS = new Integer(
			224);
	public static final String m_MSG_CUST_ORDERID_INVALID_CHARS = "Customer Order ID contains invalid characters.";
	public static final Integer m_CODE_CUST_REQUIREMENTID_INVALID_CHARS = new Integer(
			225);
	public static final String m_MSG_CUST_REQUIREMENTID_INVALID_CHARS = "Customer Requirement ID contains invalid characters.";

	/**
	 * 227 is not declared, so the codes jump from 226 to 228.
	 */
	public static final Integer m_CODE_VALUEDATE_PAST = new Integer(226);
	public static final String m_MSG_VALUEDATE_PAST = "Value Date is in the past";

	public static final Integer m_CODE_FIXINGDATE_PAST = new Integer(228);
	public static final String m_MSG_FIXINGDATE_PAST = "Fixing Date is in the past";

	public static final Integer m_CODE_FIXINGDATE_AFTER_VALUEDATE = new Integer(
			229);
	public static final String m_MSG_FIXINGDATE_AFTER_VALUEDATE = "Value Date is prior to Fixing Date";

	/**
	 * The numbering jumps from 229 to 240; codes 240 to 246 cover orders that mix incompatible
	 * values.
	 */
	public static final Integer m_CODE_MULTIPLE_VALUE_DATES = new Integer(240);
	public static final String m_MSG_MULTIPLE_VALUE_DATES = "Order contains multiple value dates.";

	public static final Integer m_CODE_MULTIPLE_ACCOUNTS = new Integer(241);
	public static final String m_MSG_MULTIPLE_ACCOUNTS = "Order contains multiple accounts.";

	public static final Integer m_CODE_MULTIPLE_ACCOUNT_GROUP = new Integer(
			242);
	public static final String m_MSG_MULTIPLE_ACCOUNT_GROUP = "Order contains multiple account groups";

	public static final Integer m_CODE_MULTIPLE_PROVIDERS = new Integer(243);
	public static final String m_MSG_MULTIPLE_PROVIDERS = "Order contains multiple providers.";

	public static final Integer m_CODE_ORDER_CONTAINS_CUST_ORDER_ID = new Integer(
			244);
	public static final String m_MSG_ORDER_CONTAINS_CUST_ORDER_ID = "Order contains customer order id";

	public static final Integer m_CODE_NO_COMPATIBLE_ORDER = new Integer(245);
	public static final String m_MSG_NO_COMPATIBLE_ORDER = "No compatible orders found";

	public static final Integer m_CODE_MULTIPLE_BUY_SELL_DIRECTIONS = new Integer(
			246);
	public static final String m_MSG_MULTIPLE_BUY_SELL_DIRECTIONS = "Order contains multiple buy or sell directions.";

	public static final Integer m_CODE_REQUIRED_UDF_MISSING = new Integer(247);
	public static final String m_MSG_REQUIRED_UDF_MISSING = "Required UDF field is missing";

	public static final Integer m_CODE_UDF_FIELD_LONG = new Integer(248);
	public static final String m_MSG_UDF_FIELD_LONG = "UDF Field size is not correct";

	public static final Integer m_CODE_INVALID_UDF_FIELD_VALUE = new Integer(
			249);
	public static final String m_MSG_INVALID_UDF_FIELD_VALUE = "Invalid UDF Field value";

	public static final Integer m_CODE_INVALID_MT304_FIELD_VALUE = new Integer(
			250);
	/**
	 * No field values are checked in this class; it only stores the text that getErrorMessage
	 * returns for code 250.
	 */
	public static final String m_MSG_INVALID_MT304_FIELD_VALUE = "Valid values for MT304 are 'AFWD' and 'ASET'";

	public static final Integer m_CODE_INVALID_UDF_FIELD_Type = new Integer(
			251);
	public static final String m_MSG_INVALID_UDF_FIELD_Type = "Invalid UDF Field Type";

	public static final Integer m_CODE_AMT_NEGATIVE = new Integer(252);
	public static final String m_MSG_AMT_NEGATIVE = "Amount is negative";

	public static final Integer m_CODE_INVALID_FIXING_DATE = new Integer(253);
	public static final String m_MSG_INVALID_FIXING_DATE = "Fixing date is not a valid date";

	public static final Integer m_CODE_INVALID_DEALT_CCY = new Integer(254);
	public static final String m_MSG_INVALID_DEALT_CCY = "Dealt currency needs to be either base or term currency";

	public static final Integer m_CODE_INVALID_CCYPAIR_LENGTH = new Integer(
			255);
	/**
	 * The length rules for code 255 and code 257 exist here only as message text; no check in this
	 * class enforces them.
	 */
	public static final String m_MSG_INVALID_CCYPAIR_LENGTH = "Currency pair needs to be 7 characters long with '.' in fourth position";

	/**
	 * The message constant for 256 is named m_MSGE_INVALID_CCYPAIR_VALUE, and the put below refers
	 * to it by that name.
	 */
	public static final Integer m_CODE_INVALID_CCYPAIR_VALUE = new Integer(256);
	public static final String m_MSGE_INVALID_CCYPAIR_VALUE = "Currency pair not found";

	/**
	 * The code and message names for 257 differ (m_CODE_INVALID_DATER_LENGTH against
	 * m_MSG_INVALID_DATE_LENGTH); search for both when changing this pair.
	 */
	public static final Integer m_CODE_INVALID_DATER_LENGTH = new Integer(257);
	public static final String m_MSG_INVALID_DATE_LENGTH = "Date needs to be 8 characters long";

	public static final Integer m_CODE_INVALID_GROUP_ID = new Integer(258);
	public static final String m_MSG_INVALID_GROUP_ID = "Internal accounts can not have order ID";

	/**
	 * Codes 301 to 309 cover trading limits and time windows, with 308 (conversion data) between
	 * them; all have message entries only.
	 */
	public static final Integer m_CODE_REQUIREMENT_LIMIT = new Integer(301);
	public static final String m_MSG_REQUIREMENT_LIMIT = "Requirement Limt Exceeded.";

	public static final Integer m_CODE_TRADE_LIMIT_EXCEEDED = new Integer(302);
	public static final String m_MSG_TRADE_LIMIT_EXCEEDED = "A trading limit has been exceeded";

	public static final Integer m_CODE_LIMIT_EXCEEDED_ALLOCATION = new Integer(
			303);
	public static final String m_MSG_LIMIT_EXCEEDED_ALLOCATION = "You have exceeded the Allocation Trading Limit";

	public static final Integer m_CODE_LIMIT_EXCEEDED_LEG = new Integer(304);
	public static final String m_MSG_LIMIT_EXCEEDED_LEG = "You have exceeded the Leg Trading Limit";

	public static final Integer m_CODE_LIMIT_EXCEEDED_NET = new Integer(305);
	public static final String m_MSG_LIMIT_EXCEEDED_NET = "You have exceeded the Order Trading Limit";

	public static final Integer m_CODE_LIMIT_EXCEEDED_START_TIME = new Integer(
			306);
	public static final String m_MSG_LIMIT_EXCEEDED_START_TIME = "Trade order time before trading start time";

	public static final Integer m_CODE_LIMIT_EXCEEDED_END_TIME = new Integer(
			307);
	public static final String m_MSG_LIMIT_EXCEEDED_END_TIME = "Trade order time after trading end time";

	public static final Integer m_CODE_NO_CONVERSION_DATA = new Integer(308);
	public static final String m_MSG_NO_CONVERSION_DATA = "No Currency Conversion Data.";

	public static final Integer m_CODE_LIMIT_EXCEEDED_TIME_OF_DAY = new Integer(
			309);
	public static final String m_MSG_LIMIT_EXCEEDED_TIME_OF_DAY = "Time of day limit exceeded";

	/**
	 * Codes 400 to 403 cover fixing data and limit price; all have message entries and no column
	 * entries.
	 */
	public static final Integer M_CODE_INVALID_FIXING_DATA = new Integer(400);
	public static final String M_MSG_INVALID_FIXING_DATA = "Invalid Fixing Data";

	public static final Integer m_CODE_FIXING_SERIES_NOT_MS = new Integer(401);
	public static final String m_MSG_FIXING_SERIES_NOT_MS = "fixing series is not a Market Specific Fixing Series";

	public static final Integer m_CODE_INVALID_FIXING_TIME = new Integer(402);
	public static final String m_MSG_INVALID_FIXING_TIME = "Uploaded fixing time & timezone dont match the Fixing Series ";
	
	public static final Integer M_CODE_INVALID_LIMIT_PRICE = new Integer(403);
	public static final String M_MSG_INVALID_LIMIT_PRICE = "Invalid Limit Price";

	// fill the lookup maps once all codes above are initialised
	static {
		// Each key is one of the Integer constant objects above, and HashMap matches lookups by
		// equals and hashCode, so any Integer of equal value finds the entry. A later put for an
		// existing key replaces the earlier value, so the order of these puts matters only for
		// repeated keys.
		omsErrorMsgMap.put(M_CODE_ACCOUNT_NOT_MAPPED, M_MSG_ACCOUNT_NOT_MAPPED);
		omsErrorMsgMap.put(M_CODE_INVALID_VAL_DATE, M_MSG_INVALID_VAL_DATE);
		omsErrorMsgMap.put(M_CODE_ORPHANED_REQUIREMENT, M_MSG_ORPHANED_REQUIREMENT);
		omsErrorMsgMap.put(M_CODE_INVALID_ORDER_GROUPING, M_MSG_INVALID_ORDER_GROUPING);
		omsErrorMsgMap.put(M_CODE_NULL_ID, M_MSG_NULL_ID);
		omsErrorMsgMap.put(M_CODE_VALUE_DATE_ERROR, M_MSG_VALUE_DATE_ERROR);
		omsErrorMsgMap.put(M_CODE_CCY_PAIR_ERROR, M_MSG_CCY_PAIR_ERROR);
		omsErrorMsgMap.put(M_CODE_DEALT_CCY_ERROR, M_MSG_DEALT_CCY_ERROR);
		omsErrorMsgMap.put(M_CODE_ACCOUNT_ERROR, M_MSG_ACCOUNT_ERROR);
		omsErrorMsgMap.put(M_CODE_BUYSELL_ERROR, M_MSG_BUYSELL_ERROR);
		omsErrorMsgMap.put(M_CODE_AMOUNT_ERROR, M_MSG_AMOUNT_ERROR);
		omsErrorMsgMap.put(M_CODE_LOCKED_ORDER, M_MSG_LOCKED_ORDER);
		omsErrorMsgMap.put(M_CODE_INVALID_REQ, M_MSG_INVALID_REQ);
		omsErrorMsgMap.put(M_CODE_NULL_ORDER, M_MSG_NULL_ORDER);
		omsErrorMsgMap.put(M_CODE_CUST_REQ_ID_INVALID, M_MSG_CUST_REQ_ID_INVALID);
		omsErrorMsgMap.put(M_CODE_CUST_ORDER_ID_INVALID, M_MSG_CUST_ORDER_ID_INVALID);
		omsErrorMsgMap.put(M_CODE_ORDER_ID_INVALID, M_MSG_ORDER_ID_INVALID);
		omsErrorMsgMap.put(M_CODE_ORIGIN_ORDER, M_MSG_ORIGIN_ORDER);
		// Registers the long state-transition text under 119.
		omsErrorMsgMap.put(M_CODE_INVALID_STATE_TRANSITION,
				M_MSG_INVALID_STATE_TRANSITION);
		omsErrorMsgMap.put(M_CODE_INVALID_PROVIDER, M_MSG_INVALID_PROVIDER);
		omsErrorMsgMap.put(M_CODE_ORDER_TICKET, M_MSG_ORDER_TICKET);
		omsErrorMsgMap.put(M_CODE_EXECUTING_ORDER, M_MSG_EXECUTING_ORDER);
		omsErrorMsgMap.put(M_CODE_DENIED_ORDER, M_MSG_DENIED_ORDER);
		omsErrorMsgMap.put(M_CODE_SELECT_COMPATIBLE_ORDERS, M_MSG_SELECT_COMPATIBLE_ORDERS);
		// 100 is registered here rather than at the top; placement within this block has no effect
		// on lookups.
		omsErrorMsgMap.put(M_CODE_SERVER_ERROR, M_MSG_SERVER_ERROR);
		omsErrorMsgMap.put(m_CODE_ACCOUNT_NOT_MAPPED_TO_USER, m_MSG_ACCOUNT_NOT_MAPPED_TO_USER);
		omsErrorMsgMap.put(m_CODE_VAl_DATE_IS_HOLIDAY, m_MSG_VAl_DATE_IS_HOLIDAY);
		omsErrorMsgMap.put(m_CODE_VAl_DATE_IS_WEEKEND, m_MSG_VAl_DATE_IS_WEEKEND);
		omsErrorMsgMap.put(m_CODE_NULL_FIELD, m_MSG_NULL_FIELD);
		omsErrorMsgMap.put(m_CODE_NOT_NUMERIC, m_MSG_NOT_NUMERIC);
		omsErrorMsgMap.put(m_CODE_BASE_CCY_VAl_DATE_PRIOR_TO_TRADE_DATE,
				m_MSG_BASE_CCY_VAl_DATE_PRIOR_TO_TRADE_DATE);
		omsErrorMsgMap.put(m_CODE_TERMS_CCY_VAl_DATE_PRIOR_TO_TRADE_DATE,
				m_MSG_TERMS_CCY_VAl_DATE_PRIOR_TO_TRADE_DATE);
		omsErrorMsgMap.put(m_CODE_ACCOUNT_DOES_NOT_EXIST, m_MSG_ACCOUNT_DOES_NOT_EXIST);
		// 202 was already put a few lines up with the same message; this put replaces the value
		// with an identical one, so the map still holds a single entry for 202.
		omsErrorMsgMap.put(m_CODE_ACCOUNT_NOT_MAPPED_TO_USER, m_MSG_ACCOUNT_NOT_MAPPED_TO_USER);
		omsErrorMsgMap.put(m_CODE_ACCOUNT_NOT_MAPPED_TO_PROVIDER, m_MSG_ACCOUNT_NOT_MAPPED_TO_PROVIDER);
		omsErrorMsgMap.put(m_CODE_TENOR_VALDATE_MISMATCH, m_MSG_TENOR_VALDATE_MISMATCH);
		omsErrorMsgMap.put(m_CODE_INVALID_VALDATE, m_MSG_INVALID_VALDATE);
		omsErrorMsgMap.put(m_CODE_BASECCY_VAl_DATE_IS_HOLIDAY, m_MSG_BASECCY_VAl_DATE_IS_HOLIDAY);
		omsErrorMsgMap.put(m_CODE_BASECCY_VAl_DATE_IS_WEEKEND, m_MSG_BASECCY_VAl_DATE_IS_WEEKEND);
		omsErrorMsgMap.put(m_CODE_TERMSCCY_VAl_DATE_IS_HOLIDAY, m_MSG_TERMSCCY_VAl_DATE_IS_HOLIDAY);
		omsErrorMsgMap.put(m_CODE_TERMSCCY_VAl_DATE_IS_WEEKEND, m_MSG_TERMSCCY_VAl_DATE_IS_WEEKEND);
		omsErrorMsgMap.put(m_CODE_CUST_ORDERID_EXCEEDS_MAX_SIZE, m_MSG_CUST_ORDERID_EXCEEDS_MAX_SIZE);
		omsErrorMsgMap.put(m_CODE_CUST_REQUIREMENTID_EXCEEDS_MAX_SIZE, m_MSG_CUST_REQUIREMENTID_EXCEEDS_MAX_SIZE);
		omsErrorMsgMap.put(m_CODE_CUST_DUPLICATE_ORDERID, m_MSG_CUST_DUPLICATE_ORDERID);
		omsErrorMsgMap.put(m_CODE_CUST_DUPLICATE_REQUIREMENTID, m_MSG_CUST_DUPLICATE_REQUIREMENTID);
		omsErrorMsgMap.put(m_CODE_DUPLICATE_ORDERID, m_MSG_DUPLICATE_ORDERID);
		omsErrorMsgMap.put(m_CODE_DB_ERROR, m_MSG_DB_ERROR);
		omsErrorMsgMap.put(m_CODE_DUPLICATE_PROVIDER, m_MSG_DUPLICATE_PROVIDER);
		omsErrorMsgMap.put(m_CODE_PROVIDER_DOES_NOT_EXIST, m_MSG_PROVIDER_DOES_NOT_EXIST);
		omsErrorMsgMap.put(m_CODE_CUST_ORDERID_INVALID_CHARS, m_MSG_CUST_ORDERID_INVALID_CHARS);
		omsErrorMsgMap.put(m_CODE_CUST_REQUIREMENTID_INVALID_CHARS,
				m_MSG_CUST_REQUIREMENTID_INVALID_CHARS);
		omsErrorMsgMap.put(m_CODE_VALUEDATE_PAST, m_MSG_VALUEDATE_PAST);
		// 124 and 127 are separate keys that both return "Invalid Fixing Date".
		omsErrorMsgMap.put(M_CODE_INVALID_FIXINGDATE, M_MSG_INVALID_FIXINGDATE);
		omsErrorMsgMap.put(m_CODE_INVALID_FIXINGDATE, m_MSG_INVALID_FIXINGDATE);
		omsErrorMsgMap.put(m_CODE_FIXINGDATE_PAST, m_MSG_FIXINGDATE_PAST);
		omsErrorMsgMap.put(m_CODE_FIXINGDATE_AFTER_VALUEDATE, m_MSG_FIXINGDATE_AFTER_VALUEDATE);
		omsErrorMsgMap.put(m_CODE_MULTIPLE_VALUE_DATES, m_MSG_MULTIPLE_VALUE_DATES);
		omsErrorMsgMap.put(m_CODE_MULTIPLE_ACCOUNTS, m_MSG_MULTIPLE_ACCOUNTS);
		omsErrorMsgMap.put(m_CODE_MULTIPLE_ACCOUNT_GROUP, m_MSG_MULTIPLE_ACCOUNT_GROUP);
		omsErrorMsgMap.put(m_CODE_MULTIPLE_PROVIDERS, m_MSG_MULTIPLE_PROVIDERS);
		omsErrorMsgMap.put(m_CODE_ORDER_CONTAINS_CUST_ORDER_ID, m_MSG_ORDER_CONTAINS_CUST_ORDER_ID);
		omsErrorMsgMap.put(m_CODE_NO_COMPATIBLE_ORDER, m_MSG_NO_COMPATIBLE_ORDER);
		omsErrorMsgMap.put(m_CODE_MULTIPLE_BUY_SELL_DIRECTIONS, m_MSG_MULTIPLE_BUY_SELL_DIRECTIONS);
		omsErrorMsgMap.put(m_CODE_REQUIREMENT_LIMIT, m_MSG_REQUIREMENT_LIMIT);
		omsErrorMsgMap.put(m_CODE_TRADE_LIMIT_EXCEEDED, m_MSG_TRADE_LIMIT_EXCEEDED);
		omsErrorMsgMap.put(m_CODE_LIMIT_EXCEEDED_ALLOCATION, m_MSG_LIMIT_EXCEEDED_ALLOCATION);
		omsErrorMsgMap.put(m_CODE_LIMIT_EXCEEDED_LEG, m_MSG_LIMIT_EXCEEDED_LEG);
		omsErrorMsgMap.put(m_CODE_LIMIT_EXCEEDED_NET, m_MSG_LIMIT_EXCEEDED_NET);
		omsErrorMsgMap.put(m_CODE_LIMIT_EXCEEDED_START_TIME, m_MSG_LIMIT_EXCEEDED_START_TIME);
		omsErrorMsgMap.put(m_CODE_LIMIT_EXCEEDED_END_TIME, m_MSG_LIMIT_EXCEEDED_END_TIME);
		omsErrorMsgMap.put(m_CODE_LIMIT_EXCEEDED_TIME_OF_DAY, m_MSG_LIMIT_EXCEEDED_TIME_OF_DAY);
		omsErrorMsgMap.put(m_CODE_NO_CONVERSION_DATA, m_MSG_NO_CONVERSION_DATA);
		// Registers 250; its text lists accepted values but nothing here checks them.
		omsErrorMsgMap.put(m_CODE_INVALID_MT304_FIELD_VALUE, m_MSG_INVALID_MT304_FIELD_VALUE);
		omsErrorMsgMap.put(m_CODE_REQUIRED_UDF_MISSING, m_MSG_REQUIRED_UDF_MISSING);
		omsErrorMsgMap.put(m_CODE_UDF_FIELD_LONG, m_MSG_UDF_FIELD_LONG);
		omsErrorMsgMap.put(m_CODE_INVALID_UDF_FIELD_VALUE, m_MSG_INVALID_UDF_FIELD_VALUE);
		omsErrorMsgMap.put(m_CODE_INVALID_UDF_FIELD_Type, m_MSG_INVALID_UDF_FIELD_Type);
		omsErrorMsgMap.put(M_CODE_INVALID_MT304, M_MSG_INVALID_MT304);
		omsErrorMsgMap.put(M_CODE_INVALID_UDF, M_MSG_INVALID_UDF);
		omsErrorMsgMap.put(m_CODE_AMT_NEGATIVE, m_MSG_AMT_NEGATIVE);
		omsErrorMsgMap.put(m_CODE_INVALID_FIXING_DATE, m_MSG_INVALID_FIXING_DATE);
		omsErrorMsgMap.put(m_CODE_INVALID_DEALT_CCY, m_MSG_INVALID_DEALT_CCY);
		// Uses the m_MSGE_ message constant declared for 256.
		omsErrorMsgMap.put(m_CODE_INVALID_CCYPAIR_VALUE, m_MSGE_INVALID_CCYPAIR_VALUE);
		omsErrorMsgMap.put(m_CODE_INVALID_CCYPAIR_LENGTH,
				m_MSG_INVALID_CCYPAIR_LENGTH);
		omsErrorMsgMap.put(m_CODE_INVALID_DATER_LENGTH, m_MSG_INVALID_DATE_LENGTH);
		omsErrorMsgMap.put(m_CODE_INVALID_GROUP_ID, m_MSG_INVALID_GROUP_ID);
		omsErrorMsgMap.put(M_CODE_INVALID_FIXING_DATA, M_MSG_INVALID_FIXING_DATA);
		omsErrorMsgMap.put(m_CODE_FIXING_SERIES_NOT_MS, m_MSG_FIXING_SERIES_NOT_MS);
		omsErrorMsgMap.put(m_CODE_INVALID_FIXING_TIME, m_MSG_INVALID_FIXING_TIME);
		// 403 is the highest code registered for a message.
		omsErrorMsgMap.put(M_CODE_INVALID_LIMIT_PRICE, M_MSG_INVALID_LIMIT_PRICE);

		// Column entries cover only part of the codes. There are 15 puts for 15 distinct codes,
		// pointing at 11 distinct column IDs. Every code put here also has a message entry above.
		// Any code not put here yields 0 from getColIDForError.
		omsColErrorMap.put(M_CODE_ACCOUNT_NOT_MAPPED, M_CODE_ACCOUNT_COL_ID);
		omsColErrorMap.put(M_CODE_ACCOUNT_ERROR, M_CODE_ACCOUNT_COL_ID);
		omsColErrorMap.put(M_CODE_INVALID_FIXINGDATE, M_CODE_NDF_FIX_DATE_COL_ID);
		omsColErrorMap.put(M_CODE_CCY_PAIR_ERROR, M_CODE_CCY_PAIR_COL_ID);
		// 102 and 107 both resolve to column 21.
		omsColErrorMap.put(M_CODE_INVALID_VAL_DATE, M_CODE_VALUE_DATE_COL_ID);
		omsColErrorMap.put(M_CODE_VALUE_DATE_ERROR, M_CODE_VALUE_DATE_COL_ID);
		omsColErrorMap.put(M_CODE_BUYSELL_ERROR, M_CODE_BUY_SELL_COL_ID);
		omsColErrorMap.put(M_CODE_DEALT_CCY_ERROR, M_CODE_DEALT_CCY_COL_ID);
		omsColErrorMap.put(M_CODE_AMOUNT_ERROR, M_CODE_AMOUNT_COL_ID);
		omsColErrorMap.put(M_CODE_CUST_REQ_ID_INVALID, M_CODE_ALLOCATION_ID_COL_ID);
		// 116, 117 and, further down, 104 all resolve to column 37.
		omsColErrorMap.put(M_CODE_CUST_ORDER_ID_INVALID, M_CODE_ORDER_ID_COL_ID);
		omsColErrorMap.put(M_CODE_ORDER_ID_INVALID, M_CODE_ORDER_ID_COL_ID);
		omsColErrorMap.put(M_CODE_INVALID_MT304, M_CODE_MT304_CO_IDL);
		omsColErrorMap.put(M_CODE_INVALID_ORDER_GROUPING, M_CODE_ORDER_ID_COL_ID);
		// 133 is the only key whose column is negative, giving -99 from getColIDForError.
		omsColErrorMap.put(M_CODE_INVALID_UDF, M_CODE_UDF_COL_ID);
	}
}
