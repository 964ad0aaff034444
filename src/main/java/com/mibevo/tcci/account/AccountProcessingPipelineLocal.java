package com.mibevo.tcci.account;

import com.mibevo.exception.ServiceNotFoundException;
import com.mibevo.server.mnemonics.OrderMnemonics;
import com.mibevo.shared.quicktrade.RFQOrder;
import com.mibevo.shared.rules.framework.CompoundRuleImpl;
import com.mibevo.shared.rules.framework.Operator;
import com.mibevo.shared.rules.framework.RuleData;
import com.mibevo.shared.rules.framework.RuleResult;
import com.mibevo.shared.rules.framework.RuleResultSet;
import com.mibevo.tcci.RFQFXallInterface;
import com.mibevo.tcci.account.rules.GetAccountMnemonicsRule;
import com.mibevo.tcci.account.rules.SetExternalAccountRule;
import com.mibevo.tcci.account.rules.SetLongNameRule;

/**
 * Performs the account related processing for client 
 * orders.  This includes approved provider mappings and 
 * omnibus account mappings.
 */
public class AccountProcessingPipelineLocal
	implements AccountProcessingPipeline {
	
	CompoundRuleImpl rules;
	CompoundRuleImpl mnemonicRules;
	
	RFQFXallInterface mibevoInterface;
	
	public AccountProcessingPipelineLocal(
			RFQFXallInterface mibevoInterface) {
		
		// AND_SHORT stops at the first failing rule, so SetLongNameRule never runs when an account
		// could not be resolved.
		rules = new CompoundRuleImpl(Operator.AND_SHORT);
		
		// Set EXTERNAL_ACCOUNT representation of account from internal
		// representation.  Internal accounts are not valid external 
		// accounts.
		rules.addRule(new SetExternalAccountRule());
		
		// Needs to happen after the external account has been defined.
		rules.addRule(new SetLongNameRule());
		
		// Kept in a separate compound rule so mnemonics can be fetched without rerunning account
		// resolution.
		mnemonicRules = new CompoundRuleImpl(Operator.AND_SHORT);
		
		mnemonicRules
			.addRule(new GetAccountMnemonicsRule());
		
		this.mibevoInterface = mibevoInterface;
	}
	
	/**
	 * @see AccountProcessingPipeline#processAccounts(RFQOrder)
	 */
	public RuleResult processAccounts(RFQOrder order) 
		throws ServiceNotFoundException {
  
		RuleData data = AccountProcessingDataFactory.getRuleData(
				mibevoInterface,
				order);
  	
		// The cast assumes the compound rule returns a RuleResultSet.
		return (RuleResultSet)rules.run(data);
	}
	
	
	/**
	 * @see AccountProcessingPipeline#getAccountMnemonics(RFQOrder)
	 */
	public OrderMnemonics getAccountMnemonics(RFQOrder order) 
		throws ServiceNotFoundException {
			
		AccountProcessingRuleData data = AccountProcessingDataFactory.getRuleData(
				mibevoInterface,
				order);
  
		// The result is ignored; the output is read back from the data under the MNEMONICS key.
		mnemonicRules.run(data);
		  
		// The mnemonics should by now exist in the ruledata
		// Null if the rule did not store mnemonics.
		return (OrderMnemonics)data.getValue(MNEMONICS);
	}
}
