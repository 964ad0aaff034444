/*
 * Copies the long name of each requirement's account onto the requirement. run walks every
 * requirement of every leg and adds one result per requirement to an AND_LONG result set. Only
 * getAccount is consulted, so an internal account name that SetExternalAccountRule has not
 * rewritten fails here.
 */
package com.mibevo.tcci.account.rules;

import com.mibevo.server.entitlerefdata.Account;
import com.mibevo.server.entitlerefdata.Accounts;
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
 * Finds and sets the account long name.
 * Pre-reqs: External account must be set.
 */
public class SetLongNameRule
extends AccountProcessingRuleImpl {

	public SetLongNameRule() {
	}

	public RuleResult run(AccountProcessingRuleData data) {

		RFQOrder order = data.getOrder();
		Accounts accounts = data.getAccounts();

		RuleResultSetImpl result = new RuleResultSetImpl(Operator.AND_LONG);
		result.setErrorMessage("Process Account Long Name");

		Iterator legsI = order.getRFQLegs().iterator();
		while (legsI.hasNext()) {

			RFQLeg leg = (RFQLeg)legsI.next();
			Iterator reqsI = leg.getRequirements().iterator();
			while (reqsI.hasNext()) {

				RFQRequirement req = (RFQRequirement)reqsI.next();
				result.addIfNotMatched(setAccountLongName(req, accounts));
			}
		}

		return result;
	}

	private RuleResult setAccountLongName(
			RFQRequirement req,
			Accounts accounts) {

		// note that account has already been set to the user visible name
		// refer to previous rule
		String accountName = req.getAccount();
		// The lookup is by external name only; a null match means the account is unknown or still
		// internal.
		Account externalAccount = accounts.getAccount(accountName);
		if (externalAccount != null) {
			req.setAccountLongName(externalAccount.getAccountLongName());
			return RuleResultImpl.SUCCESSFUL_RESULT;
		} else {
			// The requirement's long name stays untouched when no account matches, and run adds
			// the failure to the result set.
			return RuleResultImpl.FAILED_RESULT;
		}
	}

}
