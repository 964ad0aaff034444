package com.mibevo.shared.rules.framework;

/**
 * A result made of other results; it succeeds only when all of them do.
 */
public interface RuleResultSet extends RuleResult {

	/**
	 * @return the results held, in the order they were added
	 */
	public RuleResult[] getResults();

	/**
	 * @return the first result, searched depth-first, with the error code, or null
	 */
	public RuleResult getRuleResult(int errorCode);
}
