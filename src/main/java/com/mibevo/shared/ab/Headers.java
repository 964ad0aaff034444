/*
 * Holds a fixed catalogue of HeaderEnum column descriptors, each tagged with a deal, leg or
 * allocation level code, and offers lookups over them. Class initialization builds everything in
 * textual order: the version is logged, the named headers are created, a static block fills the
 * forty user-field slots, the private headers array is assembled from those objects, and a last
 * static block builds headerMap from that array. isValidHeaderName and getHeaderByName scan the
 * array with exact String.equals, while getHeaderMap hands out the keyed map, which setHeaderMap
 * or a later initHeaderMap call can replace. getDefaultHeaders filters the same array by
 * isVisibleByDefaultAB and keeps its order.
 */
package com.mibevo.shared.ab;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.logging.Logger;

/**
 * Every member is static and no instance state exists, so the class acts as a registry. A header
 * declared as a field is reachable through getHeaders, the name lookups and headerMap only once it
 * also appears in the headers array further down.
 */
public class Headers {
	private static final Logger LOGGER = Logger.getLogger(Headers.class.getName());
	/**
	 * Logged once at INFO during class initialization; nothing else in the class reads it.
	 */
	private static final String VERSION = "$Id$";

	static {
		// Runs before any header object exists, because static initializers execute in textual
		// order; LOGGER and VERSION are declared above this block, so both are already set when it
		// runs.
		LOGGER.info(VERSION);
	}
	
	/**
	 * Linear scan of the headers array with String.equals, so the match is exact and
	 * case-sensitive, and every entry is compared on a miss. A null headerName throws
	 * NullPointerException on the first comparison. It reads the array, not headerMap, so a map
	 * installed with setHeaderMap does not change the answer.
	 */
	public static boolean isValidHeaderName(String headerName) {
		for (int i = 0; i < headers.length; i++)
			if (headerName.equals(headers[i].getName()))
				return true;
		// Reached only when no entry matched; unlike getHeaderByName, a miss here logs nothing.
		return false;
	}
	
    /**
     * Level codes passed as the seventh constructor argument.
     */
    public static final int DEAL_LEVEL_COLUMN       = 0;
    /**
     * Leg level is the middle code: deal is 0 and allocation is 2. This class only passes these
     * values to constructors and never compares them itself.
     */
    public static final int LEG_LEVEL_COLUMN        = 1;
    public static final int ALLOCATION_LEVEL_COLUMN = 2;
    
    // Declare all the trade header objects.
    // Each header should describe itself.
    
    public final static HeaderEnum CUSTOMER =            new HeaderEnum("customerName", "Customer", "customerName", "TRADE_CUST_NAME",false,false,DEAL_LEVEL_COLUMN, true);
    public final static HeaderEnum STATUS =              new HeaderEnum("status", "Status", "status", "STATUS",true,true,DEAL_LEVEL_COLUMN,true);
    public final static HeaderEnum TRADE_DATE =          new HeaderEnum("tradeDate", "Trade Date", "tradeDate", "TRADE_TRADE_DATE",true,true,DEAL_LEVEL_COLUMN, true);
    /**
     * The fourth argument here is a comma-separated pair, the same form CCY_PAIR uses; this class
     * stores the string as given and never splits it.
     */
    public final static HeaderEnum DEAL_DATE =           new HeaderEnum("dealDate", "Deal Date", "dealDate", "TRADE_DEAL_DATE,TRADE_DEAL_TIME",false,false,DEAL_LEVEL_COLUMN, true);
    public final static HeaderEnum DEAL_TIME =           new HeaderEnum("dealTime", "Deal Time", "dealTime", "TRADE_DEAL_TIME",false,false,DEAL_LEVEL_COLUMN, true);
    public final static HeaderEnum CCY_PAIR =            new HeaderEnum("currencyPair", "CCY Pair", "currencyPair", "TRADE_BASE_CCY,TRADE_TERMS_CCY",true,true,DEAL_LEVEL_COLUMN, true);
    public final static HeaderEnum DEALER =              new HeaderEnum("provider", "Provider", "provider", "TRADE_PROVIDER_NAME",true,true,DEAL_LEVEL_COLUMN,true);
    public final static HeaderEnum TYPE =                new HeaderEnum("type", "Deal Type", "type", "TRADE_TRANSACTION_TYPE",false,false,DEAL_LEVEL_COLUMN, true);
    public final static HeaderEnum DIR =                 new HeaderEnum("direction", "Cust Side", "direction", "TRADE_DIR",true,true,DEAL_LEVEL_COLUMN, true);
    /**
     * NET_DIR repeats DIR's first and third arguments and is not listed in the headers array, so
     * getHeaderByName, isValidHeaderName and headerMap never return it; code that needs it must
     * reference this field directly.
     */
    public final static HeaderEnum NET_DIR =             new HeaderEnum("direction", "Net Direction", "direction", "NET_DIR",true,true,DEAL_LEVEL_COLUMN, true);
    public final static HeaderEnum IN_COMP =             new HeaderEnum("inCompetition", "In Comp", "inCompetition", "TRADE_COMP_INDICATOR",false,false,DEAL_LEVEL_COLUMN, true);
    public final static HeaderEnum DEAL_AMOUNT =         new HeaderEnum("dealtAmount", "Dealt Amount", "unformattedDealtAmount","TRADE_DEALT_AMT",true,true,DEAL_LEVEL_COLUMN, true);
    public final static HeaderEnum UNITS =               new HeaderEnum("units", "Dealt CCY", "units", "TRADE_DEALT_CCY",true,true,DEAL_LEVEL_COLUMN, true);
    public final static HeaderEnum CONTRA_UNITS =        new HeaderEnum("contraUnits", "Contra CCY", "contraUnits", "TRADE_CONTRA_CCY",true,true,DEAL_LEVEL_COLUMN, true);
    public final static HeaderEnum DEAL_VALUE_DATE =     new HeaderEnum("dealValueDate", "Deal Value Date", "dealValueDate", "SORT_VALUE_DATE", true,true,DEAL_LEVEL_COLUMN, true);
    public final static HeaderEnum RATE =                new HeaderEnum("rate", "Deal Rate", "rate", "TRADE_RATE",true,true,DEAL_LEVEL_COLUMN, true);
    public final static HeaderEnum DEAL_SSI =            new HeaderEnum("dealSSI", "SSI", "dealSSI", "TRADE_SSI",false,false,DEAL_LEVEL_COLUMN, true);
    public final static HeaderEnum ID =                  new HeaderEnum("dealID", "Deal ID", "dealID", "TRADE_GTMSID",true,true,DEAL_LEVEL_COLUMN, true);
    public final static HeaderEnum MANUAL =              new HeaderEnum("manual", "Manual", "manual", "TRADE_MANUAL",false,false,DEAL_LEVEL_COLUMN, true);
    public final static HeaderEnum BANK_DEAL_ID =        new HeaderEnum("bankDealId", "Bank Deal ID", "bankDealId", "TRADE_PROVIDER_CROSS_REF_ID",false,false,DEAL_LEVEL_COLUMN, true);
    public final static HeaderEnum TAKER_NAME =          new HeaderEnum("takerName", "Cust Trader", "takerName", "TRADE_CUST_USER_NAME",false,false,DEAL_LEVEL_COLUMN, true);
    public final static HeaderEnum MAKER_NAME =          new HeaderEnum("makerName", "Bank Trader", "makerName", "TRADE_PROVIDER_USER_NAME",false,false,DEAL_LEVEL_COLUMN, true);
    public final static HeaderEnum BATCH_ID =            new HeaderEnum("batchID", "Batch ID", "batchID", "TRADE_ORDER_BATCH_ID",false,false,DEAL_LEVEL_COLUMN,true);
    public final static HeaderEnum BATCH_COUNT =         new HeaderEnum("batchCount", "Batch Count", "batchCount", "TRADE_ORDER_BATCH_COUNT",false,false,DEAL_LEVEL_COLUMN, true);
    public final static HeaderEnum MODIFIER_ID_1 =       new HeaderEnum("modifier_ID", "Modifier ID", "modifier_ID", "TRADE_ORDER_MODIFIER_ID",false,false,DEAL_LEVEL_COLUMN, true);
    public final static HeaderEnum ENTRY_TIME =          new HeaderEnum("entryTime", "Entry Time", "entryTime", "TRADE_ORDER_ENTRY_TIME",false,false,DEAL_LEVEL_COLUMN, true);
    /**
     * USD_ORDER_AMT passes level 0; the other USD amount headers further down use 1 (USD_LEG_AMT)
     * and 2 (USD_ALLOC_AMT), so the three together span every level.
     */
    public final static HeaderEnum USD_ORDER_AMT =       new HeaderEnum("usdOrderAmt", "USD Order Amount", "usdOrderAmt", "USD_ORDER_AMT",false,false,DEAL_LEVEL_COLUMN, true);
    
	public final static HeaderEnum ACCEPT_TIME =         new HeaderEnum("acceptTime", "Accepted Time", "acceptTime", "TRADE_ACCEPT_TIME",false,false,DEAL_LEVEL_COLUMN, true);
    public final static HeaderEnum APPROVER_NAME =       new HeaderEnum("approverName", "Approver Name", "approverName", "APPROVER_NAME",false,false,DEAL_LEVEL_COLUMN, true);
    public final static HeaderEnum APPROVAL_DATE =       new HeaderEnum("approvalDate", "Approval Date", "approvalDate", "APPROVAL_DATE",false,false,DEAL_LEVEL_COLUMN,true);
    public final static HeaderEnum ORDER_ID =            new HeaderEnum("orderId", "Order ID", "orderId", "ORDER_ID",false,false,DEAL_LEVEL_COLUMN, true);
    public final static HeaderEnum COUNTER_PTY =         new HeaderEnum("counterParty", "Counter Party", "counterParty", "COUNTER_PTY",false,false,DEAL_LEVEL_COLUMN, true);
    public final static HeaderEnum SETTLEMENT_TYPE =     new HeaderEnum("settlementType", "Settlement Type", "settlementType", "SETTLEMENT_TYPE",false,false,DEAL_LEVEL_COLUMN, true);
    public final static HeaderEnum AVG_RATE =            new HeaderEnum("avgRate", "Average Rate", "avgRate", "AVG_RATE",false,false,DEAL_LEVEL_COLUMN, true);
    public final static HeaderEnum EXEC_ACCOUNT =        new HeaderEnum("account", "Acct", "account", "TRADE_CUST_NAME",false,false,DEAL_LEVEL_COLUMN, true);
    public final static HeaderEnum EXEC_CONTRA_AMT =     new HeaderEnum("contraCcyAmount", "Contra Ccy Amt", "contraCcyAmount", "TRADE_CONTRA_AMT",false,false,DEAL_LEVEL_COLUMN, true);
    /**
     * Passes ALLOCATION_LEVEL_COLUMN although declared among deal-level headers. A header's level
     * comes only from this argument, never from where it sits in the file or in the headers array.
     */
    public final static HeaderEnum MXD_ORDER_ID =        new HeaderEnum("mxdOrderId", "MXD Order ID", "mxdOrderId", "TRADE_MXD_ID",false,false,ALLOCATION_LEVEL_COLUMN,true);
  
    /**
     * Allocated here with forty null slots and filled by the static block below. It is not final,
     * so the field can be reassigned, but the headers array holds the element references taken
     * during class initialization and does not follow later changes to this field or its slots.
     */
    public static HeaderEnum[]    USER_FIELDS =          new HeaderEnum[40];
    
    /**
     * Leg-level (1) and allocation-level (2) headers are interleaved from here on; position
     * carries no level, only the seventh argument does.
     */
    public final static HeaderEnum SPLIT_VALUE_DATE =    new HeaderEnum("splitValueDate", "Split Value Date", "splitValueDate", null,false,false,LEG_LEVEL_COLUMN, true);
    public final static HeaderEnum VALUE_DATE =          new HeaderEnum("valueDate", "Value Date", "valueDate", null,true,true,LEG_LEVEL_COLUMN, true);
    public final static HeaderEnum LEG_USI =             new HeaderEnum("legUSI", "Leg USI", "legUSI", "LEG_USI",false,false,LEG_LEVEL_COLUMN, true);
    public final static HeaderEnum MID_RATE =            new HeaderEnum("midRate", "MidRate", "midRate", "MID_RATE",false,false,LEG_LEVEL_COLUMN, true);
    /**
     * SIDE, unlike the leg-level headers around it, passes ALLOCATION_LEVEL_COLUMN.
     */
    public final static HeaderEnum SIDE =                new HeaderEnum("side", "Allocation Cust Side", "side", null,true,true,ALLOCATION_LEVEL_COLUMN, true);
    public final static HeaderEnum LEG_AMOUNT =          new HeaderEnum("traded", "Leg Amount", "unformattedTraded", null,true,true,LEG_LEVEL_COLUMN, true);
    public final static HeaderEnum SPOT_DATE =           new HeaderEnum("spotDate", "Spot Date", "spotDate", null,false,false,LEG_LEVEL_COLUMN, true);
    public final static HeaderEnum SPOT =                new HeaderEnum("spot", "Spot Rate", "spot", null,true,true,LEG_LEVEL_COLUMN, true);
    public final static HeaderEnum POINTS =              new HeaderEnum("points", "Fwd Pts", "points", null,true,true,LEG_LEVEL_COLUMN, true);
    public final static HeaderEnum ALL_IN =              new HeaderEnum("allIn", "All In", "allIn", null,true,true,LEG_LEVEL_COLUMN, true);
    
    /**
     * The three bid headers and the three ask headers below form matching spot, points and all-in
     * triples, all at leg level (1).
     */
    public final static HeaderEnum BID_SPOT =            new HeaderEnum("bidSpot", "Ind Bid Spot", "bidSpot", null,false,false,LEG_LEVEL_COLUMN,true);
    public final static HeaderEnum BID_POINTS =          new HeaderEnum("bidPoints", "Ind Bid Fwd Pts", "bidPoints", null,false,false,LEG_LEVEL_COLUMN,true);
    public final static HeaderEnum BID_ALL_IN =          new HeaderEnum("bidAllIn", "Ind Bid All In", "bidAllIn", null,false,false,LEG_LEVEL_COLUMN,true);
    
    public final static HeaderEnum ASK_SPOT =            new HeaderEnum("askSpot", "Ind Ask Spot", "askSpot", null,false,false,LEG_LEVEL_COLUMN,true);
    public final static HeaderEnum ASK_POINTS =          new HeaderEnum("askPoints", "Ind Ask Fwd Pts", "askPoints", null,false,false,LEG_LEVEL_COLUMN,true);
    public final static HeaderEnum ASK_ALL_IN =          new HeaderEnum("askAllIn", "Ind Ask All In", "askAllIn", null,false,false,LEG_LEVEL_COLUMN,true);
    
    /**
     * Allocation-level (2) headers for accounts, amounts and settlement lines follow;
     * ACCOUNT_GROUP and FIXING_SERIES from further down sit next to them in the headers array
     * instead of following file order.
     */
    public final static HeaderEnum ACCOUNT =             new HeaderEnum("selectedAccount", "Account", "selectedAccount", null,true,true,ALLOCATION_LEVEL_COLUMN, true);
    public final static HeaderEnum PB_ACCOUNT =          new HeaderEnum("pbAccount", "PB Acct", "pbAccount", "PB_ACCOUNT",true,true,ALLOCATION_LEVEL_COLUMN, true);
    public final static HeaderEnum CUST_ACCOUNT =        new HeaderEnum("origAccount", "Cust Acct", "custAccount", null,true, true, ALLOCATION_LEVEL_COLUMN, true);
    public final static HeaderEnum FIXING_DATE =         new HeaderEnum("fixingDate", "NDF Fix Date", "fixingDate", null,true,true,ALLOCATION_LEVEL_COLUMN, true);
    public final static HeaderEnum ALLOC_CCY =           new HeaderEnum("currency", "Alloc CCY", "currency", null,true,true,ALLOCATION_LEVEL_COLUMN, true);
    public final static HeaderEnum AMOUNT =              new HeaderEnum("amount", "Amount", "amount", null,true,true,ALLOCATION_LEVEL_COLUMN, true);
    public final static HeaderEnum CONTRA_AMOUNT =       new HeaderEnum("contraAmount", "Contra Amount", "contraAmount",null,true,true,ALLOCATION_LEVEL_COLUMN, true);
    public final static HeaderEnum PCT_OF_LEG =          new HeaderEnum("percentOfEntity", "% of Leg", "percentOfEntity", null,false,false,ALLOCATION_LEVEL_COLUMN, true);
    
    /**
     * SSI_LINE1 to SSI_LINE5 below are listed in the headers array right after SSI, in the same
     * one-to-five order, which is the order getDefaultHeaders and getHeaders return them.
     */
    public final static HeaderEnum SSI =                 new HeaderEnum("ssi", "SSI", "ssi", null,true,true,ALLOCATION_LEVEL_COLUMN, true);
    public final static HeaderEnum SSI_LINE1 =           new HeaderEnum("settlementLine1", "SSI Line 1", "settlementLine1",null,false,false,ALLOCATION_LEVEL_COLUMN, true);
    public final static HeaderEnum SSI_LINE2 =           new HeaderEnum("settlementLine2", "SSI Line 2", "settlementLine2",null,false,false,ALLOCATION_LEVEL_COLUMN, true);
    public final static HeaderEnum SSI_LINE3 =           new HeaderEnum("settlementLine3", "SSI Line 3", "settlementLine3",null,false,false,ALLOCATION_LEVEL_COLUMN, true);
    public final static HeaderEnum SSI_LINE4 =           new HeaderEnum("settlementLine4", "SSI Line 4", "settlementLine4",null,false,false,ALLOCATION_LEVEL_COLUMN, true);
    public final static HeaderEnum SSI_LINE5 =           new HeaderEnum("settlementLine5", "SSI Line 5", "settlementLine5",null,false,false,ALLOCATION_LEVEL_COLUMN, true);
    
    public final static HeaderEnum SOURCE_ID =           new HeaderEnum("sourceId", "Source ID", "sourceId", null,false,false,ALLOCATION_LEVEL_COLUMN, true);
    public final static HeaderEnum REMARKS =             new HeaderEnum("remarks", "Remarks", "remarks", null,false,false,ALLOCATION_LEVEL_COLUMN, true);
    public final static HeaderEnum ACCOUNT_GROUP =       new HeaderEnum("accountGroup", "Account Group", "accountGroup", null,false,false,ALLOCATION_LEVEL_COLUMN,true);
    public final static HeaderEnum FIXING_SERIES =       new HeaderEnum("fixingSeries", "Fixing Series", "fixingSeries", null,false,false,ALLOCATION_LEVEL_COLUMN, true);
    public final static HeaderEnum LINK_ALLOCATION_ID =  new HeaderEnum("linkAllocationID", "Link Allocation ID", "linkAllocationID", null,false,false,ALLOCATION_LEVEL_COLUMN, true);
    public final static HeaderEnum MODIFIER_ID =         new HeaderEnum("modifierID", "Modifier ID", "modifierID", null,false,false,ALLOCATION_LEVEL_COLUMN,true);
    public final static HeaderEnum CREATOR_ID =          new HeaderEnum("creatorID", "Creator ID", "creatorID", null,false,false,ALLOCATION_LEVEL_COLUMN,true);
    public final static HeaderEnum HSBC_SYSTEM_ID =      new HeaderEnum("hsbcSystemID", "Northwind Deal ID", "HSBCSystemID", null,false,false,ALLOCATION_LEVEL_COLUMN, true);
    public final static HeaderEnum NON_HSBC_SYSTEM_ID =  new HeaderEnum("systemID", "System ID", "systemID", null,false,false,ALLOCATION_LEVEL_COLUMN, true);
    public final static HeaderEnum CLIENT_ALLOCATION_ID =new HeaderEnum("clientAllocationID", "Client Allocation ID", "clientAllocationID", null,false,false,ALLOCATION_LEVEL_COLUMN,true);
    public final static HeaderEnum BENCHMARK_SPOT_RATE = new HeaderEnum("benchmarkSpot", "Benchmark Spot Rate", "benchmarkSpot", null,false,false,ALLOCATION_LEVEL_COLUMN, true);
    public final static HeaderEnum BENCHMARK_FWD_POINTS =new HeaderEnum("benchmarkFwdPts", "Benchmark Pts", "benchmarkFwdPts", null,false,false,ALLOCATION_LEVEL_COLUMN, true);
    public final static HeaderEnum BENCHMARK_ALL_IN =    new HeaderEnum("benchmarkAllIn", "Benchmark All-in Rate", "benchmarkAllIn", null,false,false,ALLOCATION_LEVEL_COLUMN, true);
    
    /**
     * Leg level (1), while USD_ALLOC_AMT on the next line is allocation level (2).
     */
    public final static HeaderEnum USD_LEG_AMT =         new HeaderEnum("usdLegAmt", "USD Leg Amount", "usdLegAmt", null,false,false,LEG_LEVEL_COLUMN, true);
    public final static HeaderEnum USD_ALLOC_AMT =       new HeaderEnum("usdAllocAmt", "USD Allocation Amount", "usdAllocAmt", null,false,false,ALLOCATION_LEVEL_COLUMN, true);
    public final static HeaderEnum ACCOUNT_LONGNAME =    new HeaderEnum("acctLongname", "Account Longname", "acctLongname", null,false,false,ALLOCATION_LEVEL_COLUMN, true);
    public final static HeaderEnum PROVIDER_MNEMONIC =    new HeaderEnum("providerMnemonic", "Northwind Account Mnemonic", "providerMnemonic", null,false,false,ALLOCATION_LEVEL_COLUMN, true);
	
	
    /**
     * The CCY 1 block and the CCY 2 block after it each hold fourteen allocation-level headers
     * with the same suffixes, and the headers array lists both blocks in that same suffix order.
     */
    public final static HeaderEnum LOCALCCY_1 =          new HeaderEnum("localCcy1", "CCY 1", "CCY 1", "LOCALCCY_1",false,false,ALLOCATION_LEVEL_COLUMN, true);
    public final static HeaderEnum LOCALCCY_1_DEALT_CCY =new HeaderEnum("localCcy1dealtCCY", "CCY 1 Dealt", "CCY 1 Dealt", "LOCALCCY_1_DEALT_CCY",false,false,ALLOCATION_LEVEL_COLUMN, true);
    public final static HeaderEnum LOCALCCY_1_SIDE =     new HeaderEnum("localCcy1Side", "CCY 1 Side", "CCY 1 Side","CCY 1 Side",false,false,ALLOCATION_LEVEL_COLUMN,true);
    public final static HeaderEnum LOCALCCY_1_AMOUNT =   new HeaderEnum("localCcy1Amount", "CCY 1 Amount", "CCY 1 Amount","LOCALCCY_1_AMOUNT",false,false,ALLOCATION_LEVEL_COLUMN,true);
    public final static HeaderEnum LOCALCCY_1_VALUEDATE =new HeaderEnum("localCcy1ValueDate", "CCY 1 Value Date", "CCY 1 Value Date","LOCALCCY_1_VALUEDATE",false,false,ALLOCATION_LEVEL_COLUMN, true);
    public final static HeaderEnum LOCALCCY_1_B_SPOT =   new HeaderEnum("localCcy1BSpot", "CCY 1 Bank Spot", "CCY 1 Bank Spot","LOCALCCY_1_B_SPOT",false,false,ALLOCATION_LEVEL_COLUMN,true);
    public final static HeaderEnum LOCALCCY_1_B_PTS =    new HeaderEnum("localCcy1BPts", "CCY 1 Bank Fwd Pts", "CCY 1 Bank Fwd Pts","LOCALCCY_1_B_PTS",false,false,ALLOCATION_LEVEL_COLUMN, true);
    public final static HeaderEnum LOCALCCY_1_B_ALLIN =  new HeaderEnum("localCcy1BAllin", "CCY 1 All In", "CCY 1 All In","LOCALCCY_1_B_ALLIN",false,false,ALLOCATION_LEVEL_COLUMN,true);
    public final static HeaderEnum LOCALCCY_1_C_SPOT =   new HeaderEnum("localCcy1CSpot", "CCY 1 Client Spot", "CCY 1 Client Spot","LOCALCCY_1_C_SPOT",false,false,ALLOCATION_LEVEL_COLUMN, true);
    public final static HeaderEnum LOCALCCY_1_C_PTS =    new HeaderEnum("localCcy1CPts", "CCY 1 Client Fwd Pts", "CCY 1 Client Fwd Pts","LOCALCCY_1_C_PTS",false,false,ALLOCATION_LEVEL_COLUMN, true);
    public final static HeaderEnum LOCALCCY_1_C_ALLIN =  new HeaderEnum("localCcy1CAllIn", "CCY 1 Client All In", "CCY 1 Client All In","LOCALCCY_1_C_ALLIN",false,false,ALLOCATION_LEVEL_COLUMN,true);
    public final static HeaderEnum LOCALCCY_1_I_SPOT =   new HeaderEnum("localCcy1ISpot", "CCY 1 Ind Spot", "CCY 1 Ind Spot","LOCALCCY_1_I_SPOT",false,false,ALLOCATION_LEVEL_COLUMN, true);
    public final static HeaderEnum LOCALCCY_1_I_PTS =    new HeaderEnum("localCcy1IPts", "CCY 1 Ind Fwd Pts", "CCY 1 Ind Fwd Pts","LOCALCCY_1_I_PTS",false,false,ALLOCATION_LEVEL_COLUMN, true);
    public final static HeaderEnum LOCALCCY_1_I_ALLIN =  new HeaderEnum("localCcy1IAllIn", "CCY 1 Ind All In", "CCY 1 Ind All In","LOCALCCY_1_I_ALLIN",false,false,ALLOCATION_LEVEL_COLUMN,true);
    
    public final static HeaderEnum LOCALCCY_2 =          new HeaderEnum("localCcy2", "CCY 2", "CCY 2", "LOCALCCY_2",false,false,ALLOCATION_LEVEL_COLUMN, true);
    public final static HeaderEnum LOCALCCY_2_DEALT_CCY =new HeaderEnum("localCcy2dealtCCY", "CCY 2 Dealt", "CCY 2 Dealt", "LOCALCCY_2_DEALT_CCY",false,false,ALLOCATION_LEVEL_COLUMN, true);
    public final static HeaderEnum LOCALCCY_2_SIDE =     new HeaderEnum("localCcy2Side", "CCY 2 Side", "CCY 2 Side","LOCALCCY_2_SIDE",false,false,ALLOCATION_LEVEL_COLUMN,true);
    public final static HeaderEnum LOCALCCY_2_AMOUNT =   new HeaderEnum("localCcy2Amount", "CCY 2 Amount", "CCY 2 Amount","LOCALCCY_2_AMOUNT",false,false,ALLOCATION_LEVEL_COLUMN,true);
    public final static HeaderEnum LOCALCCY_2_VALUEDATE =new HeaderEnum("localCcy2ValueDate", "CCY 2 Value Date", "CCY 2 Value Date","LOCALCCY_2_VALUEDATE",false,false,ALLOCATION_LEVEL_COLUMN, true);
    public final static HeaderEnum LOCALCCY_2_B_SPOT =   new HeaderEnum("localCcy2BSpot", "CCY 2 Bank Spot", "CCY 2 Bank Spot","LOCALCCY_2_B_SPOT",false,false,ALLOCATION_LEVEL_COLUMN,true);
    public final static HeaderEnum LOCALCCY_2_B_PTS =    new HeaderEnum("localCcy2BPts", "CCY 2 Bank Fwd Pts", "CCY 2 Bank Fwd Pts","LOCALCCY_2_B_PTS",false,false,ALLOCATION_LEVEL_COLUMN, true);
    public final static HeaderEnum LOCALCCY_2_B_ALLIN =  new HeaderEnum("localCcy2BAllin", "CCY 2 All In", "CCY 2 All In","LOCALCCY_2_B_ALLIN",false,false,ALLOCATION_LEVEL_COLUMN,true);
    public final static HeaderEnum LOCALCCY_2_C_SPOT =   new HeaderEnum("localCcy2CSpot", "CCY 2 Client Spot", "CCY 2 Client Spot","LOCALCCY_2_C_SPOT",false,false,ALLOCATION_LEVEL_COLUMN, true);
    public final static HeaderEnum LOCALCCY_2_C_PTS =    new HeaderEnum("localCcy2CPts", "CCY 2 Client Fwd Pts", "CCY 2 Client Fwd Pts","LOCALCCY_2_C_PTS",false,false,ALLOCATION_LEVEL_COLUMN, true);
    public final static HeaderEnum LOCALCCY_2_C_ALLIN =  new HeaderEnum("localCcy2CAllIn", "CCY 2 Client All In", "CCY 2 Client All In","LOCALCCY_2_C_ALLIN",false,false,ALLOCATION_LEVEL_COLUMN,true);
    public final static HeaderEnum LOCALCCY_2_I_SPOT =   new HeaderEnum("localCcy2ISpot", "CCY 2 Ind Spot", "CCY 2 Ind Spot","LOCALCCY_2_I_SPOT",false,false,ALLOCATION_LEVEL_COLUMN, true);
    public final static HeaderEnum LOCALCCY_2_I_PTS =    new HeaderEnum("localCcy2IPts", "CCY 2 Ind Fwd Pts", "CCY 2 Ind Fwd Pts","LOCALCCY_2_I_PTS",false,false,ALLOCATION_LEVEL_COLUMN, true);
    public final static HeaderEnum LOCALCCY_2_I_ALLIN =  new HeaderEnum("localCcy2IAllIn", "CCY 2 Ind All In", "CCY 2 Ind All In","LOCALCCY_2_I_ALLIN",false,false,ALLOCATION_LEVEL_COLUMN,true);	
	
    
    /**
     * Allocation level (2), whereas LEG_USI above is leg level (1).
     */
    public final static HeaderEnum REQ_USI =             new HeaderEnum("reqUSI", "Allocation USI", "reqUSI", "REQ_USI",false,false,ALLOCATION_LEVEL_COLUMN, true);
    
    public final static HeaderEnum READY_DATE =          new HeaderEnum("READY_DATE", "Ready Date", "Ready Date", "READY_DATE",false,false,ALLOCATION_LEVEL_COLUMN, true);
	
    public final static HeaderEnum CREATE_DATE =         new HeaderEnum("CREATE_DATE", "Create Date", "Create Date", "CREATE_DATE",false,false,ALLOCATION_LEVEL_COLUMN, true);

    /**
     * SETTLEMENT_CCY and DELIVERY_LOCATION pass DEAL_LEVEL_COLUMN even though they are declared
     * among allocation-level headers.
     */
    public final static HeaderEnum SETTLEMENT_CCY =             new HeaderEnum("Settlement_Currency", "Settlement Currency", "Settlement Currency", "Settlement_Ccy",true,true,DEAL_LEVEL_COLUMN, true);
    public final static HeaderEnum DELIVERY_LOCATION =             new HeaderEnum("Delivery_Location", "Delivery Location", "Delivery Location", "Delivery_Location",true,true,DEAL_LEVEL_COLUMN, true);
    public final static HeaderEnum ACCOUNT_LEI =             new HeaderEnum("ACCOUNT_LEI", "Account LEI", "ACCOUNT LEI", "ACCOUNT_LEI",false,false,ALLOCATION_LEVEL_COLUMN, true);
    public final static HeaderEnum SECURITY_CONVERSIONS =             new HeaderEnum("SECURITY_CONVERSIONS", "Security Conversions", "SECURITY CONVERSIONS", "SECURITY_CONVERSIONS",false,false,ALLOCATION_LEVEL_COLUMN, true);
    public final static HeaderEnum PROVIDER_BRANCH_LEI =             new HeaderEnum("PROVIDER_BRANCH_LEI", "Provider Branch LEI", "PROVIDER BRANCH LEI", "PROVIDER_BRANCH_LEI",false,false,ALLOCATION_LEVEL_COLUMN, true);
    public final static HeaderEnum PB_PARTICIPANT_NAME =             new HeaderEnum("PB_PARTICIPANT_NAME", "PB Participant Name", "PB PARTICIPANT NAME", "PB_PARTICIPANT_NAME",false,false,ALLOCATION_LEVEL_COLUMN, true);  	
    /**
     * SEF, RCTPY and SDR are deal level (0); in the headers array they sit apart from one another,
     * so their relative order there differs from file order.
     */
    public final static HeaderEnum SEF =             new HeaderEnum("SEF", "SEF", "SEF", "SEF",false,false,DEAL_LEVEL_COLUMN, true);  	
    public final static HeaderEnum RCTPY =             new HeaderEnum("RCTPY", "Rpting Ctrpty", "Rpting Ctrpty", "RCTPY",false,false,DEAL_LEVEL_COLUMN, true);
    public final static HeaderEnum SDR =             new HeaderEnum("SDR", "SDR", "SDR", "SDR",false,false,DEAL_LEVEL_COLUMN, true);  
    public final static HeaderEnum CUSTOMER_LEI = new HeaderEnum("CUSTOMER_LEI", "Customer LEI", "CUSTOMER LEI", "CUSTOMER_LEI", false,false,DEAL_LEVEL_COLUMN,true);
    public final static HeaderEnum PROVIDER_LEI = new HeaderEnum("PROVIDER_LEI", "Provider LEI", "PROVIDER LEI", "PROVIDER_LEI", false,false,DEAL_LEVEL_COLUMN,true);

	/**
	 * BLOCK and the four FED and CTI headers after it are deal level and appear near the end of
	 * the headers array, just before the two IDM headers.
	 */
	public final static HeaderEnum BLOCK = new HeaderEnum("BLOCK", "BLOCK", "Block", "BLOCK", false,false,DEAL_LEVEL_COLUMN,true);
    
    public final static HeaderEnum CUSTOMER_FED = new HeaderEnum("CUSTOMER_FED", "Customer FED", "CUSTOMER FED", "CUSTOMER_FED", false,false,DEAL_LEVEL_COLUMN,true);
    public final static HeaderEnum PROVIDER_FED = new HeaderEnum("PROVIDER_FED", "Provider FED", "PROVIDER FED", "PROVIDER_FED", false,false,DEAL_LEVEL_COLUMN,true);
    public final static HeaderEnum CUSTOMER_CTI = new HeaderEnum("CUSTOMER_CTI", "Customer Role", "CUSTOMER ROLE", "CUSTOMER_CTI", false,false,DEAL_LEVEL_COLUMN,true);
    public final static HeaderEnum PROVIDER_CTI = new HeaderEnum("PROVIDER_CTI", "Provider Role", "PROVIDER ROLE", "PROVIDER_CTI", false,false,DEAL_LEVEL_COLUMN,true);
		
	/**
	 * LEG_UPI is the only leg-level (1) header in this part of the file.
	 */
	public final static HeaderEnum LEG_UPI =             new HeaderEnum("LEG_UPI", "Leg UPI", "LEG UPI", "LEG_UPI",false,false,LEG_LEVEL_COLUMN, true);				    
			    
	/**
	 * Neither sponsor header appears in the headers array, so name lookups, getDefaultHeaders and
	 * headerMap never return them; they are reachable only through these fields.
	 */
	public final static HeaderEnum CUST_SEF_SPONSOR_LEI = new HeaderEnum("CUST_SEF_SPONSOR_LEI ", "SEF Customer Sponsor LEI", "CUST SPONSOR LEI", "CUST_SEF_SPONSOR_LEI", false,false,ALLOCATION_LEVEL_COLUMN,true);
	public final static HeaderEnum CUST_SEF_SPONSOR_NAME = new HeaderEnum("CUST_SEF_SPONSOR_NAME ", "SEF Customer Sponsor NAME", "CUST SPONSOR NAME", "CUST_SEF_SPONSOR_NAME", false,false,ALLOCATION_LEVEL_COLUMN,true);
	
	public final static HeaderEnum EXECUTION_METHOD =             new HeaderEnum("EXECUTION_METHOD", "Exec Method", "EXEC METHOD", "TRADE.TRADE_TYPE", false,false,DEAL_LEVEL_COLUMN, true);
    
    /**
     * The four fixing-reference headers are allocation level (2), and the headers array lists them
     * together in this order.
     */
    public final static HeaderEnum FIXING_REF_SPOT_RATE = new HeaderEnum("Fixing Spot Rate", "Fixing Spot Rate", "fixingRefSpot", null, false, false, ALLOCATION_LEVEL_COLUMN, true);
    public final static HeaderEnum FIXING_REF_CUST_DIFF_PCT = new HeaderEnum("Tolerance", "Tolerance", "fixingRefCustDiffPct", null, false, false, ALLOCATION_LEVEL_COLUMN, true);
    public final static HeaderEnum FIXING_REF_DEVIATION = new HeaderEnum("Fixing Reference Deviation", "Fixing Reference Deviation", "fixingRefDeviation", null, false, false, ALLOCATION_LEVEL_COLUMN, true);
    public final static HeaderEnum FIXING_REF_PRICE_DIFF = new HeaderEnum("Fixing Spot Diff", "Fixing Spot Diff", "fixingRefPriceDiff", null, false, false, ALLOCATION_LEVEL_COLUMN, true);
    
    
    /**
     * The six CAR headers are deal level (0) and appear consecutively in the headers array in this
     * order.
     */
    public final static HeaderEnum PTACARTYPE = new HeaderEnum("PTACARTYPE", "CAR Status", "CAR Status","PTA_CAR_TYPE",true,true,DEAL_LEVEL_COLUMN,true);
    public final static HeaderEnum PTACARUSER = new HeaderEnum("PTACARUSER", "CAR Submit ID", "CAR Submit ID","PTA_CAR_USER",true,true,DEAL_LEVEL_COLUMN,true);
    public final static HeaderEnum PTACARTIME = new HeaderEnum("PTACARTIME", "CAR Time", "CAR Time","PTA_CAR_TIME",true,true,DEAL_LEVEL_COLUMN,true);
    public final static HeaderEnum PTACARPROVIDERUSER = new HeaderEnum("PTACARPROVIDERUSER", "CAR Provider ID", "CAR Provider ID","PTA_CAR_PROVIDER_USER",false,false,DEAL_LEVEL_COLUMN,true);
    public final static HeaderEnum PTACARASSEMBLEUSER = new HeaderEnum("PTACARASSEMBLEUSER", "CAR Assemble ID", "CAR Assemble ID","PTA_CAR_ASSEMBLE_USER",false,false,DEAL_LEVEL_COLUMN,true);
    public final static HeaderEnum PTACARAPPROVEUSER = new HeaderEnum("PTACARAPPROVEUSER", "CAR Approve ID", "CAR Approve ID","PTA_CAR_APPROVE_USER",false,false,DEAL_LEVEL_COLUMN,true);
    
    /**
     * Deal-level (0) venue and capacity headers; the headers array lists them followed by
     * MTF_MEMBER and OFF_VENUE_MEMBER.
     */
    public final static HeaderEnum VENUE = new HeaderEnum("Venue", "Venue", "Venue", "VENUE", false, false, DEAL_LEVEL_COLUMN, true);
    public final static HeaderEnum SECFINTRANS = new HeaderEnum("Sec Fin Trans", "Sec Fin Trans", "Sec Fin Trans", "SEC_FIN_TRANS", false, false, DEAL_LEVEL_COLUMN, true);
    public final static HeaderEnum NPFT = new HeaderEnum("NPFT", "NPFT", "NPFT", "NON_PRICE_FORMING_TRADE", false, false, DEAL_LEVEL_COLUMN, true);
    public final static HeaderEnum CUST_CAPACITY = new HeaderEnum("Customer Capacity", "Customer Capacity", "Customer Capacity",   "CUSTOMER_TRADE_CAPACITY ", false,false,DEAL_LEVEL_COLUMN,true);
    public final static HeaderEnum PROV_CAPACITY = new HeaderEnum("Provider Capacity", "Provider Capacity", "Provider Capacity", "PROVIDER_TRADE_CAPACITY" , false,false,DEAL_LEVEL_COLUMN,true);
    
    public final static HeaderEnum MTF_MEMBER = new HeaderEnum("MTF Member", "MTF Member", "MTF Member", null, false, false, ALLOCATION_LEVEL_COLUMN, true);
    public final static HeaderEnum OFF_VENUE_MEMBER = new HeaderEnum("Off Venue Member", "Off Venue Member", "Off Venue Member", null, false, false, ALLOCATION_LEVEL_COLUMN, true);
    
    /**
     * These four repeat the names of SECFINTRANS, NPFT, CUST_CAPACITY and PROV_CAPACITY with an
     * "Acc" prefix, but pass ALLOCATION_LEVEL_COLUMN and a null fourth argument.
     */
    public final static HeaderEnum SECFINTRANS_A = new HeaderEnum("Account Sec Fin Trans", "Acc Sec Fin Trans", "Acc Sec Fin Trans", null, false, false, ALLOCATION_LEVEL_COLUMN, true);
    public final static HeaderEnum NPFT_A = new HeaderEnum("Acc NPFT", "Acc NPFT", "Acc NPFT", null, false, false, ALLOCATION_LEVEL_COLUMN, true);
    public final static HeaderEnum CUST_CAPACITY_A = new HeaderEnum("Acc Customer Capacity", "Acc Customer Capacity", "Acc Customer Capacity",   null,  false,false,ALLOCATION_LEVEL_COLUMN,true);
    public final static HeaderEnum PROV_CAPACITY_A = new HeaderEnum("Acc Provider Capacity", "Acc Provider Capacity", "Acc Provider Capacity", null , false,false,ALLOCATION_LEVEL_COLUMN,true);
    
    /**
     * The last two entries of the headers array, so they come last in getHeaders and
     * getDefaultHeaders results.
     */
    public final static HeaderEnum IDM_NAME = new HeaderEnum("IDM NAME", "IDM NAME", "IDM NAME",  null,  false,false,ALLOCATION_LEVEL_COLUMN,true);
    public final static HeaderEnum IDM_CODE = new HeaderEnum("IDM CODE", "IDM CODE", "IDM CODE", null , false,false,ALLOCATION_LEVEL_COLUMN,true);		    
    
    /**
     * Raw map from each header's getName() value to the HeaderEnum; package-private, so classes in
     * the same package can read or reassign it directly, bypassing getHeaderMap and setHeaderMap.
     */
    static HashMap headerMap;
    
	static {
		// This empty map is replaced by initHeaderMap before class initialization finishes, so
		// callers outside the class never see this instance.
		headerMap = new HashMap();
		// Labels 1-9 are zero-padded to two digits
		for (int i = 0 ; i < USER_FIELDS.length ; i++) {
			// Names are zero-based and labels one-based: i = 0 gives name "udf0" and label "User
			// Field 01", i = 8 gives "udf8" and "User Field 09".
			if (i < 9) {
				USER_FIELDS[i] = new HeaderEnum("udf" + i, "User Field 0" + (i+1), "udf" + i, null,false,false,ALLOCATION_LEVEL_COLUMN, true);
			} else {
				// From i = 9 the one-based number already has two digits, so i = 9 gives "udf9"
				// and "User Field 10", and i = 39 gives "udf39" and "User Field 40".
				USER_FIELDS[i] = new HeaderEnum("udf" + i, "User Field " + (i+1), "udf" + i, null,false,false,ALLOCATION_LEVEL_COLUMN, true);
			}
		}
	}
    
    /**
     * Must stay textually after the static block that fills USER_FIELDS: Java runs static
     * initializers in order, and declared earlier this array would capture forty nulls, making
     * getDefaultHeaders and the name lookups throw NullPointerException. Its order is the order
     * getHeaders and getDefaultHeaders return and the order in which getHeaderByName finds its
     * first match. A header left out of this list is invisible to every lookup and to headerMap.
     */
    private final static HeaderEnum[] headers = { CUSTOMER, STATUS, TRADE_DATE, DEAL_DATE, DEAL_TIME, CCY_PAIR, DEALER, 
        TYPE, DIR, IN_COMP, DEAL_AMOUNT, UNITS, CONTRA_UNITS, DEAL_VALUE_DATE, 
        RATE, DEAL_SSI, ID, VALUE_DATE, SIDE, LEG_AMOUNT, SPOT_DATE, FIXING_DATE, 
        SPOT, POINTS, ALL_IN, BID_SPOT, BID_POINTS, BID_ALL_IN, ASK_SPOT, ASK_POINTS,
        ASK_ALL_IN, ACCOUNT, CUST_ACCOUNT, ACCOUNT_GROUP, ALLOC_CCY, AMOUNT, CONTRA_AMOUNT, 
        PCT_OF_LEG, SSI, SSI_LINE1, SSI_LINE2, SSI_LINE3, SSI_LINE4, SSI_LINE5, 
        MANUAL, BANK_DEAL_ID, TAKER_NAME, MAKER_NAME, SOURCE_ID, REMARKS, 
        BATCH_ID, BATCH_COUNT, USER_FIELDS[0], USER_FIELDS[1], USER_FIELDS[2], 
        USER_FIELDS[3], USER_FIELDS[4], USER_FIELDS[5], USER_FIELDS[6], USER_FIELDS[7], 
        USER_FIELDS[8], USER_FIELDS[9], USER_FIELDS[10], USER_FIELDS[11], USER_FIELDS[12], 
        USER_FIELDS[13], USER_FIELDS[14], USER_FIELDS[15], USER_FIELDS[16], USER_FIELDS[17], 
        USER_FIELDS[18], USER_FIELDS[19], USER_FIELDS[20], USER_FIELDS[21], USER_FIELDS[22], 
        USER_FIELDS[23], USER_FIELDS[24], USER_FIELDS[25], USER_FIELDS[26], USER_FIELDS[27], 
        USER_FIELDS[28], USER_FIELDS[29], USER_FIELDS[30], USER_FIELDS[31], USER_FIELDS[32], 
        USER_FIELDS[33], USER_FIELDS[34], USER_FIELDS[35], USER_FIELDS[36], USER_FIELDS[37], 
        USER_FIELDS[38], USER_FIELDS[39], FIXING_SERIES, LINK_ALLOCATION_ID , MODIFIER_ID , 
        CREATOR_ID, MODIFIER_ID_1, ENTRY_TIME, ORDER_ID,COUNTER_PTY,SETTLEMENT_TYPE,AVG_RATE, 
        EXEC_ACCOUNT, EXEC_CONTRA_AMT, MXD_ORDER_ID, HSBC_SYSTEM_ID, NON_HSBC_SYSTEM_ID, CLIENT_ALLOCATION_ID ,LOCALCCY_1,
        LOCALCCY_1_DEALT_CCY, LOCALCCY_1_SIDE, LOCALCCY_1_AMOUNT, LOCALCCY_1_VALUEDATE, LOCALCCY_1_B_SPOT, LOCALCCY_1_B_PTS, 
        LOCALCCY_1_B_ALLIN, LOCALCCY_1_C_SPOT, LOCALCCY_1_C_PTS, LOCALCCY_1_C_ALLIN, LOCALCCY_1_I_SPOT, LOCALCCY_1_I_PTS, 
        LOCALCCY_1_I_ALLIN, LOCALCCY_2, LOCALCCY_2_DEALT_CCY, LOCALCCY_2_SIDE, LOCALCCY_2_AMOUNT, LOCALCCY_2_VALUEDATE,
        LOCALCCY_2_B_SPOT, LOCALCCY_2_B_PTS, LOCALCCY_2_B_ALLIN, LOCALCCY_2_C_SPOT, LOCALCCY_2_C_PTS, LOCALCCY_2_C_ALLIN,
        LOCALCCY_2_I_SPOT, LOCALCCY_2_I_PTS, LOCALCCY_2_I_ALLIN, BENCHMARK_SPOT_RATE, BENCHMARK_FWD_POINTS, BENCHMARK_ALL_IN,
        USD_ORDER_AMT, USD_LEG_AMT, USD_ALLOC_AMT, ACCEPT_TIME, APPROVER_NAME , APPROVAL_DATE, ACCOUNT_LONGNAME, PROVIDER_MNEMONIC,
        LEG_USI, REQ_USI, MID_RATE, READY_DATE, SETTLEMENT_CCY, DELIVERY_LOCATION, CREATE_DATE, ACCOUNT_LEI, PROVIDER_BRANCH_LEI,
        SEF, CUSTOMER_LEI, PROVIDER_LEI, LEG_UPI, SECURITY_CONVERSIONS, RCTPY, SDR, SPLIT_VALUE_DATE, EXECUTION_METHOD, PB_ACCOUNT, PB_PARTICIPANT_NAME,
        
		FIXING_REF_SPOT_RATE, FIXING_REF_CUST_DIFF_PCT, FIXING_REF_DEVIATION, FIXING_REF_PRICE_DIFF, 
		
		PTACARTYPE, PTACARUSER, PTACARTIME, PTACARPROVIDERUSER, PTACARASSEMBLEUSER, PTACARAPPROVEUSER,
		
		VENUE, SECFINTRANS, NPFT, CUST_CAPACITY, PROV_CAPACITY, MTF_MEMBER, OFF_VENUE_MEMBER, 
		
		SECFINTRANS_A, NPFT_A, CUST_CAPACITY_A, PROV_CAPACITY_A,
		
		BLOCK,
		CUSTOMER_FED,
		PROVIDER_FED,
		CUSTOMER_CTI,
		PROVIDER_CTI,
		
		IDM_NAME, IDM_CODE,	
        };
    
	static {
		// Placed after the headers initializer because initHeaderMap reads that array; run
		// earlier, the null array would make it print a stack trace and return null, leaving the
		// empty placeholder map in place. The return value is discarded because the method also
		// assigns the field.
		initHeaderMap();
	}
    
    /**
     * Builds a new array on each call, keeping only entries whose isVisibleByDefaultAB() is true,
     * in headers-array order; if none qualify the result is an empty array, never null. Callers
     * may change the returned array without affecting the registry, but its elements are the
     * shared HeaderEnum instances.
     */
    public static HeaderEnum[] getDefaultHeaders() {
    	// This local shadows the static headers field but refers to the same array, obtained
    	// through getHeaders.
    	HeaderEnum[] headers = getHeaders();
    	// Capacity is the full entry count, the most matches possible, so the list never grows;
    	// the raw ArrayList is why the result needs a cast.
    	ArrayList headerList = new ArrayList(headers.length);
    	for (int i=0; i<headers.length; i++) {
    		if (headers[i].isVisibleByDefaultAB()) {
    			headerList.add(headers[i]);
    		}
    	}
    	// Passing a zero-length HeaderEnum array makes toArray allocate a HeaderEnum[] of exactly
    	// the list size, so the cast succeeds; a plain toArray() would return Object[] and this
    	// cast would throw ClassCastException.
    	return (HeaderEnum[])headerList.toArray(new HeaderEnum[]{});
    }
    
    /**
     * Rebuilds headerMap from the headers array, keyed by each entry's getName(), assigns it to
     * the static field and returns it. Every call discards the current map, including one
     * installed by setHeaderMap. If two entries return the same name, the later one in array order
     * overwrites the earlier in the map, whereas getHeaderByName returns the earlier, so the two
     * lookups can disagree.
     */
    public static HashMap initHeaderMap() {
   	   HeaderEnum[] hds = getHeaders();
   	   // Any exception inside, such as a NullPointerException from a null array entry, is printed
   	   // and the method returns null; by then the field may already hold a new, partly filled map,
   	   // so the field and the return value can differ.
   	   try {
   	   if (headers.length == 0) {

   	   }
	   // Sized to the entry count and assigned to the field before it is filled, so even a failed
	   // fill replaces the previous map.
	   headerMap = new HashMap(hds.length);
	   for (int i = 0; i < hds.length; i++) {
		   headerMap.put(hds[i].getName(), hds[i]);
		   }
   	   } catch (Exception e) {
   		   e.printStackTrace();
   		   return null;
   	   }
   	   return headerMap;
      }
    
    /**
     * Returns the private array itself, not a copy: writing an element changes what
     * isValidHeaderName, getHeaderByName and getDefaultHeaders see, though headerMap keeps the old
     * object until initHeaderMap runs again.
     */
    public static HeaderEnum[] getHeaders() {
        return headers;
     }

	/**
	 * Returns the live raw map, so values need a cast to HeaderEnum, and changes a caller makes to
	 * it are seen by every later caller. It reflects the latest of initHeaderMap and setHeaderMap.
	 */
	public static HashMap getHeaderMap() {
		return headerMap;
	}

	/**
	 * Replaces only the map that getHeaderMap returns; the array-based lookups ignore it, and a
	 * later initHeaderMap call overwrites it. Passing null makes getHeaderMap return null.
	 */
	public static void setHeaderMap(HashMap headerMap) {
		Headers.headerMap = headerMap;
	}


	/**
	 * Scans the headers array in order and returns the first entry whose getName() equals the
	 * argument exactly, so case matters and a null argument throws NullPointerException. On a miss
	 * it logs a WARNING naming the header and returns null, so callers must check the result. It
	 * does not consult headerMap even though that map is keyed the same way.
	 */
	public static HeaderEnum getHeaderByName(String headerName) {
		for (int i = 0; i < headers.length; i++)
			if (headerName.equals(headers[i].getName()))
				return headers[i];
		
		LOGGER.warning("Failed to locate the header by name:" + headerName);
		return null;
	}
	
}
