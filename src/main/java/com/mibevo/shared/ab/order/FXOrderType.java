/*
 * Defines a fixed set of FX order type constants, each wrapping a display string that toString
 * returns and that equals and hashCode compare. The type is Externalizable: writeExternal emits
 * the string and then the values map, and readExternal reads them back in the same order into an
 * instance built by the public no-arg constructor.
 */
package com.mibevo.shared.ab.order;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

public class FXOrderType implements Externalizable, Cloneable 
{

  private static final    long     serialVersionUID = -2668061760847577028L;
  
  private static final    Logger   LOGGER           = Logger.getLogger(FXOrderType.class.getName());
  private static final    String   VERSION          = "$Id$";

  static
  {
    LOGGER.info(VERSION);
  }

  /**
   * Each constant's string is what toString and equals use, and it need not match the field name:
   * FORWARD holds FWD, and NDF_SWAP and NDF_SSP contain a space.
   */
  public static final FXOrderType SPOT      = new FXOrderType("SPOT");
  public static final FXOrderType FORWARD   = new FXOrderType("FWD");
  public static final FXOrderType SWAP      = new FXOrderType("SWAP");
  public static final FXOrderType SSP       = new FXOrderType("SSP");
  public static final FXOrderType BLOCK     = new FXOrderType("BLOCK");
  public static final FXOrderType NDF       = new FXOrderType("NDF");
  public static final FXOrderType NDF_SWAP  = new FXOrderType("NDF SWAP");
  public static final FXOrderType NDF_SSP   = new FXOrderType("NDF SSP");
  public static final FXOrderType OPTION   = new FXOrderType("Option");
  public static final FXOrderType NDO   = new FXOrderType("NDO");
  private String value;
  protected Map  values = new HashMap();
  
  //for serialization only
  public FXOrderType() {}
  
  private FXOrderType(String value)
  {
    this.value = value;
  }
  
  public String getValue()
  {
    return value;
  }
  
  public String toString()
  {
    return getValue();
  }
  
  public boolean equals(Object other)
  {
    if (!(other instanceof FXOrderType))
    {
      return false;
    }
    FXOrderType otherType = (FXOrderType) other;

    // Compares by string value, so a no-arg instance with a null value throws NullPointerException
    // here; hashCode is derived from the same value to match.
    return toString().equals(otherType.toString());

  }

  
  public int hashCode()
  {
    return value == null ? 0 : value.hashCode();
  }

  /**
   * A deserialized instance is a new object, not one of the constants above, so it matches a
   * constant only through equals, never through ==; the read order must mirror writeExternal.
   */
  public void readExternal(ObjectInput in)
      throws IOException, ClassNotFoundException
  {
    value                  = (String)   in.readObject();
    values                 = (Map)      in.readObject(); 
  }


  public void writeExternal(ObjectOutput out)
      throws IOException
  {
    out.writeObject(value);
    out.writeObject(values);      
  }

}
