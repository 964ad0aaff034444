package com.mibevo.util.state;

/**
 * state transition interface
 *
 */
public interface Transition {
	
	/**
	 * @return next state after transition
	 */
	public State getNextAllowedState();
	
	/**
	 * @param state next state after transition
	 */
	public void setNextAllowedState(State state);
	
	/**
	 * Perform transition (test for predicates)
	 * @param context execution context
	 * @param currentState current state before transition
	 * @param nextState need to be result state after transition
	 * @return true if transition is successful, otherwise false
	 */
	public boolean transition(Object context, State currentState, State nextState) throws Exception;

}
