package com.mibevo.gui.shared.trading;

import java.io.Serializable;

/**
 * Broken (non standard) value dates a user keeps per currency pair.
 *
 * @see com.mibevo.shared.quicktrade.BrokenDatePreferencesImpl
 */
public interface BrokenDatePreferences extends Serializable {
}
