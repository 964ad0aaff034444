/*
 * Shared constants: integer operation codes numbered 0 to 6, string keys naming message fields,
 * client and application descriptor keys, application name values, and two status strings.
 */
package com.mibevo.shared.quicktrade;

public interface TunnelConstants {

  /**
   * The codes run from 0 to 6 without gaps. Each must stay distinct so a received code matches
   * exactly one operation.
   */
  public static final int CONNECT = 0;
  public static final int SEND = 1;
  public static final int LISTEN = 2;
  public static final int DISCONNECT = 3;
  public static final int RESET_PASSWD = 4;
  public static final int LOOKUP = 5;
  public static final int LIVE_CHAT = 6;

  /**
   * The keys are short literals, and changing a value changes the key under which a field is
   * written or looked up.
   */
  public static final String TUNNEL_SESSION_ID = "TID";
  public static final String OP_CODE = "OP";
  public static final String USERNAME = "UN";
  /**
   * Uses a different key string from USERNAME, so code must pick the variant that matches its
   * context.
   */
  public static final String USERNAME_LIVE_CHAT = "Userid";
  public static final String DATAKEY = "DATAKEY";
  public static final String PASSWORD = "PW";
  public static final String NEW_PASSWORD = "NPW";

  public static final String CLIENT_SOURCE = "client_source";
  public static final String CLIENT_VERSION = "client_version";
  public static final String APP_TYPE = "app_type";
  public static final String APP_NAME = "app_name";
  public static final String APP_VERSION = "app_version";
  public static final String OS_VERSION = "os_version";

  public static final String APP_VERSION_LIVE_CHAT = "App Version";
  public static final String KEY_LP_CHAT_URL = "key_lp_chat_url";

  /**
   * Unlike the keys above, these are values to put under a key such as APP_NAME.
   */
  public static final String ALTAIR_APP = "Altair";
  public static final String QUICKTRADE_APP = "QuickTrade";
  public static final String QUICKOMS_APP = "QuickOMS";
  public static final String MTA_APP = "MTA";
  public static final String AAA_APP = "AAA";
  public static final String SITEM_APP = "SITEM";

  public static final String RECONNECT = "RECONNECT";
  public static final String LISTEN_ERROR = "LISTEN_ERROR";

}
