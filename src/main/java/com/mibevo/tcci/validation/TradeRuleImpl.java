/*
 * Bridges the framework's untyped run(RuleData) to the typed overload that trade rules implement,
 * by casting the data to TradeValidationRuleData.
 */
package com.mibevo.tcci.validation;

import com.mibevo.shared.rules.framework.RuleData;
import com.mibevo.shared.rules.framework.RuleImpl;
import com.mibevo.shared.rules.framework.RuleResult;

public abstract class TradeRuleImpl extends RuleImpl {

	public RuleResult run(RuleData data) {
		return run((TradeValidationRuleData)data);
	}
	
	public abstract RuleResult run(TradeValidationRuleData data);

}
