/*
 * Collects the value date checks of an order into an AND result set that keeps only failures. The
 * pair's trade date is computed once. Then every leg that has a value date adds up to three
 * failures: before the trade date, or a non-business day for the base or the terms currency. Any
 * exception ends the loop and adds one generic failure, so the set fails.
 */
package com.mibevo.tcci.validation.rules;

import com.mibevo.server.date.calculator.DateCalculator;
import com.mibevo.shared.quicktrade.RFQLeg;
import com.mibevo.shared.quicktrade.RFQOrder;
import com.mibevo.shared.rules.framework.Operator;
import com.mibevo.shared.rules.framework.RuleResult;
import com.mibevo.shared.rules.framework.RuleResultSetImpl;
import com.mibevo.tcci.validation.TradeRuleImpl;
import com.mibevo.tcci.validation.TradeValidationRuleData;
import com.mibevo.util.CurrencyPair;

import java.text.SimpleDateFormat;
import java.util.Iterator;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Each leg's value date must be a business day of both currencies of the pair and must not lie
 * before the pair's current trade date. Days are compared as New York calendar days.
 */
public class ValueDateValidationRule extends TradeRuleImpl {
    private static final Logger LOGGER = Logger
        .getLogger(ValueDateValidationRule.class.getName());

    @Override
    public RuleResult run(TradeValidationRuleData data) {
        RuleResultSetImpl result = new RuleResultSetImpl(Operator.AND_LONG,
            "Value Date Validation");
        RFQOrder order = data.getOrder();
        // A new formatter on each run, since SimpleDateFormat is not thread-safe. Its New York
        // zone makes both dates calendar days of the same place.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        format.setTimeZone(TimeZone.getTimeZone(DateCalculator.NEW_YORK));

        try {
            DateCalculator dateCalculator = DateCalculator.getInstance();
            String tradeDate = format.format(dateCalculator.getTradeDate(
                new CurrencyPair(order.getBaseCCY(), order.getTermsCCY(), order.getDealtCcy())));

            for (Iterator i = order.getRFQLegs().iterator(); i.hasNext();) {
                RFQLeg leg = (RFQLeg) i.next();
                // A missing value date is reported by TradeFieldsValidationRule.
                if (leg.getValueDate() == null) {
                    continue;
                }
                String valueDate = format.format(leg.getValueDate());
                // Comparing the strings works because yyyyMMdd is fixed-width digits, so text
                // order is date order. A value date equal to the trade date passes.
                result.addIfNotMatched(assertTrue(valueDate.compareTo(tradeDate) >= 0,
                    "Value date " + valueDate + " is before the trade date " + tradeDate));
                // The two currencies are checked apart, so a holiday in only one of them gives one
                // message that names that currency.
                result.addIfNotMatched(assertTrue(dateCalculator.isBusinessDay(valueDate, order.getBaseCCY()),
                    "Value date " + valueDate + " is not a business day for " + order.getBaseCCY()));
                result.addIfNotMatched(assertTrue(dateCalculator.isBusinessDay(valueDate, order.getTermsCCY()),
                    "Value date " + valueDate + " is not a business day for " + order.getTermsCCY()));
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Value dates of " + order.getMibevoID() + " could not be checked", e);
            // Failures added before the exception stay in the set, and the leg checks that follow
            // it are lost.
            result.addIfNotMatched(assertTrue(false, "Value date could not be checked"));
        }
        return result;
    }
}
