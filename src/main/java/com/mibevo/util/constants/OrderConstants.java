/*
 * Declares shared constants, nearly all of them String keys or fixed marker values, so other code
 * can refer to one field instead of repeating a literal. There are no methods, and every field is
 * set when the class loads; the only values not written as literals are two Integer objects and
 * one BigDecimal. Many keys equal their own field name, but a good number differ in case,
 * separators or spelling, and several fields hold the same text, so code must use the field rather
 * than a string built from its name. Static final fields with literal initializers are
 * compile-time constants that Java copies into every class that references them, so changing one
 * means recompiling those classes; the fields without final are read from this class at run time.
 */
package com.mibevo.util.constants;

import java.math.BigDecimal;

/**
 * No constructor is declared, so Java supplies a public no-argument one; since every member is
 * static, an instance adds nothing and callers use the class name.
 */
public class OrderConstants {
    
    // RFQ Fixing constants.
    public static String CTFIXRATESPOT = "CTFIXRATESPOT";
    /**
     * Each of these keys equals its field name. The fix-rate, bank-rate, margin and client keys
     * each come in a SPOT, a PTS and an ALLIN form. None of these fields is final, so the compiler
     * does not inline them, and referencing classes read whatever the field holds when they run.
     */
    public static String CTFIXRATEPTS = "CTFIXRATEPTS";
    public static String CTFIXRATEALLIN = "CTFIXRATEALLIN";
    public static String CTBANKRATESPOT = "CTBANKRATESPOT";
    public static String CTBANKRATEPTS = "CTBANKRATEPTS";
    public static String CTBANKRATEALLIN = "CTBANKRATEALLIN";
    public static String CTMARGINSPOT = "CTMARGINSPOT";
    public static String CTMARGINPTS = "CTMARGINPTS";
    public static String CTMARGINALLIN = "CTMARGINALLIN";
    public static String CTCLIENTSPOT = "CTCLIENTSPOT";
    public static String CTCLIENTPTS = "CTCLIENTPTS";
    public static String CTCLIENTALLIN = "CTCLIENTALLIN";
    /**
     * The value matches the field name, with no underscore between SPLIT, ORDER and SIZE.
     */
    public static String SPLITORDERSIZE = "SPLITORDERSIZE";
    
    public static String CTFIXMNEMONICS = "CTFIXMNEMONICS";
    
    /**
     * Keys for the first leg: each is a stem followed by the digit 1, and the block below repeats
     * every stem with 2. For example, CTMIDRATE with 2 appended gives CTMIDRATE2. The stems do not
     * all match the unnumbered keys above: the bank all-in key here is CTBANKALLIN1, while the
     * unnumbered one is CTBANKRATEALLIN, and PNL1 has no CT prefix.
     */
    public static String CTMIDRATE1 = "CTMIDRATE1";
    public static String CTVALUEDATE1 = "CTVALUEDATE1";
    public static String CTFIXRATEPTS1 = "CTFIXRATEPTS1";
    public static String CTFIXRATESPOT1 = "CTFIXRATESPOT1";
    public static String CTINDALLIN1 = "CTINDALLIN1";
    public static String CTINDFWDPTS1 = "CTINDFWDPTS1";
    public static String CTINDSPOTRATE1 = "CTINDSPOTRATE1";
    public static String CTCLIENTALLIN1 = "CTCLIENTALLIN1";
    public static String CTCLIENTFWDPTS1 = "CTCLIENTFWDPTS1";
    public static String CTCLIENTSPOTRATE1 = "CTCLIENTSPOTRATE1";
    public static String CTBANKALLIN1 = "CTBANKALLIN1";
    public static String CTBANKFWDPTS1 = "CTBANKFWDPTS1";
    public static String CTBANKSPOTRATE1 = "CTBANKSPOTRATE1";
    public static String PNL1 = "PNL1";
    public static String CTMARGINSPOT1 = "CTMARGINSPOT1";
    public static String CTMARGIN1 = "CTMARGIN1";
    public static String CTAMOUNT1 = "CTAMOUNT1";
    public static String CTBUYORSELL1 = "CTBUYORSELL1";
    public static String CTDEALTCCY1 = "CTDEALTCCY1";
    public static String CTCCYPAIR1 = "CTCCYPAIR1";
    public static String CTLOCALCCY1 = "CTLOCALCCY1";
    
    /**
     * Second-leg keys, in the same order as the first-leg block: 21 fields in each, with the same
     * stem on each line and only the final digit changed.
     */
    public static String CTMIDRATE2 = "CTMIDRATE2";
    public static String CTVALUEDATE2 = "CTVALUEDATE2";
    public static String CTFIXRATEPTS2 = "CTFIXRATEPTS2";
    public static String CTFIXRATESPOT2 = "CTFIXRATESPOT2";
    public static String CTINDALLIN2 = "CTINDALLIN2";
    public static String CTINDFWDPTS2 = "CTINDFWDPTS2";
    public static String CTINDSPOTRATE2 = "CTINDSPOTRATE2";
    public static String CTCLIENTALLIN2 = "CTCLIENTALLIN2";
    public static String CTCLIENTFWDPTS2 = "CTCLIENTFWDPTS2";
    public static String CTCLIENTSPOTRATE2 = "CTCLIENTSPOTRATE2";
    public static String CTBANKALLIN2 = "CTBANKALLIN2";
    public static String CTBANKFWDPTS2 = "CTBANKFWDPTS2";
    public static String CTBANKSPOTRATE2 = "CTBANKSPOTRATE2";
    public static String PNL2 = "PNL2";
    public static String CTMARGINSPOT2 = "CTMARGINSPOT2";
    public static String CTMARGIN2 = "CTMARGIN2";
    public static String CTAMOUNT2 = "CTAMOUNT2";
    public static String CTBUYORSELL2 = "CTBUYORSELL2";
    public static String CTDEALTCCY2 = "CTDEALTCCY2";
    public static String CTCCYPAIR2 = "CTCCYPAIR2";
    public static String CTLOCALCCY2 = "CTLOCALCCY2";

    public static String PB_ACCOUNT = "PB_ACCOUNT";
    
    /**
     * A currency code used as a value, not a property name; the end-of-day key for this currency
     * is the separate NZD_CCY_EOD_TIME.
     */
    public static String NZD = "NZD";
    
    /**
     * The value matches the field name. The provider-list key just below holds
     * SPLIT_VALUE_DATE_PROVIDER_LIST, with underscores that its field name lacks.
     */
    public static String INTERNAL_PB_WORKFLOW = "INTERNAL_PB_WORKFLOW";
    //comma separated provider list eg:STM,etc
    public static String SPLITVALUEDATEPROVIDERLIST="SPLIT_VALUE_DATE_PROVIDER_LIST";

    public static String NDF_SSP_SWAP = "NDF_SSP_SWAP";

    /**
     * The string here starts with 6.5- and uses hyphens. It is not the text
     * FIXING_TOLERANCE_ENABLED; that text is held by PROPERTY_NAME_FIXING_TOLERANCE further down.
     * The two fields therefore name different properties, and a lookup must use whichever one the
     * property was stored under.
     */
    public static String FIXING_TOLERANCE_ENABLED = "6.5-FIXING-TOLERANCE-ENABLED";
    /**
     * Shares the 6.5- prefix and hyphen style of the tolerance flag above, so it also differs from
     * any underscore spelling of its name.
     */
    public static String CTFIX_ENABLED = "6.5-CTFIX-ENABLED";

    public static String DISABLE_BEST_PX_BTN = "DISABLE_BEST_PX_BTN";

    public static String SKIP_UNMAPPED_PROVIDER = "SKIP_UNMAPPED_PROVIDER";

    /**
     * This is the key; PREF_DEFAULT_CCY_PAIR further down holds the value DEFAULT, which is a
     * different string.
     */
    public static String DEFAULT_CCY_PAIR = "DEFAULT_CCY_PAIR";

    /**
     * Property for CONT_NET.
     */
    public static String CONT_NET = "CONT_NET";

    public static String NZD_CCY_EOD_TIME = "NZD_CCY_EOD_TIME";

    /**
     * Holds FO, the same text as the field FO among the two-letter codes below. A stored FO
     * matches both fields under equals, so a reader cannot tell which one was used to write it.
     */
    public static String FIXING_ORDER = "FO";

    /**
     * XF does not appear in the block of two-letter codes further down; it is declared only here.
     */
    public static String XCCY_FIX = "XF";

    public static final String ORIG_BANKS = "ORIG_BANKS";

    /**
     * The value is UNSET_BANK rather than the field name, so text stored with this constant reads
     * UNSET_BANK.
     */
    public static final String ORIG_BANKS_EMPTY = "UNSET_BANK";

    public static final String NET_BY_BANK = "NET_BY_BANK";
    /**
     * Unlike the uppercase keys around it, this value is camelCase. String matching is
     * case-sensitive, so UNNETALLREQUIREMENTS would not match it.
     */
    public static final String UN_NET_ALL_REQUIREMENTS = "unNetAllRequirements";

    /** Constant Fix Order - NBB(Net By Bank) Flag */
    public static final String NBB_ORDER = "NBB_ORDER";
    /**
     * Flag values are uppercase TRUE and FALSE, and TRUE_VALUE below holds the same TRUE.
     * String.equals is case-sensitive, so a lowercase true does not match these fields; only
     * equalsIgnoreCase would accept it.
     */
    public static final String NBB_ORDER_TRUE = "TRUE";
    public static final String NBB_ORDER_FALSE = "FALSE";
    /**
     * NBB is a separate, shorter key from NBB_ORDER above, so the two are looked up independently.
     */
    public static final String NBB_ENV_PROP = "NBB";
    public static final String TRUE_VALUE = "TRUE";
    
    /** 
     * Submit Mode Parameter - tells whether Net By Bank(Requests sent in separate batches) or Automatic(Multi Batch Bloter in TCCI) submission 
     * @see #NET_BY_BANK if Request from RFQ Screen 
     * 
     */
    public static final String SUBMIT_MODE = "SUBMIT_MODE";  
    
    /** Indicates order is submitted with MBB logic */
    public static final String MBB = "MBB";
    
    /** Submission timestamp of Fix order in MBB mode */
    public static final String MBB_TIMESTAMP = "MBB_TIMESTAMP";

    /** List of providers in trade confirmation which met IQ spread: transient only */
    public static final String MBB_ACCEPTED_PROVIDER = "acceptedProvider";

    /** Effectiv spread for MBB: transient only */
    public static final String MBB_EFFECTIVE_SPREAD = "MBB_EFFECTIVE_SPREAD";

    /** Indicate trade confirmation has price outside IQ spread: transient only */
    public static final String MBB_BANK_PRICE_WITHIN_IQ_SPREAD = "MBB_BANK_PRICE_WITHIN_IQ_SPREAD";

    /** List of currency rounded down */
    public static final String ROUND_DOWN_CCYS = "ROUND_DOWN_CCYS";

    /**
     * The value matches the field name.
     */
    public static final String ORIGINAL_FXALLID = "ORIGINAL_FXALLID";
    
    /** Customer Order ISMANUAL Flag */
    public static final String ISMANUAL = "ISMANUAL";
    
    /** Execute On Spot Flag */
    public static final String EXEC_ON_SPOT = "EXEC_ON_SPOT";

    // Property to determine the version of order
    public static final String VERSION = "VERSION";

    /**
     * These four keys and the DIFF_* keys further down each hold a different string. For example,
     * DIFF_AMOUNT and DIFF_AMOUNT_SET are separate keys.
     */
    public static final String PROVIDER_USER_NAME = "PROVIDER_USER_NAME";
    public static final String IN_COMP_FIVE = "IN_COMP_FIVE";
    public static final String DIFF_SPOT_RATE = "DIFF_SPOT_RATE";
    public static final String DIFF_AMOUNT = "DIFF_AMOUNT";

    /**
     * A value rather than a key, read under the VERSION key above. It is compared as text, so 2.0
     * and 2 are different strings.
     */
    public static final String ORDER_VERSION = "2.0";
    public static final String SNAP_RATE_BOOLEAN = "SNAP_RATE_BOOLEAN";
    public static final String TCCI_FLAG = "TCCI_FLAG";
    
    /**
     * TAKER_NAME holds the underscored text; TAKERNAME further down holds the unbroken text, so
     * the two are separate keys.
     */
    public static final String TAKER_NAME = "TAKER_NAME";
    /**
     * The value drops the underscores of the field name: CUSTMNEMONICPROV.
     */
    public static final String CUST_MNEMONIC_PROV = "CUSTMNEMONICPROV";
	/**
	 * These three values are camelCase strings, unlike most keys in this class, so lookups must
	 * match that exact case.
	 */
	public static final String DEAL_ACCEPT_TIME ="dealAcceptTime" ; 
	public static final String DEAL_TIME = "dealTime";
    public static final String DEAL_DATE = "dealDate";
    
    public static final String RMS_ROUTING_RULE = "RMS_ROUTING_RULE";
    public static final String CONST_ORDER = "CONSTITUENT_ORDER";
    public static final String CREDIT_AUTH_MATCH_ID = "CREDIT_AUTH_MATCH_ID";
    public static final String SEF = "SEF";
    public static final String DELIVERABLE = "DELIVERABLE";
    //FIXME: Hardcoded String.
    public static final String MIXED_DEALT_STRING = "Mixed Dealt Order";
    public static final String XML_MIXED_DEALT = "MIXED_DEALT_ORDER";

    // Property for FixingDetail bean that needs to be added to ApiConstants.
	public static final String KEY_FIXING_DETAILS = "FIXING_DETAILS";
	/**
	 * RFQFixingOrderDetails differs from FixingOrderDetails, which FIXING_ORDER_DETAILS_KEY holds
	 * further down, so the two names refer to different entries.
	 */
	public static final String FIXING_ORDER_DETAILS = "RFQFixingOrderDetails";
	public static final String RFQ_ORDER = "RFQ_ORDER";
	public static final String VALUE_DATE_TYPE = "VALUE_DATE_TYPE";

    // Property for key names for fixing details in Application Context Map
    public static Integer KEY_MBE = new Integer(100);
    
    public static String FIXING_ORDER_DETAILS_KEY = "FixingOrderDetails";
    /**
     * The yyyyMMdd format noted here is the same pattern DATEFORMAT holds further down.
     */
    public static String ACCEPT_DATE = "ACCEPT_DATE"; //Format: yyyyMMdd
    public static String IS_TC_CHANGED = "IS_TC_CHANGED";
    /**
     * The time format noted here puts a dot before the milliseconds, whereas
     * SUBMIT_TIMESTAMP_FORMAT uses a colon there, so one parser cannot read both.
     */
    public static String ACCEPT_TIME = "ACCEPT_TIME"; // Format: HH:mm:ss.SSS
    
    //Blank out some oms fields which were populated internally
    public static String BLANK_OMS_FIELDS = "BLANK_OMS_FIELDS";
    /**
     * new Integer always builds a distinct object, and the same holds for KEY_MBE above. An ==
     * test against another Integer of 200 is therefore false, while equals and hash-map lookups
     * compare by value and still match. Neither field is final.
     */
    public static Integer KEY_EXEC_ON_SPOT = new Integer(200);
    
    //Fixing date
    public static final String FIXING_DATE = "FIXING_DATE"; //Format: dd-MMM-yyyy

    // Property for USDSettleCurrency
    public static final String USD_SETTLE_CCY = "USD";

    // Propert for Orig Date - Holiday flag for first currency
    public static final String IS_ORIG_DATE_HOLIDAY_FOR_FIRST_CURRENCY = "IS_ORIG_DATE_HOLIDAY_FOR_FIRST_CURRENCY";
    /**
     * The four holiday and weekday flags split by first or second currency of the pair; each of
     * the four is a separate key.
     */
    public static final String IS_ORIG_DATE_HOLIDAY_FOR_SECOND_CURRENCY = "IS_ORIG_DATE_HOLIDAY_FOR_SECOND_CURRENCY";
    public static final String IS_ORIG_DATE_WEEKDAY_FOR_FIRST_CURRENCY = "IS_ORIG_DATE_WEEKDAY_FOR_FIRST_CURRENCY";
    public static final String IS_ORIG_DATE_WEEKDAY_FOR_SECOND_CURRENCY = "IS_ORIG_DATE_WEEKDAY_FOR_SECOND_CURRENCY";
    //Property for autoTrader
    public static final String BACK_BOOK = "BACKBOOK";
    
    // Property in order to disable feed details sending in feed
    public static final String BACK_BOOK_SEND_DETAILS_ENABLED = "BACK_BOOK_SEND_DETAILS_ENABLED";
    /**
     * The value matches the field name; it is a different key from BACK_BOOK_SEND_DETAILS_ENABLED
     * above.
     */
    public static final String DISABLE_SEND_DETAILS = "DISABLE_SEND_DETAILS";
    
    // Client provided submit timestamp property.
    public static final String SUBMIT_TIMESTAMP = "SUBMIT_TIMESTAMP";
    /**
     * A date-time pattern: two-digit day, three-letter month name (its text depends on the
     * formatter's locale), four-digit year, then hours, minutes, seconds and milliseconds all
     * joined by colons, then a zone name. A dot before the milliseconds would not parse with this
     * pattern.
     */
    public static final String SUBMIT_TIMESTAMP_FORMAT = "dd-MMM-yyyy HH:mm:ss:SSS z";

    // Property for Get Credit Authorization flag present in the SP properties file.
    public static final String GUI_SUPPORTS_CREDIT_CHECKS = "GUI_SUPPORTS_CREDIT_CHECK";
    // Property for Get Credit Authorization flag present in the TCCI properties file.
    public static final String TCCI_SUPPORTS_CREDIT_CHECKS = "SUPPORTS_CREDIT_CHECK";
    
    // Property for fixing tolerance.
    // Enable/Disable status of fixing tolerance.
    public static final String PROPERTY_NAME_FIXING_TOLERANCE = "FIXING_TOLERANCE_ENABLED";
    // Populated from Pricing Engine. Code: I6 in Fix.
    public static final String FIXING_REF_SPOT_RATE = "FIXING_REF_SPOT_RATE";
    // Code: I7 in Fix.
    public static final String FIXING_REF_CUST_DIFF_PCT = "FIXING_REF_CUST_DIFF_PCT";
    // Code: I8 in Fix.
    public static final String FIXING_REF_DEVIATION = "FIXING_REF_DEVIATION";
    // Code: I9 in Fix.
    public static final String FIXING_REF_PRICE_DIFF = "FIXING_REF_PRICE_DIFF";
    // Code: B8 in Fix.
    public static final String FIXING_REF_TOL_EXCEEDED = "FIXING_REF_TOL_EXCEEDED";
    // Parent broker net side. Code: B9 in Fix. "net" or "sale"
    public static final String FIXING_REF_NET_SIDE = "FIXING_REF_NET_SIDE";
    /**
     * These GMT date and time keys are separate from FIXING_DATE and FIXING_TIME, which are plain
     * keys declared elsewhere in this class.
     */
    public static final String FIXING_TIME_GMT = "FIXING_TIME_GMT";
    public static final String FIXING_DATE_GMT = "FIXING_DATE_GMT";
    public static final String REF_RATE_DISCLAIMER = "REF_RATE_DISCLAIMER";
    
    //indicate whether this fill is 2nd stage of fixing (par case) or not
    public static final String FIXING_2ND_STAGE = "FIXING_2ND_STAGE";

	//Holds id of the fixing order
	public static final String FIXING_ID = "FIXING_ID";
    public static final String NOCREDIT_PROVIDER = "NOCREDIT_PROVIDER";

    /**
     * Ten two-letter codes, each holding its own name as its value. FO here equals FIXING_ORDER
     * above, and XF lives only in XCCY_FIX.
     */
    public static final String FO = "FO";
    public static final String CR = "CR";
    public static final String MN = "MN";
    public static final String QF = "QF";
    public static final String QT = "QT";// FIX order confirm for XQ
    public static final String RE = "RE";
    public static final String XC = "XC";
    public static final String AE = "AE";
    public static final String SD = "SD";
    public static final String AM = "AM";

    /**
     * The value matches the field name, written without underscores.
     */
    public static final String BLOTTERREQIDAUTOMERGE = "BLOTTERREQIDAUTOMERGE";
    public static final String BANKS = "BANKS";
    public static final String RULE_BANKS = "RULE_BANKS";
    public static final String WAS_BLANK = "WAS_BLANK";
    public static final String TOTAL_REQ_FOR_COMP = "TOTAL_REQ_FOR_COMP";

    public static final String BANK_SIZE = "BANK_SIZE";

    /**
     * The field name is mixed case, and its value is the same mixed-case text.
     */
    public static final String FixingCancelRequest="FixingCancelRequest";
    
    
    public static final String USER_MNEMONIC = "USER_MNEMONIC";

    public static final String MXD_ID = "MXD_ID";
    
    /**
     * The benchmark keys follow the spot, forward points and all-in split used by the RFQ fixing
     * keys at the top of the class.
     */
    public static final String BENCHMARK_SPOT_RATE = "BENCHMARK_SPOT_RATE";
    public static final String BENCHMARK_FWD_PTS = "BENCHMARK_FWD_PTS";
    public static final String BENCHMARK_ALL_IN = "BENCHMARK_ALL_IN";
    
	public static final String BYPASSACCTGRPSEG = "BYPASSACCTGRPSEG";
	
	/**
	 * The SEF_ family keeps the mixed case of each field name in its value; SEF_Currencies and
	 * SEF_CURRENCIES would be different keys.
	 */
	public  final static String SEF_Currencies= "SEF_Currencies"; 
	public static final String SETTLEMENT_CCY_LIST = "SETTLEMENT_CCY_LIST";
    public static final String COMMODITY_CCY_LIST = "COMMODITY_CCY_LIST";
    public static final String DELIVERY_LOCATION = "DELIVERY_LOCATION";
    public  final static String GLOBAL_SEF= "GLOBAL_SEF";
    /**
     * The value matches the field name, as it does for GLOBAL_SEF on the line above.
     */
    public final static  String GLOBAL_MIFID= "GLOBAL_MIFID";
    
    public  final static String SEF_CurrencyPairs= "SEF_CurrencyPairs";
    public  final static String SEF_Accounts = "SEF_Accounts";
    public  final static String SEF_AccountProviderMapping = "SEF_AccountProviderMapping";
    public  final static String SEF_AccountDcos = "SEF_AccountDcos";
    public  final static String SEF_DcoClearedInstruments = "SEF_DcoClearedInstruments";
    public  final static String SEF_Firms = "SEF_Firms";
    public  final static String SEF_UserProviderData = "SEF_UserProviderData";
    public  final static String SEF_ProviderBranches = "SEF_ProviderBranches";
    public  final static String SEF_ProviderDcos = "SEF_ProviderDcos";
    public  final static String SEF_UserCustInfo = "SEF_UserCustInfo";
    public  final static String SEF_ClearingBrokers = "SEF_ClearingBrokers";
    // Register DCO support.
    public  final static String SEF_DCOs = "SEF_DCOs";
    public static final String SSOTOKEN = "SSOTOKEN";
    public static final String REC_PRICE_TIME_STAMP = "REC_PRICE_TIME_STAMP";
    
    //property for auto trigger
    public static final String AUTO_TIMESTAMP = "AUTO_TIMESTAMP";
    /**
     * DIFFRATESTRING on the next line has no underscores, while the other DIFF_ keys do.
     */
    public static final String DIFF_AMOUNT_SET = "DIFF_AMOUNT_SET";
    public static final String DIFFRATESTRING = "DIFFRATESTRING";
    public static final String DIFF_CURRENCY = "DIFF_CURRENCY";
    
    // OMS ID for Customer support in OMS execution call back
    public static final String OMS_ID = "OMS_ID";

    // Enable/disable Account segregation.
    public static final String FORCE_ACCOUNT_SEGREGATION = "FORCE_ACCOUNT_SEGREGATION";
    
    // Minimum number of competitors.
    public static final int NUM_COMP_1 = 1;
    
    // More than one and at most five competitors.
    public static final int NUM_COMP_GT_1_LE_5 = 2;
    
    //Default 6 or more competitors.
    public static final int NUM_COMP_GE_6 = 6;
    
    // Batch related properties.
    public static final String ORDER_BATCH_COUNT = "ORDER_BATCH_COUNT";
    /**
     * Paired with ORDER_BATCH_COUNT above; the two are separate keys.
     */
    public static final String ORDER_BATCH_ID = "ORDER_BATCH_ID";
    
    // Used to mark whether the request is of buy side or sell side.
    public static final String RELATIVE_DIRECTION = "RELATIVE_DIRECTION";
    
    // Booleans used on the TCCI side to check whether or not the user clicked on the BestPx button or not from GUI.
    public static final String BEST_PRICE_BUTTON_CLICKED = "BEST_PRICE_BUTTON_CLICKED";
    /**
     * The affirmative value for this flag is the text YES. It is different from TRUE_VALUE and
     * from ON (Y), so each flag must be compared with its own constant.
     */
    public static final String BEST_PRICE_BUTTON_CLICKED_VALUE = "YES";
    
    // Added to the FIX order after signalling the pricing engine.
    public static final String REFERENCE_BID = "REFERENCE_BID";
    /**
     * The ask key pairs with REFERENCE_BID on the line above.
     */
    public static final String REFERENCE_ASK = "REFERENCE_ASK";

    public static final String SPOT_PTS_DECIMALS = "SPOT_PTS_DECIMALS";
    public static final String FWD_PTS_DECIMALS = "FWD_PTS_DECIMALS";
    public static final String FWD_COEFF = "FWD_COEFF";
    public static final String FRACTIONAL_PTS_DECIMALS = "FRACTIONAL_PTS_DECIMALS";
    public static final String ALL_IN_PTS_DECIMAL = "ALL_IN_PTS_DECIMAL";
    /**
     * ALL_IN_PTS_DECIMAL, just above, is singular (DECIMAL) where the other decimal keys are
     * plural.
     */
    public static final String FRACTIONAL_FWD_PTS_DECIMALS = "FRACTIONAL_FWD_PTS_DECIMALS";    
	public static final String BENCHMARK_QUOTE_OBJECT = "BENCHMARK_QUOTE_OBJECT";
	
	/**
	 * Display-style text with a space and mixed case, unlike the uppercase keys.
	 */
	public final static String  GENERAL_EOD = "General EOD";

	//Properties used in BankPanelUtil
    public static final String BANK_PANEL_METRIC = "BANK_PANEL_METRIC";
    public static final String BANK_PANEL_HORIZON = "BANK_PANEL_HORIZON";
    public static final String BANK_PANEL_TRADE_TYPE = "BANK_PANEL_TRADE_TYPE";
    public static final String BANK_PANEL_CCY_PAIRS = "BANK_PANEL_CCY_PAIRS";
    
    public static final String ENABLE_TCA_DATA = "ENABLE_TCA_DATA";
    public static final String TCA_OVERRIDES_UPLOADED_BANKS = "TCA_OVERRIDES_UPLOADED_BANKS";
    public static final String TCA_PAIR_QUOTE_PAGE = "TCA_PAIR_QUOTE_PAGE";
    public static final String TCA_UPLOAD_PROV = "TCA_UPLOAD_PROV";

	public static final String PROV_MARKING = "PROV_MARKING";
	public static final String PROV_ORDER = "PROV_ORDER";
	public static final String PROV_MARKING_MAP = "PROV_MARKING_MAP";

    //Added for FIX Batch Trading changes. Need to set this dynamically to the potential batch submit date on trade confirmation.
    public static final String CT_FIX_BATCH_SUBMIT_DATE = "CT-FIX-BATCH-SUBMIT-DATE";
    
    /**
     * The value DEFAULT is a different string from the DEFAULT_CCY_PAIR key declared above.
     */
    public static final String PREF_DEFAULT_CCY_PAIR = "DEFAULT"; 
    /**
     * Holds the same text as SECURITY_TYPE_FORWARD further down, so the two are equal under
     * equals.
     */
    public static final String FORWARD = "FORWARD" ; 
    
	public static final String TCA_ORDER_TYPE = "TCA_ORDER_TYPE";
	
	//GMS constants
	public static final String GMS_ID = "GMS_ID"; 
	/**
	 * The GMS_, GMA_ and GMU_ prefixes mark separate key families. GMA_MENU_ID and GMU_MENU_ID
	 * differ only in the prefix, so they are distinct keys.
	 */
	public static final String GMS_MENU_NAME = "GMS_MENU_NAME"; 
	public static final String GMS_PARENT_MENU_ID = "GMS_PARENT_MENU_ID";
	public static final String GMS_MENU_TYPE = "GMS_MENU_TYPE";
	public static final String GMA_MENU_ID = "GMA_MENU_ID";
	public static final String GMA_URL = "GMA_URL";
	public static final String GMA_WINDOW_TITLE = "GMA_WINDOW_TITLE"; 
	public static final String GMA_GROUP_NAME = "GMA_GROUP_NAME";
	public static final String GMA_AVAILABILITY = "GMA_AVAILABILITY";
	public static final String GMA_SINGLETON_MODE = "GMA_SINGLETON_MODE";
	public static final String GMA_HEIGHT = "GMA_HEIGHT"; 
	public static final String GMA_WIDTH = "GMA_WIDTH"; 
	public static final String GMU_USER_ID = "GMU_USER_ID";
	public static final String GMU_MENU_ID = "GMU_MENU_ID"; 
	public static final String GMU_AVAILABILITY = "GMU_AVAILABILITY";
	public static final String GMA_BRIDGE_IDENTIFIER = "GMA_BRIDGE_IDENTIFIER";
	public static final String GUI_MENU_ITEMS = "GUI_MENU_ITEMS";
	//GMS constants end
	
	//Resting Messages properties
	public static final String WHITE_LIST_KEY = "WHITE_LIST_KEY";
	/**
	 * LOG_ONLY and BLOCK_APP hold their own names as values, and so does SERIAL_AGENT_MODE.
	 */
	public static final String SERIAL_AGENT_MODE = "SERIAL_AGENT_MODE";
	public static final String LOG_ONLY = "LOG_ONLY";
	public static final String BLOCK_APP = "BLOCK_APP";
	
	public static final String TCA_BANK_SIZE = "TCA_BANK_SIZE"; 
	    
    /**
     * USER_NAME holds the underscored text and USERNAME further down holds the unbroken text; they
     * do not match each other.
     */
    public static final String USER_NAME = "USER_NAME";
    
    public static final String IS_TCA_GUI = "IS_TCA_GUI";
    

    public static final String DIFF_AMT_CALC = "DIFF_AMT_CALC";
    /**
     * These values use hyphens (NON-BASE, NON-USD) even though their field names use underscores.
     */
    public static final String NON_BASE = "NON-BASE";
    public static final String NON_USD = "NON-USD";
    /**
     * ON and OFF hold Y and N, the same as YES_CHAR and NO_CHAR further down. ON_VALUE and
     * OFF_VALUE hold the words ON and OFF instead, so the two pairs do not match each other.
     */
    public static final String ON = "Y";
    public static final String OFF = "N";
    
	public static final String MIN_MBB_BANKS = "MIN_MBB_BANKS";
	/**
	 * The value is PROV_BETTER_IQ, shorter than the field name.
	 */
	public static final String PROV_BETTER_THAN_IQ = "PROV_BETTER_IQ";
	
	//Mifid constants
	public static final String REG_VENUE = "REG_VENUE";
	public static final String SEC_FIN = "SEC_FIN";
	public static final String NPFT = "NPFT";
	public static final String MTF_CUST_TRADE_CAPACITY = "MTF_CUST_TRADE_CAPACITY";
	/**
	 * These hold the words OFF and ON. The ON and OFF fields above hold Y and N.
	 */
	public static final String OFF_VALUE = "OFF";
	public static final String ON_VALUE = "ON";
	
	public  final static String  MIFID = "MIFID";
	public  final static String  MIFID_Accounts = "MIFID_Accounts";
	public  final static String MIFID_UserProviderData = "MIFID_UserProviderData";
	public  final static String MIFID_ProviderBranches = "MIFID_ProviderBranches";    
	
	public  final static String MIFID_UserCustInfo = "MIFID_UserCustInfo";
	public static final String MIFID_CustRegVenueInfo = "MIFID_CustRegVenueInfo";
	
	public static final String MTF_PROV_TRADE_CAPACITY="MTF_PROV_TRADE_CAPACITY";
	public static final String MTF_MEMBER = "MTF_MEMBER";
	public static final String OFF_VENUE_MEMBER = "OFF_VENUE_MEMBER";
	
	public static final String FIXING_SERIES = "FIXING_SERIES";
	public static final String FIXING_TIME = "FIXING_TIME";
	public static final String FIXING_TIMEZONE = "FIXING_TIMEZONE";
	// Market specific and provider specific fixing time.
	public static final String MARKET_SPECIFIC_FIXING = "MS";
	/**
	 * Two-letter values, MS and PS, chosen for market- or provider-specific fixing time.
	 */
	public static final String PROVIDER_SPECIFIC_FIXING = "PS";
	
	public static final String LIMIT_PRICE = "LIMIT_PRICE";
	/**
	 * An eight-digit date pattern. For four-digit years, ordering these strings as text gives the
	 * same order as the dates they stand for.
	 */
	public static final String DATEFORMAT = "yyyyMMdd";
	/**
	 * Same text as MIXED_DEALT_STRING above, but not final, so it is read at run time rather than
	 * inlined.
	 */
	public static String mixedDealtString = "Mixed Dealt Order";
	
	//USI Constants
	public static final String DCO = "DCO";
	/**
	 * The value is the mixed-case word ClearingBroker, not the uppercase field name.
	 */
	public static final String CLEARING_BROKER = "ClearingBroker";
	
	public static final String CLEARING_BROKER_PARTICIPANT_ID = "CLEARING_BROKER_PARTICIPANT_ID"; 
	
    // Displays the current Mid rate in the overlay window.
    public static String MID_RATE = "MID_RATE";
    
    // The power agent used by TCCI to request validation of the USI number.
    public static String USI_LEG = "USILeg";
    /**
     * USI_LEG and USI_REQ hold mixed-case words, while the separators USI_LEG_SEP and USI_REQ_SEP
     * hold single letters; none of the four is final.
     */
    public static String USI_REQ = "USIRequirement";
    public static String USI_LEG_SEP = "L";
    public static String USI_REQ_SEP = "A";
    
    //Constants related to SDR string
    public static final String EUE = "EUE";
    public static final String VOLUNTARY_SEF = "VOLUNTARY_SEF";
    public static final String DFA = "DFA";
    public static final String SEFMEMBER = "SEFMEMBER";
    public static final String CREATE_DATE = "CREATE_DATE";
    
	/**
	 * Not final, and a distinct key from SETTLEMENT_CCY_LIST above.
	 */
	public static String SETTLEMENT_CCY = "SETTLEMENT_CCY";
	// Added for BLOCK trading feature.
    public static String BLOCK = "BLOCK";
    
	//fedCTI constants
	public static String CUST_FED = "CUSTOMER_FED";
	/**
	 * The value is PROVIDER_FED, longer than the field name; CUST_FED above likewise holds
	 * CUSTOMER_FED.
	 */
	public static String PROV_FED = "PROVIDER_FED";
	public static String CUSTOMER_CTI = "CUSTOMER_CTI";
	public static String PROVIDER_CTI = "PROVIDER_CTI";
	
    // Trade Capacity constants.
    public static String TRADE_CAPACITY_PRINCIPAL_GUI = "PRIN";
    /**
     * Each trade capacity comes as a GUI text code paired with an int id: PRIN with 2 and AGCY
     * with 4. None of the four fields is final.
     */
    public static int TRADE_CAPACITY_PRINCIPAL_ID = 2;
    public static String TRADE_CAPACITY_AGENCY_GUI = "AGCY";
    public static int TRADE_CAPACITY_AGENCY_ID = 4;
    
    // Account distribution venue.
    public static String SEF_ACCOUNT_VENUE = "SEF_ACCOUNT_VENUE";
    
    public static final String USINAMESPACE = "USINAMESPACE";
    
    //LEI constants
    public static final String CUSTOMER_LEI = "CUSTOMER_LEI";
    public static final String PROVIDER_LEI = "PROVIDER_LEI";
    /**
     * Despite the names, YES_CHAR and NO_CHAR are Strings. A Character 'Y' is not equal to the
     * String "Y", so compare against these fields with String.equals.
     */
    public static final String YES_CHAR = "Y";
    public static final String NO_CHAR = "N";
    public static final String TWO_WAY = "TWO_WAY";
    
    // UPI
    public static final String LEG_UPI = "LEG_UPI";
    public static final String READY_DATE = "READY_DATE";
    public static final String ACCOUNT_LEI = "ACCOUNT_LEI";
    // Targeted RFQ support.
    public static final String PROVIDER_BRANCH_LEI = "PROVIDER_BRANCH_LEI";
    public static final String PROVIDER_BRANCH_NAME = "PROVIDER_BRANCH_NAME";
    
    //FIXING_SERIES_DATE = FIXING_SERIES_DATE_CODE | FIXING_SERIES_DATE_VALUE
	public static final String FIXING_SERIES_DATE="FIXING_SERIES_DATE";
    // constants for UPI fields - RFQ/RFS optimization - begin.
    public static final String RCTPY = "RCTPY";
    public static final String SDR = "SDR";
    /**
     * A fixed value paired with the SDR key above, not a key itself.
     */
    public static final String SDRVALUE = "DTCC";
    public static final String SEC_CONV = "SEC_CONV";
    public static final String SEF_BATCH_ORDER = "SEF_BATCH_ORDER";
    // constants for UPI fields - RFQ/RFS optimization - end.
    
    //DEAL FEED VENUE represent venue from which deal is received
    public static final String DEAL_FEED_VENUE="DEAL_FEED_VENUE"; 
    public static final String CLEARING_REQUIRED_CCY_PAIR = "CLEARING_REQUIRED_CCY_PAIR"; 
    /**
     * CUST_CB_PART_ID and PROV_CB_PART_ID are separate keys, one for each side.
     */
    public static final String CUST_CB_PART_ID = "CUST_CB_PART_ID"; 
    
    public static final String END_USER_EXEMPT = "END_USER_EXEMPT";
    public static final String CUST_SUB_TO_DFA = "CUST_SUB_TO_DFA";
    public static final String PROV_SUB_TO_DFA = "PROV_SUB_TO_DFA"; 
    public static final String PROV_CB_PART_ID = "PROV_CB_PART_ID";
    
    //This is to open Split Value Date window flag
    public static final String SPLIT_VALUE_DATE = "SPLIT_VALUE_DATE";
    
    public static final String PB_PARTICIPANT_NAME="PB_PARTICIPANT_NAME";
    public static final String PB_LEI= "PB_LEI";
    public static final String COLLATERALIZATION= "COLLATERALIZATION";
    
    public static final String CUST_SEF_SPONSOR_LEI = "CUST_SEF_SPONSOR_LEI";
    public static final String CUST_SEF_SPONSOR_NAME = "CUST_SEF_SPONSOR_NAME";
    
    public static final String SNAP_RATE_NUM_COMP = "SNAP_RATE_NUM_COMP";
    
    public static final String TAKERNAME = "TAKERNAME";
    public static final String TAKERGROUPNAME = "TAKERGROUPNAME";
    /**
     * Holds the value exactly as spelled in the field name, TAKERINSTITUION, so a lookup must use
     * that same spelling.
     */
    public static final String TAKERINSTITUION = "TAKERINSTITUION";
  //MIBEVO SEF
    public static final String TRIGGERING_USER="TRIGGERING_USER";
    public static final String AUTOEXECUTING_USER="AUTOEXECUTING_USER";
    public static final String AUTOEXEC="AUTOEXEC";
    public static final String SOURCE_CLIENT="SOURCE_CLIENT";
    public static final String API="API";
    public static final String QUICKTRADE="MIBEVO";
    /**
     * Buy, sell and two-way are single letters, while bid and ask are mixed-case words, so these
     * values differ in form.
     */
    public static final String EVT_SELL = "S";
    public static final String EVT_BUY = "B";
    public static final String EVT_BID = "Bid";
    public static final String EVT_ASK = "Ask";
    public static final String EVT_TWO_WAY = "T";
    public static final String DIFF_PRICE = "DIFF_PRICE";
	/**
	 * The value is camelCase, orderBlotterView, and the field name is lowercase-first as well.
	 */
	public static final String omsOrderBlotterView="orderBlotterView";
	 
	// Consts for AE & DP Feed
	public static final String ISSEFTCCI = "ISSEFTCCI";
	public static final String SEFGUIID = "SEFGUIID";
    public static final String SEFORDERQTY = "SEFORDERQTY";
    /**
     * SECURITY_TYPE and SECURITY_TYPE_STR are two separate keys; the SECURITY_TYPE_ values below
     * are what those keys hold.
     */
    public static final String SECURITY_TYPE = "SECURITY_TYPE";
    public static final String SECURITY_TYPE_STR = "SECURITY_TYPE_STR";
    public static final String SECURITY_TYPE_FORWARD = "FORWARD";
    public static final String SECURITY_TYPE_SWAP = "SWAP";
    public static final String SECURITY_TYPE_SSP = "SSP";
    public static final String SECURITY_TYPE_SPOT = "SPOT";
    public static final String SECURITY_TYPE_BLOCK = "BLOCK";
    public static final String SECURITY_TYPE_NDF = "NDF";
    /**
     * The NDF variants contain a space, as in NDF SPOT. equals keeps SPOT and NDF SPOT apart,
     * whereas endsWith("SPOT") would accept both.
     */
    public static final String SECURITY_TYPE_NDF_SPOT = "NDF SPOT";
    public static final String SECURITY_TYPE_NDF_FORWARD = "NDF FORWARD";
    public static final String SECURITY_TYPE_NDF_SWAP = "NDF SWAP";
    public static final String SECURITY_TYPE_NDF_SSP = "NDF SSP";
	public static final String USER_SESSION= "USERSESSION";
	public static final String ORDER_SIDE = "ORDER_SIDE";
	/**
	 * The value DEALTAMOUNT differs from DEALT_AMT further down, so these are distinct keys.
	 */
	public static final String DEALT_AMOUNT= "DEALTAMOUNT";
	public static final String PROVIDERS_ARRAY = "PROVIDERS_ARRAY";
	public static final String LEG_SIDE = "LEG_SIDE";
	public static final String ALLOCATION_SIDE = "ALLOCATION_SIDE";
	public static final String CLORDID = "CLORDID"; // Equate to clOrdIdString
	public static final String DEALT_AMT = "DEALT_AMT";
	public static final String CONTRA_AMT = "CONTRA_AMT";
	public static final String USERNAME = "USERNAME";
	public static final String ACCOUNT = "ACCOUNT";
	 
	/**
	 * The value begins with an @ sign; contraRateString on the next line is an ordinary uppercase
	 * key.
	 */
	public static final String optionsProviderString = "@OPTIONS";
	public static final String contraRateString = "CONTRA_RATE";

	public static final  String TRANSACT_TIME = "TRANSACT_TIME";

	public static final String PROVIDER_WITHDRAW ="PROVIDER_WITHDRAW";
	public static final String PROVIDER_ABORT ="PROVIDER_ABORT";
	public static final String DEAL_CANCELED = "DEAL_CANCELED";
	
	public static final String apiVersionString = "TCCI SEF 1.0";

	/**
	 * COMPLETED and COMPLETE further down both hold C, so a stored C matches either field.
	 */
	public static final String COMPLETED = "C";
	
	/**
	 * Display text. DEAL_FAILED_STATE on the next line is the key.
	 */
	public static final String DEAL_FAILED = "Deal Failed Due to Bank Reject/Stop";
	public static final String DEAL_FAILED_STATE = "DEAL_FAILED_STATE";
	public static final String SWAP_TYPE = "SWAP_TYPE";
	public static final String SWAP_TYPE_E= "E";
	public static final String SWAP_TYPE_U= "U";
	
	/**
	 * A BigDecimal of 2 with scale 0. BigDecimal is immutable, so one shared instance serves every
	 * caller. Note that twoBD.equals(new BigDecimal("2.0")) is false because the scales differ,
	 * while compareTo returns 0.
	 */
	public static final BigDecimal twoBD = new BigDecimal(2);
	/**
	 * The stored text is PROV_FIX_TIME_MMEM, which differs from the field name, so lookups must go
	 * through this field.
	 */
	public static final String PROVIDER_FIX_TIME_MNEMONIC = "PROV_FIX_TIME_MMEM";
    // Property for FixingSeries Mnemonic
	public static final String FIXING_SERIES_CODE="FIXING_SERIES_CODE";
	public static final String javaTimeZoneString= "JAVA_TIME_ZONE_FORMAT";
	public static final String firstStage = "FirstStage";
	public static final String secondStage = "SecondStage";
	public static final String  TRADING_PROTOCOL = "TRADING_PROTOCOL" ;
	/**
	 * The value is camelCase, omsReqId, unlike OMS_ID above.
	 */
	public static final String OMS_REQ_ID = "omsReqId" ;
	/**
	 * Deal and Match are mixed-case words and are compared by exact case.
	 */
	public static final String Deal = "Deal";
	public static final String Match= "Match";
	public static final String AOTC = "AOTC";
	public static final String CUST_MTF_MEMBER="CUST_MTF_MEMBER";
	public static final String CUST_OFF_VENUE_MEMBER="CUST_OFF_VENUE_MEMBER";
	public static final String MTF_VENUE_CHANGED = "MTF_VENUE_CHANGED";
	public static final String MTF_VENUE_CHANGED_REQ = "MTF_VENUE_CHANGED_REQ";
	public static final String COMPLETE = "C";

	public static final String RESET_BY_JMX = "RESET_BY_JMX";
	/**
	 * These two values use hyphens rather than underscores.
	 */
	public static final String IQ_PRICE_COMPARE="IQ-PRICE-COMPARE";
	public static final String IQ_PRICE_COMPARE_SELECTION="IQ-PRICE-COMPARE-SELECTION";
	public static final String LEGREFID = "LEGREFID";
	
	public static final String SWAP_AS_SSP="SWAP_AS_SSP";
	/**
	 * The value GUITACSFLAG does not match the field name.
	 */
	public static final String GUI_TACS_CHECK = "GUITACSFLAG";
	
	public static final String DEFAULT_NPFT="DEFAULT_NPFT";
	public static final String DEFAULT_SEC_FIN="DEFAULT_SEC_FIN";
	public static final String ERROR_MESSAGE = "ERROR_MESSAGE";
	public static final String MIFID_ERROR = "MIFID_ERROR";
	
	//MibeVo AggRFQ constants - START
	public static final String ZERO = "0.0";
	/**
	 * The text ends with a space after the word leg, so anything appended to it follows directly
	 * after that space.
	 */
	public static final String AGGRFQ_VALIDATION_ERROR_LEG = "Leg Dealt Amount does not match with total dealt amount of all requirements for leg ";
	public static final String AGGRFQ_VALIDATION_ERROR_QTY = "Leg Quantity does not match with total Order Quantity.";
	/**
	 * ONE, ZEROSIDE and TWO hold 1, 0 and 2. ZERO above holds 0.0, a different string:
	 * "0.0".equals("0") is false, and new BigDecimal(ZERO) has scale 1.
	 */
	public static final String ONE = "1";
	public static final String ZEROSIDE = "0";
	public static final String TWO = "2";
	//MibeVo AggRFQ constants - END
	
	// Option Leg datatypes.
	public static final String CALL_OPTION = "CALL";
	public static final String PUT_OPTION = "PUT";
	public static final String UDF_OPTION_LABEL_INST_TYPE="Inst Type";
	
	public static final String IQProvider = "MibeVo IQ";
	/**
	 * IQProvider holds the text MibeVo IQ with a space, while IQBANK holds only IQ, so the two are
	 * not equal under equals.
	 */
	public static final String IQBANK = "IQ";
	
	
	// MIC Code
	public static final String MIC_CODE="MIC_CODE";
	/**
	 * A fixed value paired with the MIC_CODE key on the line above.
	 */
	public static final String MIC_CODE_VALUE="TRAL";
	
	// Resting Algo Orders
	public static final String RESTING_ALGO_ORDER = "RESTING_ALGO_ORDER";
	
}
