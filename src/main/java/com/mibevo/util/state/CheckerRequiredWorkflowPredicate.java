package com.mibevo.util.state;

import com.mibevo.util.state.exception.PredicateEvaluationException;

/**
 * BEGIN -> UNAPPROVED: an internal order that requires a checker starts unapproved, whatever the
 * workflow type (the same rule init applies first).
 */
public class CheckerRequiredWorkflowPredicate implements Predicate {

	private static final long serialVersionUID = 1L;

	public CheckerRequiredWorkflowPredicate() {
	}

	/**
	 * @param object the transition context to evaluate the predicate on
	 * @return true if the predicate passes, false if it doesn't pass or the object is not an OMSOrderStateTransitionContext
	 */
	@Override
	public boolean eval(Object object) throws IllegalArgumentException,
			PredicateEvaluationException {
		if (!(object instanceof OMSOrderStateTransitionContext)) {
			return false;
		}
		OMSOrderStateTransitionContext ctx = (OMSOrderStateTransitionContext) object;

		// Both flags must hold, so an external order that requires a checker does not pass. User
		// roles are not consulted.
		return ctx.isRequireCheckerRole() && ctx.isInternal();
	}
}
