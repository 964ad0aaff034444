/*
 * Marks settlement details as the FX variant with its own serialization version id.
 */
package com.mibevo.coreOrder;

import java.io.Serializable;

public class CFXSettlementDetails extends SettlementDetails implements Serializable {
	
	 static final long serialVersionUID = -4112834454042013792L;
}
