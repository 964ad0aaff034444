/*
 * Represents a currency with a name and two independent flags, NDF and deliverable, both fixed by
 * the constructor. Nothing stops a currency from having both flags set or neither.
 */
package com.mibevo.qt.sef.model;

/**
 * Models a currency.
 */
public class SEFCurrency {
  private String name;
  private boolean isNDFCurrency = false;
  private boolean isDeliverableCCY = false;

  public SEFCurrency(String name, boolean ndf, boolean deliverable) {
    this.name = name;
    this.isNDFCurrency = ndf;
    this.isDeliverableCCY = deliverable;
  }

  public String getName() {
    return name;
  }

  public boolean isNDFCurrency() {
    return isNDFCurrency;
  }

  public boolean isDeliverableCCY() {
    return isDeliverableCCY;
  }
}
