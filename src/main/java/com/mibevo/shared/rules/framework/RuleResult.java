package com.mibevo.shared.rules.framework;

/**
 * Outcome of a rule.
 */
public interface RuleResult {

	/**
	 * @return true if the rule passed
	 */
	public boolean success();

	/**
	 * The major code of a failure. RuleImpl fills in a default when none is given.
	 */
	public int getErrorCode();

	public String getErrorMessage();
}
