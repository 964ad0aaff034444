/*
 * Rewrites each requirement's account so that it names an external account, changing the order in
 * place. run visits every requirement of every leg and adds one result per requirement to an
 * AND_LONG result set, and the loop carries on after a failure. In the pipeline this rule runs
 * before SetLongNameRule, which resolves only external names.
 */
package com.mibevo.tcci.account.rules;

import com.mibevo.server.entitlerefdata.Account;
import com.mibevo.server.entitlerefdata.Accounts;
import com.mibevo.server.entitlerefdata.InternalAccount;
import com.mibevo.shared.quicktrade.RFQLeg;
import com.mibevo.shared.quicktrade.RFQOrder;
import com.mibevo.shared.quicktrade.RFQRequirement;
import com.mibevo.shared.rules.framework.Operator;
import com.mibevo.shared.rules.framework.RuleResult;
import com.mibevo.shared.rules.framework.RuleResultImpl;
import com.mibevo.shared.rules.framework.RuleResultSetImpl;
import com.mibevo.tcci.account.AccountProcessingRuleData;
import com.mibevo.tcci.account.AccountProcessingRuleImpl;

import java.util.Iterator;

/**
 * Set the account as the string to display to external to MibeVo e.g. MYNEW1
 * versus NEW1. If a valid account does not exist the order is failed.
 */
public class SetExternalAccountRule
	extends AccountProcessingRuleImpl {
	
	public SetExternalAccountRule() {
	}
	
	public RuleResult run(AccountProcessingRuleData data) {
		
		RFQOrder order = data.getOrder();
		Accounts accounts = data.getAccounts();
		
		RuleResultSetImpl result = new RuleResultSetImpl(Operator.AND_LONG);
		result.setErrorMessage("Process External Account");
		
		Iterator legsI = order.getRFQLegs().iterator();
		while (legsI.hasNext()) {
			
			RFQLeg leg = (RFQLeg)legsI.next();
			Iterator reqsI = leg.getRequirements().iterator();
			while (reqsI.hasNext()) {
				
				RFQRequirement req = (RFQRequirement)reqsI.next();
				result.addIfNotMatched(setExternalAccount(req, accounts));
			}			
		}

		return result;
	}
	
	/**
	 * Determine and set the external account.
	 */
	private RuleResult setExternalAccount(
			RFQRequirement req,
			Accounts accounts) {
		
		String accountName = req.getAccount();
		Account externalAccount = accounts.getAccount(accountName);
		// Only a name that is unknown as an external account is looked up as an internal one; a
		// name that is already external stays unchanged and succeeds.
		if (externalAccount == null) {
			InternalAccount internalAccount =
				accounts.getInternalAccount(accountName);
			if (internalAccount != null) {
				// The requirement is rewritten in place, so later rules and callers see the
				// external name from here on.
				req.setAccount(internalAccount.getExternalAccountName());
				return RuleResultImpl.SUCCESSFUL_RESULT;
			} else {
				// When the name is unknown as either kind, the requirement's result is a failure
				// and its account stays as it was.
				return RuleResultImpl.FAILED_RESULT;			
			}
		} else {
			return RuleResultImpl.SUCCESSFUL_RESULT;
		}
	}
	
}
