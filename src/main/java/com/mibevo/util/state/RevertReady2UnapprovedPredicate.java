package com.mibevo.util.state;

import com.mibevo.util.state.exception.PredicateEvaluationException;

/**
 * Passes only when a checker is required and the order is internal.
 */
public class RevertReady2UnapprovedPredicate implements Predicate {
    /**
     * Performs the RevertReady2UnapprovedPredicate state check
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

        // This is the exact complement of the second clause in RevertReadyPredicate. For a given
        // context, at most one of the two can pass.
        return ctx.isRequireCheckerRole() && ctx.isInternal();
    }

}
