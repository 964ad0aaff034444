/*
 * Exercises two state machines. QuickTradeStateMachine follows a fixed RFQ path and ignores the
 * context, so each transition passes null. OMSOrderStateMachine's init picks a starting state from
 * the context's workflow type and the internal flag. Each transition is allowed only when the
 * context's user holds the needed subrole under QuickOMS or OMSConnect. A refused transition
 * returns false and leaves the state unchanged, and isTransitionAllowed answers the same question
 * without moving.
 */
package com.mibevo.util.state;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mibevo.shared.roles.UserRoles;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.junit.jupiter.api.Nested;
import org.junit.jupiter.api.Test;

class StateMachineTest {

	@Nested
	class QuickTrade {

		@Test
		void rfqLifeCycleIsAllowed() throws Exception {
			QuickTradeStateMachine m = new QuickTradeStateMachine();
			assertEquals(QuickTradeStateMachine.RFQ_READY, m.getState());
			// Each step must be the allowed successor of the one before; any skipped step would
			// return false.
			assertTrue(m.transition(null, QuickTradeStateMachine.RFQ_REQUEST_QUOTE));
			assertTrue(m.transition(null, QuickTradeStateMachine.RFQ_PICKUP));
			assertTrue(m.transition(null, QuickTradeStateMachine.RFQ_QUOTE_SENT));
			assertTrue(m.transition(null, QuickTradeStateMachine.RFQ_OFFER_TO_DEAL));
			assertTrue(m.transition(null, QuickTradeStateMachine.RFQ_DEAL_LOGGED));
			assertTrue(m.transition(null, QuickTradeStateMachine.RFQ_END));
			assertEquals(QuickTradeStateMachine.RFQ_END, m.getState());
		}

		@Test
		void skippingTheRequestIsRefused() throws Exception {
			QuickTradeStateMachine m = new QuickTradeStateMachine();
			// READY cannot jump to QUOTE SENT; the machine stays in READY
			assertFalse(m.transition(null, QuickTradeStateMachine.RFQ_QUOTE_SENT));
			assertEquals(QuickTradeStateMachine.RFQ_READY, m.getState());
			// READY -> ACCEPT DEAL is allowed, ACCEPT DEAL cannot go back to READY
			assertTrue(m.transition(null, QuickTradeStateMachine.RFQ_ACCEPT_DEAL));
			assertFalse(m.transition(null, QuickTradeStateMachine.RFQ_READY));
		}

		@Test
		void graphSurvivesSerialization() throws Exception {
			QuickTradeStateMachine m = new QuickTradeStateMachine();
			m.transition(null, QuickTradeStateMachine.RFQ_REQUEST_QUOTE);
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
				// Serialised after one transition, so both the current state and the transition
				// graph must survive for the next step to be allowed.
				out.writeObject(m);
			}
			QuickTradeStateMachine copy;
			try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
				copy = (QuickTradeStateMachine) in.readObject();
			}
			assertEquals(QuickTradeStateMachine.RFQ_REQUEST_QUOTE, copy.getState());
			assertTrue(copy.transition(null, QuickTradeStateMachine.RFQ_PICKUP));
		}
	}

	@Nested
	class OMSOrder {

		/**
		 * Every subrole is added under ROLE_QUICKOMS, one of the roles the OMS machine accepts.
		 */
		private UserRoles roles(String... subroles) {
			UserRoles r = new UserRoles();
			for (String s : subroles) {
				r.addSubrole(s, UserRoles.ROLE_QUICKOMS);
			}
			return r;
		}

		private OMSOrderStateTransitionContext ctx(UserRoles roles, int workflowType) {
			return new OMSOrderStateTransitionContext("trader1", roles, workflowType, false, false);
		}

		@Test
		void noApprovalWorkflowGoesReadyThenExecutes() throws Exception {
			OMSOrderStateMachine m = new OMSOrderStateMachine();
			OMSOrderStateTransitionContext c = ctx(roles(UserRoles.ROLE_CREATOR, UserRoles.ROLE_EXECUTOR),
					OMSOrderStateTransitionContext.NO_APPROVAL);
			// With NO_APPROVAL, init goes from BEGIN straight to READY.
			assertTrue(m.init(c));
			assertEquals(OMSOrderStateMachine.OMS_READY, m.getState());
			assertTrue(m.transition(c, OMSOrderStateMachine.OMS_EXECUTING));
			assertTrue(m.transition(c, OMSOrderStateMachine.OMS_EXECUTED));
			assertTrue(m.transition(c, OMSOrderStateMachine.OMS_END));
		}

		@Test
		void rolesRefuseCreateAndExecute() throws Exception {
			OMSOrderStateMachine m = new OMSOrderStateMachine();
			// no creator subrole: the order cannot leave BEGIN
			assertFalse(m.init(ctx(roles(UserRoles.ROLE_EXECUTOR), OMSOrderStateTransitionContext.NO_APPROVAL)));
			assertEquals(OMSOrderStateMachine.OMS_BEGIN, m.getState());

			// a creator without an execute subrole cannot execute
			OMSOrderStateTransitionContext creator = ctx(roles(UserRoles.ROLE_CREATOR), OMSOrderStateTransitionContext.NO_APPROVAL);
			assertTrue(m.init(creator));
			assertFalse(m.transition(creator, OMSOrderStateMachine.OMS_EXECUTING));
			assertEquals(OMSOrderStateMachine.OMS_READY, m.getState());
			// the subrole must be held under QuickOMS or OMSConnect, not another role
			UserRoles other = roles(UserRoles.ROLE_CREATOR);
			// Adding an executor subrole under another role does not grant execution.
			other.addSubrole(UserRoles.ROLE_EXECUTOR, "OtherApp");
			assertFalse(m.isTransitionAllowed(ctx(other, OMSOrderStateTransitionContext.NO_APPROVAL), OMSOrderStateMachine.OMS_EXECUTING));
		}

		@Test
		void buildApproveExecuteNeedsBuilderThenApprover() throws Exception {
			OMSOrderStateMachine m = new OMSOrderStateMachine();
			int type = OMSOrderStateTransitionContext.BUILD_APPROVE_EXECUTE;
			OMSOrderStateTransitionContext builder = ctx(roles(UserRoles.ROLE_CREATOR, UserRoles.ROLE_BUILDER), type);
			assertTrue(m.init(builder));
			// BUILD_APPROVE_EXECUTE starts in BUILDING, not READY.
			assertEquals(OMSOrderStateMachine.OMS_BUILDING, m.getState());
			assertTrue(m.transition(builder, OMSOrderStateMachine.OMS_BUILT));
			// the builder may not approve
			assertFalse(m.transition(builder, OMSOrderStateMachine.OMS_READY));
			// the builder may send it back to building, and build it again
			assertTrue(m.isTransitionAllowed(builder, OMSOrderStateMachine.OMS_BUILDING));
			// A separate context whose only subrole is approver moves BUILT to READY.
			assertTrue(m.transition(ctx(roles(UserRoles.ROLE_APPROVER), type), OMSOrderStateMachine.OMS_READY));
		}

		@Test
		void buildExecuteSkipsBuilt() throws Exception {
			OMSOrderStateMachine m = new OMSOrderStateMachine();
			OMSOrderStateTransitionContext c = ctx(roles(UserRoles.ROLE_CREATOR, UserRoles.ROLE_BUILDER, UserRoles.ROLE_APPROVER),
					OMSOrderStateTransitionContext.BUILD_EXECUTE);
			assertTrue(m.init(c));
			// BUILD_EXECUTE has no BUILT state, so the builder goes straight from BUILDING to
			// READY.
			assertFalse(m.transition(c, OMSOrderStateMachine.OMS_BUILT));
			assertTrue(m.transition(c, OMSOrderStateMachine.OMS_READY));
		}

		@Test
		void internalOrderNeedingCheckerStartsUnapproved() throws Exception {
			OMSOrderStateMachine m = new OMSOrderStateMachine();
			// The three-argument constructor with true, together with setInternal(true), makes
			// init start in UNAPPROVED instead of READY.
			OMSOrderStateTransitionContext maker = new OMSOrderStateTransitionContext(roles(UserRoles.ROLE_CREATOR),
					OMSOrderStateTransitionContext.NO_APPROVAL, true);
			maker.setInternal(true);
			assertTrue(m.init(maker));
			assertEquals(OMSOrderStateMachine.OMS_UNAPPROVED, m.getState());
			// only a checker releases it
			assertFalse(m.transition(maker, OMSOrderStateMachine.OMS_READY));
			OMSOrderStateTransitionContext checker = new OMSOrderStateTransitionContext(roles(UserRoles.ROLE_CHECKER),
					OMSOrderStateTransitionContext.NO_APPROVAL, true);
			checker.setInternal(true);
			assertTrue(m.transition(checker, OMSOrderStateMachine.OMS_READY));
		}
	}
}
