/*
 * Models one node of a state graph: a value that identifies it plus an ordered list of outgoing
 * transition objects. isTransitionAllowed asks each transition in turn and answers true at the
 * first that accepts, so a state with no transitions refuses every move and reports itself
 * terminal. Equality and hash code use only the class and the value, never the transitions, so
 * separately built states with equal values compare equal.
 */
package com.mibevo.util.state;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

public class State implements Serializable {

    Object value;
    /**
     * Duplicates are kept, and Vector.removeElement drops only the first matching entry.
     */
    Vector allowedTransitions;

    public State(final Object value) {
        this.value = value;
        this.allowedTransitions = new Vector();
    }

    public Object getValue() {
        return this.value;
    }

    public void setValue(final Object newValue) {
        this.value = newValue;
    }

    public void addTransition(final Transition t) {
        this.allowedTransitions.addElement(t);
    }

    public void removeTransition(final Transition t) {
        this.allowedTransitions.removeElement(t);
    }

    public boolean isTransitionAllowed(final Object param, final State nextState) throws Exception {
        boolean ret = false;
        final Enumeration e = this.allowedTransitions.elements();
        Transition t = null;

        while (e.hasMoreElements()) {
            t = (Transition) e.nextElement();

            // Passes this state as the source, so a transition object can judge the pair; with an
            // empty list ret stays false.
            ret = t.transition(param, this, nextState);

            if (ret) {
                break;
            }
        }
        return ret;
    }

    public boolean isTerminal() {
        return this.allowedTransitions.size() == 0;
    }

    @Override
    public String toString() {
        return this.value.toString();
    }

    public String toDebugString() {
        final StringBuffer sb = new StringBuffer(this.value.toString() + " [");
        boolean comma = false;
        Transition t;

        final Enumeration e = this.allowedTransitions.elements();

        while (e.hasMoreElements()) {
            t = (Transition) e.nextElement();

            if (comma) {
                sb.append(", ");
            } else {
                comma = true;
            }
            sb.append(t.getNextAllowedState().getValue().toString());
        }
        sb.append("]");
        return sb.toString();
    }

    @Override
    public boolean equals(final Object o) {
        if ( o == null ) {
             return false;
        }
        
        // Exact class match, so an instance of a subclass never equals a plain State with the same
        // value.
        if (o.getClass().equals(getClass())) {
            final State s = (State) o;
            if (s.getValue().equals(getValue())) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Consistent with equals since both use only the value; calling setValue on a state
        // already in a hash-based collection changes its hash.
        return getValue().hashCode();
    }
}
