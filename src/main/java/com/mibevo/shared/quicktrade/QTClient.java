package com.mibevo.shared.quicktrade;

import com.mibevo.authentication.AuthenticationException;
import com.mibevo.gui.shared.trading.BrokenDatePreferences;
import com.mibevo.gui.shared.trading.GuiReferenceData;
import com.mibevo.session.ping.Pingable;

import java.rmi.RemoteException;
import java.util.Date;
import java.util.HashMap;

/**
 * Quick trade client interface.
 */
public interface QTClient extends Pingable, QTPrefDataChangeListener {

    /**
     * Connection to RFQServer.
     *
     * @param username
     * @param password
     */
    public void connect(String username, String password) throws LoginException;

    /**
     * Failures are reported as AuthenticationException rather than LoginException.
     */
    public void resetPassword(String username, String newPassword, String oldPassword) throws
            AuthenticationException;

    /**
     * Disconnects client from RFQServer.
     */
    public void disconnect();

    /**
     * Add listener for network events.
     *
     * @param listener
     */
    public void addQTClientListener(final QTClientListener listener);

    /**
     * Remove network event listener.
     *
     * @param listener
     */
    public void removeRFQClientListener(final QTClientListener listener);

    /**
     * Returns list of available providers for given ccy pairs.
     *
     * @param currencyPairs
     * @return
     * @throws RFQException
     *             if error occurs.
     */
    public String[] getProviders(String[] currencyPairs) throws RFQException;

    /**
     * pairs, terms and providers are passed as separate arrays of strings.
     */
    public ValueDate[] getValueDate(String pairs[], String terms[], String providers[]) throws RFQException;

    /**
     * Used for all currency pairs
     *
     * @throws RFQException
     */
    public void getBlotterDetails() throws RFQException;

    /**
     * Returns blotter details for the given order ids.
     *
     * @param orderIds
     * @return
     * @throws RFQException
     */
    public HashMap getBlotterDetails(String[] orderIds) throws RFQException;

    /**
     * One overload takes a ready ChatMessage. The other takes raw text and a recipient.
     */
    public void chat(ChatMessage chatMessage) throws RFQException;

    public void chat(String text, String to) throws RFQException;

    public GuiReferenceData getGuiReferenceData();

    public DefaultReferenceData getReferenceData();

    /**
     * Unlike most calls here, the provider and account setters signal failure with RemoteException
     * and key on an Integer id.
     */
    public void setProviders(Integer mibeVoId, String[] providers) throws RemoteException;

    public void setAccount(Integer mibeVoId, String account) throws RemoteException;

    /**
     * @param ccyPair
     * @param term
     * @param valueDate
     * @param provider
     * @return
     * @throws RFQException
     */
    public Date getDefaultFixingDate(String ccyPair, String term, Date valueDate, String provider) throws RFQException;

    /**
     * @param ccyPair Either ccyPair or currency required
     * @param term
     * @param currency  Either currency or ccyPair required
     * @param valueDate
     * @param provider
     * @return
     * @throws RFQException
     */
    public Date getDefaultFixingDate(String ccyPair, String term, String currency, Date valueDate, String provider) throws RFQException;

    /**
     * Declares no checked exception, unlike the other date lookups.
     */
    public DateMetaData getNextTradingDay(String countries, String currency, Date lastProcessedDate);

    public void setBrokenDatePreferences(BrokenDatePreferences brokenDatePreferences);

    public void sendGuiMessage(Object message);

    /**
     * Computes a value date from a trade date for the given pair, term and provider.
     */
    public Date getValueDate(Date tradeDate, String currencyPair, String term, String provider) throws RFQException;

    public void getReferenceRates(String[] currencyPairs) throws RFQException;

    /**
     * Declares no checked exception. Success and failure are reported through the listener's
     * onGetBankPanelProvidersRFQOk and onGetBankPanelProvidersRFQError callbacks.
     */
    public void getBankPanelProviders(String conversationId, RFQOrder order, boolean isLimitOrder);

    /**
     * Submit multiple requests.
     * Client choose providers that should receive single request.
     *
     * @param submitInstructions instructions.
     */
    public void submitRFQDeals(RFQSubmitInstructions submitInstructions) throws RFQException;

    /**
     * Submit single request to list of the providers on client choice.
     * Client can specify appropriate account and message for it.
     *
     * @param order
     * @param providers
     * @param isGoodTillCancel
     */
    public void submitRFQDeal(RFQOrder order, String providers[], Boolean isGoodTillCancel) throws RFQException;

    /**
     * Submit limit order with specified provider filtering property.
     *
     * @param rfqOrderWrappers
     *
     * @throws RFQException if some error occur
     */
    public void submitRFQDealAll(RFQOrderWrapper[] rfqOrderWrappers) throws RFQException;

    /**
     * No deal decision for submissionId for given mibevoOrderId.
     *
     * @param mibevoOrderId
     *
     * @throws RFQException
     */
    public void nothingDone(String mibevoOrderId) throws RFQException;

    /**
     * No deal decision for submissionId for given mibevoOrderIds.
     *
     * @param mibevoOrderIds
     *
     * @throws RFQException
     */
    public void nothingDoneAll(String [] mibevoOrderIds) throws RFQException;

    /**
     * Accept multiple deals.
     * Client choose deals that should be accepted.
     *
     * @param acceptInstructions deals to accept.
     */
    public void acceptRFQDeals(RFQAcceptInstructions acceptInstructions) throws RFQException;

    /**
     * Accept multiple deals with a single status for all deals in the list.
     * Client choose deals that should be accepted.
     *
     * @param orders deals to accept.
     */
    public void acceptBatchRFQDeals(RFQOrder[] orders) throws RFQException;

    /**
     * Accept single deal.
     *
     * @param submissionOrder
     * @throws RFQException
     */
    public void acceptRFQDeal(RFQOrder submissionOrder) throws RFQException;

    /**
     * Accept single deal and list of snapshots to log.
     *
     * @param submissionOrder
     * @param priceSnapshots
     * @throws RFQException
     */
    public void acceptRFQDeal(RFQOrder submissionOrder, RFQOrder[] priceSnapshots) throws RFQException;

    /**
     * Cancel order with given mibevoOrderId.
     *
     * @param mibevoOrderId
     * @param cancelReason
     */
    public void cancelRFQDeal(final String mibevoOrderId, final String cancelReason) throws RFQException;

    /**
     * Returns nothing directly. The skin is delivered through QTClientListener.onNewSkin.
     */
    public void getSkin();
}
