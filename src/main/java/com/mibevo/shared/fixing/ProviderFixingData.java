/*
 * Holds a provider string and an untyped map in package-private fields, nothing more.
 */
package com.mibevo.shared.fixing;

import java.util.Map;

public class ProviderFixingData {

	String provider;
    Map fixingSeriesTimeMap;
    
}
