package com.mibevo.util.db;

import com.mibevo.constants.CFXOrderType;
import com.mibevo.constants.TradingProtocol;
import com.mibevo.coreOrder.ICOrder;
import com.mibevo.gui.shared.trading.BrokenDatePreferences;
import com.mibevo.gui.shared.trading.refdata.ServerOmsPreferences;
import com.mibevo.server.mnemonics.OrderMnemonics;
import com.mibevo.shared.quicktrade.RFQOrder;
import com.mibevo.trade.DealInfo;
import com.mibevo.trade.MibeVoOrderQTImpl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

/**
 * An interface for accessing the data backend.
 */
public interface RFQDataStore {

    /**
     * Deal status codes are plain int values passed in the status array of updateDealStatus; each
     * constant must keep a distinct number, since stored rows compare against these exact values.
     */
    public static final int DEAL_STATUS_COMPLETED = 0;
    public static final int DEAL_STATUS_DENIED = 1;
    public static final int DEAL_STATUS_UNCONFIRMED = 2;
    public static final int DEAL_STATUS_MANUAL = 3;
    public static final int DEAL_STATUS_PARTIALLY_EXECUTED = 4;
    public static final int DEAL_STATUS_DELETED = 5;
    public static final int DEAL_STATUS_ACCEPTED = 6;
    public static final int DEAL_STATUS_CANCELING = 7;
    public static final int DEAL_STATUS_CANCELED = 8;
    public static final int DEAL_STATUS_READY = 9;
    public static final int DEAL_STATUS_EXECUTING = 10;
    public static final int DEAL_STATUS_WAITING = 11;
    public static final int DEAL_STATUS_SUBMITTED = 12;
    /**
     * Fixed marker strings shared by implementations; callers compare against them, so changing
     * the text changes matching behaviour.
     */
    public static final String  activeMQString = "active";
    public static final String cancelled = "CANCELLED" ;

    /**
     * @param mibevoIds
     * @param omsOrderIds
     * @param dealIds
     * @param skews
     * @return
     */
    public boolean insertDealAssociation(String[] mibevoIds,
                                         String[] omsOrderIds,
                                         String[] dealIds,
                                         String[] skews);

    
    /**
     * @param prioritizedOrders
     * @param dealStatus
     * @param id
     * @return
     */
    public boolean insertDealDone(List<MibeVoOrderQTImpl> prioritizedOrders,
                                  int dealStatus,
                                  String id,
                                  List<RFQOrder[]> orderQuotes,
                                  Object taker,
                                  OrderMnemonics orderMnemonics
                                  );


    /**
     * @param dQ
     * @return
     */
    public boolean updateDealRates(ICOrder dQ, boolean isSplit);

    /**
     * @param mibevoIds
     * @param status
     * @param providerId
     * @param deniedReason
     * @param dayType
     * @param rejectMsg
     * @param byAdmin
     * @return
     */
    public boolean updateDealStatus(String[] mibevoIds,
                                    int[] status,
                                    String providerId,
                                    String deniedReason,
                                    String dayType,
                                    String rejectMsg,
                                    Character byAdmin);
    
    /**
     * @param order
     */
    public boolean updateDealDateForFixingOrders(ICOrder order);

    /**
     * @return
     */
    public String getMibeVoID();

    /**
     * @param providerId
     * @param providerPassword
     * @return
     */
    public boolean authenticateProvider(String providerId,
                                        String providerPassword);

    /**
     * @return
     */
    public String getRFQStreamID();

    /**
     * @param providerId
     * @param interfaceName
     * @param internetAddress
     * @return
     */
    public boolean insertRFQProvider(String providerId,
                                     String interfaceName,
                                     String internetAddress);

    /**
     * @param providerId
     * @return
     */
    public boolean removeRFQProvider(String providerId);

    /**
     * @param providerId
     * @return
     */
    public String getProviderProtocol(String providerId);

    /**
     * @param providerId
     * @param providerProtocol
     * @return
     */
    public String getProvInterfaceForProtocol(String providerId,
                                              TradingProtocol providerProtocol);

    /**
     * @param providerId
     * @return
     */
    public DealInfo[] getUnconfirmdDealsForProvider(String providerId);

    /**
     * @param providerId
     * @return
     */
    public DealInfo[] getUnconfirmdRFQ2DealsForProvider(String providerId);

    /**
     * @param dealId
     */
    public DealInfo getDealInfo(String dealId);
    
    /**
     * Returns the blotter rows for a single deal id; an array because one deal can map to several
     * orders.
     */
    public BlotterOrder[] getOrderBlotterDeals(String dealId);

    /**
     * @return
     */
    public HashMap getOrderBlotterDealsMibevoId(String[] mibevoIds);

    /**
     * @param orderId
     * @return
     */
    public String getOrderStatus(String orderId);

    /**
     * @param providerId
     * @return
     */
    public List getRoutingRules(String providerId);

    /**
     * @param providerId
     * @param routingRuleNumber
     * @return
     */
    public String getProviderInterface(String providerId, Integer routingRuleNumber);

    /**
     * 
     * @param hashOfQuotes
     * @return
     */
    public List interpolateOrderForQT(ConcurrentHashMap hashOfQuotes);

    /**
     * @param orderQuotes
     * @return
     */
    public boolean updateLastQuotes(RFQOrder[] orderQuotes, ICOrder iqOrder);
    
    /**
     * Applies the indicative quotes in orderQuotes and indicativeOrders to the given order, using
     * orderType to choose how they apply.
     */
    public void updateMibeVoIQWithIndicative(RFQOrder[] orderQuotes, List indicativeOrders, CFXOrderType orderType,ICOrder iqOrder);
    
    public void saveBrokenDatePreferences(String trader, BrokenDatePreferences btdp);
    
    public void saveOMSPreferences(String traderUserName, ServerOmsPreferences serverOmsPreferences, boolean asDefault);

    /**
     * Unlike getRoutingRules, which takes one provider, this returns the rules for every provider
     * in one map.
     */
    public HashMap getAllRoutingRules();

    public HashMap getAllProviderInterfaces();

    public BlotterOrder getOrderBlotterDeal(long omsId);

    public Map getCustAutoMergingRules();

    public RFQOrder getRFQOrderByMibevoID(long mibevoId);
    
    public RFQOrder getRFQOrderByOMSID(long omsId);

    public HashMap getInternalMarkupDetails(String ccyPair, String m8g, String customer);

    public String getInternalTreasuryMnemonic(String cust);

    public Map getIQMarkups(String customer, String currencyPair);

    /**
     * Declared to throw a checked Exception, so every caller must handle a failed lookup of the
     * decimal places for ccyPair.
     */
    public int getSpotRateDPS(String ccyPair) throws Exception;
    
    public String getSkin(String traderId);

    public String getFixingMakerReference(String transRef, String inSpeedInfoFile);

    public String getFixingSeriesMakerReference(String makerName, String inSpeedInfoFile);
    
    public Properties getClientProperties();
    
    /**
     * Stores both the mibevo id and the oms id with the receiving account and status in one call;
     * the boolean reports whether the write succeeded.
     */
    public boolean setFirstStageValues(long mibevoId, long omsId,
			String recAccount, String status);
    
    /**
     * Links a newly created mibevo id back to the id it derives from, so later status updates keyed
     * by oriMibevoId reach it.
     */
    public void setOriginalMibevoID(long newMibevoId, long oriMibevoId);
    
    /**
     * Keyed by the original mibevo id, so it relies on setOriginalMibevoID having recorded that link
     * first.
     */
    public void updateTradeStatus(String status, long oriMibevoId, String skew);
    
    public void updateMaxBatchInflightRFQs(String providerId,int maxNumber);

    public void updateCSVExport(String userid, boolean enabled);
    
    public void updateSpotAndRollEnabled(String userid, boolean enabled);
    
    public void updateEnhancedPrintTicketFormat(String userid, boolean enabled);

	public String getFirstLastName(String identifier);
	
	public String getUserPreference(String identifier);
	
	public boolean updateUserPreference(String identifier, String message);
	
	/**
	 * Takes the quickoms BlotterOrder type, written fully qualified because a different
	 * BlotterOrder is used elsewhere in this interface.
	 */
	public void sendMessage(com.mibevo.shared.quickoms.order.BlotterOrder order, String message, boolean sendforemail, String sender, String userfrom, String status, List attach);	
	
	public Object getBreakAccountForUser(String userId, String restrictionId);
	
	public boolean isPartOfBreakAccountList(String restrictionId);

    public Map getUserFieldRestrictions(String userID);

    public Map<String, String> getTakerCustomData();
    
    /**
     * Returns all mibevo ids grouped under one batch id, one entry per order in the batch.
     */
    public String[] getMibevoIdsForBatch(String batchId);

	public int getInterfaceQuoteCacheSize(String interfaceName); 

}
