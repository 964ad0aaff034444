/*
 * Represents a trade direction as one of four string-valued constants, with equality and hashing
 * based on that string. The public no-arg constructor serves Externalizable reading, which fills
 * value and the values map from the stream, so a deserialized copy matches a constant only through
 * equals, not identity.
 */
package com.mibevo.shared.ab.order;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

public class FXDirection implements Externalizable, Cloneable {

  private static final long   serialVersionUID = -2168441294400665752L;

  private static final Logger LOGGER           = Logger.getLogger(FXDirection.class.getName());
  private static final String VERSION          = "$Id$";

  static {
    LOGGER.info(VERSION);
  }

  public static final FXDirection TWO_WAY     = new FXDirection("TWO_WAY");
  /**
   * The stored value is "BUY", not the constant's name, so toString and equality use "BUY".
   */
  public static final FXDirection TAKER_BUYS  = new FXDirection("BUY");
  public static final FXDirection TAKER_SELLS = new FXDirection("SELL");
  public static final FXDirection NONE        = new FXDirection("NONE");

  public FXDirection() {
    // no-op
  }

  private FXDirection(String value) {
    this.value = value;
  }

  private String value;

  @Override
  public String toString() {
    return value;
  }

  @Override
  public boolean equals(Object other) {
    if (other == null) {
      return false;
    }

    if (!(other instanceof FXDirection)) {
      return false;
    }

    // Compares value strings, so a read-in instance holding "SELL" equals TAKER_SELLS.
    return this.toString().equals(other.toString());
  }

  @Override
  public int hashCode() {
    return value == null ? 0 : value.hashCode();
  }

  protected Map values = new HashMap();

  /**
   * Reads value and then the map, the order writeExternal writes them.
   */
  public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
    this.value = (String) in.readObject();
    this.values = (Map) in.readObject();
  }

  public void writeExternal(ObjectOutput out) throws IOException {
    out.writeObject(value);
    out.writeObject(values);
  }

}
