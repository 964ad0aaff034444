/*
 * Serializable type with no fields or methods yet.
 */
package com.mibevo.qt.sef.shared;

import java.io.Serializable;

public class TradingActivityControlsResponse implements Serializable {
}
