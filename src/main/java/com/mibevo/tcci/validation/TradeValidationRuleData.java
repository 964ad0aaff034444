/*
 * Per-order container passed to the trade rules: the order, the truncation provider and currency
 * lists and the non-truncated-provider flag sit in typed fields, while all other inputs go into a
 * map under TradeValidator keys.
 */
package com.mibevo.tcci.validation;

import com.mibevo.shared.quicktrade.RFQOrder;
import com.mibevo.shared.rules.framework.RuleData;

import java.util.HashMap;
import java.util.Map;

public class TradeValidationRuleData implements RuleData {

	/**
	 * Keyed by any object; setValue replaces an earlier value for the same key, and getValue
	 * returns null for an absent key.
	 */
	private Map values;
  private RFQOrder order;
	
  private String[] truncationProviders;
  private String[] truncationCurrencies;
  
  private boolean userDealsNonTruncProviders;
	
	public TradeValidationRuleData(RFQOrder order) {
		this.order = order;
		this.values = new HashMap();
	}
	
	public RFQOrder getOrder() {
		return order;
	}	
  
  public String[] getTruncationCurrencies() {
    return truncationCurrencies;
  }
  
  public void setTruncationCurrencies(String[] currencies) {
    this.truncationCurrencies = currencies;
  }

  public String[] getTruncationProviders() {
    return truncationProviders;
  }
  
  public void setTruncationProviders(String[] providers) {
    this.truncationProviders = providers;
  }
  
  public boolean isUserDealsNonTruncProviders() {
    return userDealsNonTruncProviders;
  }
  
  public void setUserDealsNonTruncProviders(boolean flag) {
    this.userDealsNonTruncProviders = flag;
  }

  public Object getValue(Object key) {
		return values.get(key);
	}
	
	public void setValue(Object key, Object value) {
		values.put(key, value);
	}
  
}
