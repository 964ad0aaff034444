package com.mibevo.tcci.rfq;

import com.mibevo.gui.shared.trading.UserDefinedField;
import com.mibevo.shared.quicktrade.RFQLeg;
import com.mibevo.shared.quicktrade.RFQOrder;
import com.mibevo.shared.quicktrade.RFQRequirement;
import com.mibevo.util.constants.OrderConstants;

import java.util.Iterator;

/**
 * RFQ order checks used by the TCCI side. Whether a pair needs clearing is
 * util.RFQOrderFactory.isClearingRequired.
 */
public class RFQImpl {

	/**
	 * Static methods only, so no instances.
	 */
	private RFQImpl() {
	}

	/**
	 * Whether the order carries option details in its user defined fields: some requirement has
	 * the "Inst Type" field set to CALL or PUT (as on manually booked option deals).
	 */
	public static boolean hasOptionUdfs(RFQOrder order) {
		for (Iterator legs = order.getRFQLegs().iterator(); legs.hasNext();) {
			RFQLeg leg = (RFQLeg) legs.next();
			for (Iterator reqs = leg.getRequirements().iterator(); reqs.hasNext();) {
				UserDefinedField[] udfs = ((RFQRequirement) reqs.next()).getUserDefinedFields();
				// A requirement with no field array, or a null entry in it, is passed over.
				for (int i = 0; udfs != null && i < udfs.length; i++) {
					// The name must match exactly, the value ignoring case; a null value becomes
					// "null" through String.valueOf and matches neither.
					if (udfs[i] != null && OrderConstants.UDF_OPTION_LABEL_INST_TYPE.equals(udfs[i].getName())
							&& (OrderConstants.CALL_OPTION.equalsIgnoreCase(String.valueOf(udfs[i].getValue()))
									|| OrderConstants.PUT_OPTION.equalsIgnoreCase(String.valueOf(udfs[i].getValue())))) {
						return true;
					}
				}
			}
		}
		return false;
	}
}
