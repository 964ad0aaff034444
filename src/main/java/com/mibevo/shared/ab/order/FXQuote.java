/*
 * Holds one FX price: an indicative flag, a spot rate, forward points and an all-in rate kept as
 * strings, and an integer time to live. Callers fill it through the five-argument constructor or
 * through the setters; indicative() and isIndicative() read the same flag. Serialization writes
 * the named fields in a fixed order followed by the values map, and readExternal must read them
 * back in exactly that order.
 */
package com.mibevo.shared.ab.order;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

public class FXQuote implements Externalizable, Cloneable
{

  private static final long serialVersionUID = -4790824788462538742L;
  
  private static final    Logger   LOGGER           = Logger.getLogger(FXQuote.class.getName());
  private static final    String   VERSION          = "$Id$";

  static
  {
    LOGGER.info(VERSION);
  }

  private boolean indicative;
  private String spotRate;
  private String fwdPoints;
  private String allInRate;
  private int timeToLive;
  /**
   * Extra name-value data, carried through serialization after the named fields.
   */
  protected Map values = new HashMap();
  
  public FXQuote()
  {
  }

  public FXQuote(boolean indicative, String spotRate,
      String fwdPoints, String allInRate,  int timeToLive)
  {
    this.indicative = indicative;
    this.spotRate   = spotRate;
    this.fwdPoints  = fwdPoints;
    this.allInRate  = allInRate;
    this.timeToLive = timeToLive;
  }

  public boolean indicative()
  {
    return indicative;
  }

  public int getTimeToLive()
  {
    return timeToLive;
  }

  public void setTimeToLive(int timeToLive)
  {
    this.timeToLive = timeToLive;
  }

  public String getAllInRate()
  {
    return allInRate;
  }

  public void setAllInRate(String allInRate)
  {
    this.allInRate = allInRate;
  }

  public String getFwdPoints()
  {
    return fwdPoints;
  }

  public void setFwdPoints(String fwdPoints)
  {
    this.fwdPoints = fwdPoints;
  }

  public String getSpotRate()
  {
    return spotRate;
  }

  public void setSpotRate(String spotRate)
  {
    this.spotRate = spotRate;
  }
  
  /**
   * Starts with a newline and separates fields with tabs, so a quote printed inside
   * FXRateComponent.toString begins on its own line.
   */
  public String toString()
  {
    StringBuffer strBuf = new StringBuffer();
    strBuf.append("\nindicative = " + indicative);
    strBuf.append("\tspotRate = " + spotRate);
    strBuf.append("\tfwdPoints = " + fwdPoints);
    strBuf.append("\tallInRate = " + allInRate);
    strBuf.append("\ttimeToLive = " + timeToLive);
    return strBuf.toString();
  }
  
  /**
   * Shallow copy, used by FXRateComponent.clone for its two quotes: the string fields are
   * immutable, but the values map is the same object in the copy and the original.
   */
  public Object clone() throws CloneNotSupportedException
  {
    return super.clone();
  }

  
  /**
   * Primitives use readBoolean and readInt and the rest use readObject, matching writeExternal
   * field for field; a new field must be added at the same position in both methods.
   */
  public void readExternal(ObjectInput in)
      throws IOException, ClassNotFoundException
  {
	  indicative             = in.readBoolean();
	  spotRate               = (String)   in.readObject();
	  fwdPoints              = (String)   in.readObject();
	  allInRate              = (String)   in.readObject();
	  timeToLive             = in.readInt();
	  values                 = (Map)      in.readObject(); 
  }


  public void writeExternal(ObjectOutput out)
      throws IOException
  {
    out.writeBoolean(indicative);
    out.writeObject(spotRate);
    out.writeObject(fwdPoints);
    out.writeObject(allInRate);
    out.writeInt(timeToLive);
    out.writeObject(values);      
  }

  public boolean isIndicative() {
	return indicative;
  }

  public void setIndicative(boolean indicative) {
	this.indicative = indicative;
  }
}
