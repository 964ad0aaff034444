/*
 * Transition that succeeds whenever the requested state equals its one configured target, without
 * any predicate check.
 */
package com.mibevo.util.state;

import java.io.Serializable;

/**
 * simple transition without predicate test
 *
 */
public class UnconditionalTransition extends AbstractTransition implements
		Transition, Serializable {

	public UnconditionalTransition(State nextAllowedState) {
		super(nextAllowedState);
		this.nextAllowedState = nextAllowedState;
	}

	@Override
	public boolean transition(Object context, State currentState,
			State nextState) {
		// Context and current state are ignored; a null nextState throws NullPointerException
		// here.
		return nextState.equals(nextAllowedState);
	}

}
