/*
 * Represents a currency pair with flags for SEF trading availability and required clearing, and an
 * integer CFTC block-size threshold. The constructor sets every value, and exceedsCFTCBlockSize
 * compares a trade amount against the threshold.
 */
package com.mibevo.qt.sef.model;

/**
 * Models a ccypair.
 */
public class SEFCCYPair {
  private String name;
  private boolean clearingRequired = false;
  private boolean isSEFAvailableForTrading = false;
  private int cftcBlockSize = 0;

  public SEFCCYPair(String name, boolean sef, int cftcBS, boolean clearingRequired) {
    this.name = name;
    isSEFAvailableForTrading = sef;
    this.cftcBlockSize = cftcBS;
    this.clearingRequired = clearingRequired;
  }

  public String getName() {
    return name;
  }


  public boolean isSEFAvailableForTrading() {
    return isSEFAvailableForTrading;
  }

  public int getCFTCBlockSize() {
    return cftcBlockSize;
  }

  /**
   * The comparison is strict: with a block size of 100, an amount of 100 does not exceed it but
   * 101 does. A block size of 0 makes every positive amount exceed it.
   */
  public boolean exceedsCFTCBlockSize(long currentblock) {
    return currentblock > cftcBlockSize;
  }

  public boolean isClearingRequired() {
    return clearingRequired;
  }

  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("CCYPair: ").append(name);
    sb.append(" ClearingRequired: ").append(clearingRequired);
    sb.append(" SEF: ").append(isSEFAvailableForTrading);
    sb.append(" BlkSz: ").append(cftcBlockSize);
    return sb.toString();
  }
}
