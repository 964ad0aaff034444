package com.mibevo.util.log.service;

import com.mibevo.event.OrionEvent;

import java.rmi.RemoteException;

/**
 * Event logging contract for the RFQ service: numeric event codes, field names used in logged
 * events, and a single remote logging call.
 */
public interface IEventLoggingService
{

	// static strings used by logging system to define log files etc for RFQ
	// service.

	// these are the main trigger points on logging
	public static final String RFQ_1101 = "1101"; // create rfq
	/**
	 * Codes are kept as strings, and codes 1102 through 1108 continue the 11xx trigger series
	 * started by 1101.
	 */
	public static final String RFQ_1102 = "1102"; // exposure check pass
	public static final String RFQ_1103 = "1103"; // credit check pass
	public static final String RFQ_1104 = "1104"; // timeout reached
	public static final String RFQ_1105 = "1105"; // cancel checks
	public static final String RFQ_1106 = "1106"; // rfq created
	public static final String RFQ_1107 = "1107"; // received ack from mm
	public static final String RFQ_1108 = "1108"; // recived cancel ack

	public static final String RFQ_1115 = "1115"; // milli tick
	public static final String RFQ_1116 = "1116"; // second tick
	public static final String RFQ_1118 = "1118"; // user requested price
	public static final String RFQ_1119 = "1119"; // user requested deal
	public static final String RFQ_1120 = "1120"; // Tick received via fiX
	public static final String RFQ_1121 = "1121"; // Tick Received via aucbook
	public static final String RFQ_1122 = "1122"; // accepted price
	public static final String RFQ_1123 = "1123"; // application force refresh
	public static final String RFQ_1124 = "1124"; // fx allout with reason code
	/**
	 * The 11xx codes are not declared in numeric order, so a new code has to be checked against
	 * the whole block for duplicates, not just its neighbours.
	 */
	public static final String RFQ_1109 = "1109"; // fiX fill
	public static final String RFQ_1112 = "1112"; // fiX mm reject
	public static final String RFQ_1110 = "1110"; // aucbook fill
	public static final String RFQ_1111 = "1111"; // aucbook expired
	public static final String RFQ_1113 = "1113"; // aucbook reject
	public static final String RFQ_1114 = "1114"; // aucbook Fatal error

	/**
	 * The 10xx codes cover FIX admin and session events and are kept apart from the 11xx RFQ
	 * trigger points.
	 */
	public static final String RFQ_1008 = "1008"; // FIX Admin message hb lost /
													// error
	public static final String RFQ_1009 = "1009"; // FIX Admin logged on
	public static final String RFQ_1014 = "1014"; // FIX Admin message
													// outgoing logon /
													// reconnect
	public static final String RFQ_1015 = "1015"; // FIX Admin log off
													// reconnect

	public static final String RFQ_1021 = "1021"; // fiX server event
	// FIX Admin receive admin logon.../server log on
	

	// Trade validation numbers
	public static final String RFQ_1201 = "1201"; // Internal fill at deal
													// price
	public static final String RFQ_1202 = "1202"; // External fill at deal price
	/**
	 * The 12xx codes mark trade validation outcomes.
	 */
	public static final String RFQ_1203 = "1203"; // Successful fill after limit
													// price breach

	// Rfq cancled event
	public static final String RFQ_1301 = "1301"; // rfq cancled price expired
	public static final String RFQ_1302 = "1302"; // rfq canceled MM reject
	public static final String RFQ_1303 = "1303"; // rfq canceled MM cancel...
	public static final String RFQ_1304 = "1304"; // rfq canceled MM reject
													// FIX cancel
	public static final String RFQ_1400 = "1400"; // rfq validated
																		// away
																		// from
																		// market
																		// with
																		// added
																		// reason

	public static final String RFQ_1401 = "1401"; // rfq validated above stop
													// complete
	public static final String RFQ_1402 = "1402"; // rfq validated below stop
													// complete
	public static final String RFQ_1403 = "1403"; // rfq validated book at deal
													// price
	public static final String RFQ_1404 = "1404"; // rfq validated take
	/**
	 * The 14xx codes from 1400 to 1419 mark validation results against market, stop and limit
	 * prices.
	 */
	public static final String RFQ_1405 = "1405"; // rfq validated limit
													// complete
	public static final String RFQ_1406 = "1406"; // rfq validated above stop
	public static final String RFQ_1407 = "1407"; // rfq validated below stop
	public static final String RFQ_1408 = "1408"; // rfq validated stop away
	public static final String RFQ_1409 = "1409"; // rfq validated saying below
													// 9
	public static final String RFQ_1410 = "1410"; // rfq validated away from
													// market
	public static final String RFQ_1411 = "1411"; // rfq validated not at
													// market...
	public static final String RFQ_1412 = "1412"; // rfq validated above limit
	public static final String RFQ_1413 = "1413"; // rfq validated below limit
	public static final String RFQ_1414 = "1414"; // rfq validated limit away
	public static final String RFQ_1415 = "1415"; // rfq validated limit above
													// 9
	public static final String RFQ_1416 = "1416"; // rfq validated limit below
													// 8
	public static final String RFQ_1417 = "1417"; // rfq validated request was
													// validated away from
													// market
	public static final String RFQ_1418 = "1418"; // rfq validated away from
													// market generic
	public static final String RFQ_1419 = "1419"; // rfq validated request was
													// validated away from
													// market rule changed

	public static final String RFQ_1421 = "1421"; // Position After Fill
	/**
	 * Codes 1421 to 1424 record position, PNL and credit state around a fill.
	 */
	public static final String RFQ_1422 = "1422"; // PNL adjustment before
													// fill
	public static final String RFQ_1423 = "1423"; // PNL adjustment after fill
	public static final String RFQ_1424 = "1424"; // Credit Exposure after
													// fill;
	public static final String RFQ_1426 = "1426"; // Rate coded for TAKE
													// transaction
	public static final String RFQ_1427 = "1427"; // Rate coded for FLOAT
													// transaction
	public static final String RFQ_1428 = "1428"; // Rate coded for STOP
													// transaction
	public static final String RFQ_1429 = "1429"; // Rate coded for BOOK
													// transaction
	public static final String RFQ_1430 = "1430"; // Rate coded for
													// CLIENT_LIMIT transaction
	public static final String RFQ_1431 = "1431"; // Rate coded for
													// BEST_OF_BANKS_LIMIT
													// transaction
	public static final String RFQ_1432 = "1432"; // Rate coded for limit
													// sub-orders
	public static final String RFQ_1433 = "1433"; // Rate coded for STOP
													// HIT_ROLLUP transaction
	public static final String RFQ_1434 = "1434"; // Rate coded for STOP
													// HIT_CASCADE transaction
	public static final String RFQ_1435 = "1435"; // Rate coded for IMMEDIATE //
													// transaction
	public static final String RFQ_1436 = "1436"; // Change in mmap limit
													// due to new fill....

	public static final String RFQ_1437 = "1437"; // Rate coded for
													// DEAL_IMMEDIATE
													// transaction
	public static final String RFQ_1438 = "1438"; // Rate coded for MMAP
													// transaction
	public static final String RFQ_1439 = "1439"; // Rate coded for FILL EXPOSURE

	/**
	 * Codes 1442 to 1448 cover API and connection activity and leave 1445 unassigned.
	 */
	public static final String RFQ_1442 = "1442"; // API Activity
	public static final String RFQ_1443 = "1443"; // API Connection Up
	public static final String RFQ_1444 = "1444"; // API Invalid Token
	public static final String RFQ_1446 = "1446"; // API failed to send data
	public static final String RFQ_1447 = "1447"; // Social Media Connection based info
	public static final String RFQ_1448 = "1448"; // Force Refresh invoked
	
	public static final String RFQ_1449 = "1449"; // Suggested Market Maker Info
	public static final String RFQ_1450 = "1450"; // Post Trade Info
	
	
	/**
	 * Code 1453 carries the same description as 1431, so callers have to agree on which of the two
	 * they use.
	 */
	public static final String RFQ_1451 = "1451"; // Rate coded for CMKT transaction
	public static final String RFQ_1452 = "1452"; // Rate coded for CLIENT_MARKET_LIMIT transaction
	public static final String RFQ_1453 = "1453"; // Rate coded for BEST_OF_BANKS_LIMIT transaction
	public static final String RFQ_1454 = "1454"; // Rate coded for EXPIRY_RATE transaction
	public static final String RFQ_1455 = "1455"; // Rate coded for DEAL_BOOK transaction
	public static final String RFQ_1456 = "1456"; // Rate coded for LP_LIMIT_ROUTER transaction
	public static final String RFQ_1457 = "1457"; // Rate coded for LP_CONSOL_ROUTER transaction
	public static final String RFQ_1458 = "1458"; // Rate coded for RFS transaction
	public static final String RFQ_1459 = "1459"; // Rate calculated for updating the UI with bid/ask prices
	public static final String RFQ_1460 = "1460"; // Rate coded for CP_LIMIT_ROUTER transaction
	public static final String RFQ_1461 = "1461"; // Rate coded for EXPIRY_REEVAL transaction
	public static final String RFQ_1462 = "1462"; // Rate coded for LP_BEST_LIMIT_ROUTER transaction
	public static final String RFQ_1463 = "1463"; // Rate coded for TS_LIMIT_ROUTER transaction
	public static final String RFQ_1464 = "1464"; // Rate coded for TS_BEST_LIMIT_ROUTER transaction
	public static final String RFQ_1465 = "1465"; // Rate coded for DEAL_LIMIT transaction
	public static final String RFQ_1466 = "1466"; // Rate coded for DEAL_LIMIT_WITH_CANCELCODE transaction
	public static final String RFQ_1467 = "1467"; // Rate coded for LIQUIDITY_BOOK transaction
	public static final String RFQ_1468 = "1468"; // Rate coded for CPTYBOOK transaction
	
	/**
	 * The 15xx codes carry summary info about position, PNL, credit and trades that did not
	 * happen.
	 */
	public static final String RFQ_1501 = "1501"; // Position Info
	public static final String RFQ_1502 = "1502"; // PNL Info
	public static final String RFQ_1503 = "1503"; // Credit Exposure Info
	public static final String RFQ_1504 = "1504"; // NOT TRADED Info

	// BDB Hedging Layer
	public static final String RFQ_1600 = "1600"; // Hedging Engine Start: 1)
													// Message Count Info 2)
													// Msg id and tradeID 3)
													// list of Providers
	public static final String RFQ_1601 = "1601"; // Hedging Engine Start/Stop
	/**
	 * The 16xx codes belong to the hedging layer and related risk and pricing info.
	 */
	public static final String RFQ_1602 = "1602"; // Hedging Engine Parameters
	public static final String RFQ_1603 = "1603"; // Exception in the Hedging
													// Engine
	public static final String RFQ_1604 = "1604"; // Events rolled up for
													// Hedging
	public static final String RFQ_1605 = "1605"; // Strategy Matcher Result
	public static final String RFQ_1606 = "1606"; // FiX sendMessage method info
	public static final String RFQ_1607 = "1607"; // Hedging Default Processing
													// during
													// Strategy Matching
	public static final String RFQ_1608 = "1608"; // Hedging Sender
													// Configuration Info
	public static final String RFQ_1609 = "1609"; // Hedging Sender Unable
													// To Place Order
	public static final String RFQ_1610 = "1610"; // Hedging Sending
													// Order
	public static final String RFQ_1613 = "1613"; // DDI Message WM Putting

	/**
	 * Codes 1611, 1612, 1614 and 1615 are not assigned in this series.
	 */
	public static final String RFQ_1616 = "1616"; // Fire Layer Order Info
	public static final String RFQ_1617 = "1617"; // rfs/fiX return flag from
													// fiX and SRF?
	public static final String RFQ_1618 = "1618"; // Risk control alart, Error,
													// and other info
	public static final String RFQ_1619 = "1619"; // Margin Call

	/**
	 * Codes 1620 to 1630 mainly cover NPS pricing and policy details.
	 */
	public static final String RFQ_1620 = "1620"; // NPS Individual Instrument Pricing

	public static final String RFQ_1621 = "1621"; // Not Traded Reason Log in Priced Transaction Page
	public static final String RFQ_1622 = "1622"; // Policy Config

	public static final String RFQ_1623 = "1623"; // To log the stack trace
	public static final String RFQ_1624 = "1624"; // NPS DK response info.
	public static final String RFQ_1625 = "1625"; // NPSHandler decode info
	public static final String RFQ_1626 = "1626"; // NPS strategy info
	public static final String RFQ_1627 = "1627"; // SUMMIT license verification info.
	public static final String RFQ_1628 = "1628"; // Prompt Proxy Route
	public static final String RFQ_1629 = "1629"; // Trader Denial info after Price received
	public static final String RFQ_1630 = "1630"; // NPS macroMkt info
	
	public static final String RFQ_1631 = "1631"; // LP Lmit Router redirect call from RFSHandler: 1) Router Activity info 2) IM Details
	
	public static final String RFQ_1632 = "1632"; // Rate coded for EXPIRY_DK transaction
	public static final String RFQ_1633 = "1633"; // Rate coded for LP_FDK_LIMIT_ROUTER transaction
	
	//WebPrice-SocialPricing
	public static final String RFQ_1701 = "1701";
	
	// AMP License
	public static final String RFQ_1801 = "1801";
	/**
	 * Codes 1801 to 1805 belong to the AMP license group and have no per-code description here.
	 */
	public static final String RFQ_1802 = "1802"; 
	public static final String RFQ_1803 = "1803"; 
	public static final String RFQ_1804 = "1804";
	public static final String RFQ_1805 = "1805";

	/**
	 * These constants are the field names carried in a logged event, so renaming a value changes
	 * the logged field.
	 */
	public static final String EVENT_ID = "eventId";
	public static final String SOURCE = "source";
	public static final String USERID = "custUserId";
	public static final String STREAMID = "streamId";
	public static final String FXALLID = "tradeId";
	public static final String PROVIDER = "provider";
	public static final String HOST = "host";
	public static final String REASON = "reason";
	public static final String LOCALVALUE = "localValue";

	public static final String REMOTEVALUE = "remoteValue";
	public static final String CCYPAIR = "ccyPair";
	public static final String DLTAMOUNT = "amount";
	public static final String DLTCCY = "dealtCCY";
	public static final String SPOTRATE = "spotRate";
	public static final String FWDPTS = "fwdPts";
	public static final String ALLINRATE = "allinRate";
	public static final String IND_SPOTRATE = "indSpotRate";
	public static final String IND_FWDPTS = "indFwdPts";
	public static final String IND_ALLINRATE = "indAllinRate";
	/**
	 * SIDE maps to the field name "size". DEFAULT_LIST writes "side" as a literal instead, so
	 * these two names do not match.
	 */
	public static final String SIDE = "size";
	public static final String PRODTYPE = "prodtype";

	public static final String QF_DEFAULT = "QF_DEFAULT";

	/**
	 * This is a comma-separated field order built from the constants above plus the literals
	 * eventTime and side. It holds 21 names, and reordering it changes the column order.
	 */
	public static final String DEFAULT_LIST = EVENT_ID + "," + SOURCE + "," + USERID + "," + STREAMID + "," + FXALLID + "," + PROVIDER + "," + CCYPAIR +
			"," + DLTAMOUNT + "," + DLTCCY + ",eventTime," + SPOTRATE + "," + FWDPTS + "," + ALLINRATE + "," + IND_SPOTRATE + "," + IND_FWDPTS + "," +
			IND_ALLINRATE + ",side," + REASON + "," + PRODTYPE + "," + LOCALVALUE + "," + REMOTEVALUE;

	/**
	 * This is a remote call, so a transport failure surfaces as RemoteException.
	 */
	public void logEvent(OrionEvent ev) throws RemoteException;

}
