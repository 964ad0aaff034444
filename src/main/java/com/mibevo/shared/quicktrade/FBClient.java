package com.mibevo.shared.quicktrade;

import com.mibevo.session.ping.Pingable;

/**
 * The main interface for quick trader broadcasted quotes service
 */
public interface FBClient extends Pingable {

    /**
     * Opens the session with the given credentials; fails with LoginException when the login
     * cannot be made.
     */
    public void connect(String username, String password) throws LoginException;

    /**
     * Unsubscribes from publishing or requesting a specific instrument's new 
     * quotes
     * @param baseCcy the base currency of the instrument to unsubscribe from
     * @param termsCcy the terms currency of the instrument to unsubscribe from
     * @param tenor the tenor of the instrument to unsubscribe from
     */
    public void unsubscribeIQ(String baseCcy, String termsCcy, String tenor);

    /**
     * Subscribes to publishing or requesting a specific instrument's new 
     * quotes
     * @param baseCcy the base currency of the instrument to subscribe to
     * @param termsCcy the terms currency of the instrument to subscribe to
     * @param tenor the tenor of the instrument to subscribe to
     */
    public void subscribeIQ(String baseCcy, String termsCcy, String tenor);

    /**
     * Unsubscribe from all subscriptions
     */
    public void unsubscribeAllIQ();
    
    /**
     * Adds a FBClientListener to listen in on events coming from the FBClient
     * @param listener the listener to listen in on events from the FBClient
     */
    public void addFBClientListener(FBClientListener listener);
    
    /**
     * Removes a FBClientListener from listening in on events coming from the FBClient
     * @param listener the listener to remove
     */
    public void removeFBClientListener(FBClientListener listener);
    
    /**
     * Set the subscriptions for the normal topics, if the subscriptions passed to this 
     * method is empty then the user will no longer receive any normal topic updates, 
     * calling this method with a valid subscriptions will overwrite the subscriptions 
     * made prior to calling this method
     * @param subscriptions the subscriptions made for this client
     */
    public void setSubscriptions(FBSubscriptions subscriptions);

    /**
     * Add additional subscriptions and remove from subscriptions 
     * @param subsToBeRemoved the subscriptions to remove
     * @param subsToBeAdded the subscriptions to add
     */
    public void modifySubscriptions(FBSubscriptions subsToBeRemoved, FBSubscriptions subsToBeAdded);

    /**
     * Disconnect from the server and unsubscribe from any instruments
     */
    public void disconnect();

    /**
     * Check if the FBClient is connected to the QFServer
     * @return true if the FBClient is currently connected to the QFServer
     */
    public boolean isConnected();
}
