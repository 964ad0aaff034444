package com.mibevo.tcci;

/**
 * TcciAdminChangeType enumeration.
 * 
 */
public final class TcciAdminChangeType {
  /**
   * Construct the enumeration
   * 
   * @param type the string enumeration value
   */
  private TcciAdminChangeType(String type) { this.type = type; }

  /** Provider type */
  public static final TcciAdminChangeType PROVIDERS = new TcciAdminChangeType("Providers");
  /** Accounts type */
  public static final TcciAdminChangeType ACCOUNTS = new TcciAdminChangeType("Accounts");
  /** Tenors type */
  public static final TcciAdminChangeType TENORS = new TcciAdminChangeType("Tenors");
  /** Currencies type */
  public static final TcciAdminChangeType CURRENCIES = new TcciAdminChangeType("Currencies");
  /** User Fields type */
  public static final TcciAdminChangeType USERFIELDS = new TcciAdminChangeType("User Fields");

  /**
   * Change type for quote window settings.
   */
  public static final TcciAdminChangeType QUOTEWINDOW = new TcciAdminChangeType("Quote Window");


  /**
   * Stored label. No accessor or toString exposes it, so instances compare only by identity.
   */
  private String type;
}
