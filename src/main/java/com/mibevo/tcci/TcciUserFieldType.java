package com.mibevo.tcci;

/**
 * Define userfield types that are known by the 
 * 		interface (e.g. CHECK, CHOICE, TEXT)
 */
public final class TcciUserFieldType {
  private String type;

  private TcciUserFieldType(String type) {
    this.type = type;
  }

  /**
   * Text is spelled in mixed case, unlike CHECK and CHOICE; callers must use it as written.
   */
  public static final TcciUserFieldType
  Text    = new TcciUserFieldType("Text"),
  CHECK   = new TcciUserFieldType("Check"),
  CHOICE = new TcciUserFieldType("Choice");
}
