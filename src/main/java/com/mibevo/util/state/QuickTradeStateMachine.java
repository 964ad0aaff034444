/*
 * Builds a fixed graph of quote and deal states for one trade and lets callers move through it
 * using either the shared public constants or this machine's own states. Each instance creates its
 * own State objects in its fields and wires edges between them in the no-argument constructor,
 * then starts on READY. The public constants hold equal values but no edges, so setState,
 * transition and the State-argument constructor all pass their argument through findInternalState,
 * which swaps in this instance's state with the same value. StateMachine then checks the move
 * against the current state's edges and stores the internal instance it was handed, so the machine
 * stays on the wired graph.
 */
package com.mibevo.util.state;

import java.io.Serializable;
import java.util.logging.Logger;

/**
 * Adds only the graph and the mapping to StateMachine; the current state lives in the inherited
 * protected field.
 */
public class QuickTradeStateMachine extends StateMachine implements Serializable {

    private static final Logger LOGGER = Logger.getLogger(QuickTradeStateMachine.class.getName());
    private static final String VERSION = "$Id$";
    static {
        // Runs once when the class is initialized, writing VERSION at INFO level.
        LOGGER.info(VERSION);
    }

    //shared state constants, mapped to this machine's own states by findInternalState
    public static final State RFQ_READY = new State("Ready");
    /**
     * None of these constants ever receives a transition, so State.isTerminal is true for each of
     * them and a machine left on one could not move; they only serve as values compared through
     * State.equals.
     */
    public static final State RFQ_END = new State("END");
    public static final State RFQ_REQUEST_QUOTE = new State("REQUEST QUOTE");
    public static final State RFQ_PICKUP = new State("PICKUP");
    public static final State RFQ_QUOTE_SENT = new State("QUOTE SENT");
    public static final State RFQ_QUOTE_WITHDRAWN = new State("QUOTE WITHDRAWN");
    public static final State RFQ_QUOTE_DENIED = new State("QUOTE DENIED");
    public static final State RFQ_REJECT_QUOTE = new State("REJECT QUOTE");
    public static final State RFQ_OFFER_TO_DEAL = new State("OFFER TO DEAL");
    public static final State RFQ_ACCEPT_DEAL = new State("ACCEPT DEAL");
    public static final State RFQ_CANCELING = new State("CANCELING DEAL");
    public static final State RFQ_FIXING_DEAL_SENT = new State("FIXING DEAL SENT");
    public static final State RFQ_ACCEPT_FIXING_DEAL = new State("ACCEPT FIXING DEAL");
    public static final State RFQ_DEAL_DENIED = new State("DEAL DENIED");
    public static final State RFQ_DEAL_LOGGED = new State("DEAL LOGGED");
    public static final State RFQ_DEAL_FAILED = new State("DEAL FAILED");
    public static final State RFQ_REQUEST_INFO = new State("REQUEST INFO");
    public static final State RFQ_INFO_RESPONSE = new State("INFO RESPONSE");
    public static final State RFQ_NOTHING_DONE = new State("NOTHING DONE");
    public static final State RFQ_EXECUTING_FIXING_DEAL = new State("EXECUTING FIXING DEAL");

    //internal QuickTrade states
    private State READY = new State("Ready");
    /**
     * Instance fields, so every machine owns a separate graph: a state here equals the same-valued
     * state of another machine, yet carries different transition objects.
     */
    private State END = new State("END");
    private State REQUEST_QUOTE = new State("REQUEST QUOTE");
    private State PICKUP = new State("PICKUP");
    private State QUOTE_SENT = new State("QUOTE SENT");
    private State QUOTE_WITHDRAWN = new State("QUOTE WITHDRAWN");
    private State QUOTE_DENIED = new State("QUOTE DENIED");
    private State REJECT_QUOTE = new State("REJECT QUOTE");
    private State OFFER_TO_DEAL = new State("OFFER TO DEAL");
    private State ACCEPT_DEAL = new State("ACCEPT DEAL");
    private State CANCELING = new State("CANCELING DEAL");
    private State FIXING_DEAL_SENT = new State("FIXING DEAL SENT");
    private State ACCEPT_FIXING_DEAL = new State("ACCEPT FIXING DEAL");
    private State EXECUTING_FIXING_DEAL = new State("EXECUTING FIXING DEAL");
    private State DEAL_DENIED = new State("DEAL DENIED");
    private State DEAL_LOGGED = new State("DEAL LOGGED");
    private State DEAL_FAILED = new State("DEAL FAILED");
    private State REQUEST_INFO = new State("REQUEST INFO");
    private State INFO_RESPONSE = new State("INFO RESPONSE");
    private State NOTHING_DONE = new State("NOTHING DONE");

    public QuickTradeStateMachine() {
        // Safe before the edges exist because all state fields are already built by their
        // initializers.
        state = this.READY;

        //READY/END

        READY.addTransition(new UnconditionalTransition(this.REQUEST_QUOTE));

        // READY leads to REQUEST_QUOTE, FIXING_DEAL_SENT, ACCEPT_DEAL and END, but has no edge
        // back to itself.
        READY.addTransition(new UnconditionalTransition(this.FIXING_DEAL_SENT));

        READY.addTransition(new UnconditionalTransition(this.ACCEPT_DEAL));

        READY.addTransition(new UnconditionalTransition(this.END));

        // Gives END an outgoing edge, so END is not terminal by State.isTerminal and the machine
        // can cycle back to its start state.
        END.addTransition(new UnconditionalTransition(this.READY));

        //REQUEST_QUOTE
        REQUEST_QUOTE.addTransition(new UnconditionalTransition(this.QUOTE_SENT));
        REQUEST_QUOTE.addTransition(new UnconditionalTransition(this.QUOTE_WITHDRAWN));
        REQUEST_QUOTE.addTransition(new UnconditionalTransition(this.QUOTE_DENIED));
        REQUEST_QUOTE.addTransition(new UnconditionalTransition(this.PICKUP));
        // NOTHING_DONE never gets an edge, so once the machine is on it State.isTransitionAllowed
        // loops over nothing and every transition call returns false; only setState can move it
        // away.
        REQUEST_QUOTE.addTransition(new UnconditionalTransition(this.NOTHING_DONE));

        //FIXING_DEAL_SENT
        FIXING_DEAL_SENT.addTransition(new UnconditionalTransition(this.FIXING_DEAL_SENT));
        // This state and several below list themselves as a target, so a transition call naming
        // the current state is checked against an edge instead of failing for lack of one.
        FIXING_DEAL_SENT.addTransition(new UnconditionalTransition(this.ACCEPT_FIXING_DEAL));
        FIXING_DEAL_SENT.addTransition(new UnconditionalTransition(this.ACCEPT_DEAL));
        FIXING_DEAL_SENT.addTransition(new UnconditionalTransition(this.EXECUTING_FIXING_DEAL));
        FIXING_DEAL_SENT.addTransition(new UnconditionalTransition(this.DEAL_LOGGED));
        FIXING_DEAL_SENT.addTransition(new UnconditionalTransition(this.DEAL_DENIED));
        FIXING_DEAL_SENT.addTransition(new UnconditionalTransition(this.QUOTE_DENIED));
        FIXING_DEAL_SENT.addTransition(new UnconditionalTransition(this.NOTHING_DONE));
        FIXING_DEAL_SENT.addTransition(new UnconditionalTransition(this.CANCELING));
        // One of the few edges back to READY; from here a target that findInternalState does not
        // recognise, which it turns into READY, is tested against this edge.
        FIXING_DEAL_SENT.addTransition(new UnconditionalTransition(this.READY));
        FIXING_DEAL_SENT.addTransition(new UnconditionalTransition(this.QUOTE_WITHDRAWN));

        ACCEPT_FIXING_DEAL.addTransition(new UnconditionalTransition(this.ACCEPT_FIXING_DEAL));
        ACCEPT_FIXING_DEAL.addTransition(new UnconditionalTransition(this.ACCEPT_DEAL));
        ACCEPT_FIXING_DEAL.addTransition(new UnconditionalTransition(this.DEAL_LOGGED));
        ACCEPT_FIXING_DEAL.addTransition(new UnconditionalTransition(this.DEAL_DENIED));
        ACCEPT_FIXING_DEAL.addTransition(new UnconditionalTransition(this.QUOTE_DENIED));
        ACCEPT_FIXING_DEAL.addTransition(new UnconditionalTransition(this.CANCELING));
        ACCEPT_FIXING_DEAL.addTransition(new UnconditionalTransition(this.EXECUTING_FIXING_DEAL));
        ACCEPT_FIXING_DEAL.addTransition(new UnconditionalTransition(this.QUOTE_WITHDRAWN));

        EXECUTING_FIXING_DEAL.addTransition(new UnconditionalTransition(this.EXECUTING_FIXING_DEAL));
        EXECUTING_FIXING_DEAL.addTransition(new UnconditionalTransition(this.DEAL_LOGGED));
        EXECUTING_FIXING_DEAL.addTransition(new UnconditionalTransition(this.QUOTE_DENIED));
        EXECUTING_FIXING_DEAL.addTransition(new UnconditionalTransition(this.NOTHING_DONE));
        EXECUTING_FIXING_DEAL.addTransition(new UnconditionalTransition(this.QUOTE_DENIED));
        EXECUTING_FIXING_DEAL.addTransition(new UnconditionalTransition(this.ACCEPT_DEAL));
        EXECUTING_FIXING_DEAL.addTransition(new UnconditionalTransition(this.ACCEPT_FIXING_DEAL));
        EXECUTING_FIXING_DEAL.addTransition(new UnconditionalTransition(this.QUOTE_WITHDRAWN));

        CANCELING.addTransition(new UnconditionalTransition(this.CANCELING));
        CANCELING.addTransition(new UnconditionalTransition(this.FIXING_DEAL_SENT));
        CANCELING.addTransition(new UnconditionalTransition(this.ACCEPT_FIXING_DEAL));
        CANCELING.addTransition(new UnconditionalTransition(this.DEAL_DENIED));
        CANCELING.addTransition(new UnconditionalTransition(this.ACCEPT_DEAL));
        // CANCELING can also return straight to READY or re-enter the fixing states it came from.
        CANCELING.addTransition(new UnconditionalTransition(this.READY));
        CANCELING.addTransition(new UnconditionalTransition(this.EXECUTING_FIXING_DEAL));

        //PICKUP
        PICKUP.addTransition(new UnconditionalTransition(this.QUOTE_SENT));
        PICKUP.addTransition(new UnconditionalTransition(this.QUOTE_WITHDRAWN));
        PICKUP.addTransition(new UnconditionalTransition(this.QUOTE_DENIED));
        PICKUP.addTransition(new UnconditionalTransition(this.NOTHING_DONE));
        PICKUP.addTransition(new UnconditionalTransition(this.ACCEPT_DEAL));

        //QUOTE_SENT

        QUOTE_SENT.addTransition(new UnconditionalTransition(this.REJECT_QUOTE));
        QUOTE_SENT.addTransition(new UnconditionalTransition(this.OFFER_TO_DEAL));
        QUOTE_SENT.addTransition(new UnconditionalTransition(this.QUOTE_WITHDRAWN));
        QUOTE_SENT.addTransition(new UnconditionalTransition(this.QUOTE_DENIED));
        QUOTE_SENT.addTransition(new UnconditionalTransition(this.NOTHING_DONE));
        QUOTE_SENT.addTransition(new UnconditionalTransition(this.QUOTE_SENT));
        QUOTE_SENT.addTransition(new UnconditionalTransition(this.ACCEPT_DEAL));

        QUOTE_WITHDRAWN.addTransition(new UnconditionalTransition(this.END));
        // QUOTE_WITHDRAWN can lead back into the quote flow and also into the fixing states, not
        // only to END.
        QUOTE_WITHDRAWN.addTransition(new UnconditionalTransition(this.QUOTE_SENT));
        QUOTE_WITHDRAWN.addTransition(new UnconditionalTransition(this.QUOTE_DENIED));
        QUOTE_WITHDRAWN.addTransition(new UnconditionalTransition(this.REJECT_QUOTE));
        QUOTE_WITHDRAWN.addTransition(new UnconditionalTransition(this.NOTHING_DONE));
        QUOTE_WITHDRAWN.addTransition(new UnconditionalTransition(this.OFFER_TO_DEAL));
        QUOTE_WITHDRAWN.addTransition(new UnconditionalTransition(this.EXECUTING_FIXING_DEAL));
        QUOTE_WITHDRAWN.addTransition(new UnconditionalTransition(this.ACCEPT_FIXING_DEAL));

        //OFFER_TO_DEAL
        OFFER_TO_DEAL.addTransition(new UnconditionalTransition(this.QUOTE_DENIED));
        OFFER_TO_DEAL.addTransition(new UnconditionalTransition(this.DEAL_DENIED));
        OFFER_TO_DEAL.addTransition(new UnconditionalTransition(this.DEAL_FAILED));
        OFFER_TO_DEAL.addTransition(new UnconditionalTransition(this.DEAL_LOGGED));
        OFFER_TO_DEAL.addTransition(new UnconditionalTransition(this.ACCEPT_DEAL));
        OFFER_TO_DEAL.addTransition(new UnconditionalTransition(this.NOTHING_DONE));

        //ACCEPT_DEAL
        ACCEPT_DEAL.addTransition(new UnconditionalTransition(this.DEAL_LOGGED));
        // Edges are kept in insertion order, and State.isTransitionAllowed asks them in that
        // order, stopping at the first that returns true.
        ACCEPT_DEAL.addTransition(new UnconditionalTransition(this.DEAL_FAILED));
        ACCEPT_DEAL.addTransition(new UnconditionalTransition(this.END));
        ACCEPT_DEAL.addTransition(new UnconditionalTransition(this.ACCEPT_DEAL));
        ACCEPT_DEAL.addTransition(new UnconditionalTransition(this.DEAL_LOGGED));

        //QUOTE_DENIED
        QUOTE_DENIED.addTransition(new UnconditionalTransition(this.DEAL_DENIED));
        QUOTE_DENIED.addTransition(new UnconditionalTransition(this.DEAL_FAILED));
        // Like DEAL_DENIED and DEAL_FAILED below, this state can reach END.
        QUOTE_DENIED.addTransition(new UnconditionalTransition(this.END));

        //REJECT_QUOTE
        REJECT_QUOTE.addTransition(new UnconditionalTransition(this.END));
        REJECT_QUOTE.addTransition(new UnconditionalTransition(this.ACCEPT_DEAL));

        //DEAL_DENIED
        DEAL_DENIED.addTransition(new UnconditionalTransition(this.END));

        //DEAL_LOGGED
        DEAL_LOGGED.addTransition(new UnconditionalTransition(this.END));

        //DEAL_FAILED
        DEAL_FAILED.addTransition(new UnconditionalTransition(this.END));

        //DEAL_LOGGED
        DEAL_LOGGED.addTransition(new UnconditionalTransition(this.QUOTE_SENT));
    }

    /**
     * Builds the full graph first, then stores this machine's own instance equal to the given
     * state, so passing a public constant leaves the machine on a linked state.
     */
    public QuickTradeStateMachine(final State state) {
        // Java requires this() first, and it must run first here anyway, since the edges and the
        // READY start state have to exist before the argument is mapped; null or an unknown value
        // leaves the machine on READY.
        this();
        // Maps the argument onto the internal instance, as setState(state) would.
        this.state = findInternalState(state);
    }

    // maps an equal state onto this machine's own instance; unknown states fall back to READY
    private State findInternalState(final State state) {
        // Comparison uses State.equals, which requires the same class and an equal value, so any
        // State("QUOTE SENT") built elsewhere maps to this machine's QUOTE_SENT. All twenty values
        // are distinct, so at most one branch can match; a new state that reused a value would be
        // hidden by whichever branch comes first.
        if (READY.equals(state)) {
            return this.READY;
        }
        else if (END.equals(state)) {
            return this.END;
        }
        else if (REQUEST_QUOTE.equals(state)) {
            return this.REQUEST_QUOTE;
        }
        else if (PICKUP.equals(state)) {
            return this.PICKUP;
        }
        else if (QUOTE_SENT.equals(state)) {
            return this.QUOTE_SENT;
        }
        else if (QUOTE_WITHDRAWN.equals(state)) {
            return this.QUOTE_WITHDRAWN;
        }
        else if (QUOTE_DENIED.equals(state)) {
            return this.QUOTE_DENIED;
        }
        else if (REJECT_QUOTE.equals(state)) {
            return this.REJECT_QUOTE;
        }
        else if (OFFER_TO_DEAL.equals(state)) {
            return this.OFFER_TO_DEAL;
        }
        else if (ACCEPT_DEAL.equals(state)) {
            return this.ACCEPT_DEAL;
        }
        else if (FIXING_DEAL_SENT.equals(state)) {
            return this.FIXING_DEAL_SENT;
        }
        else if (ACCEPT_FIXING_DEAL.equals(state)) {
            return this.ACCEPT_FIXING_DEAL;
        }
        else if (EXECUTING_FIXING_DEAL.equals(state)) {
            return this.EXECUTING_FIXING_DEAL;
        }
        else if (DEAL_DENIED.equals(state)) {
            return this.DEAL_DENIED;
        }
        else if (DEAL_LOGGED.equals(state)) {
            return this.DEAL_LOGGED;
        }
        else if (CANCELING.equals(state)) {
            return this.CANCELING;
        }
        else if (DEAL_FAILED.equals(state)) {
            return this.DEAL_FAILED;
        }
        else if (REQUEST_INFO.equals(state)) {
            return this.REQUEST_INFO;
        }
        else if (INFO_RESPONSE.equals(state)) {
            return this.INFO_RESPONSE;
        }
        else if (NOTHING_DONE.equals(state)) {
            return this.NOTHING_DONE;
        }
        else {
            // Reached for null as well, because State.equals returns false for null; for example
            // findInternalState(null) and findInternalState(new State("FOO")) both give READY.
            return this.READY;
        }
    }

    @Override
    public void setState(final State state) {

        // Without this mapping, setState(RFQ_QUOTE_SENT) would leave the machine on an edgeless
        // constant and every later transition would return false.
        final State internalState = findInternalState(state);

        // Always receives an internal state, never null, so through this class's own setters the
        // "Current State Unknown" exception in StateMachine.transition cannot arise.
        super.setState(internalState);
    }

    /**
     * Holds this machine's monitor across mapping, checking and storing; setState does not lock.
     */
    @Override
    public synchronized boolean transition(final Object param, final State state) throws Exception {

        // Example: on REQUEST_QUOTE, transition(p, RFQ_QUOTE_SENT) becomes a request for the
        // internal QUOTE_SENT, and REQUEST_QUOTE's edges decide whether it is allowed.
        final State internalState = findInternalState(state);

        // StateMachine stores the exact object it is given when the move is allowed, which is why
        // the internal instance must be passed rather than the caller's argument.
        return super.transition(param, internalState);

    }
}
