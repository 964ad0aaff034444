package com.mibevo.shared.ab.order;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

/**
 * Holds the lines of a deal remark. num and numDealRemarkLines are stored as given and are never
 * checked against the array length.
 */
public class FXDealRemarks implements Externalizable, Cloneable {

  private static final long   serialVersionUID = 4297154947797384345L;
  private static final Logger LOGGER           = Logger.getLogger(FXDealRemarks.class.getName());
  private static final String VERSION          = "$Id$";

  static {
    LOGGER.info(VERSION);
  }

  private int                 num;
  private int                 numDealRemarkLines;
  private String[]            dealRemarkLines;
  protected Map               values           = new HashMap();

  /**
   * Standard getter GetNum
   * 
   * @return Returns the num.
   */
  public int getNum() {
    return num;
  }

  /**
   * Standard setter SetNum
   * 
   * @param num The num to set.
   */
  public void setNum(int num) {
    this.num = num;
  }

  /**
   * Standard getter GetNumDealRemarkLines
   * 
   * @return Returns the numDealRemarkLines.
   */
  public int getNumDealRemarkLines() {
    return numDealRemarkLines;
  }

  /**
   * Standard setter SetNumDealRemarkLines
   * 
   * @param numDealRemarkLines The numDealRemarkLines to set.
   */
  public void setNumDealRemarkLines(int numDealRemarkLines) {
    this.numDealRemarkLines = numDealRemarkLines;
  }

  /**
   * Standard getter GetDealRemarkLines
   * 
   * @return Returns the dealRemarkLines.
   */
  public String[] getDealRemarkLines() {
    return dealRemarkLines;
  }

  /**
   * Standard setter SetDealRemarkLines
   * 
   * @param dealRemarkLines The dealRemarkLines to set.
   */
  public void setDealRemarkLines(String[] dealRemarkLines) {
    this.dealRemarkLines = dealRemarkLines;
  }

  /**
   * add the lines of the deal remark to one string
   * 
   * @param insertLineBreaks false means put a blank as separator between the lines
   * 
   * @return the non-html string that contains all deal remark lines
   */
  public String getLinesAsString(boolean insertLineBreaks) {
    // A separator goes only between lines, so {"a","b"} gives "a\nb" or "a b". A null or empty
    // array gives "", and null elements appear as "null".
    StringBuffer strBuf = new StringBuffer();
    if (dealRemarkLines != null) {
      for (int i = 0; i < dealRemarkLines.length; i++) {
        if (i > 0) {
          if (insertLineBreaks) {
            strBuf.append("\n");
          } else {
            strBuf.append(" ");
          }
        }
        strBuf.append(dealRemarkLines[i]);
      }
    }
    return strBuf.toString();
  }

  /* (non-Javadoc)
   * Override default implementation of clone
   * 
   * @see java.lang.Object#clone()
   */
  public Object clone() throws CloneNotSupportedException {
    // This is a shallow copy, so the clone shares the dealRemarkLines array and the values map
    // with the original. Changing a line in one shows in the other.
    return super.clone();
  }

  /* (non-Javadoc)
   * Override default implementation of toString
   * 
   * @see java.lang.Object#toString()
   */
  public String toString() {
    // Each line gets a leading newline and its index, for example "\nline 0: a". The result is ""
    // when there are no lines.
    StringBuffer strBuf = new StringBuffer();
    if (dealRemarkLines != null) {
      for (int i = 0; i < dealRemarkLines.length; i++) {
        strBuf.append("\nline " + i + ": " + dealRemarkLines[i]);
      }
    }
    return strBuf.toString();
  }

  /* (non-Javadoc)
   * @see java.io.Externalizable#readExternal(java.io.ObjectInput)
   */
  @Override
  public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
    // The read order must match writeExternal: two ints, then the array, then the map. Reordering
    // either side makes reads fail or swaps fields.
    this.num = in.readInt();
    this.numDealRemarkLines = in.readInt();
    this.dealRemarkLines = (String[]) in.readObject();
    values = (Map) in.readObject();
  }

  /* (non-Javadoc)
   * @see java.io.Externalizable#writeExternal(java.io.ObjectOutput)
   */
  @Override
  public void writeExternal(ObjectOutput out) throws IOException {
    out.writeInt(num);
    out.writeInt(numDealRemarkLines);
    out.writeObject(dealRemarkLines);
    out.writeObject(values);
  }

}
