package com.mibevo.util.state;

import com.mibevo.shared.roles.UserRoles;
import com.mibevo.util.state.exception.PredicateEvaluationException;

/**
 * Execution steps (READY -> EXECUTING, fills, cancels): passes for any of the three execute-
 * capable subroles under quick OMS or OMS connect, for every workflow type.
 */
public class ExecutePredicate implements Predicate {

	private static final long serialVersionUID = 1L;

	public ExecutePredicate() {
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

		// No workflow type is checked, so execution rights rest on subroles alone. Creator,
		// builder and approver subroles do not pass here.
		return     roles.hasSubroleForRole(UserRoles.ROLE_EXECUTOR, UserRoles.ROLE_QUICKOMS)
				|| roles.hasSubroleForRole(UserRoles.ROLE_KILL_OR_EXECUTE, UserRoles.ROLE_QUICKOMS)
				|| roles.hasSubroleForRole(UserRoles.ROLE_AUTO_EXECUTION, UserRoles.ROLE_QUICKOMS)
				|| roles.hasSubroleForRole(UserRoles.ROLE_EXECUTOR, UserRoles.ROLE_OMSCONNECT)
				|| roles.hasSubroleForRole(UserRoles.ROLE_KILL_OR_EXECUTE, UserRoles.ROLE_OMSCONNECT)
				|| roles.hasSubroleForRole(UserRoles.ROLE_AUTO_EXECUTION, UserRoles.ROLE_OMSCONNECT);
	}
}
