package com.mibevo.tcci.rfq;

import com.mibevo.shared.quicktrade.ChatMessage;
import com.mibevo.shared.quicktrade.RFQOrder;
import com.mibevo.shared.quicktrade.RFQOrderStatusUpdate;
import com.mibevo.tcci.TcciAdminChangeType;
import com.mibevo.tcci.TcciServerMessageType;
import com.mibevo.tcci.TcciTradeStatus;
import com.mibevo.util.db.BlotterOrder;

import java.util.List;
import java.util.Map;

/**
 * Called by the RFQ TCCI session interface to notify the UI about
 * state changes, messages, etc. 
 *
 */

public interface RFQListener {

    /**
     * Sent when the session manager detects a disconnect from TCCI.
     */
    void onDisconnect();

    /**
     * Sent with the server to get the status of the order from the server event log in response to a value of 1
     * being returned in the <code>getStatusFlag</code> param
     */
    void onGetLogStatus(TcciTradeStatus tcciTradeStatus, boolean cancellable);

    /**
     * Sent periodically to deliver the latest best bids and offers
     * Called in response to an RFQ submission... 
     * Received when session polls to check if any of the active deals has been picked up
     * or returned from provider current state to ready to be picked up
     */

    void onNewPrice(RFQOrder order);

    /**
     * Array form of onNewPrice, for delivering several orders in one call; the single-order form
     * above carries the same kind of update.
     */
    void onNewPrice(RFQOrder[] orders);

    /**
     * Sent when the server enters the close of day phase. All open quotes and
     * transactions are no longer valid.
     */
    void onCloseOfDay();

    /**
     * Sent when an inventory user accepts a quote.
     */
    void onAcceptDeal(String dealId);

    /**
     * Sent after a deal is logged to TCCI.
     */
    void onDealLogged(String dealId);

    /**
     * Structured form of onDealLogged, with the details carried in an RFQOrderStatusUpdate rather
     * than a bare deal id.
     */
    void onDealLogged(RFQOrderStatusUpdate order);

    /**
     * Sent when the server rejects a quote.
     */
    void onQuoteDenied(String rfqId, String dealId, int status, String err);

    /**
     * Structured form of onQuoteDenied; the rfq id, deal id, status and error come from the update
     * object.
     */
    void onQuoteDenied(RFQOrderStatusUpdate order);

    /**
     * Sent when a TCCI user responds to a chat request or initiates
     * a chat with an inventory user.
     */
    void onChatMessage(String user, String rfqId, String message);


    /**
     * Sent when a submission is accepted; all values arrive as strings, including the price.
     */
    void onSubmitOk(String userid, String orderid, String price, String ordertype);

    void onSubmitRFQOk(RFQOrderStatusUpdate order);

    void onAdminUpdate(TcciAdminChangeType changeType);

    /**
     * Structured counterpart of the onSubmitError overloads below.
     */
    void onSubmitRFQError(RFQOrderStatusUpdate order);

    void onSubmitError(String rfqId ,int errorCode, String msg);

    /**
     * Overload that also carries the submit time and user id; implementations must handle both
     * onSubmitError forms.
     */
    void onSubmitError(String reqid, String submitTime, String userId, int status, String error);

    void onDealLogError(String userid, int status, String message);

    void onDealLogError(RFQOrderStatusUpdate order);

    /**
     * Sent when a server message is received.
     */
    void onServerMessage(TcciServerMessageType severity, String message);

    /**
     * Sent when a deal is picked up; the structured form follows.
     */
    void onDealPickup(String userId, String compSymbol);

    void onDealPickup(RFQOrderStatusUpdate order);

    /**
     * Sent when a quote is withdrawn.
     */
    void onWithdrawPrice(String rfqId, String dealid);

    void onWithdrawPrice(RFQOrderStatusUpdate order);

    void onRFQInfoResponse(BlotterOrder order);

    void onCancelRFQDealOk(String userId, String rfqId);

    /**
     * Sent when a cancel request fails; eventId identifies the server event.
     */
    void onCancelRFQDealError(String rfq, String deal, int eventId, String message);

    void onRFQDealCanceled(String deal);

    /**
     * Differs from onCancelRFQDealError in that the server declined the cancel rather than failing
     * it.
     */
    void onCancelRFQDealDenied(String rfqId, String dealId, int eventId, String message);

    void onChatMessage(ChatMessage rfq);

    /**
     * errorCode is boxed, so implementations should allow for null.
     */
    void onGetBankPanelProvidersRFQError(String err, Integer errorCode, String errorMsg);

    /**
     * banks is a list of rows, each a list of strings; bankMap is a raw Map, so its key and value
     * types are not enforced.
     */
    void onGetBankPanelProvidersRFQOk(String err, List<List<String>> banks, Map bankMap);
}
