package com.mibevo.gui.shared.trading.refdata;

import java.io.Serializable;

/**
 * Base of the general reference data a QuickFill client receives.
 *
 * @see com.mibevo.orion.shared2.QFClient#getGeneralReferenceData()
 */
public abstract class AbstractGeneralReferenceData implements Serializable {
}
