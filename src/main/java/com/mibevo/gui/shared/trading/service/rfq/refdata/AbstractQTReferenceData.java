package com.mibevo.gui.shared.trading.service.rfq.refdata;

import java.io.Serializable;

/**
 * Base of the QuickTrade reference data a QuickFill client receives.
 *
 * @see com.mibevo.orion.shared2.QFClient#getQTReferenceData()
 */
public abstract class AbstractQTReferenceData implements Serializable {
}
