/*
 * Decides whether a transition context may pass this workflow step: only an
 * OMSOrderStateTransitionContext whose workflow type is NO_APPROVAL and whose roles include the
 * creator subrole under QuickOMS or OMSConnect yields true.
 */
package com.mibevo.util.state;

import com.mibevo.shared.roles.UserRoles;
import com.mibevo.util.state.exception.PredicateEvaluationException;

public class SimpleWorkflowPredicate implements Predicate {
    // passes for creators on workflow type 1
    @Override
    public boolean eval(Object object) throws IllegalArgumentException, PredicateEvaluationException {
        // Null fails instanceof too, so any other input returns false instead of throwing.
        if (!(object instanceof OMSOrderStateTransitionContext)) {
            return false;
        }

        OMSOrderStateTransitionContext ctx = (OMSOrderStateTransitionContext) object;
        
        UserRoles roles = ctx.userRoles;

        return (ctx.getWorkflowType() == OMSOrderStateTransitionContext.NO_APPROVAL) &&
                (    roles.hasSubroleForRole(UserRoles.ROLE_CREATOR, UserRoles.ROLE_QUICKOMS) ||
                        roles.hasSubroleForRole(UserRoles.ROLE_CREATOR, UserRoles.ROLE_OMSCONNECT)
                );
    }

}
