package com.mibevo.util.state;

import com.mibevo.shared.roles.UserRoles;
import com.mibevo.util.state.exception.PredicateEvaluationException;

/**
 * BUILT -> BUILDING: sends a built order back to building, for workflow types other than 1, by an
 * approver, builder or creator under quick OMS or OMS connect (as RevertReadyPredicate does for
 * READY -> BUILDING).
 */
public class BuildingPredicate implements Predicate {

	private static final long serialVersionUID = 1L;

	public BuildingPredicate() {
	}

	/**
	 * @param object the transition context to evaluate the predicate on
	 * @return true if the predicate passes, false if it doesn't pass or the object is not an OMSOrderStateTransitionContext
	 */
	@Override
	public boolean eval(Object object) throws IllegalArgumentException,
			PredicateEvaluationException {
		// Any other object fails the check instead of throwing, so the transition is refused.
		if (!(object instanceof OMSOrderStateTransitionContext)) {
			return false;
		}
		OMSOrderStateTransitionContext ctx = (OMSOrderStateTransitionContext) object;
		UserRoles roles = ctx.userRoles;

		// The workflow test comes first, so for NO_APPROVAL the roles are never read. Executor
		// subroles alone do not pass.
		return (ctx.getWorkflowType() != OMSOrderStateTransitionContext.NO_APPROVAL)
				&& (roles.hasSubroleForRole(UserRoles.ROLE_APPROVER, UserRoles.ROLE_QUICKOMS)
					|| roles.hasSubroleForRole(UserRoles.ROLE_BUILDER, UserRoles.ROLE_QUICKOMS)
					|| roles.hasSubroleForRole(UserRoles.ROLE_CREATOR, UserRoles.ROLE_QUICKOMS)
					|| roles.hasSubroleForRole(UserRoles.ROLE_APPROVER, UserRoles.ROLE_OMSCONNECT)
					|| roles.hasSubroleForRole(UserRoles.ROLE_BUILDER, UserRoles.ROLE_OMSCONNECT)
					|| roles.hasSubroleForRole(UserRoles.ROLE_CREATOR, UserRoles.ROLE_OMSCONNECT));
	}
}
