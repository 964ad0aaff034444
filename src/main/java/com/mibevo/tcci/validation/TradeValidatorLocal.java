/*
 * Runs the trade validation rule sets for submit, accept and cancel messages and reduces each
 * outcome to a single RuleResult. The constructor builds three compound rule sets. Submit and
 * accept gather their input through RuleDataFactory, while cancel uses only the order. Each run's
 * RuleResultSet goes through getUnmatchedResultMessage, which returns the whole set on success and
 * otherwise picks one failing result by priority.
 */
package com.mibevo.tcci.validation;

import com.mibevo.exception.ServiceNotFoundException;
import com.mibevo.shared.quicktrade.RFQOrder;
import com.mibevo.shared.rules.framework.CompoundRuleImpl;
import com.mibevo.shared.rules.framework.Operator;
import com.mibevo.shared.rules.framework.RuleData;
import com.mibevo.shared.rules.framework.RuleResult;
import com.mibevo.shared.rules.framework.RuleResultSet;
import com.mibevo.tcci.RFQFXallInterface;
import com.mibevo.tcci.validation.rules.AcceptTradeLimitValidationRule;
import com.mibevo.tcci.validation.rules.BreakAccountValidationRule;
import com.mibevo.tcci.validation.rules.CancelValidationRule;
import com.mibevo.tcci.validation.rules.MappingValidationRule;
import com.mibevo.tcci.validation.rules.SubmitTradeLimitValidationRule;
import com.mibevo.tcci.validation.rules.TradeFieldsValidationRule;
import com.mibevo.tcci.validation.rules.TruncationValidationRule;
import com.mibevo.tcci.validation.rules.ValueDateValidationRule;
import com.mibevo.util.constants.DealStatusConstants;

import java.util.logging.Logger;

public class TradeValidatorLocal implements TradeValidator {

  private static final Logger LOGGER = Logger.getLogger(TradeValidatorLocal.class.getName());  
  CompoundRuleImpl submitRules = new CompoundRuleImpl(Operator.AND_SHORT);
  CompoundRuleImpl cancelRules;
  CompoundRuleImpl acceptRules;
  RFQFXallInterface mibevoInterface;
  
  /**
   * Each rule set gets its own rule instances, so rules used by both submit and accept are
   * constructed once per set.
   */
  public TradeValidatorLocal(RFQFXallInterface mibevoInterface) {    
    submitRules.addRule(new TradeFieldsValidationRule());
    submitRules.addRule(new MappingValidationRule());
    submitRules.addRule(new TruncationValidationRule());
    submitRules.addRule(new SubmitTradeLimitValidationRule());
    submitRules.addRule(new ValueDateValidationRule());
    submitRules.addRule(new BreakAccountValidationRule());

    // Accept runs a subset of the submit checks, with accept limits in place of submit limits and
    // no truncation, value-date or break-account check.
    acceptRules = new CompoundRuleImpl(Operator.AND_SHORT);
    acceptRules.addRule(new TradeFieldsValidationRule());
    acceptRules.addRule(new MappingValidationRule());
    acceptRules.addRule(new AcceptTradeLimitValidationRule());

    cancelRules = new CompoundRuleImpl(Operator.AND_SHORT);
    cancelRules.addRule(new CancelValidationRule());
    
    this.mibevoInterface = mibevoInterface;
  }
  
  /* Ruleset to evaluate on Submit.
   */
  @Override
  public RuleResult validateTradeOnSubmit(RFQOrder order,
    boolean isAutoexec) throws ServiceNotFoundException {
    RuleData data = RuleDataFactory.getRuleData(mibevoInterface, order);
    // AUTOEXEC is stored only when true, as a boxed Boolean; when false the key is absent, so
    // getValue returns null rather than false.
    if (data instanceof TradeValidationRuleData && isAutoexec)
      ((TradeValidationRuleData) data).setValue("AUTOEXEC",isAutoexec);
    mibevoInterface.getDefaultBreakAccount();
    
    // The cast assumes the compound rule returns a RuleResultSet; any other result type throws
    // ClassCastException.
    RuleResultSet result = (RuleResultSet) submitRules.run(data);    
    return getUnmatchedResultMessage(result);
  }
  
  /* Ruleset to evaluate on Accept: trade fields, mappings and limits.
   */
  @Override
  public RuleResult validateTradeOnAccept(RFQOrder  order, 
    boolean isAutoexec) throws ServiceNotFoundException {
    RuleData data = RuleDataFactory.getRuleData(mibevoInterface, order);
    if (data instanceof TradeValidationRuleData && isAutoexec)
      ((TradeValidationRuleData) data).setValue("AUTOEXEC",isAutoexec);
    RuleResultSet result = (RuleResultSet) acceptRules.run(data);
    return getUnmatchedResultMessage(result);
  }
  
  @Override
  public RuleResult validateTradeOnCancel(RFQOrder order, boolean isAutoexec) 
    throws ServiceNotFoundException {
    
    // Cancel skips RuleDataFactory, so the data holds only the order and possibly AUTOEXEC; no
    // entitlement, provider or currency values are present.
    RuleData data = new TradeValidationRuleData(order);
    if (data instanceof TradeValidationRuleData && isAutoexec)
      ((TradeValidationRuleData) data).setValue("AUTOEXEC",isAutoexec);   
    RuleResultSet result = (RuleResultSet) cancelRules.run(data);
    return getUnmatchedResultMessage(result);
  }
  
  
  private static RuleResult getUnmatchedResultMessage(
    RuleResultSet result) { 
    if(result.success())
      return result;	

    RuleResult error;

    // If any limits are an issue, then get them immediately.
    error = result.getRuleResult(DealStatusConstants.ENTITLEMENTS_TRADE_LIMIT_EXCEEDED);
    if (error != null && !error.success())
    	return error;

    // If there is a problem with mapping from MibeVo->provider, then get 
    // that error message
    error = result.getRuleResult(DealStatusConstants.NO_PROVIDERS_MAPPED_TO_ACCOUNTS_CODE);
    if (error != null && !error.success())
    	return error;

    // Otherwise, just return the first available one.
    error = getFirstUnmatchedResult(result);
    if (error != null)
    	return error;

    // Reached when the set failed but no nested failure carries a non-blank message, so the caller
    // gets the failed set itself.
    return result;
  }

  /**
   * Searches depth-first in result order. A failing nested set is searched recursively, and if it
   * yields nothing the loop moves on to the next sibling. A failing leaf counts only if it has a
   * non-blank message. Returns null if nothing qualifies.
   */
  private static RuleResult getFirstUnmatchedResult(
    RuleResultSet resultSet) {
    RuleResult[] results = resultSet.getResults();
    RuleResult result;
    
    for(int i=0; i < results.length; i++) {
      result = results[i];
      if(!result.success()) { 
        if(result instanceof RuleResultSet) {
          result = getFirstUnmatchedResult((RuleResultSet)result);
          if (result != null)
          	return result;
        }
        else {
          // should always be true
          if(!result.success() && nonEmptyMessage(result)) {
            return result;
          }
        }
      }
    }
    return null;
  }
  
  /**
   * A message that is null or made only of whitespace counts as empty.
   */
  private static boolean nonEmptyMessage(RuleResult result) {
    return result.getErrorMessage() != null && 
    	!result.getErrorMessage().trim().equals("");
  }  

}
