/*
 * Submit-transition predicate whose verdict depends only on the argument's runtime type, never on
 * the roles it holds.
 */
package com.mibevo.util.state;

import com.mibevo.shared.roles.UserRoles;
import com.mibevo.util.state.exception.PredicateEvaluationException;

public class SubmitPredicate implements Predicate {
	
	/**
	 * Executor role
	 */
	public static String ROLE_EXECUTOR = "Trading";

	public SubmitPredicate() {
	}

	/**
	 * Accepts any UserRoles instance without checking its roles.
	 */
	@Override
	public boolean eval(Object object) throws IllegalArgumentException,
			PredicateEvaluationException {
		// A null argument also fails instanceof, so null yields false rather than an exception.
		if (object instanceof UserRoles == false) {
			return false;
		}
		return true;
	}

}
