/*
 * Ties a provider name to a DCO, a clearing participant id and a DCO account name. The constructor
 * sets every value and there are no setters, so an instance does not change after construction.
 */
package com.mibevo.qt.sef.model;

import java.io.Serializable;

public class ProviderDCOMapping implements Serializable {
  private static final long serialVersionUID = 1;
  private int provDCOMappingId;
  private String provider;
  private String dco;
  private int cbParticipantId;
  private String dcoAccountName;

  /**
   * Arguments are stored exactly as given, with no null or range checks.
   */
  public ProviderDCOMapping(int provDCOMappingId, String provider, String dco,
      int cbParticipantId, String dcoAccountName) {
    this.provDCOMappingId = provDCOMappingId;
    this.provider = provider;
    this.dco = dco;
    this.cbParticipantId = cbParticipantId;
    this.dcoAccountName = dcoAccountName;
  }

  public int getProvDCOMappingId() {
    return provDCOMappingId;
  }

  public String getProvider() {
    return provider;
  }

  public String getDco() {
    return dco;
  }

  public int getCbParticipantId() {
    return cbParticipantId;
  }

  public String getDcoAccountName() {
    return dcoAccountName;
  }

}
