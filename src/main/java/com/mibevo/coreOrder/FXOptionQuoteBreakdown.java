/*
 * FX option subtype of InstrumentQuoteBreakdown that adds no fields.
 */
package com.mibevo.coreOrder;

import java.io.Serializable;

public class FXOptionQuoteBreakdown extends InstrumentQuoteBreakdown implements Serializable
{
	static final long serialVersionUID = -2604856779740255138L;
 
}
