/*
 * Concrete FX option order that adds no state beyond IInstrumentOrder's legs and values map.
 */
package com.mibevo.coreOrder;

import java.io.Serializable;

public class FXOptionOrder extends IInstrumentOrder implements Serializable
{
	static final long serialVersionUID = -7962652258348469419L;
}
