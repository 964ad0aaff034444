/*
 * Defines fixed deal status constants, each with a value and a search display name, and finds them
 * by either string. getStatus falls back to NONE for an unknown value, while
 * getStatusForSearchDisplayName walks stati and throws when nothing matches. Equality and hashing
 * rest on the value string, since an instance read from a stream is a new object, not one of the
 * constants.
 */
package com.mibevo.shared.ab.order;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

public class DealStatus implements Externalizable {

  private static final long   serialVersionUID = 4715022728071203978L;

  private static final Logger LOGGER           = Logger.getLogger(DealStatus.class.getName());
  private static final String VERSION          = "$Id$";

  static {
    LOGGER.info(VERSION);
  }

  public String getMajorStatus() {
    return value;
  }

  public DealStatus() {
    // no-op
  }

  /**
   * Matching is case-sensitive, and any other string, such as "Open", yields NONE. A null status
   * throws, since equals is called on it.
   */
  public static DealStatus getStatus(String status) {
    if (status.equals(DealStatus.STOPPED.toString())) {
      return DealStatus.STOPPED;
    } else if (status.equals(DealStatus.COMPLETED.toString())) {
      return DealStatus.COMPLETED;
    } else if (status.equals(DealStatus.CANCELLED.toString())) {
      return DealStatus.CANCELLED;
    } else if (status.equals(DealStatus.WAITING.toString())) {
      return DealStatus.WAITING;
    } else {
      return DealStatus.NONE;
    }
  }

  /**
   * Only NONE has a search name that differs from its value, so "All" finds NONE.
   */
  public static DealStatus getStatusForSearchDisplayName(String searchDisplayName) {
    for (int i = 0; i < stati.length; i++) {
      DealStatus currentDealStatus = stati[i];
      if (currentDealStatus.getSearchDisplayName().equals(searchDisplayName)) {
        return currentDealStatus;
      }
    }
    throw new IllegalArgumentException("Unknown DealStatus for searchDisplayName: " + searchDisplayName);
  }

  public static DealStatus[] getStati() {
    return stati;
  }

  public static final DealStatus STOPPED   = new DealStatus("Stopped");
  public static final DealStatus COMPLETED = new DealStatus("Completed");
  public static final DealStatus CANCELLED = new DealStatus("Cancelled");
  public static final DealStatus WAITING   = new DealStatus("Waiting");
  public static final DealStatus NONE      = new DealStatus("None", "All");

  private String                 value;
  private String                 searchDisplayName;

  /**
   * Uses the value as the search name too, so "Stopped" works for either lookup.
   */
  private DealStatus(String value) {
    this(value, value);
  }

  private DealStatus(String value, String searchDisplayName) {
    this.value = value;
    this.searchDisplayName = searchDisplayName;
  }

  @Override
  public String toString() {
    return getValue();
  }

  public String getValue() {
    return value;
  }

  public String getSearchDisplayName() {
    return searchDisplayName;
  }

  @Override
  public boolean equals(Object other) {
    if (!(other instanceof DealStatus)) {
      return false;
    }
    DealStatus otherStatus = (DealStatus) other;
    // A read-in instance with value "Waiting" equals WAITING.
    return toString().equals(otherStatus.toString());
  }

  @Override
  public int hashCode() {
    return value == null ? 0 : value.hashCode();
  }

  protected Map values = new HashMap();
  /**
   * Declared after the constants, so they already exist when this array is built; placed above
   * them, the array would hold nulls.
   */
  private static final DealStatus[] stati = new DealStatus[] { STOPPED, COMPLETED, CANCELLED, WAITING, NONE };

  /**
   * Reads in the same order writeExternal writes, so changing one side alone breaks the stream.
   */
  public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
    this.value = (String) in.readObject();
    this.searchDisplayName = (String) in.readObject();
    values = (Map) in.readObject();
  }

  public void writeExternal(ObjectOutput out) throws IOException {
    out.writeObject(value);
    out.writeObject(searchDisplayName);
    out.writeObject(values);
  }

}
