package com.mibevo.orion.shared2;

import com.mibevo.client.qf.client.QFQuote;
import com.mibevo.session.ping.Pingable;
import com.mibevo.shared.quicktrade.ReferenceData;

/**
 * Receives price, deal, stream and connection events from a QFClient; stream events identify the
 * stream and the ccypair by ID.
 */
public interface QFClientListener extends Pingable
{
	/**
	 * Callback receiving a new price.
	 * 
	 * @param quote
	 */
	public void onNewPrice(QFQuote quote);

	/**
	 * Callback notifying of a price being withdrawn.
	 * @param streamID
	 * @param ccypairID
	 */
	public void onWithdrawPrice(Integer streamID, Integer ccypairID);

	/**
	 * Callback notifying of a deal acceptance
	 * 
	 * @param dealID the deal id for the acceptance
	 * @param message the message text
	 * @param code the message code
	 */
	public void onAcceptDeal(String dealID, String message, String code);
	
	/**
	 * Called once a deal is logged; onDealLogError covers the failure case with a message and a
	 * code.
	 */
	public void onDealLogged(String dealID);
	
	public void onDealLogError(String dealID, String message, int code);

	/**
	 * Callback notifying of a stream starting
	 * 
	 * @param streamID
	 * @param ccypairID
	 */
	public void onStreamStart(Integer streamID, Integer ccypairID);

	/**
	 * Callback notifying of a stream error
	 * 
	 * @param streamID
	 * @param ccypairID
	 */
	public void onStreamError(Integer streamID, Integer ccypairID, String message, int code);

	/**
	 * Callback notifying of a stream stopping
	 */
	public void onStreamStopped(Integer streamID, Integer ccypairID);

	/**
	 * Callback notifying of a change in connection status
	 * 
	 * @param status 1 == connected, 0 == disconnected
	 * @param retcode the return code
	 */
	public void onConnectionStatusChanged(Boolean status, Integer retcode);
	
	/**
	 * Callback notifying of a change in reference data
	 * @param referenceData
	 */
	public void onReferenceDataChanged(ReferenceData referenceData);

}
