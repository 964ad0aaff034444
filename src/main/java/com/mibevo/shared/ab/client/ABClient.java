package com.mibevo.shared.ab.client;

import com.mibevo.session.ping.Pingable;
import com.mibevo.shared.ab.ArchiveException;
import com.mibevo.shared.ab.Preference;
import com.mibevo.shared.ab.SearchCriteria;
import com.mibevo.shared.ab.order.FXOrder;
import com.mibevo.shared.quicktrade.LoginException;

/**
 * Interface that defines the API to a client. A client connects to the
 * Archive/Blotter service and issues requests.
 * 
 */
public interface ABClient extends Pingable {

	/**
	 * Connect to the service. <V>onABConnect</V> is the callback. Note that all
	 * connections are driven by the client
	 * 
	 * @throws LoginException
	 *             if connection failed
	 */
	public void connect(String username, String password) throws LoginException;

	/**
	 * Disconnect from the service. <V>onABDisconnect</V> is the callback. Note
	 * that all disconnections driven by the client
	 * 
	 */
	public void disconnect();

	/**
	 * Run a search. <V>onSearchArchiveBlotter</V> is the callback which returns
	 * a paged search result.
	 * 
	 */
	public void search(SearchCriteria searchCriteria) throws ArchiveException;

	/**
	 * Retrieves this user's preferences for data view.
	 * 
	 * @return User preference object for this app
	 */
	public Preference getABUserPref() throws ArchiveException;

	/**
	 * Persist user's preferences for this app.
	 * 
	 * @param headerNames
	 *            Preference defining how the user views data
	 */
	public void setABUserPref(Preference headerNames) throws ArchiveException;

	/**
	 * Retrieves orders for the selected trades.
	 * 
	 * @param uniqueids
	 *            Unique IDs of the various FX/Bullion trade objects
	 * @return Array of orders referred to by the input unique IDs.
	 */
	public FXOrder[] getTicketOrders(String[] uniqueids) throws ArchiveException;
	
	/**
	 * Inserts the selected trades as approved trades.
	 * 
	 * @param uniqueids
	 *            Unique IDs of the various FX/Bullion trade objects
	 * @return true on successful insertion
	 */
	public boolean insertApprovedTrades(String[] uniqueids) throws ArchiveException;
}
