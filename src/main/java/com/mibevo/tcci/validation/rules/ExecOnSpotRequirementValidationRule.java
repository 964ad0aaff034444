package com.mibevo.tcci.validation.rules;

import com.mibevo.shared.quicktrade.RFQOrder;
import com.mibevo.shared.rules.framework.Operator;
import com.mibevo.shared.rules.framework.RuleResult;
import com.mibevo.shared.rules.framework.RuleResultSetImpl;
import com.mibevo.tcci.validation.TradeRuleImpl;
import com.mibevo.tcci.validation.TradeValidationRuleData;

/**
 * Always returns an empty result set; the original MibeVo ID test has no effect on it.
 */
public class ExecOnSpotRequirementValidationRule extends TradeRuleImpl {

    @Override
    public RuleResult run(TradeValidationRuleData data) {
        RuleResultSetImpl result = new RuleResultSetImpl(Operator.AND_LONG,
            "Execute on Spot Requirement Validation");
        RFQOrder order = data.getOrder();

        if (order.getOriginalMibeVoID() != null) {
        }
        return result;
    }
}
