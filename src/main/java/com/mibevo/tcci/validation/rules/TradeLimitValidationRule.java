package com.mibevo.tcci.validation.rules;

import com.mibevo.server.entitlerefdata.TradeCustomerBlockedException;
import com.mibevo.server.entitlerefdata.UserUnauthorizedForAccountException;
import com.mibevo.server.entitlerefdata.UserUnauthorizedForProviderException;
import com.mibevo.server.entitlerefdata.exception.TradeLimitException;
import com.mibevo.tcci.validation.TradeRuleImpl;
import com.mibevo.util.constants.DealStatusConstants;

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
            errorCode = DealStatusConstants.ENTITLEMENTS_TRADE_CUSTOMER_BLOCKED;
        } else if (t instanceof TradeLimitException) {
            // One or more of the limit checks failed
            errorCode = DealStatusConstants.ENTITLEMENTS_TRADE_LIMIT_EXCEEDED;
        } else if (t instanceof UserUnauthorizedForAccountException) {
            // User is not authorized to trade against one of his accounts
            errorCode = DealStatusConstants.ENTITLEMENTS_USER_NOT_AUTHORIZED_FOR_ACCOUNT_CODE;
        } else if (t instanceof UserUnauthorizedForProviderException) {
            // User is not authorized to trade against one of the makers
            errorCode = DealStatusConstants.ENTITLEMENTS_USER_CANNOT_TRADE_WITH_PROVIDER_CODE;
        } else {
            // Any other cause type maps to 101.
            errorCode = DealStatusConstants.GENERAL_TRADE_ERROR_CODE;
        }
        return errorCode;
    }
}
