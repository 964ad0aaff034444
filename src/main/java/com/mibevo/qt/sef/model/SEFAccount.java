/*
 * Represents a trading account. It adds a name, a currency jurisdiction and an optional
 * sponsorship string to the DFA, SEF-member, end-user-exemption and LEI attributes inherited from
 * SEFBaseEntity. Its venue is worked out from the two inherited flags on first request and then
 * cached.
 */
package com.mibevo.qt.sef.model;

/**
 * Models a trading account
 */
public class SEFAccount extends SEFBaseEntity {
  private static final long serialVersionUID = 1;
  private String name;
  private String ccyJurisdiction; // Country Currency Jurisdiction.
  private SEFVenue venue;
  private String sefAccountSponsored; // Whether the account is sef sponsored.

  public SEFAccount(String name, String ccyjuris, boolean subjectToDFA, boolean sefMember,
      boolean endUserExemptionAllowed, String lei) {
    super(subjectToDFA, sefMember, endUserExemptionAllowed, lei);

    this.name = name;
    ccyJurisdiction = ccyjuris;
  }

  public void setAccountSponsored(String sefAccountSponsored) {
    this.sefAccountSponsored = sefAccountSponsored;
  }

  public String getAccountSponsored() {
    return sefAccountSponsored;
  }

  public String getName() {
    return name;
  }

  public String getCCYJurisdiction() {
    return ccyJurisdiction;
  }

  /**
   * Reads the venue field directly, so it prints null until getVenue has been called.
   */
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("SEFAccount: ").append(name);
    sb.append(" SubjectToDFA: ").append(isSubjectToDFA());
    sb.append(" SEFMember: ").append(isSEFMember());
    sb.append(" CCYJur: ").append(ccyJurisdiction);
    sb.append(" venue:").append(venue);
    return sb.toString();
  }

  /**
   * The first call derives the venue from isSubjectToDFA and isSEFMember through
   * SEFVenue.getInitialVenue and stores it. Later calls return the stored value, which stays valid
   * because those flags have no setters.
   */
  public SEFVenue getVenue() {
    if (venue == null) {
      venue = SEFVenue.getInitialVenue(this.isSubjectToDFA(), this.isSEFMember());
    }
    return venue;
  }
}
