package com.mibevo.util.state;

import com.mibevo.shared.roles.UserRoles;
import com.mibevo.util.state.exception.PredicateEvaluationException;

/**
 * Revert-to-ready gate. It never passes for workflow type 1, nor for internal orders that need a
 * checker; those go to RevertReady2UnapprovedPredicate.
 */
public class RevertReadyPredicate implements Predicate {
    /**
     * Performs the RevertReady state check
     *
     * @param object the transition context to evaluate the predicate on
     * @return true if the predicate passes, false if it doesn't pass or the object is not an OMSOrderStateTransitionContext
     */
    @Override
    public boolean eval(Object object) throws IllegalArgumentException, PredicateEvaluationException {
        if (!(object instanceof OMSOrderStateTransitionContext)) {
            return false;
        }

        OMSOrderStateTransitionContext ctx = (OMSOrderStateTransitionContext) object;

        UserRoles roles = ctx.userRoles;

        // The OMS-connect subroles count only when the API is not blocked on Ready. The quick-OMS
        // subroles count either way.
        return (ctx.getWorkflowType() != OMSOrderStateTransitionContext.NO_APPROVAL)
            && (!ctx.isRequireCheckerRole() || !ctx.isInternal())
            && (    roles.hasSubroleForRole(UserRoles.ROLE_APPROVER, UserRoles.ROLE_QUICKOMS)
                 || roles.hasSubroleForRole(UserRoles.ROLE_BUILDER, UserRoles.ROLE_QUICKOMS)
                 || roles.hasSubroleForRole(UserRoles.ROLE_CREATOR, UserRoles.ROLE_QUICKOMS)
                 || roles.hasSubroleForRole(UserRoles.ROLE_KILL_OR_EXECUTE, UserRoles.ROLE_QUICKOMS)
                 || (!ctx.isBlockOMSAPIOnReady() && (    roles.hasSubroleForRole(UserRoles.ROLE_APPROVER, UserRoles.ROLE_OMSCONNECT)
                                                          || roles.hasSubroleForRole(UserRoles.ROLE_BUILDER, UserRoles.ROLE_OMSCONNECT)
                                                          || roles.hasSubroleForRole(UserRoles.ROLE_CREATOR, UserRoles.ROLE_OMSCONNECT))
                    )
                );
    }

}
