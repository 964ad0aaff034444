/*
 * Represents a trading branch with a name, an LEI and the inherited DFA and SEF-member flags, and
 * its end-user exemption is always false. Its venue is resolved lazily and can depend on the order
 * venue passed in on the first call.
 */
package com.mibevo.qt.sef.model;

/**
 * Models a trading branch
 */
public class SEFBranch extends SEFBaseEntity {
  private static final long serialVersionUID = 1;
  private String name;
  private SEFVenue venue;

  public SEFBranch(String name, boolean subjectToDFA, boolean sefMember, String lei) {
    // A branch is never treated as an End User.
    super(subjectToDFA, sefMember, false, lei);

    this.name = name;
  }

  public String getName() {
    return name;
  }

  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("SEFBranch: ").append(name);
    sb.append(" SubjectToDFA: ").append(isSubjectToDFA());
    sb.append(" SEFMember: ").append(isSEFMember());
    sb.append(" lei: ").append(this.getLEI());
    sb.append(" venue:").append(venue);
    return sb.toString();
  }

  /**
   * On the first call the venue comes from the branch flags, and if that gives VOLUNTARY the
   * order's venue is used instead. The result is cached, so orderVenue is ignored on later calls.
   * A null orderVenue leaves the field null, so the next call recomputes it.
   */
  public SEFVenue getVenue(SEFVenue orderVenue) {

    if (venue == null) {
      venue = SEFVenue.getInitialVenue(this.isSubjectToDFA(), this.isSEFMember());
      if (venue == SEFVenue.VOLUNTARY) {
        venue = orderVenue;
      }
    }

    return venue;
  }
}
