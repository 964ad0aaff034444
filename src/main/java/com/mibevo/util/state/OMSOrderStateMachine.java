/*
 * Drives an order through a fixed lifecycle of named states, from BEGIN through building,
 * approval, submission and execution to END or DELETED. Each instance creates its own State
 * objects, and the constructor attaches to them the conditional and unconditional transitions
 * allowed out of each state, so each instance gets its own graph. Callers name target states with
 * the public static OMS_* constants. transition and setState map these onto the instance's own
 * states before handing off to the base StateMachine. init and edit pick the target from the
 * context's checker flags and workflow type. Only the current state is written when the machine is
 * externalized.
 */
package com.mibevo.util.state;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.logging.Level;
import java.util.logging.Logger;

public class OMSOrderStateMachine extends StateMachine implements Externalizable {
    private static final Logger LOGGER = Logger.getLogger(OMSOrderStateMachine.class.getName());

    private static final String VERSION = "$Id$";

    static {
        // Runs once, when the class is first initialized, not once per instance.
        LOGGER.info(VERSION);
    }

    /**
     * Fixes the class version identifier recorded in the serialized stream, so streams written by
     * an unchanged class still read back.
     */
    static final long serialVersionUID = -5966650609804327570L;
    /**
     * These three constants hold the same values 1, 2 and 3 as the context's workflow codes, so
     * callers can use either class's names.
     */
    public static final int NO_APPROVAL = OMSOrderStateTransitionContext.NO_APPROVAL;
    public static final int BUILD_EXECUTE = OMSOrderStateTransitionContext.BUILD_EXECUTE;
    public static final int BUILD_APPROVE_EXECUTE = OMSOrderStateTransitionContext.BUILD_APPROVE_EXECUTE;

    /**
     * Process-wide state names used as arguments to transition, setState and isTransitionAllowed.
     * No transitions are attached to them in this class; transition and setState swap them for the
     * instance's wired copies through findInternalState.
     */
    public static final State OMS_BEGIN = new State("BEGIN");
    public static final State OMS_END = new State("END");
    public static final State OMS_UNAPPROVED = new State("UNAPPROVED");
    public static final State OMS_BUILDING = new State("BUILDING");
    public static final State OMS_WAITING = new State("WAITING");
    public static final State OMS_BUILT = new State("BUILT");
    public static final State OMS_READY = new State("READY");
    public static final State OMS_EXECUTING = new State("EXECUTING");
    public static final State OMS_EXECUTED = new State("EXECUTED");
    public static final State OMS_PARTIALLY_EXECUTED = new State("PARTIALLY EXECUTED");
    public static final State OMS_DELETED = new State("DELETED");
    public static final State OMS_DELETE_PENDING = new State("DELETE PENDING");
    public static final State OMS_SUBMITTED = new State("SUBMITTED");
    public static final State OMS_ACCEPTED = new State("ACCEPTED");
    public static final State OMS_DENIED = new State("DENIED");
    public static final State OMS_CANCELING = new State("CANCELING");
    public static final State OMS_CANCELED = new State("CANCELED");
    public static final State OMS_INVALID = new State("INVALID");
    public static final State OMS_FILLED = new State("FILLED");
    public static final State OMS_ALLOCATING = new State("ALLOCATING");

    /**
     * Per-instance twins of the OMS_* constants, created with the same names. The constructor
     * hangs every transition on these objects, so one machine's graph is separate from another's.
     */
    private State BEGIN = new State("BEGIN");
    private State END = new State("END");
    private State UNAPPROVED = new State("UNAPPROVED");
    private State BUILDING = new State("BUILDING");
    private State WAITING = new State("WAITING");
    private State BUILT = new State("BUILT");
    private State READY = new State("READY");
    private State EXECUTING = new State("EXECUTING");
    private State EXECUTED = new State("EXECUTED");
    private State PARTIALLY_EXECUTED = new State("PARTIALLY EXECUTED");
    private State DELETED = new State("DELETED");
    private State DELETE_PENDING = new State("DELETE PENDING");
    private State SUBMITTED = new State("SUBMITTED");
    private State ACCEPTED = new State("ACCEPTED");
    private State DENIED = new State("DENIED");
    /**
     * These five instance states are public while the rest are private. They are the same objects
     * the constructor wires and findInternalState returns.
     */
    public State CANCELING = new State("CANCELING");
    public State CANCELED = new State("CANCELED");
    public State INVALID = new State("INVALID");
    public State FILLED = new State("FILLED");
    public State ALLOCATING = new State("ALLOCATING");

    public OMSOrderStateMachine() {
        super();
        // Field initializers have already run when the constructor body starts, so the overriding
        // setState and its findInternalState see the instance states rather than null, and the
        // machine starts in this instance's BEGIN.
        setState(BEGIN);

        // From BEGIN
        BEGIN.addTransition(new ConditionalTransition(BUILDING, new Predicate[]{new ComplexWorkflowPredicate()}));
        BEGIN.addTransition(new ConditionalTransition(READY, new Predicate[]{new SimpleWorkflowPredicate()}));
        BEGIN.addTransition(new ConditionalTransition(UNAPPROVED, new Predicate[]{new CheckerRequiredWorkflowPredicate()}));
        // BEGIN can also move to INVALID with no condition. INVALID is entered only from here,
        // apart from its own self-loop.
        BEGIN.addTransition(new UnconditionalTransition(INVALID));


        // From UNAPPROVED
        UNAPPROVED.addTransition(new ConditionalTransition(READY, new Predicate[]{new Unapproved2ReadyPredicate()}));
        UNAPPROVED.addTransition(new ConditionalTransition(BUILDING, new Predicate[]{new Unapproved2BuildingPredicate()}));
        // Self-loop. edit() on an UNAPPROVED order with an internal checker-role context targets
        // UNAPPROVED again, so this entry gives that target a transition from here.
        UNAPPROVED.addTransition(new UnconditionalTransition(UNAPPROVED));
        UNAPPROVED.addTransition(new UnconditionalTransition(DELETED));


        // From BUILDING
        BUILDING.addTransition(new ConditionalTransition(BUILT, new Predicate[]{new BuiltPredicate()}));
        BUILDING.addTransition(new ConditionalTransition(READY, new Predicate[]{new ReadyPredicate()}));
        // Self-loop matching edit(), which targets BUILDING for every workflow type other than
        // NO_APPROVAL.
        BUILDING.addTransition(new UnconditionalTransition(BUILDING));
        BUILDING.addTransition(new UnconditionalTransition(DELETED));
        BUILDING.addTransition(new ConditionalTransition(UNAPPROVED, new Predicate[]{new Revert2UnapprovedPredicate()}));
        BUILDING.addTransition(new UnconditionalTransition(DELETE_PENDING));

        // From BUILT
        BUILT.addTransition(new ConditionalTransition(READY, new Predicate[]{new ReadyPredicate2()}));
        BUILT.addTransition(new ConditionalTransition(BUILDING, new Predicate[]{new BuildingPredicate()}));
        BUILT.addTransition(new UnconditionalTransition(BUILT));
        BUILT.addTransition(new UnconditionalTransition(DELETED));
        BUILT.addTransition(new ConditionalTransition(UNAPPROVED, new Predicate[]{new Revert2UnapprovedPredicate()}));
        BUILT.addTransition(new UnconditionalTransition(DELETE_PENDING));

        // From READY
        READY.addTransition(new ConditionalTransition(EXECUTING, new Predicate[]{new ExecutePredicate()}));
        READY.addTransition(new ConditionalTransition(BUILDING, new Predicate[]{new RevertReadyPredicate()}));
        READY.addTransition(new ConditionalTransition(UNAPPROVED, new Predicate[]{new Revert2UnapprovedPredicate()}));
        READY.addTransition(new UnconditionalTransition(READY));
        READY.addTransition(new UnconditionalTransition(DELETED));
        READY.addTransition(new ConditionalTransition(SUBMITTED, new Predicate[]{new RevertExecutePredicate()}));

        READY.addTransition(new UnconditionalTransition(DELETE_PENDING));
        // Besides the guarded paths above, READY has unconditional entries to WAITING, SUBMITTED,
        // ACCEPTED, EXECUTED and DENIED.
        READY.addTransition(new UnconditionalTransition(WAITING));
        READY.addTransition(new UnconditionalTransition(SUBMITTED));
        READY.addTransition(new UnconditionalTransition(ACCEPTED));
        READY.addTransition(new UnconditionalTransition(EXECUTED));
        READY.addTransition(new UnconditionalTransition(DENIED));


        // From SUBMITTED
        SUBMITTED.addTransition(new ConditionalTransition(ACCEPTED, new Predicate[]{new RevertExecutePredicate()}));
        SUBMITTED.addTransition(new UnconditionalTransition(SUBMITTED));
        SUBMITTED.addTransition(new ConditionalTransition(DENIED, new Predicate[]{new RevertExecutePredicate()}));
        SUBMITTED.addTransition(new ConditionalTransition(READY, new Predicate[]{new RevertExecutePredicate()}));
        SUBMITTED.addTransition(new UnconditionalTransition(READY));
        SUBMITTED.addTransition(new UnconditionalTransition(PARTIALLY_EXECUTED));
        SUBMITTED.addTransition(new ConditionalTransition(EXECUTED, new Predicate[]{new ExecutePredicate()}));
        SUBMITTED.addTransition(new ConditionalTransition(EXECUTED, new Predicate[]{new ExecutePredicate()}));
        SUBMITTED.addTransition(new UnconditionalTransition(CANCELING));

        SUBMITTED.addTransition(new UnconditionalTransition(ACCEPTED));
        SUBMITTED.addTransition(new UnconditionalTransition(DENIED));

        // SUBMITTED can enter EXECUTING and CANCELED directly, without passing through CANCELING.
        SUBMITTED.addTransition(new UnconditionalTransition(EXECUTING));
        SUBMITTED.addTransition(new UnconditionalTransition(CANCELED));

        SUBMITTED.addTransition(new ConditionalTransition(CANCELING, new Predicate[]{new ExecutePredicate()}));

        // From ACCEPTED
        ACCEPTED.addTransition(new ConditionalTransition(CANCELING, new Predicate[]{new ExecutePredicate()}));

        // From PARTIALLY_EXECUTED
        PARTIALLY_EXECUTED.addTransition(new ConditionalTransition(CANCELING, new Predicate[]{new ExecutePredicate()}));

        // From CANCELING
        CANCELING.addTransition(new UnconditionalTransition(CANCELING));
        // A cancel can fall back to READY unconditionally. Every other exit from CANCELING, apart
        // from its self-loop, is guarded by ExecutePredicate.
        CANCELING.addTransition(new UnconditionalTransition(READY));
        CANCELING.addTransition(new ConditionalTransition(CANCELED, new Predicate[]{new ExecutePredicate()}));
        CANCELING.addTransition(new ConditionalTransition(SUBMITTED, new Predicate[]{new ExecutePredicate()}));
        CANCELING.addTransition(new ConditionalTransition(ACCEPTED, new Predicate[]{new ExecutePredicate()}));
        CANCELING.addTransition(new ConditionalTransition(PARTIALLY_EXECUTED, new Predicate[]{new ExecutePredicate()}));
        CANCELING.addTransition(new ConditionalTransition(EXECUTED, new Predicate[]{new ExecutePredicate()}));


        // From CANCELED
        CANCELED.addTransition(new UnconditionalTransition(CANCELED));
        // A canceled order can return to READY or go to DELETED.
        CANCELED.addTransition(new UnconditionalTransition(READY));
        CANCELED.addTransition(new UnconditionalTransition(DELETED));


        // From WAITING
        WAITING.addTransition(new UnconditionalTransition(READY));
        WAITING.addTransition(new UnconditionalTransition(WAITING));
        WAITING.addTransition(new UnconditionalTransition(CANCELING));
        WAITING.addTransition(new UnconditionalTransition(ACCEPTED));
        WAITING.addTransition(new UnconditionalTransition(DENIED));
        WAITING.addTransition(new UnconditionalTransition(EXECUTING));

        // From ACCEPTED
        ACCEPTED.addTransition(new ConditionalTransition(EXECUTED, new Predicate[]{new ExecutePredicate()}));
        ACCEPTED.addTransition(new UnconditionalTransition(ACCEPTED));
        ACCEPTED.addTransition(new UnconditionalTransition(CANCELED));
        ACCEPTED.addTransition(new ConditionalTransition(DENIED, new Predicate[]{new RevertExecutePredicate()}));
        ACCEPTED.addTransition(new UnconditionalTransition(PARTIALLY_EXECUTED));
        ACCEPTED.addTransition(new ConditionalTransition(READY, new Predicate[]{new RevertExecutePredicate()}));
        ACCEPTED.addTransition(new UnconditionalTransition(EXECUTING));

        // From DENIED
        DENIED.addTransition(new UnconditionalTransition(DENIED));
        DENIED.addTransition(new ConditionalTransition(READY, new Predicate[]{new RevertExecutePredicate()}));

        // From EXECUTING
        EXECUTING.addTransition(new ConditionalTransition(READY, new Predicate[]{new RevertExecutePredicate()}));
        EXECUTING.addTransition(new ConditionalTransition(PARTIALLY_EXECUTED, new Predicate[]{new ExecutePredicate()}));
        EXECUTING.addTransition(new ConditionalTransition(ACCEPTED, new Predicate[]{new ExecutePredicate()}));
        EXECUTING.addTransition(new ConditionalTransition(DENIED, new Predicate[]{new ExecutePredicate()}));
        EXECUTING.addTransition(new ConditionalTransition(EXECUTED, new Predicate[]{new ExecutePredicate()}));
        EXECUTING.addTransition(new UnconditionalTransition(EXECUTING));
        // EXECUTING is the only state with a transition into FILLED. FILLED leads, directly or
        // through ALLOCATING, back to EXECUTED.
        EXECUTING.addTransition(new UnconditionalTransition(FILLED));

        // From PARTIALLY_EXECUTED
        PARTIALLY_EXECUTED.addTransition(new ConditionalTransition(EXECUTING, new Predicate[]{new ExecutePredicate()}));
        PARTIALLY_EXECUTED.addTransition(new ConditionalTransition(EXECUTED, new Predicate[]{new ExecutePredicate()}));
        PARTIALLY_EXECUTED.addTransition(new UnconditionalTransition(PARTIALLY_EXECUTED));
        PARTIALLY_EXECUTED.addTransition(new UnconditionalTransition(DELETED));
        PARTIALLY_EXECUTED.addTransition(new UnconditionalTransition(CANCELED));

        // From EXECUTED
        EXECUTED.addTransition(new UnconditionalTransition(EXECUTED));
        EXECUTED.addTransition(new UnconditionalTransition(PARTIALLY_EXECUTED));
        // END and DELETED get no outgoing transitions in this constructor, so paths that reach
        // them stop there.
        EXECUTED.addTransition(new UnconditionalTransition(END));


        // DELETE_PENDING is reached from BUILDING, BUILT and READY. From here it can finish in
        // DELETED or go back to BUILDING or READY; isEditAllowed asks about the move to DELETED
        // for internal checker-role contexts.
        DELETE_PENDING.addTransition(new UnconditionalTransition(DELETED));
        DELETE_PENDING.addTransition(new UnconditionalTransition(BUILDING));
        DELETE_PENDING.addTransition(new UnconditionalTransition(READY));
        DELETE_PENDING.addTransition(new UnconditionalTransition(DELETE_PENDING));


        // From INVALID
        INVALID.addTransition(new ConditionalTransition(BUILDING, new Predicate[]{new ComplexWorkflowPredicate()}));
        INVALID.addTransition(new ConditionalTransition(READY, new Predicate[]{new SimpleWorkflowPredicate()}));

        INVALID.addTransition(new ConditionalTransition(UNAPPROVED, new Predicate[]{new Revert2UnapprovedPredicate()}));
        INVALID.addTransition(new UnconditionalTransition(INVALID));
        INVALID.addTransition(new UnconditionalTransition(DELETED));

        // From FILLED
        FILLED.addTransition(new UnconditionalTransition(FILLED));
        // FILLED can go on to ALLOCATING or straight to EXECUTED.
        FILLED.addTransition(new UnconditionalTransition(ALLOCATING));
        FILLED.addTransition(new UnconditionalTransition(EXECUTED));

        ALLOCATING.addTransition(new UnconditionalTransition(ALLOCATING));
        ALLOCATING.addTransition(new UnconditionalTransition(EXECUTED));

    }

    /**
     * Chooses the first state after BEGIN and tries to move there. An internal context that
     * requires the checker role targets UNAPPROVED before the workflow type is looked at.
     * Otherwise NO_APPROVAL goes to READY, BUILD_EXECUTE and BUILD_APPROVE_EXECUTE both go to
     * BUILDING, and any other code falls back to READY; workflowType 7, for example, gives READY.
     * The result is whatever the base transition returns.
     */
    public boolean init(OMSOrderStateTransitionContext ctx) throws Exception {
        // Guarded so the strings are built only when CONFIG logging is on. ctx is dereferenced
        // here, so a null context fails before transition's own null check.
        if (LOGGER.isLoggable(Level.CONFIG)) LOGGER.config("UserRoles : " + ctx.userRoles);
        if (LOGGER.isLoggable(Level.CONFIG)) LOGGER.config("work flow type : " + ctx.getWorkflowType());
        if (LOGGER.isLoggable(Level.CONFIG)) LOGGER.config("requireCheckRole : " + ctx.requireCheckerRole);
        if (LOGGER.isLoggable(Level.CONFIG)) LOGGER.config("internal : " + ctx.internal);

        if (ctx.isRequireCheckerRole() && ctx.isInternal()) {
            return transition(ctx, OMS_UNAPPROVED);
        }

        switch (ctx.getWorkflowType()) {
            case OMSOrderStateTransitionContext.NO_APPROVAL:
                return transition(ctx, OMS_READY);
            case OMSOrderStateTransitionContext.BUILD_EXECUTE:
                return transition(ctx, OMS_BUILDING);
            case OMSOrderStateTransitionContext.BUILD_APPROVE_EXECUTE:
                return transition(ctx, OMS_BUILDING);
            default:
                return transition(ctx, OMS_READY);
        }
    }

    /**
     * Tests this instance's states in the order written and returns the first one whose equals
     * accepts the argument.
     */
    private State findInternalState(State s) {
        if (BEGIN.equals(s)) return BEGIN;
        else if (END.equals(s)) return END;
        else if (BUILDING.equals(s)) return BUILDING;
        else if (WAITING.equals(s)) return WAITING;
        else if (BUILT.equals(s)) return BUILT;
        else if (UNAPPROVED.equals(s)) return UNAPPROVED;
        else if (READY.equals(s)) return READY;
        else if (EXECUTING.equals(s)) return EXECUTING;
        else if (EXECUTED.equals(s)) return EXECUTED;
        else if (PARTIALLY_EXECUTED.equals(s)) return PARTIALLY_EXECUTED;
        else if (DELETED.equals(s)) return DELETED;
        else if (SUBMITTED.equals(s)) return SUBMITTED;
        else if (ACCEPTED.equals(s)) return ACCEPTED;
        else if (DENIED.equals(s)) return DENIED;
        else if (CANCELED.equals(s)) return CANCELED;
        else if (CANCELING.equals(s)) return CANCELING;
        else if (DELETE_PENDING.equals(s)) return DELETE_PENDING;
        else if (INVALID.equals(s)) return INVALID;
        else if (FILLED.equals(s)) return FILLED;
        else if (ALLOCATING.equals(s)) return ALLOCATING;

        // Fallback for an argument that none of the instance states equals. transition and
        // setState then act on BEGIN.
        return BEGIN;
    }

    /**
     * Re-targets an order after a change. It keeps init's checker-role rule, but the workflow
     * split is two-way: only NO_APPROVAL goes to READY, and every other code, unknown ones
     * included, goes to BUILDING. So workflowType 7 gives READY from init but BUILDING from edit.
     */
    public boolean edit(OMSOrderStateTransitionContext ctx) throws Exception {
        if (ctx.isRequireCheckerRole() && ctx.isInternal()) {
            return transition(ctx, OMS_UNAPPROVED);
        }
        if (ctx.getWorkflowType() == OMSOrderStateTransitionContext.NO_APPROVAL) {
            return transition(ctx, OMS_READY);
        } else {
            return transition(ctx, OMS_BUILDING);
        }
    }

    /**
     * Asks, without changing state, whether the move edit() would make is allowed from the current
     * state. The one extra case is an internal checker-role context whose current state's toString
     * equals DELETE PENDING, the name DELETE_PENDING is created with. There it asks about DELETED
     * instead of UNAPPROVED.
     */
    public boolean isEditAllowed(OMSOrderStateTransitionContext ctx) throws Exception {
        if (ctx.isRequireCheckerRole() && ctx.isInternal()) {
            if (getState().toString().equals("DELETE PENDING")) {
                return isTransitionAllowed(ctx, OMS_DELETED);
            } else {
                return isTransitionAllowed(ctx, OMS_UNAPPROVED);
            }
        }

        if (ctx.getWorkflowType() == OMSOrderStateTransitionContext.NO_APPROVAL) {
            return isTransitionAllowed(ctx, OMS_READY);
        } else {
            return isTransitionAllowed(ctx, OMS_BUILDING);
        }

    }

    /**
     * Asks the current State whether nextState may be reached with this context, logging both at
     * CONFIG. The machine's state is not changed.
     */
    public boolean isTransitionAllowed(OMSOrderStateTransitionContext ctx, State nextState) throws Exception {
        if (LOGGER.isLoggable(Level.CONFIG))
            LOGGER.config("CURRENT STATE " + getState() + "NEXT STATE " + nextState);
        return getState().isTransitionAllowed(ctx, nextState);
    }

    /**
     * Rejects a null context with a checked Exception. It then swaps the requested state for this
     * instance's equal one, so the base class works on the states that carry the wired
     * transitions.
     */
    public boolean transition(OMSOrderStateTransitionContext ctx, State nextState) throws Exception {
        if (ctx == null) {
            throw new Exception("context has not been set.");
        }
        State internalState = findInternalState(nextState);
        return super.transition(ctx, internalState);
    }

    /**
     * Also maps through findInternalState, so setState(OMS_READY) stores this instance's READY.
     * The constructor's initial call lands here too.
     */
    public void setState(State state) {
        State internalState = findInternalState(state);
        super.setState(internalState);
    }

    /**
     * Two machines are equal when they are the same class and their current states are equal or
     * both null; the transition graphs are not compared. The cast is to StateMachine because the
     * state field belongs to that class.
     */
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        StateMachine that = (StateMachine) o;

        if (state != null ? !state.equals(that.state) : that.state != null) return false;

        return true;
    }

    /**
     * Hashes only the current state, consistent with equals. A null state hashes to 0.
     */
    public int hashCode() {
        return (state != null ? state.hashCode() : 0);
    }

    /**
     * Restores only the current state. Externalizable reading first builds the object with the
     * public no-arg constructor, so the transition graph comes from that constructor, not from the
     * stream.
     */
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        state = (State) in.readObject();
    }

    /**
     * Writes just the current state object and leaves the graph out, since the constructor
     * recreates it when reading.
     */
    public void writeExternal(ObjectOutput out) throws IOException {
        out.writeObject(state);
    }
}
