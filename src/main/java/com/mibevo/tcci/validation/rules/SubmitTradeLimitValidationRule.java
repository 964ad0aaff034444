/*
 * Runs the submit-time entitlement limit check by passing the order, the "userinfo" user and an
 * auto-execute flag to RFQTradeValidationManager.validateTradeOnSubmit. Unlike the accept-time
 * rule, it needs no contra currency data. A thrown TradeValidationException is converted into a
 * failed RuleResultImpl in the same way.
 */
package com.mibevo.tcci.validation.rules;

import com.mibevo.server.entitlerefdata.RFQTradeValidationManager;
import com.mibevo.server.entitlerefdata.User;
import com.mibevo.server.entitlerefdata.exception.TradeValidationCheckException;
import com.mibevo.server.entitlerefdata.exception.TradeValidationException;
import com.mibevo.shared.quicktrade.RFQOrder;
import com.mibevo.shared.rules.framework.RuleResult;
import com.mibevo.shared.rules.framework.RuleResultImpl;
import com.mibevo.tcci.validation.TradeValidationRuleData;
import com.mibevo.util.constants.DealStatusConstants;

import java.util.logging.Logger;

public class SubmitTradeLimitValidationRule extends TradeLimitValidationRule {
    private static final Logger LOGGER = Logger
        .getLogger(SubmitTradeLimitValidationRule.class.getName());

    @Override
    public RuleResult run(TradeValidationRuleData data) {
        RFQOrder order = data.getOrder();
        User user = (User) data.getValue("userinfo");

        // A missing AUTOEXEC entry is treated as false.
        Boolean isAutoExec = data.getValue("AUTOEXEC") == null ? Boolean.FALSE
                : (Boolean) data.getValue("AUTOEXEC");

        try {
            RFQTradeValidationManager.validateTradeOnSubmit(order, user, isAutoExec);
        } catch (TradeValidationException e) {
            int errorCode = 200;
            String message;
            // The code and message come from the cause when there is one: a
            // TradeValidationCheckException cause is mapped by the inherited getErrorCode, and any
            // other cause keeps 200. With no cause, the exception's own message is used.
            Throwable t = e.getCause();
            if (t == null) {
                message = e.getMessage();
            } else if (t instanceof TradeValidationCheckException) {
                errorCode = getErrorCode(t);
                message = t.getMessage();
            } else {
                errorCode = 200;
                message = t.getMessage();
            }

            return new RuleResultImpl(false, errorCode, message);
        }

        return new RuleResultImpl(true, DealStatusConstants.ENTITLEMENTS_TRADE_LIMIT_EXCEEDED, "A trading limit has been exceeded");
    }
}
