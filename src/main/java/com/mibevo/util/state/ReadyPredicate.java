package com.mibevo.util.state;

import com.mibevo.shared.roles.UserRoles;
import com.mibevo.util.state.exception.PredicateEvaluationException;

/**
 * Approval gate for workflow type 2: the user must hold the approver subrole under quick OMS.
 */
public class ReadyPredicate implements Predicate {
    /**
     * Performs the Ready state check for workflow type 2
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

        // userRoles is read straight from the field. If it is null, the final check throws
        // NullPointerException once workflow type is 2.
        UserRoles roles = ctx.userRoles;

        // under maker-checker the last modifier may not approve their own order
        if (ctx.makerCheckerAppr && ctx.getOrderLastModifier() != null) {
            // getUser() must not be null here, or this call throws.
            if (    ctx.getWorkflowType() == OMSOrderStateTransitionContext.BUILD_EXECUTE && ctx.getUser().equals(ctx.getOrderLastModifier())) {
                return false;
            }
        }

        return (ctx.getWorkflowType() == OMSOrderStateTransitionContext.BUILD_EXECUTE)
                && roles.hasSubroleForRole(UserRoles.ROLE_APPROVER, UserRoles.ROLE_QUICKOMS);
    }

}
