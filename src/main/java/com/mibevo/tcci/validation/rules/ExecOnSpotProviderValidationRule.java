/*
 * Checks that the order's provider appears, ignoring case, in the array stored in the rule data
 * under "mappedbreakaccountproviders", and adds that single assertion to an AND_LONG result set.
 */
package com.mibevo.tcci.validation.rules;

import com.mibevo.shared.quicktrade.RFQOrder;
import com.mibevo.shared.rules.framework.Operator;
import com.mibevo.shared.rules.framework.RuleResult;
import com.mibevo.shared.rules.framework.RuleResultSetImpl;
import com.mibevo.tcci.validation.TradeRuleImpl;
import com.mibevo.tcci.validation.TradeValidationRuleData;

public class ExecOnSpotProviderValidationRule extends TradeRuleImpl {

    @Override
    public RuleResult run(TradeValidationRuleData data) {
        RuleResultSetImpl result = new RuleResultSetImpl(Operator.AND_LONG,
            "Break Account Provider Validation");
        RFQOrder order = data.getOrder();
        String[] breakAccountProviders = (String[]) data.getValue("mappedbreakaccountproviders");
        boolean providerFound = false;
        // The whole array is scanned without stopping at a match; an empty array leaves
        // providerFound false, so the rule fails.
        for (int i = 0; i < breakAccountProviders.length; i++) {
            if (order.getProvider().equalsIgnoreCase(breakAccountProviders[i])) {
                providerFound = true;
            }
        }
        result.addIfNotMatched(assertTrue(providerFound, "Provider not mapped to break account"));
        return result;
    }
}
