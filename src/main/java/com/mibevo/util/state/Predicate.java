/*
 * Declares a serializable yes-or-no test on an untyped context object, which the state machines
 * attach to their conditional transitions.
 */
package com.mibevo.util.state;

import com.mibevo.util.state.exception.PredicateEvaluationException;

import java.io.Serializable;

public interface Predicate extends Serializable {
    public boolean eval(Object context) throws IllegalArgumentException, PredicateEvaluationException;
}
