package com.mibevo.shared.rules.framework;

/**
 * How the results of several rules combine. Both are AND: AND_SHORT stops at the first rule that
 * fails, AND_LONG runs every rule so that all failures are reported.
 */
public enum Operator {
	/**
	 * Later rules do not run once one fails, so they may rely on what earlier rules checked.
	 */
	AND_SHORT,
	AND_LONG
}
