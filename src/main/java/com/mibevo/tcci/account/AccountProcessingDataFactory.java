package com.mibevo.tcci.account;

import com.mibevo.shared.quicktrade.RFQOrder;
import com.mibevo.tcci.RFQFXallInterface;

/**
 * Provides methods to return standard information from
 * RFQFXallInterface in the form of a RuleData.
 * Pattern is getRuleData
 *
 * Sets the RFQ Order and Accounts in the RuleData.
 */
public class AccountProcessingDataFactory {

  /**
   * Accounts come from the interface's entitlements, which must be non-null here or this throws.
   */
  public static AccountProcessingRuleData getRuleData(
    RFQFXallInterface mibevoInterface,
    RFQOrder order) {
      // A fresh data object per call keeps values from one order out of another.
      AccountProcessingRuleData data = new AccountProcessingRuleData();
      data.setOrder(order);
      data.setAccounts(mibevoInterface.getEntitlements().getAccounts());
      return data;
  }

}
