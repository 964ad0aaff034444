/*
 * Decides whether the order's provider may be used when the contra currency is subject to
 * truncation. The contra currency comes from the first leg through getFirstLeg and getContraCCY.
 * Once the provider and contra currency are known to be non-empty, a truncation currency requires
 * the provider's parent bank to be in the truncation provider list, unless the user is flagged as
 * dealing with non-truncating providers.
 */
package com.mibevo.tcci.validation.rules;

import com.mibevo.shared.quicktrade.RFQLeg;
import com.mibevo.shared.quicktrade.RFQOrder;
import com.mibevo.shared.rules.framework.Operator;
import com.mibevo.shared.rules.framework.RuleResult;
import com.mibevo.shared.rules.framework.RuleResultImpl;
import com.mibevo.shared.rules.framework.RuleResultSetImpl;
import com.mibevo.tcci.validation.TradeRuleImpl;
import com.mibevo.tcci.validation.TradeValidationRuleData;

import java.util.Arrays;
import java.util.Collection;
import java.util.logging.Level;
import java.util.logging.Logger;

public class TruncationValidationRule extends TradeRuleImpl {
    private static Logger LOGGER = Logger.getLogger(TruncationValidationRule.class.getName());

    @SuppressWarnings("nls")
    private static final String VERSION = "$Id$";
    static {
        LOGGER.info(VERSION);
    }
    final static String PROVIDER_EMPTY = "Provider cannot be empty";
    final static String CONTRACCY_EMPTY = "Contra CCY cannot be empty";

    @Override
    public RuleResult run(TradeValidationRuleData data) {

        RFQOrder order = data.getOrder();

        RFQLeg leg = getFirstLeg(order);
        String contraCcy = getContraCCY(order, leg);
        String provider = order.getProvider();

        RuleResultSetImpl result = new RuleResultSetImpl(Operator.AND_LONG);
        result.addIfNotMatched(assertNotEmpty(provider, PROVIDER_EMPTY));
        result.addIfNotMatched(assertNotEmpty(contraCcy, CONTRACCY_EMPTY));
        // Returning here reports a missing provider or contra currency before either truncation
        // list is read.
        if (!result.success()) {
            return result;
        }

        Collection truncProviders = Arrays
            .asList(data.getTruncationProviders());

        // No truncation currencies configured - all providers allowed
        if (data.getTruncationCurrencies() == null) {
            return RuleResultImpl.SUCCESSFUL_RESULT;
        }

        String parentBank = null;
        try {
            // lastIndexOf returns -1 when there is no '@', so the start index becomes 0 and the
            // whole provider is taken as the parent bank; for "desk@BANKA" the result is "BANKA".
            parentBank = provider.substring(provider.lastIndexOf('@') + 1, provider.length());
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "", e);
        }

        Collection truncCurrencies = Arrays
            .asList(data.getTruncationCurrencies());
        // All three conditions must hold for the rule to fail. For example, if USD is listed as a
        // truncation currency, parent bank BANKA is absent from the provider list and the user
        // flag is false, the rule fails with FAILED_RESULT's error code.
        if (truncCurrencies.contains(contraCcy) && !truncProviders.contains(parentBank)
                && !data.isUserDealsNonTruncProviders()) {
            return new RuleResultImpl(false, RuleResultImpl.FAILED_RESULT.getErrorCode(),
                parentBank + " is a non-truncating provider");
        }

        return RuleResultImpl.SUCCESSFUL_RESULT;
    }

    /**
     * Note: This rule will only consider the first RFQLeg
     * 
     * @param order
     */
    private static RFQLeg getFirstLeg(RFQOrder order) {
        // An order with no legs gives a null leg, so getContraCCY returns null and the non-empty
        // check on the contra currency fails.
        if ((order == null) || (order.getRFQLegs() == null)
                || (order.getRFQLegs().size() == 0)) {
            return null;
        } else {
            return (RFQLeg) order.getRFQLegs().get(0);
        }
    }

    private static String getContraCCY(RFQOrder order, RFQLeg leg) {
        if (leg == null) {
            return null;
        }
        // The contra currency is the side that is not dealt: with base EUR, terms USD and dealt
        // EUR the result is USD, and any dealt currency other than the base gives the base.
        if (leg.getDealtCCY().equals(order.getBaseCCY())) {
            return order.getTermsCCY();
        } else {
            return order.getBaseCCY();
        }
    }
}
