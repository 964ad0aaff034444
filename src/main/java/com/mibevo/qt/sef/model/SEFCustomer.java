/*
 * Represents a customer, adding a name, a currency jurisdiction and an entity definition to the
 * inherited DFA, SEF-member, end-user-exemption and LEI attributes. The constructor sets every
 * value, the getters read them, and toString includes all of them.
 */
package com.mibevo.qt.sef.model;

/**
 * Models a customer
 */
public class SEFCustomer extends SEFBaseEntity {
  private static final long serialVersionUID = 1;
  private String name = null;
  private String ccyJurisdiction = null;
  /**
   * The constructor always replaces this ENTITY_NA default with its entityDef argument, even when
   * that argument is null.
   */
  private String entityDefinition = SEFConstants.ENTITY_NA;// NA, SO, MSP, ECP

  public SEFCustomer(String name, String jurisdictionCcy, String entityDef, boolean subjectToDFA,
      boolean sefMember, boolean endUserExemptionAllowed, String lei) {
    super(subjectToDFA, sefMember, endUserExemptionAllowed, lei);
    this.name = name;
    this.ccyJurisdiction = jurisdictionCcy;
    this.entityDefinition = entityDef;
  }

  public String getName() {
    return this.name;
  }

  public String getCCYJurisdiction() {
    return this.ccyJurisdiction;
  }

  public String getEntityDefinition() {
    return this.entityDefinition;
  }

  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("SEFCustomer: ").append(this.name).append(" ");
    sb.append(" SubjectToDFA:").append(isSubjectToDFA());
    sb.append(" SEFMember:").append(isSEFMember());
    sb.append(" EUE:").append(isEndUserExemption());
    sb.append(" lei: ").append(this.getLEI());
    sb.append(" CCYJurs:").append(ccyJurisdiction);
    sb.append(" finEntityDef:").append(entityDefinition);
    return sb.toString();
  }

}
