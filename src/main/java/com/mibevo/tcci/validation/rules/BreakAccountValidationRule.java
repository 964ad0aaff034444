/*
 * Checks, for execute-on-spot orders carrying an original MibeVo ID, that each requirement account
 * on each leg matches the break account stored in the rule data under "breakaccount". Each
 * requirement adds one assertion to an AND_LONG result set, and the loops do not stop after a
 * mismatch.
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

import java.util.Iterator;

/**
 * Only applies to execute-on-spot orders that have an original MibeVo ID; all other orders pass
 * with an empty result.
 */
public class BreakAccountValidationRule extends TradeRuleImpl {

    @Override
    public RuleResult run(TradeValidationRuleData data) {
        RuleResultSetImpl result = new RuleResultSetImpl(Operator.AND_LONG,
            "Break Account Validation");
        RFQOrder order = data.getOrder();
        String breakAccount = (String) data.getValue("breakaccount");

        if (order.isExecOnSpot() && order.getOriginalMibeVoID() != null) {
            for (Iterator i = order.getRFQLegs().iterator(); i.hasNext();) {
                RFQLeg leg = (RFQLeg) i.next();
                for (Iterator j = leg.getRequirements().iterator(); j.hasNext();) {
                    RFQRequirement req = (RFQRequirement) j.next();
                    // An exact, case-sensitive match passes outright, because the assertion here
                    // is always true.
                    if (req.getAccount().equals(breakAccount)) {
                        result.addIfNotMatched(assertTrue(true, "Invalid Break Account"));
                    } else {
                        // Otherwise compare the account names before the '@'
                        int pos = breakAccount.indexOf('@');
                        // If the break account has no '@' it has no name part, so any requirement
                        // account that is not an exact match fails.
                        if (pos == -1) {
                            result.addIfNotMatched(assertTrue(false, "Invalid Break Account"));
                        } else {
                            // For example, break account "ops@BANKA" and requirement "OPS@BANKB"
                            // reduce to "ops" and "OPS", which match when case is ignored, so the
                            // requirement passes even though the parts after '@' differ.
                            String breakAccountName = breakAccount.substring(0, pos);

                            int acctPos = req.getAccount().indexOf('@');
                            // A requirement account with no '@' also fails, since there is no name
                            // part to compare it by.
                            if (acctPos == -1) {
                                result.addIfNotMatched(assertTrue(false, "Invalid Break Account"));
                            } else {
                                String accountName = req.getAccount().substring(0, acctPos);
                                result.addIfNotMatched(assertTrue(
                                    accountName.equalsIgnoreCase(breakAccountName),
                                    "Invalid Break Account"));
                            }
                        }
                    }
                }
            }
        }
        return result;
    }
}
