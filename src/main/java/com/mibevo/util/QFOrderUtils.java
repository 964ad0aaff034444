package com.mibevo.util;

import com.mibevo.coreOrder.CFXLeg;
import com.mibevo.coreOrder.CFXOrder;
import com.mibevo.coreOrder.CFXRateComponent;
import com.mibevo.coreOrder.CFXRequirement;
import com.mibevo.coreOrder.ICOrder;
import com.mibevo.coreOrder.IInstrumentOrder;

import java.util.ArrayList;
import java.util.Enumeration;

public class QFOrderUtils {

	/**
	 * Takes an order and resets the dealt amount and currency on its FX orders,
	 * legs and requirements.
	 * 
	 * @param order the order to update
	 * @return the same order
	 */
	public static ICOrder mergeQFAmount(ICOrder order, String dealtAmt, String dealtCCY)
	{
		// Only CFXOrder instruments are changed; other instrument types are left as they are.
		Enumeration eInst = order.InstrumentOrders();
		if (eInst == null) return order;
		while (eInst.hasMoreElements())
		{
			IInstrumentOrder inst = (IInstrumentOrder)eInst.nextElement();
			if (inst instanceof CFXOrder)
			{
				CFXOrder fxOrder = (CFXOrder)inst;
				fxOrder.DealtAmount(dealtAmt);
				fxOrder.DealtCurrency(dealtCCY);

				Enumeration eLegs = fxOrder.Legs();
				// A null leg or requirement enumeration skips that level, and the loop moves on to
				// the next item.
				if (eLegs == null) continue;
				while (eLegs.hasMoreElements())
				{
					CFXLeg leg = (CFXLeg)eLegs.nextElement();
					leg.DealtAmount(dealtAmt);
					leg.DealtCurrency(dealtCCY);

					Enumeration eReqs = leg.Requirements();
					if (eReqs == null) continue;
					while (eReqs.hasMoreElements())
					{
						CFXRequirement req = (CFXRequirement)eReqs.nextElement();
						req.DealtAmount(dealtAmt);
						req.DealtCurrency(dealtCCY);
					}//while requirements
				}//while legs
			}//if instrument
		}
		return order;
	}
	
	/**
	 * This method returns CFX Order from the passed icOrder.
	 *
     * @return CFXOrder
     */
    public static CFXOrder getQFCFXOrder(ICOrder cOrder) {
    	// Takes only the first instrument order; a null order, an empty enumeration or a
    	// non-CFXOrder first element returns null instead of throwing.
    	try {
    		return (CFXOrder) cOrder.InstrumentOrders().nextElement();
    	} catch (Exception e) {
    		return null;
    	}
    }
    
	/**
	 * This method returns CFX Leg from the passed icOrder.
	 *
     * @return CFXLeg
     */
    public static CFXLeg getQFCFXLeg(ICOrder cOrder) {
    	try {
    		CFXOrder cfxOrder = getQFCFXOrder(cOrder);
    		// A null from getQFCFXOrder raises NullPointerException here, which the catch turns
    		// into null.
    		return (CFXLeg) cfxOrder.Legs().nextElement();
    	} catch (Exception e) {
    		return null;
    	}
    }

	/**
	 * This method returns CFX Rate Components from the passed icOrder.
	 *
     * @return CFXRateComponents
     */
    public static CFXRateComponent[] getQFCFXRateComponents(ICOrder cOrder) {
    	try {
    		ArrayList list = new ArrayList();
    		// Covers only the first leg; any failure along the chain returns null, not an empty
    		// array.
    		Enumeration enum1 = getQFCFXLeg(cOrder).Components();
    		while(enum1.hasMoreElements()) {
    			list.add(enum1.nextElement());
    		}
    		return (CFXRateComponent[]) list.toArray(new CFXRateComponent[0]);
    	} catch (Exception e) {
    		return null;
    	}
    }
	/**
	 * This method returns CFX Requirement from the passed icOrder.
	 *
     * @return CFXRequirement
     */
    public static CFXRequirement getQFCFXRequirement(ICOrder cOrder) {
    	try {
    		CFXLeg cfxLeg = getQFCFXLeg(cOrder);
    		// Returns the first requirement of the first leg, or null if any step fails.
    		return (CFXRequirement) cfxLeg.Requirements().nextElement();
    	} catch (Exception e) {
    		return null;
    	}
    }	
}
