package com.mibevo.shared.rules.framework;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Collects the results of several checks. addIfNotMatched keeps only failures, so the set passes
 * exactly when nothing was kept.
 */
public class RuleResultSetImpl implements RuleResultSet, Serializable {

	private static final long serialVersionUID = 1L;

	private Operator operator;
	private String errorMessage;
	/**
	 * Only addIfNotMatched adds to this list, so it holds failures only and an empty list means
	 * the set passes.
	 */
	private List results = new ArrayList();

	public RuleResultSetImpl(Operator operator) {
		this(operator, null, null);
	}

	public RuleResultSetImpl(Operator operator, String description) {
		this(operator, description, null);
	}

	/**
	 * The description becomes the error message; tag is not kept.
	 */
	public RuleResultSetImpl(Operator operator, String description, Object tag) {
		this.operator = operator;
		this.errorMessage = description;
	}

	/**
	 * Keeps the result only if it failed.
	 */
	public void addIfNotMatched(RuleResult result) {
		if (!result.success()) {
			results.add(result);
		}
	}

	public boolean success() {
		// Since only failures are added, this is false as soon as anything is held.
		for (int i = 0; i < results.size(); i++) {
			if (!((RuleResult) results.get(i)).success()) {
				return false;
			}
		}
		return true;
	}

	/**
	 * @return the code of the first failure, 0 when the set passes
	 */
	public int getErrorCode() {
		// Returns 0 both for an empty set and for one whose held results all pass.
		for (int i = 0; i < results.size(); i++) {
			RuleResult r = (RuleResult) results.get(i);
			if (!r.success()) {
				return r.getErrorCode();
			}
		}
		return 0;
	}

	/**
	 * @return the description of the set
	 */
	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public RuleResult[] getResults() {
		// Returns a new array; changing it does not change the set.
		return (RuleResult[]) results.toArray(new RuleResult[results.size()]);
	}

	/**
	 * Nested sets are searched in order but never returned themselves, even when their own code
	 * matches; only leaf results are.
	 */
	public RuleResult getRuleResult(int errorCode) {
		for (int i = 0; i < results.size(); i++) {
			RuleResult r = (RuleResult) results.get(i);
			if (r instanceof RuleResultSet) {
				RuleResult found = ((RuleResultSet) r).getRuleResult(errorCode);
				if (found != null) {
					return found;
				}
			} else if (r.getErrorCode() == errorCode) {
				return r;
			}
		}
		return null;
	}

	public String toString() {
		return errorMessage + " " + results;
	}
}
