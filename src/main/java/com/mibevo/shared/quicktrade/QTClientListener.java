/*
 * Callbacks for quick trade client events: submit results, deal pick-up, price updates and
 * withdrawals, deal logging, quote denials, cancellation, chat, connection status, reference data,
 * end of day, blotter details, skins and bank panel providers. Many events come in two overloads,
 * one taking an RFQOrderStatusUpdate and one taking its parts as loose arguments. Implementers
 * must supply every method, including those inherited from Pingable.
 */
package com.mibevo.shared.quicktrade;

import com.mibevo.session.ping.Pingable;

import java.util.List;
import java.util.Map;

/**
 * Listener for quick trade client events.
 */
public interface QTClientListener extends Pingable
{
    public void onSubmitRFQOk(RFQOrderStatusUpdate update);

    public void onSubmitRFQOk(String mibevoOrderId, String submissionId, String clientMessage, String overrideClientMessage);

    public void onSubmitRFQError(RFQOrderStatusUpdate update);

    public void onSubmitRFQError(String mibevoOrderId, String submissionId, String clientMessage, Integer code, String message);

    /**
     * A third form of the submit error that has no submission id or client message.
     */
    public void onSubmitRFQError(String mibevoOrderId, Integer errorCode, String message);

    /**
     * Deal pick-up instruction.
     *
     * @param update
     */
    public void onRFQDealPickup(RFQOrderStatusUpdate update);

    public void onRFQDealPickup(String mibevoOrderId, String message);

    public void onNewRFQPrice(RFQOrder order);

    /**
     * The array form delivers several price updates in one call.
     */
    public void onNewRFQPrice(RFQOrder priceUpdates[]);

    public void onWithdrawRFQPrice(RFQOrderStatusUpdate update);

    public void onWithdrawRFQPrice(String mibevoOrderId, String message);

    public void onRFQDealLogged(RFQOrderStatusUpdate update);
    
    public void onRFQDealLogged(String message);

    public void onRFQQuoteDenied(RFQOrderStatusUpdate update);

    public void onRFQQuoteDenied(String mibeVoOrderId, String client, Integer errorCode, String message);

    public void onRFQDealLogError(RFQOrderStatusUpdate update);

    public void onRFQDealLogError(String mibeVoOrderId, Integer errorCode, String message);

    public void onCancelRFQDealOk(String mibeVoOrderId, String submissionId);

    public void onCancelRFQDealError(String mibeVoOrderId, String submissionId, Integer errorCode, String message);

    public void onRFQDealCanceled(String message);

    public void onCancelRFQDealDenied(String mibeVoOrderId, String submissionId, Integer errorCode, String message);

    public void onChatMessage(ChatMessage chatMessage);

    public void onChatMessage(String from, String to, String text);

    public void onAdminUpdate();

    public void onServerMessage(Object message);

    public void onConnectionStatusChanged(boolean connected, Integer reason);

    public void onReferenceDataChanged(DefaultReferenceData defaultReferenceData);

    public void onEndOfDay(String message);

    /**
     * This is the only callback here that is declared to throw RFQException.
     */
    public void onNewBlotterDetails(final OrderBlotterView[] orderBlotterViews) throws RFQException;

    public void onRFQInfoResponse(OrderBlotterView blotter);

    public void onNewSkin(String skinResource);

    public void onGetBankPanelProvidersRFQError(String mibeVoOrderId, Integer errorCode,String message);
    /**
     * Each inner list groups Strings. providerDetails is a raw Map whose key and value types are
     * not fixed here.
     */
    public void onGetBankPanelProvidersRFQOk(String conversationId, List<List<String>> providerClientPair, Map providerDetails);
}
