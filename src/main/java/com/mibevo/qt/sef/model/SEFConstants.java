package com.mibevo.qt.sef.model;

/**
 * Entity type codes and SEF reason codes; reason values are ordered by priority, so keep new codes
 * in sequence.
 */
public class SEFConstants {
  public static final String ENTITY_NA = "NA"; // Not Applicable Entity Type
  public static final String ENTITY_SO = "SO"; // Swaps Only Entity Type
  public static final String ENTITY_MSP = "MSP"; // Major Swap Participant Entity Type
  /**
   * ECP is the only entity type here without a description.
   */
  public static final String ENTITY_ECP = "ECP";

  // reason codes values with priority/sequence
  public static final int SEF_REASON_ORDER_NULL = 0; // order data null
  public static final int SEF_REASON_NON_NDF = 2; // order is not NDF - Outside SEF
                                                  // jurisdiction
  public static final int SEF_REASON_SUBJ_TO_DFA = 4; // Customer is subject to DFA, valid scenario
  public static final int SEF_REASON_NOT_SUBJ_TO_DFA = 5; // Customer is not subject to DFA, invalid
                                                          // in some scenarios
  public static final int SEF_REASON_NO_ACCOUNTS = 6;
  public static final int SEF_REASON_SEF_MEMBER = 9; // Customer is SEF Member, valid scenario
  public static final int SEF_REASON_NOT_SEF_MEMBER = 10; // Customer is not SEF member, invalid
                                                          // scenario
  public static final int SEF_REASON_ACCOUNT_NOT_DFA = 11; // no accounts are SUBJECT TO DFA
  public static final int SEF_REASON_ACCOUNT_NOT_SEF = 12; // no accounts are SEF

  /**
   * The clearing codes share values 15 and 16 with the block size codes below, so a numeric code
   * alone cannot tell which check produced it.
   */
  public static final int SEF_REASON_MUST_CLEARING = 15;
  public static final int SEF_REASON_OPTIONAL_CLEARING = 16;

  /**
   * Same values as MUST_CLEARING and OPTIONAL_CLEARING above; compare by context, not only by
   * number.
   */
  public static final int SEF_REASON_LT_BLOCK_SIZE = 15;
  public static final int SEF_REASON_GE_BLOCK_SIZE = 16;

  /**
   * Value 18 is free of duplicates, unlike the 15 and 16 pairs.
   */
  public static final int SEF_REASON_SEF_LT_FIVE_PROV = 18;

  public static final int SEF_REASON_TRADE_AS_DELIVERABLE = 23;
  public static final int SEF_REASON_CCY_PAIR_NOT_NDF_TRD = 24;

  public static final int SEF_REASON_ACCOUNT_IS_SEF = 32;
  public static final int SEF_REASON_MISSING_CCY_DATA = 34;
  public static final int SEF_REASON_MISSING_ACCT_DATA = 35;
  public static final int SEF_REASON_MISSING_PROV_DATA = 36;

  public static final int SEF_REASON_MISSING_ACCT_DCO_DATA = 37;
  public static final int SEF_REASON_NO_COMMON_ACCT_DCO = 39;


  /**
   * Codes from 40 up cover reference data, DCO, venue, EUE and trade capacity checks.
   */
  public static final int SEF_REASON_REFERENCE_DATA_PROBLEM = 40;
  public static final int SEF_REASON_DCO_NOT_AVAIL_CCYPAIR_TENOR = 41;

  public static final int SEF_REASON_MIXED_SEF_VENUES = 42;

  public static final int SEF_REASON_USER_NOT_SEF_AUTHORIZED = 43;
  public static final int SEF_REASON_SUBJECTTODFA_NOT_SEFMEMBER = 44;
  public static final int SEF_REASON_NO_ACCT_DCO = 45;

  public static final int SEF_REASON_INVALID_SEF_PROVIDER = 46;
  public static final int SEF_REASON_INVALID_PROVIDER_DCO = 47;

  public static final int SEF_REASON_EUE_SELECTED = 48;
  public static final int SEF_REASON_VOLUNTARY_SEF_SELECTED = 49;

  public static final int SEF_REASON_EUE_NOT_ALLOWED_BY_ACCT = 50;
  public static final int SEF_REASON_VOL_NOT_ALLOWED_BY_ACCT = 51;

  public static final int SEF_REASON_REVALIDATING_BLOCKSIZE = 52;

  public static final int SEF_REASON_MIXED_EUE_VALUES = 53;

  public static final int SEF_REASON_NO_CUST_TRADE_CAPACITY = 54;
  public static final int SEF_REASON_NO_PROV_TRADE_CAPACITY = 55;
  public static final int SEF_REASON_CUST_TRADE_CAPACITY_INVALID = 56;

  // dealfeed execution venue constants
  public static final String SEF_DEALFEED_EXEC_VENUE_SEF = "SEF";
  public static final String SEF_DEALFEED_EXEC_VENUE_OFFFACILITY = "OFFFacility";

}
