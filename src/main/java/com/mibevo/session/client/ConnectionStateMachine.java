/*
 * Tracks a client connection through four states held as shared static State objects, so the
 * transition graph built once in the static block applies to every instance. Each new machine
 * starts in DISCONNECTED, and each action method asks the base class to move to one target state,
 * turning any exception into false.
 */
package com.mibevo.session.client;

import com.mibevo.util.state.State;
import com.mibevo.util.state.StateMachine;
import com.mibevo.util.state.UnconditionalTransition;

public class ConnectionStateMachine extends StateMachine {
    public static final State DISCONNECTED = new State("DISCONNECTED");
    public static final State CONNECTING = new State("CONNECTING");
    public static final State CONNECTED = new State("CONNECTED");
    public static final State DISCONNECTING = new State("DISCONNECTING");

    static {
        // Allowed moves: DISCONNECTED to CONNECTING; CONNECTING to CONNECTED, or back to
        // DISCONNECTED so a failed attempt can retreat; CONNECTED leaves only through
        // DISCONNECTING.
        DISCONNECTED.addTransition(new UnconditionalTransition(CONNECTING));

        CONNECTING.addTransition(new UnconditionalTransition(CONNECTED));
        CONNECTING.addTransition(new UnconditionalTransition(DISCONNECTED));
        CONNECTED.addTransition(new UnconditionalTransition(DISCONNECTING));
        DISCONNECTING.addTransition(new UnconditionalTransition(DISCONNECTED));
    }

    public ConnectionStateMachine() {
        super(DISCONNECTED);
    }

    public boolean isConnected() {
        return getState() == CONNECTED;
    }

    public boolean connecting() {
        try {
            // A thrown exception is printed and reported as false, so callers see a single boolean
            // for the outcome.
            return transition(null, CONNECTING);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean connected() {
        try {
            return transition(null, CONNECTED);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean disconnecting() {
        try {
            return transition(null, DISCONNECTING);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean disconnected() {
        try {
            return transition(null, DISCONNECTED);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
