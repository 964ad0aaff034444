/*
 * Contract for reference data that carries user preferences as ordered maps.
 */
package com.mibevo.shared.quicktrade;

import java.util.LinkedHashMap;

public interface ReferenceDataWithPrefs
{
  public void setPreferences(LinkedHashMap[] realPreferences);
  public LinkedHashMap[] getUserPref();
}
