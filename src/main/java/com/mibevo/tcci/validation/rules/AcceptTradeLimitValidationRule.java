/*
 * Runs the accept-time entitlement limit check by passing the order, the "userinfo" user, the
 * contra currency, its decimal places and an auto-execute flag from the rule data to
 * RFQTradeValidationManager.validateTradeOnAccept. A thrown TradeValidationException becomes a
 * failed RuleResultImpl, with its code and message taken from the exception's cause through the
 * inherited getErrorCode.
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

public class AcceptTradeLimitValidationRule extends TradeLimitValidationRule {
    private static final Logger LOGGER = Logger
        .getLogger(AcceptTradeLimitValidationRule.class.getName());

    @Override
    public RuleResult run(TradeValidationRuleData data) {
        RFQOrder order = data.getOrder();
        User user = (User) data.getValue("userinfo");
        String contraCCY = (String) data.getValue("contraccy");
        Integer contraDPS = (Integer) data.getValue("contraccydps");

        // A missing contra decimal-places value stops the rule before the manager is called, and
        // the failed assertion result is returned as is.
        RuleResult result = assertNotNull(contraDPS, "Contra Currency DPS cannot be null");
        if (!result.success()) {
            return result;
        }

        // AUTOEXEC is optional in the rule data; when it is absent the flag is false, so the
        // manager is not handed a null flag.
        Boolean isAutoExec = data.getValue("AUTOEXEC") == null ? Boolean.FALSE
                : (Boolean) data.getValue("AUTOEXEC");

        try {
            RFQTradeValidationManager.validateTradeOnAccept(order, user, contraCCY, contraDPS,
                isAutoExec);
        } catch (TradeValidationException e) {
            // 200 is kept when the cause cannot be mapped: with no cause the exception's own
            // message is reported, a TradeValidationCheckException cause gets a type-specific
            // code, and any other cause keeps 200 with the cause's message.
            int errorCode = 200;
            String message;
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
