package com.mibevo.util.state;

import com.mibevo.shared.roles.UserRoles;
import com.mibevo.util.state.exception.PredicateEvaluationException;

/**
 * BEGIN/INVALID -> BUILDING: workflow types other than 1 (build first), for a creator under quick
 * OMS or OMS connect. The counterpart of SimpleWorkflowPredicate.
 */
public class ComplexWorkflowPredicate implements Predicate {

	private static final long serialVersionUID = 1L;

	public ComplexWorkflowPredicate() {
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
		UserRoles roles = ctx.userRoles;

		// Only the creator subrole passes, so a builder or approver without it cannot start the
		// order. The workflow type is checked before roles are read.
		return (ctx.getWorkflowType() != OMSOrderStateTransitionContext.NO_APPROVAL)
				&& (roles.hasSubroleForRole(UserRoles.ROLE_CREATOR, UserRoles.ROLE_QUICKOMS)
					|| roles.hasSubroleForRole(UserRoles.ROLE_CREATOR, UserRoles.ROLE_OMSCONNECT));
	}
}
