/*
 * Holds one settlement instruction as an array of text lines plus a special flag, which
 * FXRequirement.hasSSI checks on each entry. getLinesAsString joins the lines with newlines or
 * spaces. Externalizable writes the flag, the lines and the values map in an order that
 * readExternal mirrors.
 */
package com.mibevo.shared.ab.order;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

public class FXSettlementDetails implements Externalizable, Cloneable
{

  private static final long serialVersionUID = -2544401529807971520L;

  private static final    Logger   LOGGER           = Logger.getLogger(FXSettlementDetails.class.getName());
  private static final    String   VERSION          = "$Id$";

  static
  {
    LOGGER.info(VERSION);
  }

  private boolean isSpecial;
  private String[] lines;
  protected Map values = new HashMap();
  
  public FXSettlementDetails()
  {  
  }
  
  public FXSettlementDetails(boolean isSpecial, String[] lines)
  {  
    this.isSpecial = isSpecial; 
    this.lines     = lines;
  }
    
  public boolean isSpecial()
  {
    return isSpecial;
  }
    
  public String[] getLines()
  {
    return lines;
  }
  
  public void setSpecial(boolean isSpecial) 
  {
    this.isSpecial = isSpecial;
  }

  public void setLines(String[] lines) 
  {
    this.lines = lines;
  }
  
  /**
   * Puts a separator only between lines, never before the first: {"A","B","C"} gives A, B and C
   * joined by "\n" with line breaks, or "A B C" without. Null lines give an empty string, and a
   * null element appends the text null.
   */
  public String getLinesAsString(boolean insertLineBreaks) 
  {
    StringBuffer strBuf = new StringBuffer();
    if (lines != null) 
    {
      for (int i = 0; i < lines.length; i++) 
      {
        if (i > 0) 
        {
          if (insertLineBreaks) 
          {
            strBuf.append("\n");
          }
          else 
          {
            strBuf.append(" ");
          }    
        }
        strBuf.append(lines[i]);
      }
    }
    return strBuf.toString();
  }
  
  public String toString()
  {
    StringBuffer strBuf = new StringBuffer();
    strBuf.append("\nSpecial = " + isSpecial);

    if(lines  != null)
    {
      for (int i = 0; i < lines.length; i++) 
      {
        strBuf.append("\nline " + i + ": " + lines[i]);
      } 
    }
    return strBuf.toString();
  }

  /**
   * Shallow copy: the clone shares the lines array and the values map with the original, so
   * changing an element of getLines affects both.
   */
  public Object clone() throws CloneNotSupportedException
  {
    return super.clone();
  }

  
  public void readExternal(ObjectInput in)
      throws IOException, ClassNotFoundException
  {
    isSpecial              = in.readBoolean();
    lines                  = (String[]) in.readObject();
    values                 = (Map)      in.readObject(); 
  }


  public void writeExternal(ObjectOutput out)
      throws IOException
  {
    out.writeBoolean(isSpecial);
    out.writeObject(lines);
    out.writeObject(values);      
  }

}
