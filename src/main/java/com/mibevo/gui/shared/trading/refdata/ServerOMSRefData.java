/*
 * Marker type with no members for the reference data that preferences carry.
 */
package com.mibevo.gui.shared.trading.refdata;

public interface ServerOMSRefData {

}
