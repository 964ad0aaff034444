package com.mibevo.shared.quicktrade;

import com.mibevo.gui.shared.trading.BrokenDatePreferences;
import com.mibevo.gui.shared.trading.GuiReferenceData;
import com.mibevo.session.ping.Pingable;

import java.rmi.RemoteException;
import java.util.Date;

/**
 * The MM client RMI interface
 * The class which implements this must also implement the ping() method, as well as
 * provide a setter for the listening client (a RFQClientListener)
 */
public interface RFQClient extends Pingable, QTPrefDataChangeListener {

	/**
	 * Connect to the quick trade server
	 * @param userName
	 * @param password
	 * @throws LoginException
	 */
	void connect(String userName, String password) throws LoginException;

	/**
	 * disconnect from the quick trade server
	 */
	void disconnect();

	/**
	 * Register a RFQClientListener which will receive events from the RFQClient. Calls the ping method of that listener at regular intervals.
	 * @param s
	 */
	void addRFQClientListener(RFQClientListener s);

	/**
	 * remove a RFQClientListener
	 * @param s
	 */
	void removeRFQClientListener(RFQClientListener s);



	//ValueDate[] is (localCcy, quotingCcy, tenor, tradingDate ValueDate)
	/**
	 * REVISIT - use a more object oriented method than params would be nice ;)
	 *
	 * @param ccy1 as in ccyPair
	 * @param ccy2 as in ccy Pair
	 * @param tenor desired
	 * @return ValueDate
	 */
	ValueDate[] getValueDate(String[] ccy1, String[] ccy2, String[] tenor) throws RFQException;


	/**
	 * to be factored out, or REVISIT to be more object oriented
	 *
	 * @param inputDate
	 * @param tenor
	 * @param size
	 * @param dateType
	 * @return
	 */
	Date getValueDate(Date inputDate, String tenor, String size, String dateType);


	/**
	 * If successful, the RFQClientListener onSubmitRFQOk method will called. If not, the onSubmitRFQError method of that listener
	 * will be called.
	 * @param newOrder
	 * @param subject
	 * @param allOrNone if true, the price must be good or nothing
	 */

	void submitRFQDeal(RFQOrder newOrder, String[] subject, Boolean allOrNone) throws RFQException;


	/**
	 * used to say we will do nothing with a deal
	 *
	 * @param transCode
	 * @throws RFQException
	 */
	void nothingDone(String transCode) throws RFQException;


	/**
	 * accept a RFQdeal
	 *
	 * @param deal
	 * @throws RFQException
	 */

	void acceptRFQDeal(RFQOrder deal) throws RFQException;

	/**
	 * Send a chat to the RFQ referred to.
	 * @param oid
	 * @param message
	 * @throws RFQException
	 */
	void chat(String oid, String message) throws RFQException;

	/**
	 * Reference data for the GUI layer, as opposed to the DefaultReferenceData returned by
	 * getReferenceData.
	 */
	GuiReferenceData getGuiReferenceData();

	DefaultReferenceData getReferenceData();


	/**
	 * Returns nothing; blotter rows are delivered later through
	 * RFQClientListener.onNewBlotterDetails.
	 */
	void getBlotterDetails() throws RFQException;

	/**
	 * Declares RemoteException rather than RFQException, so callers handle a remote failure here
	 * instead of an RFQ error.
	 */
	void setProviders(Integer id, String[] selectedProviders) throws RemoteException;

	void setAccount(Integer id, String s) throws RemoteException;

	/**
	 * Takes an array of currency pairs and returns provider names as an array.
	 */
	String[] getProviders(String[] fcpairs) throws RFQException;

	/**
	 * get minimum fixing date for NDF from server, for a SINGLE 'deal'
	 *
	 * @param subPair
	 * @param tenor
	 * @param tenorDate
	 * @param provider
	 * @return the fix date
	 */

	Date getDefaultFixingDate(String subPair, String tenor, Date tenorDate, String provider) throws RFQException;

	/**
	 * get minimum fixing date for NDF from server, for an fcpair, tenor
	 *
	 * @param subPair
	 * @param tenor
	 * @param numSettleType
	 * @param tenorDate
	 * @param provider
	 * @return the fix date
	 */

	Date getDefaultFixingDate(String subPair, String tenor, String numSettleType, Date tenorDate, String provider) throws RFQException;

	/**
	 * must determine what action to take for different exceptions!
	 * all not happy cases have to come here where they are formatted appropriately
	 *
	 * @param subPair
	 * @param tenor
	 * @param tenorDate
	 * @return
	 */

	DateMetaData getNextTradingDay(final String subPair, String tenor, Date tenorDate);

	/**
	 * Takes the preferences object as given; no return value reports whether it was applied.
	 */
	void setBrokenDatePreferences(BrokenDatePreferences preferences);


}
