package com.mibevo.util.state;

import com.mibevo.shared.roles.UserRoles;
import com.mibevo.util.state.exception.PredicateEvaluationException;

/**
 * predicate for transition UNAPPROVED -> READY
 * 
 */
public class Unapproved2ReadyPredicate implements Predicate {

	public Unapproved2ReadyPredicate() {
	}

	/**
	 * UNAPPROVED -> READY when a checker is required and the workflow type
	 * is 1; internal orders also need a checker with role quickoms or
	 * omsconnect
	 */
	@Override
	public boolean eval(Object object) throws IllegalArgumentException,
			PredicateEvaluationException {
		if (object instanceof OMSOrderStateTransitionContext == false) {
			return false;
		}
		OMSOrderStateTransitionContext context = (OMSOrderStateTransitionContext) object;
		UserRoles userRoles = context.userRoles;

		// This is the Building rule with the workflow test inverted to NO_APPROVAL, so at most one
		// of the two predicates holds for a context. userRoles is read only for internal orders.
		return (context.isRequireCheckerRole() && context.isInternal()
				&& context.getWorkflowType() == OMSOrderStateTransitionContext.NO_APPROVAL && (userRoles
				.hasSubroleForRole(UserRoles.ROLE_CHECKER,
						UserRoles.ROLE_QUICKOMS) || userRoles
				.hasSubroleForRole(UserRoles.ROLE_CHECKER,
						UserRoles.ROLE_OMSCONNECT))
		)
				|| (context.isRequireCheckerRole() && !context.isInternal() && context
						.getWorkflowType() == OMSOrderStateTransitionContext.NO_APPROVAL);
	}
}
