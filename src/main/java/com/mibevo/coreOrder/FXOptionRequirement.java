/*
 * FX option subtype of InstrumentRequirement that adds no fields.
 */
package com.mibevo.coreOrder;

import java.io.Serializable;

public class FXOptionRequirement extends InstrumentRequirement
implements Serializable

{
	static final long serialVersionUID = 5837388516843139838L;
 
}
