package com.mibevo.coreOrder;

import com.mibevo.util.SmallDecimal;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Iterator;

/**
 * Core FX Quote
 */
public class CFXQuote extends InstrumentQuote implements Externalizable
{
  static final long serialVersionUID = 7409396135852254869L;

  /**
   * Integer key, so the size entry cannot collide with the String keys used by setValue; toXML
   * prints it as an element named 100.
   */
  protected static final Integer KEY_SIZE = new Integer(100);
  public  static final String NOT_SET = "-1";

  private String SpotRate;
  private String FwdPoints;
  private String AllInRate;

  /**
   * Gets the size of the quote, or quoted amount, as a string.
   *
   * @return String size
   */
  public String getSize()
  {
    SmallDecimal size = (SmallDecimal) values.get(KEY_SIZE);

    // An unset size is reported as the sentinel "-1" rather than null.
    if( size == null )
    {
      return NOT_SET;
    }
    else
    {
      return size.toString();
    }
  }

  /**
   *  Sets the size of the quote, or quoted amount
   *
   * @param sizeString - String representation of the size of the quote to set
   */
  public void setSize(String sizeString)
  {
    // The string is parsed into a SmallDecimal at set time, so a value that cannot be parsed fails
    // here instead of in getSize.
    SmallDecimal size = new SmallDecimal(sizeString);
    values.put(KEY_SIZE, size);
  }

  /**
   * Gets the value for 'AllInRate'.
   *
   * @return String
   */
  public String AllInRate()
  {
    return AllInRate;
  }

  /**
   * Gets the value for 'ForwardPoints'.
   *
   * @return String
   */
  public String ForwardPoints()
  {
    return FwdPoints;
  }

  /**
   * Gets the value for 'SpotRate'.
   *
   * @return String
   */
  public String SpotRate()
  {
    return SpotRate;
  }

  /**
   * Sets the value for 'AllInRate'.
   *
   * @param strAllInRate The new value for 'AllInRate'
   */
  public void AllInRate(String strAllInRate)
  {
    AllInRate = strAllInRate;
  }


  /**
   * Sets the value for 'ForwardPoints'.
   *
   * @param strForwardPoints The new value for 'ForwardPoints'
   */
  public void ForwardPoints(String strForwardPoints)
  {
    FwdPoints = strForwardPoints;
  }

  /**
   * Sets the value for 'SpotRate'.
   *
   * @param strSpotRate The new value for 'SpotRate'
   */
  public void SpotRate(String strSpotRate)
  {
    SpotRate = strSpotRate;
  }

  /**
   * Methods for setting custom field values
   *
   * @param name a String that is the name of the custom field to set
   * @param value an object that is the value of the custom field to set
   */
  public void setValue(String name, Object value)
  {
    values.put(name, value);
  }

  /**
   * Retrieve a value for a custom field
   *
   * @param name a String that is the name of the custom field to get
   *
   * @return an object that is the value of the custom field
   */
  public Object getValue(String name)
  {
    return values.get(name);
  }

  public String toXML()
  {
    StringBuilder sb = new StringBuilder();
    sb.append("<CFXQuote>");
    sb.append("<SpotRate>");
    sb.append(SpotRate);
    sb.append("</SpotRate>");
    sb.append("<FwdPoints>");
    sb.append(FwdPoints);
    sb.append("</FwdPoints>");
    sb.append("<AllInRate>");
    sb.append(AllInRate);
    sb.append("</AllInRate>");
    sb.append("<indicative>");
    sb.append(indicative);
    sb.append("</indicative>");
    sb.append("<reference>");
    sb.append(reference);
    sb.append("</reference>");
    sb.append("<timeToLive>");
    sb.append(timeToLive);
    sb.append("</timeToLive>");

    if( values != null )
    {
      Iterator iterator = values.keySet().iterator();
      while( iterator.hasNext() )
      {
        Object key = iterator.next();
        sb.append( "<" ).append( key ).append( ">" ).append( values.get( key ) ).append( "</" ).append( key ).append( ">" );
      }
    }

    sb.append("</CFXQuote>");
    return sb.toString();
  }

  /**
   * Method to support the Externalizable interface
   */
  public void writeExternal(ObjectOutput out) throws IOException
  {
    // Only the three rate strings are written after the base class, so custom values and size rely
    // on the base class to carry them.
    super.writeExternal(out);
    out.writeObject(AllInRate);
    out.writeObject(FwdPoints);
    out.writeObject(SpotRate);
  }

  public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
  {
    super.readExternal(in);
    // The read order AllInRate, FwdPoints, SpotRate must match writeExternal exactly.
    AllInRate = (String)in.readObject();
    FwdPoints = (String)in.readObject();
    SpotRate = (String)in.readObject();
  }
}
