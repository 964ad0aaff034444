/*
 * Builds the cancel check as an AND_LONG result set named "Cancel Deal Validation", with two
 * assertions about the order from the rule data; it does not use the inherited getErrorCode.
 */
package com.mibevo.tcci.validation.rules;

import com.mibevo.shared.quicktrade.RFQOrder;
import com.mibevo.shared.rules.framework.Operator;
import com.mibevo.shared.rules.framework.RuleResult;
import com.mibevo.shared.rules.framework.RuleResultSetImpl;
import com.mibevo.tcci.validation.TradeValidationRuleData;

import java.util.logging.Logger;

/**
 * Passes only when an order exists and has fixing details or an original MibeVo ID.
 */
public class CancelValidationRule extends TradeLimitValidationRule {
    private static final Logger LOGGER = Logger
        .getLogger(CancelValidationRule.class.getName());

    @Override
    public RuleResult run(TradeValidationRuleData data) {
        RuleResultSetImpl result = new RuleResultSetImpl(Operator.AND_LONG,
            "Cancel Deal Validation");
        RFQOrder order = data.getOrder();
        result.addIfNotMatched(assertNotNull(order, "Could not find rfq trade."));
        // The null test is repeated inside this condition because both assertions are built
        // unconditionally; without it a missing order would throw here instead of only failing the
        // first check.
        result.addIfNotMatched(assertTrue((order != null)
                && ((order.getFixingDetails() != null) || (order.getOriginalMibeVoID() != null)),
            "Cancel is not supported for this type of trade"));

        return result;
    }
}
