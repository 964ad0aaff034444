package com.mibevo.tcci.account;

import com.mibevo.shared.rules.framework.RuleData;
import com.mibevo.shared.rules.framework.RuleImpl;
import com.mibevo.shared.rules.framework.RuleResult;

/**
 * <p>
 * This class implements the <b>RuleImpl</b> framework interface
 * that is intended to be used in a cooperative manner with instances 
 * of <code>AccountProcessingRuleData</code>.
 * </p>
 * 
 * Client calls to the run(RuleData data) method must pass an
 * instnce of the Rule specific RuleData implementation to allow
 * each implementation to define a set of data requirements specific to that
 * rule.
 *
 * @see AccountProcessingRuleData
 */
public abstract class AccountProcessingRuleImpl
	extends RuleImpl {

	public RuleResult run(RuleData data) {
		// Throws ClassCastException if given any other RuleData implementation.
		return run((AccountProcessingRuleData) data);
	}
	
	/**
	 * Subclasses implement this typed variant; the framework entry point above forwards to it.
	 */
	public abstract RuleResult run(AccountProcessingRuleData data);
	
}
