package com.mibevo.gui.shared.trading;

import java.io.Serializable;

/**
 * The trading method kept per currency pair on a quote page preference.
 */
public interface TradingMethod extends Serializable {
}
