/*
 * Holds the fixed numeric codes and matching user-facing texts for deal, entitlement, connection
 * and provider-message outcomes, and converts a code to its text. All fields are public static
 * final primitives or strings, so they are compile-time constants that other classes can use
 * directly or as switch labels. getMessageForCode is the only method: it matches an int against
 * the code constants and returns the paired string, falling back to UNKNOWN. Codes and texts are
 * paired only by that switch or by hand in callers, so a new code needs both constants and, if it
 * should resolve, its own case.
 */
package com.mibevo.util.constants;

/**
 * Message Constants
 */
public class DealStatusConstants {
    /**
     * Constants for entitlements error codes and constants
     */
    public static final int ENTITLEMENTS_TRADE_CUSTOMER_BLOCKED = 7;
    /**
     * Code 8 resolves to the general TRADE_LIMIT_EXCEEDED text, never to one of the specific
     * LIMIT_EXCEEDED_* strings, so a caller that wants the detailed reason must pick that string
     * itself.
     */
    public static final int ENTITLEMENTS_TRADE_LIMIT_EXCEEDED = 8;
    /**
     * Codes 13 and 14 resolve through the switch to the two texts below, which drop the _MSG
     * suffix that the code-7 text uses.
     */
    public static final int ENTITLEMENTS_USER_NOT_AUTHORIZED_FOR_ACCOUNT_CODE = 13;
    public static final int ENTITLEMENTS_USER_CANNOT_TRADE_WITH_PROVIDER_CODE = 14;
    /**
     * Returned for code 7; the lookup is the only link between the two constants.
     */
    public static final String ENTITLEMENTS_TRADE_CUSTOMER_BLOCKED_MSG = "Customer is blocked from trading.";
    public static final String USER_NOT_AUTHORIZED_FOR_ACCOUNT = "User not authorized for this account";
    public static final String USER_CANNOT_TRADE_WITH_PROVIDER = "User cannot trade with this provider in this account";
    /**
     * Constant used when the provider connection is disabled.
     */
    public static final String PROVIDER_CONNECTION_STATUS_DISABLED = "Provider connection is disabled";
    /**
     * Constant used when provider does not support truncation.
     */
    public static final String PROVIDER_DOES_NOT_SUPPORT_TRUNCATION = "Provider does not support truncation";
    /**
     * Constants for Trade Limit error codes and constants
     */
    public static final String TRADE_LIMIT_EXCEEDED = "A trading limit has been exceeded";
    /**
     * None of these five detailed limit texts is returned by getMessageForCode; they are read
     * directly by name.
     */
    public static final String LIMIT_EXCEEDED_ALLOCATION = "Trade order account allocation value exceeds allocation limit";
    public static final String LIMIT_EXCEEDED_LEG = "Trade order leg value exceeds leg limit";
    public static final String LIMIT_EXCEEDED_NET = "Trade order net value exceeds net limit";
    public static final String LIMIT_EXCEEDED_START_TIME = "Trade order time of day before trading start time";
    public static final String LIMIT_EXCEEDED_END_TIME = "Trade order time of day after trading end time";
    /**
     * Constants for unspecified user, customer, account and provider
     */
    public static final String USER_NOT_SPECIFIED = "USER_NOT_SPECIFIED";
    /**
     * Each value is the same as its constant name, so it works as a marker token rather than a
     * readable sentence, and none of the four is used by the lookup.
     */
    public static final String CUSTOMER_NOT_SPECIFIED = "CUSTOMER_NOT_SPECIFIED";
    public static final String ACCOUNT_NOT_SPECIFIED = "ACCOUNT_NOT_SPECIFIED";
    public static final String PROVIDER_NOT_SPECIFIED = "PROVIDER_NOT_SPECIFIED";
    /**
     * Codes in the 100 range
     */ 
    public static final int PROVIDER_DISCONNECTED_CODE = 100;
    /**
     * Code 101 resolves to MIBEVO_SYSTEM_TRADE_ERROR rather than to a text with a matching name.
     */
    public static final int GENERAL_TRADE_ERROR_CODE = 101;
    /**
     * This int keeps the bare name while STALE_QUOTE_MSG holds the text, so the suffix is the only
     * way to tell code from message here.
     */
    public static final int STALE_QUOTE = 102;
    public static final int INVALID_MIS_SIZE_CODE = 103;
    public static final int CUSTOMER_NOT_MAPPED_TO_PROVIDER_CODE = 104;
    /**
     * Code 105 resolves to the truncation text; PROVIDER_DOES_NOT_SUPPORT_TRUNCATION is a separate
     * string that the lookup never returns.
     */
    public static final int TRUN_CCY_STREAM_OR_TRADE_WITH_NON_TRUNC_PROV_CODE = 105;
    public static final int ORDER_SIZE_EXCEEDS_PROVIDER_QUOTE_SIZE_CODE = 106;
    public static final int ORDER_SIZE_CHECK_EXCEPTION_CODE = 107;
    public static final int NO_PROVIDERS_MAPPED_TO_ACCOUNTS_CODE = 108;
    public static final int PROVIDER_NOT_MAPPED_TO_ACCOUNT_CODE = 109;
    /**
     * Codes 110, 111 and 112 have no case, so getMessageForCode returns UNKNOWN for them;
     * CUSTOMER_NOT_CONNECTED_TO_MIBEVO pairs with 112 only by name.
     */
    public static final int PROVIDER_NOT_CONNECTED_TO_MIBEVO_CODE = 110;
    public static final int PROVIDERS_NOT_CONNECTED_TO_MIBEVO_CODE = 111;
    public static final int CUSTOMER_NOT_CONNECTED_TO_MIBEVO_CODE = 112;
    /**
     * Codes for request denial reasons
     */
    public static final int BATCH_CCYPAIR_VALIDATION_EXCEPTION_CODE = 131;
    /**
     * In this 131 to 144 block only 132 and 133 have cases; 131 and 134 through 144 all fall to
     * the default UNKNOWN text.
     */
    public static final int CREDIT_CHECK_FAILED_CODE = 132;
    public static final int SEF_NEEDS_FIVE_PROVIDERS_CODE = 133;
    /**
     * Code 134 and the PROVIDER_ENABLED_FOR_SEF text share a subject but are not linked by the
     * lookup.
     */
    public static final int PROVIDER_IS_SEF_ENABLED = 134;
    public static final int PROVIDER_UNSUPPORTED_METHOD_FOR_TENOR = 135;
    /**
     * Code 136 pairs with ALLOCATION_MISMATCH_STRING only by name; callers must join the two
     * themselves.
     */
    public static final int ALLOCATION_MISMATCH = 136;
    public static final int PROVIDER_FAILED_TWO_WAY_CHECK = 137;
    public static final int ACCOUNT_TRADER_CREDIT_FAILURE = 138;
    /**
     * The 20-year limit is fixed both in this name and in the MTF_TENOR_LIMIT_EXCEEDED text, so
     * changing the limit means editing both.
     */
    public static final int MTF_20_YEAR_TENOR_EXCEEDED = 139;
    public static final int REG_VENUE_VALIDATION_FAILED = 140;
    /**
     * Codes 141 and 142 resolve to UNKNOWN through the lookup; their readable texts are the TACS_*
     * strings further down.
     */
    public static final int TACS_TOLERANCE_CHECK_FAILED_CODE = 141;
    public static final int TACS_QUANTITY_CHECK_FAILED_CODE = 142;
    /**
     * Pairs with DEAL_CANCELLED_JMX by name only.
     */
    public static final int DEAL_CANCELLED_JMX_CODE = 143;
    /**
     * Pairs with SETTLEMENT_CCY_MISMATCH_STRING by name only; the lookup gives UNKNOWN for 144.
     */
    public static final int SETTLEMENT_CCY_MISMATCH = 144;
    /**
     * Constants for integrity error codes and constants.
     */
    public static final String ORDER_ACCEPT_DIFFERENCE_MSG = "Rate Accepted by Customer and Bank are Different";
    /**
     * Holds the same text as MSG_6001, but the two are separate literals, so editing one leaves
     * the other unchanged.
     */
    public static final String DATA_ACCEPT_DIFFERENCE_MSG = "Data Accepted by Customer and Bank are Different";
    /**
     * Returned for code 200.
     */
    public static final String ORDER_INTEGRITY_EXCEPTION_MSG = "An error has occurred verifying the integrity of the deal.";
    public static final String CUSTOMER_NOT_LISTENING_FOR_STREAM = "The customer is no longer listening for this stream.";
    public static final String CUSTOMER_DISCONNECTED = "The customer has disconnected.";
    public static final String PROVIDER_NO_LONGER_STREAMING = "The provider is not longer sending quotes for this stream.";
    /**
     * Returned word for word for code 100, so the double space between words appears in any output
     * built from it.
     */
    public static final String PROVIDER_DISCONNECTED_MSG = "The provider  has disconnected.";
    public static final String ORDER_SIZE_CHECK_EXCEPTION_MSG = "An error has occurred while validating order size.";
    public static final String ORDER_SIZE_EXCEEDS_PROVIDER_QUOTE_SIZE_MSG = "The customer order size exceeds provider quote size.";
    public static final String STALE_QUOTE_MSG = "This quote is no longer valid.";
    public static final String INVALID_MIS_SIZE_MSG = "Invalid maximum order size.";
    public static final String CUSTOMER_NOT_MAPPED_TO_PROVIDER_MSG = "Customer not mapped to the provider.";
    public static final String TRUN_CCY_STREAM_OR_TRADE_WITH_NON_TRUNC_PROV_MSG = "Attempt to stream or trade truncation currency with a non-truncation provider.";
    public static final String NO_PROVIDERS_MAPPED_TO_ACCOUNTS_MSG = "No providers were mapped to any of the available trading accounts.";
    public static final String PROVIDER_NOT_MAPPED_TO_ACCOUNT_MSG = "The provider is not mapped to the selected account.";
    public static final String CREDIT_CHECK_FAILED_MSG = "The request failed to obtain necessary credit";
    /**
     * Returned for code 133; the "5+" in the text and FIVE in the code name state the same
     * threshold.
     */
    public static final String SEF_NEEDS_FIVE_PROVIDERS_CODE_MSG = "Order size is below min block limit.  5+ providers required.";
    /**
     * Pairs with code 137 only by name; the lookup has no case for 137.
     */
    public static final String PROVIDER_FAILED_TWO_WAY_CHECK_STRING = "Provider does not support two way/undisclosed trade.";
    public static final String ACCOUNT_TRADER_CREDIT_FAILURE_STRING = "Account/Trader Failed Credit Checks.";
    /**
     * Integrity codes and connection status codes
     */
    public static final int ORDER_INTEGRITY_EXCEPTION_CODE = 200;
    /**
     * Code 201 has no case, so the lookup returns UNKNOWN; ORDER_ACCEPT_DIFFERENCE_MSG is read
     * only by name.
     */
    public static final int ORDER_ACCEPT_DIFFERENCE_CODE = 201;
    /**
     * Codes 300 through 306 are the connection-status group, and each of the seven has a case that
     * returns the matching _MSG text.
     */
    public static final int CONNECTION_STATUS_CHANGED_END_OF_DAY = 300;
    public static final int CONNECTION_STATUS_CHANGED_INACTIVE_TAKER = 301;
    public static final int CONNECTION_STATUS_CHANGED_CONNECTED = 302;
    public static final int CONNECTION_STATUS_CHANGED_END_OF_DAY_FAILED = 303;
    public static final int CONNECTION_STATUS_AUTO_RECONNECT_START = 304;
    public static final int CONNECTION_STATUS_AUTO_RECONNECT_SUCCESS = 305;
    public static final int CONNECTION_STATUS_AUTO_RECONNECT_FAILED = 306;
    /*
     * Custom connection status messages.
     */
    public static final String CONNECTION_STATUS_CHANGED_END_OF_DAY_MSG = "End of trading day has been reached. Please reconnect.";
    /**
     * Returned for code 301.
     */
    public static final String CONNECTION_STATUS_CHANGED_INACTIVE_TAKER_MSG = "Customer has exceeded inactive time limit.";
    public static final String CONNECTION_STATUS_CHANGED_CONNECTED_MSG = "Connected";
    public static final String CONNECTION_STATUS_CHANGED_END_OF_DAY_FAILED_MSG = "The end of day process encountered errors. Please try to reconnect";
    /**
     * The three auto-reconnect texts below are returned for 304, 305 and 306 in that order.
     */
    public static final String CONNECTION_STATUS_AUTO_RECONNECT_START_MSG = "Starting auto-reconnect to QuickTrade";
    public static final String CONNECTION_STATUS_AUTO_RECONNECT_SUCCESS_MSG = "Auto-reconnected to QuickTrade";
    public static final String CONNECTION_STATUS_AUTO_RECONNECT_FAILED_MSG = "Unable to auto-reconnect to QuickTrade";
    /**
     * Generic message used when the reason is unknown
     */
    public static final String UNKNOWN = "This trade has failed for an unknown reason. Please contact Admin.";
    /**
     * Code 101 resolves here; UNKNOWN, by contrast, is what the default branch gives for any
     * unmatched code.
     */
    public static final String MIBEVO_SYSTEM_TRADE_ERROR = "Unable to complete this trade. Please report this error along with the trade details to Admin.";
    /**
     * Not returned by the lookup; used only through its name.
     */
    public static final String MIBEVO_SYSTEM_STREAM_ERROR = "Problem encountered in streaming prices. Please report this error to Admin.";
    /**
     * This text and PROVIDERS_NOT_CONNECTED_TO_MIBEVO match codes 110 and 111 only by name. The
     * lookup does not return them.
     */
    public static final String PROVIDER_NOT_CONNECTED_TO_MIBEVO = "Provider is not connected or the feature is not supported - Contact support.";
    public static final String PROVIDERS_NOT_CONNECTED_TO_MIBEVO = "None of the providers requested are connected at this moment. Please contact Admin.";
    /**
     * No code maps to this text; it is reachable only by its constant name.
     */
    public static final String UNABLE_TO_SEND_ACCEPT_TO_PROV = "Unable to send the accept to the Provider. Please report this error to Admin.";
    public static final String CUSTOMER_NOT_CONNECTED_TO_MIBEVO = "The customer requested is not connected at this moment. Please contact Admin.";
    /**
     * No code maps to this text; code 134 has a similar name but resolves to UNKNOWN.
     */
    public static final String PROVIDER_ENABLED_FOR_SEF = "Provider is required to trade on the SEF";
    /**
     * Not tied to any numeric code.
     */
    public static final String AUTOEXEC_PROVIDER_THRESHOLD_NOT_MET = "AutoExecution provider threshold not met";
    /**
     * Trade not In sync
     */
    public static final String ALLOCATION_MISMATCH_STRING = "Trade not in sync with OMS Order. Please log out and log back in to resolve this issue.";
    /**
     * SettlementCcy Mismatch Error Msg
     */
    public static final String SETTLEMENT_CCY_MISMATCH_STRING = "NDF Settlement Currency is not a Valid Settlement Currency.";
    /**
     * Credit engine is unavailable at this moment msg
     */
    public static final String CREDIT_CHECK_DISCONNECTED_MSG = "Credit Engine is Unavailable.";
    /**
     * MTF Tenor limit strings
     */
    public static final String MTF_TENOR_LIMIT_EXCEEDED = "MTF Tenor limit of 20 years exceeded.";
    /**
     * Regulatory Venue Validation strings
     */
    public static final String REG_VENUE_VALIDATION_FAILED_MSG = "Regulatory venue validation failed.";
    /**
     * Reason for a router connection error
     */
    public static final String ROUTER_ERROR = "Could not connect to GLU [Interface router]";
    /**
     * Message sent when order size has failed max order size check
     */
    public static final String TACS_QUANTITY_CHECK_FAILED = "Trade has failed Max Order Size check.";
    /**
     * Message sent when rate or dealer price has failed the TACS Price Tolerance check
     */
    public static final String TACS_TOLERANCE_CHECK_FAILED = "Price has failed Price Tolerance check.";
    /**
     * These three TACS texts and the two above are read by name; none comes back from
     * getMessageForCode.
     */
    public static final String TACS_COMPETING_PRICE_ERROR = "TACS Price Tolerance Check could not be performed. No competing prices.";
    public static final String TACS_CHECK_REQUEST = "TACS Check Request.";
    public static final String TACS_CHECK_REQUEST_SUCCESS = "TACS Check Request completed successfully";
    /**
     * Pairs with code 143 by name only; the lookup returns UNKNOWN for 143.
     */
    public static final String DEAL_CANCELLED_JMX = "Support Cancelled Trade From JMX";
    /**
     * Message code numbers. The prefix of each number represents the type of the message
     * 1 - connection message
     * 2 - rfq message
     * 3 - quote message
     * 4 - trade message
     * 6 - Trade Fail messages
     */
    public static final int MSGCODE_1001 = 1001;
    /**
     * The group is the value divided by 1000 in integer arithmetic: 3013 / 1000 = 3, a quote
     * message, and 6001 / 1000 = 6, a trade-fail message. Numbers with no constant, such as 3012
     * or 4012, resolve to UNKNOWN.
     */
    public static final int MSGCODE_1002 = 1002;
    public static final int MSGCODE_1003 = 1003;
    public static final int MSGCODE_1004 = 1004;
    public static final int MSGCODE_1005 = 1005;
    public static final int MSGCODE_1006 = 1006;
    public static final int MSGCODE_2001 = 2001;
    public static final int MSGCODE_2002 = 2002;
    public static final int MSGCODE_2003 = 2003;
    public static final int MSGCODE_3001 = 3001;
    public static final int MSGCODE_3002 = 3002;
    public static final int MSGCODE_3003 = 3003;
    public static final int MSGCODE_3004 = 3004;
    public static final int MSGCODE_3005 = 3005;
    public static final int MSGCODE_3006 = 3006;
    public static final int MSGCODE_3007 = 3007;
    public static final int MSGCODE_3008 = 3008;
    public static final int MSGCODE_3009 = 3009;
    public static final int MSGCODE_3010 = 3010;
    public static final int MSGCODE_3011 = 3011;
    /**
     * The sequence skips 3012, so getMessageForCode(3012) returns the UNKNOWN text.
     */
    public static final int MSGCODE_3013 = 3013;
    public static final int MSGCODE_3014 = 3014;
    public static final int MSGCODE_3015 = 3015;
    public static final int MSGCODE_3016 = 3016;
    public static final int MSGCODE_4001 = 4001;
    public static final int MSGCODE_4002 = 4002;
    public static final int MSGCODE_4003 = 4003;
    public static final int MSGCODE_4004 = 4004;
    public static final int MSGCODE_4005 = 4005;
    public static final int MSGCODE_4006 = 4006;
    public static final int MSGCODE_4007 = 4007;
    public static final int MSGCODE_4008 = 4008;
    public static final int MSGCODE_4009 = 4009;
    public static final int MSGCODE_4010 = 4010;
    public static final int MSGCODE_4011 = 4011;
    /**
     * 4015 and 4018 are the only 40xx codes above 4011; the numbers in between have no constants.
     */
    public static final int MSGCODE_4015 = 4015;
    public static final int MSGCODE_4018 = 4018;
    /**
     * Code 6001 has no case in the switch, so the lookup returns UNKNOWN even though MSG_6001
     * exists.
     */
    public static final int MSGCODE_6001 = 6001;
    /**
     * Messages for the message code numbers above.
     */
    public static final String MSG_1001 = "Error during Provider API connection";
    /**
     * Each MSG_n is returned for the MSGCODE_n with the same suffix; the pairing lives only in the
     * switch cases.
     */
    public static final String MSG_1002 = "Error during Provider API disconnect";
    public static final String MSG_1003 = "User unable to connect";
    public static final String MSG_1004 = "User unable to disconnect";
    public static final String MSG_1005 = "User unable to connect due to bad login id";
    /**
     * Returned word for word for 1006, including the double space after the comma.
     */
    public static final String MSG_1006 = "User unable to connect,  id is locked";
    public static final String MSG_2001 = "Client sends RFQ";
    public static final String MSG_2002 = "Provider acknowledge RFQ sent";
    public static final String MSG_2003 = "Provider does not acknowledge RFQ sent";
    public static final String MSG_3001 = "Provider has not approved/mapped user for trading";
    public static final String MSG_3002 = "Provider has not approved/mapped customer account for trading";
    public static final String MSG_3003 = "Provider does not support non-standard ccy pairs";
    public static final String MSG_3004 = "Provider does not support specific ccy pair";
    public static final String MSG_3005 = "Unable to quote due to credit check failure";
    public static final String MSG_3006 = "Provider does not support specific tenor for the ccy pair";
    public static final String MSG_3007 = "Provider does not recognize the value date of the trade as a valid date";
    public static final String MSG_3008 = "Provider does not support the specific trade type";
    public static final String MSG_3009 = "Provider cannot price";
    public static final String MSG_3010 = "Provider enforces minimal trade amount";
    public static final String MSG_3011 = "Internal indicator - provider is not connected to trading engine";
    public static final String MSG_3013 = "Provider withdraws a quote - the rate is no longer valid";
    public static final String MSG_3014 = "Quote Denied, multi allocation not allowed";
    public static final String MSG_3015 = "Provider does not support not auto tradable flag";
    public static final String MSG_3016 = "Provider does not support 2-way pricing for given ccy pair";
    public static final String MSG_4001 = "Customer does not execute with the provider";
    public static final String MSG_4002 = "Error sending customer 'accept' msg to provider";
    public static final String MSG_4003 = "Error while sending provider trade comfirmation to client";
    public static final String MSG_4004 = "Error while sending final deal completion status to provider";
    public static final String MSG_4005 = "Status of transaction in a unknown state";
    public static final String MSG_4006 = "Error while sending trade status inquiry to provider";
    /**
     * Texts 4007 to 4009 share the prefix "Trade execution request is denied by provider."
     * followed by two spaces and the specific reason.
     */
    public static final String MSG_4007 = "Trade execution request is denied by provider.  Quote has expired";
    public static final String MSG_4008 = "Trade execution request is denied by provider.  DPS on rates is not valid";
    public static final String MSG_4009 = "Trade execution request is denied by provider.  Trade amount is not valid";
    public static final String MSG_4010 = "Unable to execute trade due to credit check failure";
    public static final String MSG_4011 = "Trade denied for internal technical reasons";
    /**
     * 4015 describes the request sent to the provider and 4018 the status that comes back; the
     * texts differ only in those words, their capitals and the final period.
     */
    public static final String MSG_4015 = "Information Request to Provider for Deal Status Pass/Fail";
    public static final String MSG_4018 = "Information Request status from Provider for deal status pass/fail.";
    /**
     * Starts the six series error messages
     */
    public static final String MSG_6001 = "Data Accepted by Customer and Bank are Different";
    /**
     * Reason used when SEC CONV is given for an MTF order.
     */
    public static final String MTF_SEC_CONV_INVALID = "SEC CONV not allowed for MTF orders";

    /**
     * Get Message based on Code
     * @param errorCode
     * @return Error msg based on code
     */
    public static String getMessageForCode(int errorCode) {
        // Case labels must be distinct compile-time constants, so giving a new int the same value
        // as any code used here stops compilation. For example, getMessageForCode(3013) returns
        // MSG_3013 and getMessageForCode(0) returns UNKNOWN. The method never returns null and
        // never throws.
        switch (errorCode){
        // Entitlement codes 7, 8, 13 and 14 come first, but case order does not change the result,
        // since each value matches exactly one label.
        case ENTITLEMENTS_TRADE_CUSTOMER_BLOCKED:
            return ENTITLEMENTS_TRADE_CUSTOMER_BLOCKED_MSG;
        case ENTITLEMENTS_TRADE_LIMIT_EXCEEDED:
            return TRADE_LIMIT_EXCEEDED;
        case ENTITLEMENTS_USER_NOT_AUTHORIZED_FOR_ACCOUNT_CODE:
            return USER_NOT_AUTHORIZED_FOR_ACCOUNT;
        case ENTITLEMENTS_USER_CANNOT_TRADE_WITH_PROVIDER_CODE:
            return USER_CANNOT_TRADE_WITH_PROVIDER;
        // Code 200 sits among the 1xx codes; its position has no effect because switch labels do
        // not depend on their order.
        case ORDER_INTEGRITY_EXCEPTION_CODE:
            return ORDER_INTEGRITY_EXCEPTION_MSG;
        case PROVIDER_DISCONNECTED_CODE:
            return PROVIDER_DISCONNECTED_MSG;
        // Returns the general trade-error text rather than a text with a matching name.
        case GENERAL_TRADE_ERROR_CODE:
            return MIBEVO_SYSTEM_TRADE_ERROR;
        case STALE_QUOTE:
            return STALE_QUOTE_MSG;
        case INVALID_MIS_SIZE_CODE:
            return INVALID_MIS_SIZE_MSG;
        case ORDER_SIZE_CHECK_EXCEPTION_CODE:
            return ORDER_SIZE_CHECK_EXCEPTION_MSG;
        case ORDER_SIZE_EXCEEDS_PROVIDER_QUOTE_SIZE_CODE:
            return ORDER_SIZE_EXCEEDS_PROVIDER_QUOTE_SIZE_MSG;
        case CUSTOMER_NOT_MAPPED_TO_PROVIDER_CODE:
            return CUSTOMER_NOT_MAPPED_TO_PROVIDER_MSG;
        case NO_PROVIDERS_MAPPED_TO_ACCOUNTS_CODE:
            return NO_PROVIDERS_MAPPED_TO_ACCOUNTS_MSG;
        case PROVIDER_NOT_MAPPED_TO_ACCOUNT_CODE:
            return PROVIDER_NOT_MAPPED_TO_ACCOUNT_MSG;
        case TRUN_CCY_STREAM_OR_TRADE_WITH_NON_TRUNC_PROV_CODE:
            return TRUN_CCY_STREAM_OR_TRADE_WITH_NON_TRUNC_PROV_MSG;
        case CREDIT_CHECK_FAILED_CODE:
            return CREDIT_CHECK_FAILED_MSG;
        case SEF_NEEDS_FIVE_PROVIDERS_CODE:
            return SEF_NEEDS_FIVE_PROVIDERS_CODE_MSG;
        // The seven connection-status codes, 300 to 306, resolve in this group, listed in a
        // different order from their numbers.
        case CONNECTION_STATUS_CHANGED_CONNECTED:
            return CONNECTION_STATUS_CHANGED_CONNECTED_MSG;
        case CONNECTION_STATUS_CHANGED_END_OF_DAY:
            return CONNECTION_STATUS_CHANGED_END_OF_DAY_MSG;
        case CONNECTION_STATUS_CHANGED_END_OF_DAY_FAILED:
            return CONNECTION_STATUS_CHANGED_END_OF_DAY_FAILED_MSG;
        case CONNECTION_STATUS_CHANGED_INACTIVE_TAKER:
            return CONNECTION_STATUS_CHANGED_INACTIVE_TAKER_MSG;
        case CONNECTION_STATUS_AUTO_RECONNECT_START:
            return CONNECTION_STATUS_AUTO_RECONNECT_START_MSG;
        case CONNECTION_STATUS_AUTO_RECONNECT_SUCCESS:
            return CONNECTION_STATUS_AUTO_RECONNECT_SUCCESS_MSG;
        case CONNECTION_STATUS_AUTO_RECONNECT_FAILED:
            return CONNECTION_STATUS_AUTO_RECONNECT_FAILED_MSG;
        // From here the numbered message codes resolve; each case returns the MSG_ constant with
        // the same digits.
        case MSGCODE_1001:
            return MSG_1001;
        case MSGCODE_1002:
            return MSG_1002;
        case MSGCODE_1003:
            return MSG_1003;
        case MSGCODE_1004:
            return MSG_1004;
        case MSGCODE_1005:
            return MSG_1005;
        case MSGCODE_1006:
            return MSG_1006;
        case MSGCODE_2001:
            return MSG_2001;
        case MSGCODE_2002:
            return MSG_2002;
        case MSGCODE_2003:
            return MSG_2003;
        case MSGCODE_3001:
            return MSG_3001;
        case MSGCODE_3002:
            return MSG_3002;
        case MSGCODE_3003:
            return MSG_3003;
        case MSGCODE_3004:
            return MSG_3004;
        case MSGCODE_3005:
            return MSG_3005;
        case MSGCODE_3006:
            return MSG_3006;
        case MSGCODE_3007:
            return MSG_3007;
        case MSGCODE_3008:
            return MSG_3008;
        case MSGCODE_3009:
            return MSG_3009;
        case MSGCODE_3010:
            return MSG_3010;
        case MSGCODE_3011:
            return MSG_3011;
        case MSGCODE_3013:
            return MSG_3013;
        case MSGCODE_3014:
            return MSG_3014;
        case MSGCODE_3015:
            return MSG_3015;
        case MSGCODE_3016:
            return MSG_3016;
        case MSGCODE_4001:
            return MSG_4001;
        case MSGCODE_4002:
            return MSG_4002;
        case MSGCODE_4003:
            return MSG_4003;
        case MSGCODE_4004:
            return MSG_4004;
        case MSGCODE_4005:
            return MSG_4005;
        case MSGCODE_4006:
            return MSG_4006;
        case MSGCODE_4007:
            return MSG_4007;
        case MSGCODE_4008:
            return MSG_4008;
        case MSGCODE_4009:
            return MSG_4009;
        case MSGCODE_4010:
            return MSG_4010;
        case MSGCODE_4011:
            return MSG_4011;
        case MSGCODE_4015:
            return MSG_4015;
        case MSGCODE_4018:
            return MSG_4018;
        // Reached for every int without a case, including negatives, zero, 131, 134 to 144, 201
        // and 6001, so callers cannot tell an unknown code from a known code whose text is
        // UNKNOWN.
        default:
            // UNKNOWN is a fixed non-null string, so the method's result can be used without a
            // null check.
            return UNKNOWN;
        }  
    }

}
