/*
 * Checks that an RFQ order, its legs and their requirements carry the fields a trade needs, adding
 * one assertion per field to a single AND_LONG result set. The order's ID and currencies are
 * checked first. Then, for each leg, its dealt amount, dealt currency and value date are checked,
 * followed by each of its requirements' account, dealt amount and dealt currency.
 */
package com.mibevo.tcci.validation.rules;

import com.mibevo.shared.quicktrade.RFQLeg;
import com.mibevo.shared.quicktrade.RFQOrder;
import com.mibevo.shared.quicktrade.RFQRequirement;
import com.mibevo.shared.rules.framework.Operator;
import com.mibevo.shared.rules.framework.RuleResult;
import com.mibevo.shared.rules.framework.RuleResultSetImpl;
import com.mibevo.tcci.validation.TradeRuleImpl;
import com.mibevo.tcci.validation.TradeValidationRuleData;

public class TradeFieldsValidationRule extends TradeRuleImpl {
    final static String ORDER_FXALLID_NULL = "MibeVoId cannot be empty";
    final static String ORDER_QUOTEID_NULL = "QuoteID cannot be empty";
    final static String ORDER_BASECCY_NULL = "BaseCCY cannot be empty";
    final static String ORDER_TERMSCCY_NULL = "TermsCCY cannot be empty";
    final static String LEG_DEALTAMT_NULL = "Leg Dealt Amount cannot be empty";
    final static String LEG_DEALTCCY_NULL = "Leg Dealt Currency cannot be empty";
    final static String LEG_VALUEDATE_NULL = "Leg Value Date cannot be null";
    final static String REQ_ACCOUNT_NULL = "Requirement Account cannot be empty";
    final static String REQ_DEALTAMT_NULL = "Requirement Dealt Amount cannot be empty";
    final static String REQ_DEALTCCY_NULL = "Requirement Dealt Currency cannot be empty";

    @Override
    public RuleResult run(TradeValidationRuleData data) {
        // No check returns early, so every field on every leg and requirement is asserted on each
        // run, whatever an earlier check found.
        RuleResultSetImpl result = new RuleResultSetImpl(Operator.AND_LONG);
        RFQOrder order = data.getOrder();
        result.addIfNotMatched(assertNotEmpty(order.getMibevoID(), ORDER_FXALLID_NULL));
        result.addIfNotMatched(assertNotEmpty(order.getBaseCCY(), ORDER_BASECCY_NULL));
        result.addIfNotMatched(assertNotEmpty(order.getTermsCCY(), ORDER_TERMSCCY_NULL));

        for (int i = 0; i < order.getRFQLegs().size(); i++) {
            RFQLeg leg = (RFQLeg) order.getRFQLegs().get(i);
            result.addIfNotMatched(assertNotEmpty(leg.getDealtAmount(), LEG_DEALTAMT_NULL));
            result.addIfNotMatched(assertNotEmpty(leg.getDealtCCY(), LEG_DEALTCCY_NULL));
            // The value date is tested with assertNotNull rather than assertNotEmpty, so here only
            // a null date fails.
            result.addIfNotMatched(assertNotNull(leg.getValueDate(), LEG_VALUEDATE_NULL));

            // Requirements are checked inside each leg, so the number of assertions grows with
            // legs times requirements. A leg with no requirements adds only its own three.
            for (int j = 0; j < leg.getRequirements().size(); j++) {
                RFQRequirement req = (RFQRequirement) leg.getRequirements().get(j);
                result.addIfNotMatched(assertNotEmpty(req.getAccount(), REQ_ACCOUNT_NULL));
                result.addIfNotMatched(assertNotEmpty(req.getDealtAmount(), REQ_DEALTAMT_NULL));
                result.addIfNotMatched(assertNotEmpty(req.getDealtCCY(), REQ_DEALTCCY_NULL));
            }
        }

        return result;
    }
}
