package com.mibevo.shared.ab.client;

import com.mibevo.session.ping.Pingable;
import com.mibevo.shared.ab.ABReferenceData;
import com.mibevo.shared.ab.PagedSearchResult;

/**
 * Interface that defines the API callbacks for the client application. Note that
 * all calls on this interface are asynchronous.
 * 
 */
public interface ABClientListener extends Pingable {

	/**
	 * Connection Callback received by the ABClient. This callback is
	 * asynchronous being driven from the server side
	 * 
	 * @param error
	 *            Error string in case of a connection failure
	 */
	public void onABConnect(String error);

	/**
	 * Disconnection Callback received by the ABClient. This callback is
	 * asynchronous being driven from the server side
	 * 
	 * @param error
	 *            Error string in case of a connection dropout
	 */
	public void onABDisconnect(String error);

	/**
	 * SearchArchiveBlotter Callback.
	 * 
	 * @param pSearchResult
	 *            Results from the search
	 */
	public void onSearchArchiveBlotter(PagedSearchResult pSearchResult);

	/**
	 * ReferenceData Callback.
	 * 
	 * @param referenceData
	 *            RefData corresponding to the A/B module
	 */
	public void onReferenceDataChanged(ABReferenceData referenceData);
}
