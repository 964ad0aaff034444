package com.mibevo.util.state;

import com.mibevo.util.state.exception.PredicateEvaluationException;

/**
 * Passes whenever the context requires a checker role. Roles and workflow type are not checked.
 */
public class Revert2UnapprovedPredicate implements Predicate {
    /**
     * Performs the Revert2UnapprovedPredicate state check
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

        // This is the only condition checked; any user qualifies.
        return ctx.isRequireCheckerRole();
    }

}
