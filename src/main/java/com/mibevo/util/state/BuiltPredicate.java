package com.mibevo.util.state;

import com.mibevo.shared.roles.UserRoles;
import com.mibevo.util.state.exception.PredicateEvaluationException;

/**
 * BUILDING -> BUILT: only workflow type 3 (build, approve, execute) has the BUILT step; the user
 * must build, as builder or creator, under quick OMS or OMS connect. BUILT -> READY then needs an
 * approver (ReadyPredicate2).
 */
public class BuiltPredicate implements Predicate {

	private static final long serialVersionUID = 1L;

	public BuiltPredicate() {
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

		// Roles are read only for BUILD_APPROVE_EXECUTE. An approver subrole alone does not pass;
		// a builder or creator subrole is needed under either product role.
		return (ctx.getWorkflowType() == OMSOrderStateTransitionContext.BUILD_APPROVE_EXECUTE)
				&& (roles.hasSubroleForRole(UserRoles.ROLE_BUILDER, UserRoles.ROLE_QUICKOMS)
					|| roles.hasSubroleForRole(UserRoles.ROLE_CREATOR, UserRoles.ROLE_QUICKOMS)
					|| roles.hasSubroleForRole(UserRoles.ROLE_BUILDER, UserRoles.ROLE_OMSCONNECT)
					|| roles.hasSubroleForRole(UserRoles.ROLE_CREATOR, UserRoles.ROLE_OMSCONNECT));
	}
}
