package com.mibevo.coreOrder;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * Deal remark lines plus a count, externalized with an optional leading map of extra values.
 */
public class CDealRemarks implements Externalizable
{

  static final long serialVersionUID = -4011873158865394111L;

  protected Map<String,Object> values = new HashMap<String,Object>();

  /**
   * Starts from the order-wide default so remarks built alongside an order serialize in the same
   * format.
   */
  private boolean backwardsCompatible = COrder.DEFAULT_BACKWARDSCOMPATIBLE;

  private Vector remarks = new Vector();
  private int num;
  
  /**
   * Returns the backwards compatibility setting.  If <b>true</b> then only the original
   * attributes will be passed along when eventually serialized.  If <b>false</b> then
   * all attributes will be passed along.
   *
   * @return boolean         The backwards compatibility setting
   */
  public boolean isBackwardsCompatible()
  {
    return backwardsCompatible;
  }

  /**
   * Set the backwards compatibility setting.  If <b>true</b> then only the original
   * attributes will be passed along when eventually serialized.  If <b>false</b> then
   * all attributes will be passed along.
   *
   * @param backwardsCompatible The backwards compatibility setting
   */
  public void setBackwardsCompatible(boolean backwardsCompatible)
  {
    this.backwardsCompatible = backwardsCompatible;
  }

  //
  // Add methods to support the Externalizable Interface
  //
  public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
  {
    // The values map is only present when written without backwards compatibility
    Object o = in.readObject();
    // A map can only appear first when the writer was not backwards compatible; otherwise the
    // first object is already the remarks vector.
    if(o instanceof Map)
    {
      this.values = (Map)o;
      this.remarks = (Vector)in.readObject();
    }
    else
    {
      this.remarks = (Vector)o;
    }
  
    // The count is always the last item in both formats, so it is read after the map check settles
    // the layout.
    this.num = in.readInt();
  
  }

  public void writeExternal(ObjectOutput out) throws IOException
  {
    // If set, then do not pass along the new values map
    if(!backwardsCompatible)
    {
      out.writeObject(values);
    }
  
    out.writeObject(remarks);
    out.writeInt(num);
  }

  public void AddDealRemarkLine(String strDealRemarkLine)
  {
    remarks.add(strDealRemarkLine);
  }

  public Enumeration DealRemarkLines()
  {
    return remarks.elements();
  }

  public String DealRemarkLines(int index)
  {
    // An index out of range returns null instead of throwing, so callers must check for null.
    try
    {
      return (String)remarks.elementAt(index);
    }
    catch (java.lang.ArrayIndexOutOfBoundsException e)
    {
      return null;
    }
  }

  public Integer Num()
  {
    // Converts the stored primitive; a count never set reads back as 0, not null.
    return new Integer(num);
  }

  public void Num(Integer intNum)
  {
    // Throws NullPointerException when passed null, since the count is held as a primitive.
    this.num = intNum.intValue();
  }

  /**
   * Returns the number of deal remark lines.
   */
  public int NumDealRemarkLines()
  {
    // This is the live size of the remarks vector and can differ from Num(), which is set
    // separately.
    return remarks.size();
  }

  /**
   * XML Formated representation of this object.
   *
   * @return String
   */
  public String toXML()
  {
    StringBuilder sb = new StringBuilder();
    sb.append("<CDealRemarks>");
    sb.append("<num>");
    sb.append(num);
    sb.append("</num>");
    sb.append("<remarks>");
    for (int i = 0; i < remarks.size(); i++)
    {
      // Element names carry the line index, so the first two lines become Line0 and Line1.
      sb.append("<Line");
      sb.append(i);
      sb.append(">");
      sb.append(remarks.elementAt(i));
      sb.append("</Line");
      sb.append(i);
      sb.append(">");
    }
    sb.append("</remarks>");
    sb.append("</CDealRemarks>");
    return sb.toString();
  }
}
