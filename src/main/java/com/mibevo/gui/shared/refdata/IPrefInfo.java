/*
 * Contract for one currency pair's trading preferences: provider slots addressed by position,
 * quick fill sizes, a maximum intended size and its currency, account, trading method and TCA
 * settings. It extends Serializable and Cloneable and redeclares clone as public. PrefInfo is the
 * implementation shown.
 */
package com.mibevo.gui.shared.refdata;

import com.mibevo.gui.shared.trading.TradingMethod;

import java.io.Serializable;
import java.util.LinkedHashSet;
import java.util.List;

public interface IPrefInfo extends Serializable, Cloneable {  
	
    public String getCurrencyPair();
    
    public void setCurrencyPair(String ccyPair);

    /**
     * Places p at slot pos. PrefInfo returns false instead of throwing when pos lies outside its
     * five slots.
     */
    public boolean addProvider(String p, int pos);
    
    public boolean removeProvider(String p, int pos);
    
    // replaces all providers at once instead of removing and adding them one by one
    public void setProviders(String[] providers) ;

    public String[] getProviders() ;
    
    public String getMaxIntendedSize();
    
    public void setMaxIntendedSize(String size) ;
    
    public String getMaxIntendedSizeCcy();
    
    public void setMaxIntendedSizeCcy(String ccy);

	/**
	 * Same position contract as addProvider; PrefInfo has four quick fill slots.
	 */
	public boolean setQuickFillSize(String size, int pos);
    
    public String getQuickFillSize(int pos) ;
    
    public String[] getAllQuickFillSizes();
    
    public void setAllQuickFillSizes(String[] sizes);
    
    public String getAccount();
    
    public void setAccount(String acct);
    
    public String getNoOfProvidersToDisplay();
    
    public void setNoOfProvidersToDisplay(String displayProviderNumber);
    
    public TradingMethod getTradingMethod() ;

	public void setTradingMethod(TradingMethod tradingMethod);
	
	/**
	 * In PrefInfo, setting this list also rebuilds getSortOrder and getAlwaysProviders from it.
	 */
	public List getProvidersArrayList();
    
    public void setProvidersArrayList(List providersArrayListLocal) ;
    
    public String toString();
	
    public Object clone();
    
    public int getIncludedProvidersCount();

	public void setIncludedProvidersCount(int count);
	
	public int getTcaProvidersCount();

	public void setTcaProvidersCount(int tcaProvidersCount);

	public String getTcaTradeMetric();

	public void setTcaTradeMetric(String tcaTradeMetric);

	public String getTcaHorizon();

	public void setTcaHorizon(String tcaHorizon);

	public String getTcaTradeType();

	public void setTcaTradeType(String tcaTradeType);

	public String getTcaCCYPair();

	public void setTcaCCYPair(String ccyPair);

	public boolean isShowTCALink();

	public void setShowTCALink(boolean showLink);
	
	public List<String> getTcaExcludedProviders();
	
	public void setTcaExcludedProviders(List<String> excludedProviders);
	
	public LinkedHashSet<String> getSortOrder();

	/**
	 * In PrefInfo, this is the included count minus the always-shown and TCA providers, never
	 * below zero.
	 */
	public int getOtherProvidersCount(); 
	
	public List<String> getAlwaysProviders();
	
	public int getAlwaysProvidersCount();

}
