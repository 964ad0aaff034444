package com.mibevo.util.state;

import java.io.Serializable;

/**
 * Transition guarded by predicates: it accepts only the allowed next state, and only when every
 * predicate passes on the context. Predicates are checked in order; the first that fails stops
 * the check.
 */
public class ConditionalTransition extends AbstractTransition implements
		Transition, Serializable {

	private static final long serialVersionUID = 1L;

	private Predicate[] predicates;

	public ConditionalTransition(State nextAllowedState, Predicate[] predicates) {
		super(nextAllowedState);
		this.predicates = predicates;
	}

	@Override
	public boolean transition(Object context, State currentState,
			State nextState) throws Exception {
		// nextState must be non-null. If nextAllowedState is null, every call returns false.
		if (!nextState.equals(nextAllowedState)) {
			return false;
		}
		// A null or empty predicate array leaves the state check as the only condition.
		if (predicates != null) {
			for (int i = 0; i < predicates.length; i++) {
				if (!predicates[i].eval(context)) {
					return false;
				}
			}
		}
		return true;
	}

}
