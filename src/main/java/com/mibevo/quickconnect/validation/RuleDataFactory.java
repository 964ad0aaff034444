package com.mibevo.quickconnect.validation;

import com.mibevo.shared.quickoms.order.BlotterRequirement;

/**
 * Creates ImportValidationRuleData to be used by import component
 * 
 *
 */
public class RuleDataFactory
{
	/**
	 * Creates the rule data used for import validation
	 * 
	 * @param request
	 *            the requirement
	 * @param userId
	 *            the user id
	 * @return the rule data to use when performing import validation
	 */
	public static ImportValidationRuleData getRuleData(BlotterRequirement requirement, String userId, Object tag, Object validator)
	{
		// Every argument is copied straight into the data, with no null checks, so rules see
		// exactly what the caller passed.
		ImportValidationRuleData data = new ImportValidationRuleData();

		data.setRequirement(requirement);
		data.setUserID(userId);
		data.setTag(tag);
		data.setValidator(validator);
		
		return data;
	}
}
