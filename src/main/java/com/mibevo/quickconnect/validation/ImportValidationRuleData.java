/*
 * Carries one import validation request to the rule engine: the requirement to check, the user ID,
 * a tag and a validator object, each set and read through plain accessors.
 */
package com.mibevo.quickconnect.validation;

import com.mibevo.shared.quickoms.order.BlotterRequirement;
import com.mibevo.shared.rules.framework.RuleData;

/**
 * Encapsulates the rule data which will be submitted to rule engine in order to run validation
 * 
 *
 */
public class ImportValidationRuleData implements RuleData {
    /**
     * BasicImportRule dereferences this without a null check, so it must be set before a rule
     * runs.
     */
    private BlotterRequirement requirement;
    private String userID;
    /**
     * Opaque metadata that BasicImportRule passes into its result set and into every assertion it
     * makes.
     */
    private Object tag;
    private Object validator;

    
    public String getUserID() {
        return userID;
    }
    public void setUserID(String userID) {
        this.userID = userID;
    }
    public BlotterRequirement getRequirement() {
        return requirement;
    }
    public void setRequirement(BlotterRequirement requirement) {
        this.requirement = requirement;
    }
    public Object getTag() {
        return tag;
    }
    public void setTag(Object tag) {
        this.tag = tag;
    }
	public Object getValidator() {
		return validator;
	}
	public void setValidator(Object validator) {
		this.validator = validator;
	}
}
