package com.mibevo.shared.quicktrade;

import com.mibevo.session.ping.Pingable;

/**
 * Callback side of RFQClient; it is Pingable so the client can ping it at regular intervals after
 * registration.
 */
public interface RFQClientListener extends Pingable {

	/**
	 * RFQ original communication took place.
	 *
	 * @param oid
	 * @param transid
	 * @param subject
	 */
	void onSubmitRFQOk(String oid, String transid, String subject);


	/**
	 * Indicates our RFQ was unsuccessful and did not go to the market
	 *
	 * @param orderId        - The id of the order that the error is associated with.
	 * @param fcPair         - foreign currency pair.
	 * @param transid
	 * @param error          - error string (a message).
	 * @param errorno
	 */

	void onSubmitRFQError(String orderId, String fcPair, String transid, Integer errorno, String error);


	/**
	 * Called when order instructions has resulted in an error on the server.
	 *
	 * @param errorno  - error code.
	 * @param orderId
	 */

	void onSubmitRFQError(String orderId, Integer errorno, String errorMessage);


	/**
	 * Simple pickup form carrying only the deal number and picker; complex pickups use the
	 * RFQOrderStatusUpdate overload.
	 */
	void onRFQDealPickup(String dealNo, String pickerId);


	
	/**
	 * to handle complex deal pickup
	 *
	 * @param rfqStatusUpdate
	 */

	void onRFQDealPickup(RFQOrderStatusUpdate rfqStatusUpdate);

	void onNewRFQPrice(RFQOrder order);

	/**
	 * Batch form of onNewRFQPrice, for several orders delivered in one call.
	 */
	void onNewRFQPrice(RFQOrder[] ords);

	/**
	 * A provider pulled its price for this order; any earlier price from that provider should no
	 * longer be shown as live.
	 */
	void onWithdrawRFQPrice(String orderid, String providerId);

	void onRFQDealLogged(String ordID);


	/**
	 * to handle a quote denied by the sales person
	 *
	 * @param quoteSessId
	 * @param loadId
	 * @param errorNo
	 * @param error
	 */

	void onRFQQuoteDenied(String quoteSessId, String loadId, Integer errorNo, String error);


	/**
	 * to handle an error attempting to order log an order
	 *
	 * @param ordId
	 * @param error
	 * @param dType
	 */

	void onRFQDealLogError(String ordId, Integer error, String dType);

	void onChatMessage(String orderid, String from_fcpair, String message);

	void onAdminUpdate();

	void onServerMessage();

	/**
	 * Reason is a boxed Integer, so it may be null.
	 */
	void onConnectionStatusChanged(boolean connected, Integer reason);

	// Called (from a different thread!) when properties of the reference data have changed.
	void onReferenceDataChanged(DefaultReferenceData refDataList);

	/**
	 * Single string argument whose content is defined by the caller.
	 */
	void onEndOfDay(String s);

	/**
	 * May throw RFQException back to the caller delivering the blotter.
	 */
	void onNewBlotterDetails(OrderBlotterView[] views) throws RFQException;
}
