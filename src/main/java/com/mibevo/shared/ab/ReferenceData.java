package com.mibevo.shared.ab;

/**
 * Marker type for the application's reference data.
 */
public interface ReferenceData {

	
}
