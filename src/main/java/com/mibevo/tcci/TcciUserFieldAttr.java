package com.mibevo.tcci;

/**
 * Define userfield attribute names that are known by the 
 * 		interface (e.g. TYPE, VALUES)
 */
public final class TcciUserFieldAttr {
  private String type;

  private TcciUserFieldAttr(String type) {
    this.type = type;
  }

  /**
   * These four constants are the only attribute names; the private constructor prevents any
   * others.
   */
  public static final TcciUserFieldAttr
  NAME    = new TcciUserFieldAttr("Name"),
  TYPE   = new TcciUserFieldAttr("Type"),
  VALUES = new TcciUserFieldAttr("Values"),
  DEFAULT = new TcciUserFieldAttr("Default");

}
