package com.mibevo.orion.shared2;

import com.mibevo.client.qf.client.QFQuote;
import com.mibevo.gui.shared.trading.refdata.AbstractGeneralReferenceData;
import com.mibevo.gui.shared.trading.service.rfq.refdata.AbstractQTReferenceData;
import com.mibevo.session.ping.Pingable;
import com.mibevo.shared.quicktrade.LoginException;
import com.mibevo.shared.quicktrade.OrderBlotterView;
import com.mibevo.shared.quicktrade.QTGuiReferenceData;
import com.mibevo.shared.quicktrade.ReferenceData;

import java.rmi.RemoteException;
import java.util.LinkedHashMap;

public interface QFClient extends Pingable
{
	/**
	 * @param listener
	 */
	public void setQFClientListener(QFClientListener listener);

	public void removeQFClientListener(QFClientListener listener);

	public void connect(String username, String password) throws LoginException;

	public void disconnect();

	/**
	 * Returns a stream ID, which is later passed to stopStream.
	 */
	public String startStream(String ccypair, String tenor, String provider, String account, String size);

	public void stopStream(String streamID);

	/**
	 * The IDs use the same numbering as the reference data, such as the tenor IDs from
	 * CurrencyProviderIDMappingImpl.
	 */
	public void restartStream(int ccypairID, int tenorID) throws QFClientException;
	
    	
	/**
	 * Book a deal on the MibeVo network
	 * 
	 * @param quote the original quote that was accepted by the user
	 * @param dealID the deal ID returned from the AMS.
	 * @param account the account that this deal relates to
	 * @param amount the notional amount of the order
	 * @param ccyID the currency ID the rate relates to
	 * @param provider the provider this deal relates to
	 * @param side the side the mouse was clicked
	 */
	public void acceptDeal(QFQuote quote, String dealID, String account, int ccyID, int amount, String provider, int side) throws QFClientException;

	/**
	 * @return the gui reference data.
	 */
	public QTGuiReferenceData getGuiReferenceData();

	/**
	 * @return the reference data.
	 */
	public ReferenceData getReferenceData();

	/**
	 *	@return the blotter details
	 */
	public OrderBlotterView[] getBlotterDetails() throws QFClientException;

	/**
	 * @param prefdata
	 * @param accounts
	 * @throws RemoteException
	 */
	public void setPrefences(LinkedHashMap[] prefdata, String[] accounts) throws RemoteException;
	
	/**
	 * @param ccyPairID
	 * @param providers
	 * @throws RemoteException
	 */
	public void setProviders(int ccyPairID, String[] providers) throws RemoteException;

	/**
	 * @param ccyPairID
	 * @param account
	 * @throws RemoteException
	 */
	public void setAccount(int ccyPairID, String account) throws RemoteException;

	/**
	 * @param ccyPairId
	 * @param size
	 * @throws RemoteException
	 */
	public void setMaxIntendedSize(int ccyPairId, String size) throws RemoteException;

	/**
	 * @param ccyPairId
	 * @param ccyId
	 * @throws RemoteException
	 */
	public void setMaxIntendedCcy(int ccyPairId, int ccyId) throws RemoteException;
	
	/**
	 * @throws RemoteException
	 */
	public void stopAllStreams() throws RemoteException;
	
	/**
	 * 
	 * @throws RemoteException
	 */
	public void startAllStreams() throws RemoteException;
	
    public AbstractGeneralReferenceData getGeneralReferenceData();
    
    
    public AbstractQTReferenceData getQTReferenceData();
}
