/*
 * Adapts the engine's generic run(RuleData) to a typed run(ImportValidationRuleData) that
 * subclasses implement.
 */
package com.mibevo.quickconnect.validation;

import com.mibevo.exception.ServiceNotFoundException;
import com.mibevo.shared.rules.framework.RuleData;
import com.mibevo.shared.rules.framework.RuleImpl;
import com.mibevo.shared.rules.framework.RuleResult;

public abstract class ImportValidatorRule extends RuleImpl
{
	public RuleResult run(RuleData validationData){
		RuleResult result= null;
		
		try {
			// The cast throws ClassCastException for any other RuleData type. If a
			// ServiceNotFoundException occurs, its stack trace is printed and the method returns
			// null.
			result = run((ImportValidationRuleData) validationData);
		} catch (ServiceNotFoundException e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	public abstract RuleResult run(ImportValidationRuleData validationData) throws ServiceNotFoundException;

}
