package com.mibevo.util.state.exception;

/**
 * Thrown by a Predicate when it cannot evaluate its context.
 */
public class PredicateEvaluationException extends Exception {

	private static final long serialVersionUID = 1L;

	public PredicateEvaluationException() {
		super();
	}

	public PredicateEvaluationException(String message) {
		super(message);
	}

	/**
	 * Keeps the underlying failure as the cause for whoever catches it from the transition.
	 */
	public PredicateEvaluationException(String message, Throwable cause) {
		super(message, cause);
	}
}
