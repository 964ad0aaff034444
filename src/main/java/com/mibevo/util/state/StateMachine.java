/*
 * Holds one current State and moves it only when that state's transitions allow. transition
 * requires a current state, asks it through isTransitionAllowed, and on true stores the requested
 * state object itself as the new current one; setState moves without any check.
 */
package com.mibevo.util.state;

import java.io.Serializable;

public class StateMachine implements Serializable {
    protected State state;

    public StateMachine() {
    }

    public StateMachine(final State s) {
        this.state = s;
    }

    public State getState() {
        return this.state;
    }

    public void setState(final State newState) {
        this.state = newState;
    }

    public boolean transition(final Object param, final State nextState) throws Exception {
        if (this.state == null) {
            throw new Exception("Current State Unknown");
        }

        final boolean ret = this.state.isTransitionAllowed(param, nextState);

        if (ret) {
            this.state = nextState;
        }

        return ret;
    }

    @Override
    public String toString() {
        return this.state.toString();
    }
}
