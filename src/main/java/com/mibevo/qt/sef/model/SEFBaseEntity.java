/*
 * Holds the four regulatory attributes that subclasses pass up through the protected constructor:
 * DFA subject, SEF membership, end-user exemption and LEI. There are no setters, so the values
 * stay as constructed. toString prints the three flags but not the LEI.
 */
package com.mibevo.qt.sef.model;

import java.io.Serializable;

/**
 * Common SEF attributes of accounts, branches and customers
 */
public class SEFBaseEntity implements Serializable {
  private static final long serialVersionUID = 1;
  private boolean subjectToDFA = false;
  private boolean sefMember = false;
  private boolean endUserExemption = false;
  private String lei;

  /**
   * The constructor is protected, so only subclasses or classes in this package can call it. It
   * always overwrites the false field initialisers.
   */
  protected SEFBaseEntity(boolean subjectToDFA, boolean sefMember, boolean endUserExemptionAllowed,
      String lei) {
    this.subjectToDFA = subjectToDFA;
    this.sefMember = sefMember;
    this.endUserExemption = endUserExemptionAllowed;
    this.lei = lei;
  }

  public boolean isSubjectToDFA() {
    return this.subjectToDFA;
  }

  public boolean isSEFMember() {
    return this.sefMember;
  }

  public boolean isEndUserExemption() {
    return this.endUserExemption;
  }

  public String getLEI() {
    return this.lei;
  }

  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("SubToDFA:").append(subjectToDFA);
    sb.append(" SEFMember:").append(sefMember);
    sb.append(" EUE:").append(endUserExemption);
    return sb.toString();
  }

};
