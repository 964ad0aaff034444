package com.mibevo.tcci.account;

import com.mibevo.server.entitlerefdata.Accounts;
import com.mibevo.shared.quicktrade.RFQOrder;
import com.mibevo.shared.rules.framework.RuleData;

import java.util.HashMap;
import java.util.Map;

/**
 * @see AccountProcessingRuleImpl.
 *
 * Created to facilitate passing RFQOrder and Accounts from 
 * RFQFXallInterface to the account processing pipeline.
 */
public class AccountProcessingRuleData implements RuleData {

	/**
	 * Holds values rules pass to each other, such as the mnemonics stored under
	 * AccountProcessingPipeline.MNEMONICS.
	 */
	private Map values = new HashMap();
	private RFQOrder order;
	private Accounts accounts;
	
	public AccountProcessingRuleData() {
	}
	
	public void setOrder(RFQOrder order) {
		this.order = order;
	}
	
	public RFQOrder getOrder() {
		return order;
	}

	/**
	 * @see RuleData#getValue(Object Key)
	 */
	public Object getValue(Object key) {
		return values.get(key);
	}

	/**
	 * @see RuleData#setValue(Object Key, Object value)
	 */
	public void setValue(Object key, Object value) { 	
		// A second put with the same key replaces the earlier value.
		values.put(key, value);
	}

	public Accounts getAccounts() {
		return accounts;
	}

	public void setAccounts(Accounts accounts) {
		this.accounts = accounts;
	}

}
