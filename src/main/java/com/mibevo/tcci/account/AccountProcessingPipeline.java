package com.mibevo.tcci.account;

import com.mibevo.exception.ServiceNotFoundException;
import com.mibevo.server.mnemonics.OrderMnemonics;
import com.mibevo.shared.quicktrade.RFQOrder;
import com.mibevo.shared.rules.framework.RuleResult;

/**
 * Interface defining the expected implementations of the 
 * account proccessing pipeline. This pipeline should be a combination 
 * of rules.
 *
 * Also gives access to the account mnemonics distribution rules.
 */
public interface AccountProcessingPipeline {
	
	// keys 
	public static final String MNEMONICS = "mnemonics";	
	
	/**
	 * Return the result of the defined account processing on the given 
	 * RFQOrder.
	 */
	public RuleResult processAccounts(RFQOrder order)
		throws ServiceNotFoundException;
	
	/**
	 * Return the account mnemonics well distributed for the given order.
	 */
	public OrderMnemonics getAccountMnemonics(RFQOrder order)
	throws ServiceNotFoundException;
}
