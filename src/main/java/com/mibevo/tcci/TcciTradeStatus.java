/*
 * Fixed set of trade states built as a type-safe enumeration: the private constructor and final
 * class leave the seven constants below as the only instances, so states compare by reference.
 */
package com.mibevo.tcci;

/**
 * Class to handle the enumeration of Trade States
 */
public final class TcciTradeStatus { // enum class
  private String type;

  private TcciTradeStatus(String type) {
    this.type = type;
  }

  public static final TcciTradeStatus
  NON_EXISTENT = new TcciTradeStatus("Non-existent"),
  DELETED      = new TcciTradeStatus("Deleted"),
  STORED       = new TcciTradeStatus("Stored"),
  READY        = new TcciTradeStatus("Ready"),
  IN_FLIGHT    = new TcciTradeStatus("In-Flight"),
  COMPLETE     = new TcciTradeStatus("Complete"),
  FAILED       = new TcciTradeStatus("Failed");
  
}
