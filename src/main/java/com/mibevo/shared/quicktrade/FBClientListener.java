package com.mibevo.shared.quicktrade;

import com.mibevo.session.ping.Pingable;

/**
 * Listener for events of the quick trader broadcasted quotes service
 */
public interface FBClientListener extends Pingable {

    /**
     * <p>onFBConnect.</p>
     *
     * @param error a {@link java.lang.String} object.
     */
    public void onFBConnect(String error);


    /**
     * <p>onFBDisconnect.</p>
     *
     * @param reason a {@link java.lang.String} object.
     */
    public void onFBDisconnect(String reason);


    /**
     * <p>onTenorSubscribeFail.</p>
     *
     * @param instrument a {@link java.lang.String} object.
     * @param reason     a {@link java.lang.String} object.
     */
    public void onTenorSubscribeFail(String instrument, String reason);


    /**
     * <p>onTenorSubscribePass.</p>
     *
     * @param instrument a {@link java.lang.String} object.
     */
    public void onTenorSubscribePass(String instrument);


    /**
     * <p>onTenorUnsubscribeAllPass.</p>
     */
    public void onTenorUnsubscribeAllPass();


    /**
     * <p>onTenorUnsubscribeFail.</p>
     *
     * @param instrument a {@link java.lang.String} object.
     * @param reason     a {@link java.lang.String} object.
     */
    public void onTenorUnsubscribeFail(String instrument, String reason);


    /**
     * <p>onTenorUnsubscribePass.</p>
     *
     * @param instrument a {@link java.lang.String} object.
     */
    public void onTenorUnsubscribePass(String instrument);


    /**
     * <p>onTenorUpdate.</p>
     *
     * @param quotes an array of {@link com.mibevo.shared.quicktrade.BlendedQuote} objects.
     */
    public void onTenorUpdate(BlendedQuote[] quotes);

}
