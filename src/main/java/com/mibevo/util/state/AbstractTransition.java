package com.mibevo.util.state;

import java.io.Serializable;

/**
 * Base of the transitions: holds the one state a transition may lead to. Serializable, because
 * the states of a machine carry their transitions.
 */
public abstract class AbstractTransition implements Transition, Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The only state this transition may lead to. Subclasses compare the requested state against
	 * it.
	 */
	protected State nextAllowedState;

	public AbstractTransition(State nextAllowedState) {
		this.nextAllowedState = nextAllowedState;
	}

	public State getNextAllowedState() {
		return nextAllowedState;
	}

	public void setNextAllowedState(State state) {
		this.nextAllowedState = state;
	}

	/**
	 * Returns whether the move to nextState is allowed for the given context.
	 */
	public abstract boolean transition(Object context, State currentState, State nextState) throws Exception;
}
