package com.mibevo.gui.shared.trading;

/**
 * Listener for changes of the GUI preference data.
 *
 * @see GuiReferenceData#addPrefDataChangeListener(PrefDataChangeListener)
 */
public interface PrefDataChangeListener {
}
