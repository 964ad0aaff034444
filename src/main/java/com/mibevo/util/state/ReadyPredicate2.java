package com.mibevo.util.state;

import com.mibevo.shared.roles.UserRoles;
import com.mibevo.util.state.exception.PredicateEvaluationException;

/**
 * Same as ReadyPredicate, but for workflow type 3.
 */
public class ReadyPredicate2 implements Predicate {
    /**
     * Performs the Ready2 state check for workflow type 3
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

        // If userRoles is null, the final check throws NullPointerException once workflow type is
        // 3.
        UserRoles roles = ctx.userRoles;

        // under maker-checker the last modifier may not approve their own order
        if (ctx.makerCheckerAppr && ctx.getOrderLastModifier() != null) {
            // getUser() must not be null when maker-checker applies and a last modifier is set.
            if ((ctx.getWorkflowType() == OMSOrderStateTransitionContext.BUILD_APPROVE_EXECUTE) && ctx.getUser().equals(ctx.getOrderLastModifier())) {
                return false;
            }
        }

        return (ctx.getWorkflowType() == OMSOrderStateTransitionContext.BUILD_APPROVE_EXECUTE)
                && roles.hasSubroleForRole(UserRoles.ROLE_APPROVER, UserRoles.ROLE_QUICKOMS);
    }

}
