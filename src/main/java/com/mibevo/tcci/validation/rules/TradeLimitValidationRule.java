package com.mibevo.tcci.validation.rules;

import com.mibevo.server.entitlerefdata.TradeCustomerBlockedException;
import com.mibevo.server.entitlerefdata.UserUnauthorizedForAccountException;
import com.mibevo.server.entitlerefdata.UserUnauthorizedForProviderException;
import com.mibevo.server.entitlerefdata.exception.TradeLimitException;
import com.mibevo.tcci.validation.TradeRuleImpl;

import java.util.logging.Logger;

/**
 * Base for limit rules that map a failure cause to a numeric error code.
 */
abstract public class TradeLimitValidationRule extends TradeRuleImpl {
    private static final Logger LOGGER = Logger
        .getLogger(TradeLimitValidationRule.class.getName());

    /**
     * Checks run in this order; an exception matching several types gets the first listed code.
     */
    public int getErrorCode(Throwable t) {
        int errorCode;
        if (t instanceof TradeCustomerBlockedException) {
            // Customer is suspended and hence blocked
            errorCode = 7;
        } else if (t instanceof TradeLimitException) {
            // One or more of the limit checks failed
            errorCode = 8;
        } else if (t instanceof UserUnauthorizedForAccountException) {
            // User is not authorized to trade against one of his accounts
            errorCode = 13;
        } else if (t instanceof UserUnauthorizedForProviderException) {
            // User is not authorized to trade against one of the makers
            errorCode = 14;
        } else {
            // Any other cause type maps to 101.
            errorCode = 101;
        }
        return errorCode;
    }
}
