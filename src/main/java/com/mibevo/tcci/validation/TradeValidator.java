package com.mibevo.tcci.validation;

import com.mibevo.exception.ServiceNotFoundException;
import com.mibevo.shared.quicktrade.RFQOrder;
import com.mibevo.shared.rules.framework.RuleResult;

/**
 * The constants are keys into TradeValidationRuleData; the trailing comments give the type stored
 * under each, which readers must cast to.
 */
public interface TradeValidator {
  
  String USER_ENTITLEMENTS = "userinfo";  // User
  String MAPPED_PROVIDERS = "mappedproviders";  // String[]
  String CONTRA_CCY = "contraccy";  // String
  /**
   * Decimal places for amounts in the contra currency.
   */
  String CONTRA_CCY_DPS = "contraccydps"; // Integer
  String USER_PROVIDER_DATA = "userproviderdata"; // UserProviderData
  
  // break account rule
  String BREAK_ACCOUNT = "breakaccount"; // String
  /**
   * Providers mapped to the break account, filled separately from MAPPED_PROVIDERS.
   */
  String MAPPED_BREAK_ACCOUNT_PROVIDERS = "mappedbreakaccountproviders"; // String[]  

  /**
   * Perform validations applicable for a submit trade message.
   * 
   * @param order The trade involved in the submit.
   * @param isAutoexec Whether the autoexec flag is set on the trade.
   * @return A RuleResult containing either just a success result, or
   * a compound result.
   */
  public RuleResult validateTradeOnSubmit(RFQOrder order, boolean isAutoexec) 
  throws ServiceNotFoundException;
  
  /**
   * Perform validations applicable for an accept trade message.
   * 
   * @param order The trade involved in the accept.
   * @param isAutoexec Whether the autoexec flag is set on the trade.
   * @return A RuleResult containing either just a success result, or
   * a compound result.
   */
  public RuleResult validateTradeOnAccept(RFQOrder order, boolean isAutoexec) 
  throws ServiceNotFoundException;
  
  /**
   * Perform validations applicable for an reject/cancel trade message.
   * @param order The trade involved in the reject.
   * @param isAutoexec Whether the autoexec flag is set on the trade.
   * @return A RuleResult containing either just a success result, or
   * a compound result.
   */
  public RuleResult validateTradeOnCancel(RFQOrder order, boolean isAutoexec) 
    throws ServiceNotFoundException;
  
}
