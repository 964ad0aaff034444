/*
 * Message codes held as int constants with no instance state, grouped by thousands. The 1000s are
 * connect and login events, the 2000s are RFQ pickup, the 3000s are denials and the 4000s are deal
 * outcomes and requests. Values are not contiguous: 3012, 4012 to 4014, 4016 and 4017 have no name
 * here.
 */
package com.mibevo.constants;

import java.io.Serializable;

public class MibevoMsg implements Serializable
{

	static final long serialVersionUID = 7678423157496696138L;

	/**
	 * Connection and login events, 1001 to 1006.
	 */
	public static final int  ProviderConnect = 1001;
	public static final int  ProviderDisconnect = 1002;
	public static final int  UserConnect = 1003;
	public static final int  UserDisconnect = 1004;
	public static final int  BadLogIn = 1005;
	public static final int  LockedOut = 1006;
	/**
	 * RFQ send and pickup results, 2001 to 2003.
	 */
	public static final int  RFQSent = 2001;
	public static final int  MakerPickUp = 2002;
	public static final int  NoPickUp = 2003;
	/**
	 * Denials and stops, 3001 to 3016.
	 */
	public static final int  DeniedNoPermission = 3001;
	public static final int  DeniedAcctNotMapped = 3002;	
	public static final int  DeniedInvertCcyNotSupported = 3003;
	public static final int  DeniedCcyPairNotSupported = 3004;
	public static final int  DeniedCredit = 3005;
	public static final int  DeniedTenorNotSupported = 3006;
	public static final int  DeniedInvalidBusDay = 3007;
	public static final int  DeniedProductNotSupported = 3008;
	public static final int  MakerStoppedDeal = 3009;
	public static final int  DeniedAmountUnderMin = 3010;
	public static final int  DeniedProviderNotAvailable = 3011;
	public static final int  QuoteWithdrawn = 3013;
	public static final int  DeniedNoMultiAllocation = 3014;
	public static final int  DeniedNoSendDetails = 3015;
	public static final int  DeniedNoTwoWayPrice = 3016;
	/**
	 * Deal outcomes and further denials, 4001 to 4011.
	 */
	public static final int  NothingDone = 4001;
	public static final int  CustomerAccept = 4002;
	public static final int  MakerConfirm = 4003;
	public static final int  ClientTradeAck = 4004;
	public static final int  ExecutionDoubtful = 4005;
	public static final int  InfoRequest = 4006;
	public static final int  DeniedStaleQuote = 4007;
	public static final int  DeniedBaddecimal = 4008;
	public static final int  DeniedInvalidAmount = 4009;
	public static final int  DeniedTradeCredit = 4010;
	public static final int  DeniedSystem = 4011;
	
	public static final int  StatusRequest = 4015;
	
	public static final int  StatusReport = 4018;


	/**
	 * Only calls super.
	 */
	public MibevoMsg()
	{
		super();
	}
}
