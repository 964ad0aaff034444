package com.mibevo.shared.rules.framework;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs its rules in the order added and collects their failures in one RuleResultSet. With
 * Operator.AND_SHORT it stops at the first rule that fails; with AND_LONG it runs them all.
 */
public class CompoundRuleImpl extends RuleImpl {

	private Operator operator;
	private List rules = new ArrayList();

	public CompoundRuleImpl(Operator operator) {
		this.operator = operator;
	}

	public void addRule(RuleImpl rule) {
		rules.add(rule);
	}

	public RuleResult run(RuleData data) {
		// Rules run in the order added. A CompoundRuleImpl may itself be added, so sets can nest.
		RuleResultSetImpl result = new RuleResultSetImpl(operator);
		for (int i = 0; i < rules.size(); i++) {
			RuleResult r = ((RuleImpl) rules.get(i)).run(data);
			// The result is added before the break, so AND_SHORT still reports the rule that
			// stopped it.
			result.addIfNotMatched(r);
			if (operator == Operator.AND_SHORT && !r.success()) {
				break;
			}
		}
		return result;
	}
}
