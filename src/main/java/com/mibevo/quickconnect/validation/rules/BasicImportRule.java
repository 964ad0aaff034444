/*
 * Checks that an imported blotter requirement has its required fields and well-formed values.
 * Every failure is gathered into one AND-combined result set, so checking does not stop at the
 * first failure. run calls the assertions in a fixed order, and some checks run only when an
 * earlier check on the same field passed, so one bad field yields one message. The public static
 * pair helpers split a currency pair at its first dot.
 */
package com.mibevo.quickconnect.validation.rules;

import com.mibevo.quickconnect.validation.ImportValidationRuleData;
import com.mibevo.quickconnect.validation.ImportValidatorRule;
import com.mibevo.shared.quickoms.OMSResultConstants;
import com.mibevo.shared.quickoms.order.BlotterRequirement;
import com.mibevo.shared.rules.framework.Assert;
import com.mibevo.shared.rules.framework.Operator;
import com.mibevo.shared.rules.framework.RuleResult;
import com.mibevo.shared.rules.framework.RuleResultSetImpl;

/**
 * Runs basic validation of requirements
 * 
 * 
 */
public class BasicImportRule extends ImportValidatorRule
{
    /**
     * User-facing messages; in run, each one is paired with an OMSResultConstants error code and a
     * sub-code.
     */
    private static final String OPERATION_TYPE_NOT_EMPTY = "Operation type is a required field";
    private static final String CCY_PAIR_NOT_EMPTY = "Currency pair is a required field";
    private static final String CCY_PAIR_INVALID = "Invalid currency Pair";

    private static final String ACCOUNT_NOT_EMPTY = "Account is a required field";

    private static final String BUY_SELL_NOT_EMPTY = "Deal direction is a required field";
    private static final String BUY_SELL_INVALID = "Invalid deal direction";

    private static final String DEALT_CCY_NOT_EMPTY = "Dealt currency is a required field";

    private static final String AMOUNT_NOT_EMPTY = "Dealt amount is a required field";
    private static final String AMOUNT_INVALID = "Invalid dealt amount";    

    private static final String INVALID_CUST_ORDERID_SIZE   = "Customer order ID field size cannot exceed the max permitted size";
    private static final String INVALID_CUST_REQUIREMENTID_SIZE  = "Customer requirement ID field size cannot exceed the max permitted size";
    private static final String INVALID_CUST_ORDERID_CHARS  = "Customer Order ID field contains invalid characters.";
    private static final String INVALID_CUST_REQUIREMENTID_CHARS = "Customer Requirement ID field contains invalid characters.";
    
    @Override
    public RuleResult run(ImportValidationRuleData validationData)
    {
        // Every assertion below is handed to this set, and the set is returned whole, so the
        // caller sees all failed fields together. The tag from the rule data labels the set.
        RuleResultSetImpl ruleResultSet = new RuleResultSetImpl(Operator.AND_LONG, "Basic Import Validation", validationData.getTag());
        // Holds the latest assertion that a dependent check needs. It is reassigned before each
        // gate, so moving a check between an assignment and its if would gate on the wrong field.
        RuleResult result = null;

        // Besides the gated checks, account, buy/sell and dealt currency are always checked. For
        // the account, the external and internal account text are joined, with null treated as
        // empty, and the result is checked for emptiness. For example, external null and internal
        // "A1" gives "A1".
        BlotterRequirement requirement = validationData.getRequirement();

        //CCY Pair
        ruleResultSet.addIfNotMatched(result = assertNotEmpty(requirement.getCcyPair(), BasicImportRule.CCY_PAIR_NOT_EMPTY,
                OMSResultConstants.M_CODE_CCY_PAIR_ERROR, OMSResultConstants.m_CODE_NULL_FIELD, validationData.getTag()));
        // The format check runs only for a non-empty pair, so a missing pair reports one failure,
        // not two.
        if(result.success())
        {
            ruleResultSet.addIfNotMatched(BasicImportRule.assertValidCCYPair(requirement.getCcyPair(), validationData.getTag()));
        }

        //Account
        ruleResultSet.addIfNotMatched(assertNotEmpty(java.util.Objects.toString(requirement.getExternalAccount(), "") + java.util.Objects.toString(requirement.getInternalAccount(), ""),
                BasicImportRule.ACCOUNT_NOT_EMPTY, OMSResultConstants.M_CODE_ACCOUNT_ERROR, OMSResultConstants.m_CODE_NULL_FIELD,
                validationData.getTag()));

        //Buy Sell
        ruleResultSet.addIfNotMatched(assertNotNull(requirement.getBuySell(), BasicImportRule.BUY_SELL_NOT_EMPTY, 
                OMSResultConstants.M_CODE_BUYSELL_ERROR, OMSResultConstants.m_CODE_NULL_FIELD, validationData.getTag()));

        //Dealt CCY
        ruleResultSet.addIfNotMatched(assertNotEmpty(requirement.getDealtCcy(), BasicImportRule.DEALT_CCY_NOT_EMPTY, 
                OMSResultConstants.M_CODE_DEALT_CCY_ERROR, OMSResultConstants.m_CODE_NULL_FIELD, validationData.getTag()));

        //amount
        ruleResultSet.addIfNotMatched(result = assertNotEmpty(requirement.getAmount(), BasicImportRule.AMOUNT_NOT_EMPTY,
                OMSResultConstants.M_CODE_AMOUNT_ERROR, OMSResultConstants.m_CODE_NULL_FIELD, validationData.getTag()));
        // The amount checks chain: the numeric check runs only after the not-empty check passed,
        // and the non-negative check only after the numeric check passed. Each step overwrites
        // result, so "abc" stops at the numeric check.
        if(result.success())
        {
            ruleResultSet.addIfNotMatched(result = assertNumeric(requirement.getAmount(), BasicImportRule.AMOUNT_INVALID,
                    OMSResultConstants.M_CODE_AMOUNT_ERROR, OMSResultConstants.m_CODE_NOT_NUMERIC, validationData.getTag()));
        }
        // If the numeric check was skipped, result still holds the failed not-empty check, so this
        // check is skipped too.
        if(result.success())
        {
            ruleResultSet.addIfNotMatched(result = assertNonNegative(requirement.getAmount(), BasicImportRule.AMOUNT_INVALID,
                    OMSResultConstants.M_CODE_AMOUNT_ERROR, OMSResultConstants.m_CODE_AMT_NEGATIVE, validationData.getTag()));
        }                
        
        //Customer order id
        if (Assert.isNotEmpty(requirement.getCustOrderId()))
        {
            // The limit passed is 40 - 2 = 38. An absent order ID skips this check entirely.
            ruleResultSet.addIfNotMatched(BasicImportRule.assertValidLength(40 - 2, requirement.getCustOrderId(),
            		BasicImportRule.INVALID_CUST_ORDERID_SIZE, OMSResultConstants.M_CODE_CUST_ORDER_ID_INVALID, 
            		OMSResultConstants.m_CODE_CUST_ORDERID_EXCEEDS_MAX_SIZE, validationData.getTag()));
        }
        
        //Customer requirement id
        if (Assert.isNotEmpty(requirement.getCustRequirementId()))
        {
            // Applies the same 38 limit to the customer requirement ID, also only when it is
            // present.
            ruleResultSet.addIfNotMatched(BasicImportRule.assertValidLength(40 - 2, requirement.getCustRequirementId(),
            		BasicImportRule.INVALID_CUST_REQUIREMENTID_SIZE, OMSResultConstants.M_CODE_CUST_REQ_ID_INVALID,
            		OMSResultConstants.m_CODE_CUST_REQUIREMENTID_EXCEEDS_MAX_SIZE, validationData.getTag()));
        }

        //Customer order id
        if (Assert.isNotEmpty(requirement.getCustOrderId()))
        {
            // Only the customer order ID gets a character check; the requirement ID is checked for
            // length alone.
            ruleResultSet.addIfNotMatched(BasicImportRule.assertValidChars(requirement.getCustOrderId(), BasicImportRule.INVALID_CUST_ORDERID_CHARS, OMSResultConstants.M_CODE_CUST_ORDER_ID_INVALID, OMSResultConstants.m_CODE_CUST_ORDERID_INVALID_CHARS,
                validationData.getTag()));

        }

        
        return ruleResultSet;
    }

    /**
     * Checks if the ccy pair has the form XXX.YYY.
     * 
     * @param ccyPair the currency pair to check
     * @param tag associated metadata
     * @return a rule result
     */
    public static RuleResult assertValidCCYPair(String ccyPair, Object tag)
    {
        // Checks shape only: the pair must be non-empty, exactly seven characters long and have a
        // dot at index 3. "EUR.USD" passes, "EURUSD" fails on length and "EU.RUSD" fails on the
        // dot position. Letters are not checked.
        return assertTrue(
                isNotEmpty(ccyPair) && (ccyPair.length() == 7) && (ccyPair.charAt(3) == '.'), 
                BasicImportRule.CCY_PAIR_INVALID, OMSResultConstants.M_CODE_CCY_PAIR_ERROR, OMSResultConstants.m_CODE_INVALID_CCYPAIR_LENGTH, tag);
    }

    /**
     * Gets the base ccy from a ccy pair, e.g. for EUR.USD, gets EUR
     * 
     * @param ccyPair the ccy pair
     * @return the base ccy
     */
    public static String getBaseCcy(String ccyPair)
   {
        String baseCcy = null;
        
        // Null or empty text, or text without a dot, gives null. Otherwise the result is
        // everything before the first dot, so "EUR.USD" gives "EUR".
        if (!isEmpty(ccyPair))
       {
            int dotIdx = ccyPair.indexOf('.');
            
            if (dotIdx != -1)
            {
                baseCcy = ccyPair.substring(0, dotIdx);
            }
        }
        
        return baseCcy;
    }
    
    /**
     * Gets the terms ccy from a ccy pair, e.g. for EUR.USD, gets USD
     * 
     * @param ccyPair the ccy pair
     * @return the terms ccy
     */
    public static String getTermsCcy(String ccyPair)
    {
        String termsCcy = null;
        
        if (!isEmpty(ccyPair))
        {
            int dotIdx = ccyPair.indexOf('.');
            
            if (dotIdx != -1)
            {
                // Takes everything after the first dot, so "A.B.C" gives "B.C". Like getBaseCcy,
                // it returns null for null or empty text or text without a dot.
                termsCcy = ccyPair.substring(dotIdx + 1);
            }
        }
        
        return termsCcy;
    }
}
