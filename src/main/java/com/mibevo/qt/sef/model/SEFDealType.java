/*
 * Defines integer codes for deal types and converts between codes and names. valueToString maps
 * codes 1 to 5 to their names and any other value to "UNKNOWN". stringToValue does the reverse and
 * falls back to UNKNOWN (6).
 */
package com.mibevo.qt.sef.model;

import java.util.Random;

/**
 * Models types of deals.
 */
public class SEFDealType {
  public static final int SPOT = 1;
  public static final int FORWARD = 2;
  public static final int SWAP = 3;
  public static final int SSP = 4;
  public static final int NDF = 5;
  public static final int UNKNOWN = 6;

  public static String valueToString(int dealType) {
    String output = "UNKNOWN";
    switch (dealType) {
      case SPOT:
        output = "SPOT";
        break;
      case FORWARD:
        output = "FORWARD";
        break;
      case SWAP:
        output = "SWAP";
        break;
      case SSP:
        output = "SSP";
        break;
      case NDF:
        output = "NDF";
        break;
    }
    return output;
  }

  /**
   * String.matches must match the whole string, so "spot" or " SPOT" returns UNKNOWN. A null
   * argument throws NullPointerException.
   */
  public static int stringToValue(String dealType) {
    int output = UNKNOWN;
    if (dealType.matches("SPOT")) {
      output = SPOT;
    } else if (dealType.matches("FORWARD")) {
      output = FORWARD;
    } else if (dealType.matches("SWAP")) {
      output = SWAP;
    } else if (dealType.matches("SSP")) {
      output = SSP;
    } else if (dealType.matches("NDF")) {
      output = NDF;
    }

    return output;
  }

  static Random rand = new Random();

  /**
   * The generator is reseeded from the clock on every call, so two calls within the same
   * millisecond return the same deal type.
   */
  public static int getRandomDeal() {
    rand.setSeed(System.currentTimeMillis());
    return rand.nextInt(4) + 1; // 0 to 3, add 1 to make it 1 to 4 (SPOT to SSP)
  }
}
