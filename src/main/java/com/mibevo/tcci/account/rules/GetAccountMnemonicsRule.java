package com.mibevo.tcci.account.rules;

import com.mibevo.client.rfq.client.RFQOrderHelper;
import com.mibevo.server.entitlerefdata.Account;
import com.mibevo.server.entitlerefdata.AccountProviderData;
import com.mibevo.server.entitlerefdata.Accounts;
import com.mibevo.server.entitlerefdata.OmnibusAccount;
import com.mibevo.server.entitlerefdata.UserProviderData;
import com.mibevo.server.mnemonics.LegMnemonics;
import com.mibevo.server.mnemonics.OrderMnemonics;
import com.mibevo.server.mnemonics.RequirementMnemonics;
import com.mibevo.shared.quicktrade.RFQLeg;
import com.mibevo.shared.quicktrade.RFQOrder;
import com.mibevo.shared.quicktrade.RFQRequirement;
import com.mibevo.shared.rules.framework.RuleResult;
import com.mibevo.shared.rules.framework.RuleResultImpl;
import com.mibevo.tcci.account.AccountProcessingPipeline;
import com.mibevo.tcci.account.AccountProcessingRuleData;
import com.mibevo.tcci.account.AccountProcessingRuleImpl;

import java.util.Iterator;

/**
 * Get the account mnemonics for the given order.  An OrderMnemonics object is created and
 * set in the rule data.
 */
public class GetAccountMnemonicsRule
	extends AccountProcessingRuleImpl {

	public GetAccountMnemonicsRule() {
	}
	
	/**
	 * Assumes account names were already resolved to external names, since getAccount is looked up
	 * directly for each requirement.
	 */
	public RuleResult run(AccountProcessingRuleData data) {
		
		RFQOrder order = data.getOrder();
		Accounts accounts = data.getAccounts();
		String provider = RFQOrderHelper.getMakerName(order.getProvider());
		
		// create ordermnemonics object from the order
		OrderMnemonics orderMnemonics = getOrderMnemonics(provider, order, accounts);
		
		// One LegMnemonics per leg and one RequirementMnemonics per requirement, added in
		// iteration order so positions match the order's legs and requirements.
		Iterator legsI = order.getRFQLegs().iterator();
		while (legsI.hasNext()) {
			
			RFQLeg leg = (RFQLeg)legsI.next();
			
			// create and add a legmnemonics object for the new leg to the orderMnemonics
			LegMnemonics legMnemonics = new LegMnemonics();
			orderMnemonics.addLegMnemonics(legMnemonics);
			
			Iterator reqsI = leg.getRequirements().iterator();
			while (reqsI.hasNext()) {
				
				RFQRequirement req = (RFQRequirement)reqsI.next();
				
				// create and add a RequirementMnemonics for this req
				RequirementMnemonics mnemonics = getMnemonics(provider, req, accounts);
				legMnemonics.addMnemonics(mnemonics);
			}			
		}

		// set to global datastore
		data.setValue(AccountProcessingPipeline.MNEMONICS, orderMnemonics);
		
		// Always succeeds; missing provider data only leaves mnemonics null.
		return RuleResultImpl.SUCCESSFUL_RESULT;
	}
	
	/**
	 * Build the order level mnemonics from the user's provider data.
	 */
	private OrderMnemonics getOrderMnemonics(String provider, RFQOrder order, Accounts accounts) {
		OrderMnemonics orderMnemonics = new OrderMnemonics();
		
		// With no provider data for the user, the order mnemonics stay unset rather than failing.
		UserProviderData userProviderData = accounts.getUserProviderData(provider); 
		if (userProviderData != null) {
			orderMnemonics.setUserMnemonic(userProviderData.getProvidersUserMnemonic());
			orderMnemonics.setCustomerMnemonic(userProviderData.getProvidersCustomerMnemonic());
			orderMnemonics.setCustomerProviderMnemonic(userProviderData.getCustomerProviderMnemonic());
		}
		return orderMnemonics;
	}
	
	/**
	 * Use the approved provider mapping of the account if there is one,
	 * otherwise fall back to the omnibus account.
	 */
	private RequirementMnemonics getMnemonics(String provider, RFQRequirement req, Accounts accounts) {
		String acctMnemonic = null;
		Account account = accounts.getAccount(req.getAccount());
		// Throws if the requirement's account is unknown, so accounts must be resolved first.
		AccountProviderData accountProviderData = account.getAccountProvider(provider);
		
		// Only an approved mapping status uses the provider's account mnemonic; any other or null
		// status falls back to the omnibus account.
		if (accountProviderData != null &&
			accountProviderData.getProviderMappingStatus() != null &&				
			accountProviderData.getProviderMappingStatus().equals(AccountProviderData.PROVIDER_MAPPING_STATUS_APPROVED_MAPPED)) {
		
			acctMnemonic = accountProviderData.getProvidersAccountMnemonic();							
		} else {
			UserProviderData userProviderData = accounts.getUserProviderData(provider);			
			if (userProviderData != null) {				
				OmnibusAccount omnibusAccount = userProviderData.getOmnibusAccount();
				if (omnibusAccount != null) {					
					acctMnemonic = omnibusAccount.getMnemonic();
					// Only the omnibus fallback records the break account on the requirement.
					req.setBreakAcctForAdminByPass(acctMnemonic);
				}
			}
		}
		// acctMnemonic stays null when neither a mapping nor an omnibus account exists.
		return new RequirementMnemonics(acctMnemonic);
	}
}
