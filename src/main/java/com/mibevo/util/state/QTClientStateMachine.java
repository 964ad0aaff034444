/*
 * Defines a client-side quote workflow whose states are static, so every instance shares one graph
 * that the static block builds once when the class is initialized. Every transition is a
 * ConditionalTransition guarded by SubmitPredicate. A new machine starts in RFQ_CUST_SUBMIT, from
 * which the paths lead to RFQ_CUST_PRICED, RFQ_CUST_ACCEPT and RFQ_CUST_DONE; RFQ_CUST_DONE gets
 * no outgoing transition.
 */
package com.mibevo.util.state;

import java.io.Serializable;

public class QTClientStateMachine extends StateMachine implements Serializable {

    public static final State OMS_READY = new State("OMS READY");
    public static final State OMS_BUILDING = new State("OMS BUILDING");
    public static final State OMS_BUILT = new State("OMS BUILT");
    public static final State RFQ_READY = new State("RFQ READY");
    public static final State RFQ_CUST_SUBMIT = new State("RFQ CUST SUBMIT");
    public static final State RFQ_CUST_PRICED = new State("RFQ CUST PRICED");
    public static final State RFQ_CUST_ACCEPT = new State("RFQ CUST ACCEPT");
    public static final State RFQ_CUST_DONE = new State("RFQ CUST DONE");

    static {
        // Runs once, at class initialization. Because the states are shared, anything added here
        // applies to every instance.
        OMS_BUILDING.addTransition(new ConditionalTransition(OMS_BUILT, new Predicate[]{new SubmitPredicate()}));
        OMS_BUILT.addTransition(new ConditionalTransition(RFQ_READY, new Predicate[]{new SubmitPredicate()}));

        RFQ_CUST_SUBMIT.addTransition(new ConditionalTransition(RFQ_CUST_PRICED, new Predicate[]{new SubmitPredicate()}));
        RFQ_READY.addTransition(new ConditionalTransition(RFQ_CUST_SUBMIT, new Predicate[]{new SubmitPredicate()}));
        RFQ_CUST_SUBMIT.addTransition(new ConditionalTransition(RFQ_CUST_ACCEPT, new Predicate[]{new SubmitPredicate()}));
        RFQ_CUST_SUBMIT.addTransition(new ConditionalTransition(RFQ_CUST_DONE, new Predicate[]{new SubmitPredicate()}));
        RFQ_CUST_PRICED.addTransition(new ConditionalTransition(RFQ_CUST_ACCEPT, new Predicate[]{new SubmitPredicate()}));
        RFQ_CUST_ACCEPT.addTransition(new ConditionalTransition(RFQ_CUST_DONE, new Predicate[]{new SubmitPredicate()}));
    }

    public QTClientStateMachine() {
        super();
        // Assigns the field directly rather than through setState. The start also skips
        // OMS_BUILDING, OMS_BUILT and RFQ_READY, whose transitions lead in that order toward
        // RFQ_CUST_SUBMIT.
        state = RFQ_CUST_SUBMIT;
    }

}
