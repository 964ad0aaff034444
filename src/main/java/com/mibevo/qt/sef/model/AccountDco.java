/*
 * Holds one account's mapping, for a single currency pair, to a DCO, a clearing participant id and
 * a DCO account, plus a default flag. The constructor sets every value and the getters only read
 * them, so an instance does not change after construction.
 */
package com.mibevo.qt.sef.model;

import java.io.Serializable;

public class AccountDco implements Serializable {
  private static final long serialVersionUID = 1;
  private int accountDcoMappingId;
  private int accountId;
  private String ccyPair;
  private String dco;
  private int cbParticipantId;
  private String dcoAccount;
  private boolean isDefault;

  public AccountDco(int accountDcoMappingId, int accountId, String ccyPair, String dco,
      int cbParticipantId, String dcoAccount, boolean isDefault) {
    this.accountDcoMappingId = accountDcoMappingId;
    this.accountId = accountId;
    this.ccyPair = ccyPair;
    this.dco = dco;
    this.cbParticipantId = cbParticipantId;
    this.dcoAccount = dcoAccount;
    this.isDefault = isDefault;
  }

  public String getDco() {
    return dco;
  }

  public String getDcoAccount() {
    return dcoAccount;
  }

  public String getCcyPair() {
    return ccyPair;
  }

  /**
   * The int fields are boxed on return, so these Integer getters never return null.
   */
  public Integer getAccountDcoMappingId() {
    return accountDcoMappingId;
  }

  public Integer getCbParticipantId() {
    return cbParticipantId;
  }

  public Integer getAccountId() {
    return accountId;
  }

  public boolean isDefault() {
    return isDefault;
  }
}
