/*
 * Stand-in for the OMS server's order book (the platform's QuickOMS server): one in-memory book
 * shared by every session, built on the simulator helpers of com.mibevo.quickoms.simulator.
 * Each instance is one user's view of it: the results of an action go to that view's listener,
 * what the action changed goes to the listeners of the other views.
 */
package com.mibevo.quickoms.simulator.server;

import com.mibevo.gui.shared.trading.refdata.ServerOmsPreferences;
import com.mibevo.quickconnect.validation.RuleDataFactory;
import com.mibevo.quickconnect.validation.rules.BasicImportRule;
import com.mibevo.quickoms.simulator.shared.Simulator;
import com.mibevo.quickoms.simulator.shared.SimulatorUtil;
import com.mibevo.shared.quickoms.OMSAPIClient;
import com.mibevo.shared.quickoms.OMSClient;
import com.mibevo.shared.quickoms.OMSClientDebug;
import com.mibevo.shared.quickoms.OMSClientListener;
import com.mibevo.shared.quickoms.OMSError;
import com.mibevo.shared.quickoms.OMSLockingClient;
import com.mibevo.shared.quickoms.OMSLockingClientListener;
import com.mibevo.shared.quickoms.OMSResultConstants;
import com.mibevo.shared.quickoms.actions.AddOrderActions;
import com.mibevo.shared.quickoms.actions.AddRequirementActions;
import com.mibevo.shared.quickoms.actions.AutoExecRequestActions;
import com.mibevo.shared.quickoms.actions.AutoExecutionCommandAction;
import com.mibevo.shared.quickoms.actions.ChangeOrderLockActions;
import com.mibevo.shared.quickoms.actions.ChangeOrderStatusActions;
import com.mibevo.shared.quickoms.actions.DeleteOrderAction;
import com.mibevo.shared.quickoms.actions.DeleteOrderActions;
import com.mibevo.shared.quickoms.actions.DeleteRequirementActions;
import com.mibevo.shared.quickoms.actions.HeterogenousActions;
import com.mibevo.shared.quickoms.actions.ModifyOrderAction;
import com.mibevo.shared.quickoms.actions.ModifyRequirementActions;
import com.mibevo.shared.quickoms.actions.MoveRequirementActions;
import com.mibevo.shared.quickoms.actions.OMSAction;
import com.mibevo.shared.quickoms.actions.OMSActionResultList;
import com.mibevo.shared.quickoms.actions.SelectCompatibleOrdersAction;
import com.mibevo.shared.quickoms.actions.UnnetOrderActions;
import com.mibevo.shared.quickoms.order.BlotterOrder;
import com.mibevo.shared.quickoms.order.BlotterRequirement;
import com.mibevo.shared.quickoms.order.LockState;
import com.mibevo.shared.quickoms.result.AddRequirementResult;
import com.mibevo.shared.quickoms.result.DeleteRequirementResult;
import com.mibevo.shared.quickoms.result.ModifyRequirementResult;
import com.mibevo.shared.quickoms.result.Result;
import com.mibevo.shared.roles.UserRoles;
import com.mibevo.shared.rules.framework.RuleResult;
import com.mibevo.shared.rules.framework.RuleResultImpl;
import com.mibevo.shared.rules.framework.RuleResultSet;
import com.mibevo.util.RoleRoller;
import com.mibevo.util.state.OMSOrderStateMachine;
import com.mibevo.util.state.OMSOrderStateTransitionContext;
import com.mibevo.util.state.State;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.logging.Level;
import java.util.logging.Logger;

public class OMSSimulator extends Simulator implements OMSClient, OMSLockingClient, OMSClientDebug, OMSAPIClient {

	private static final Logger LOGGER = Logger.getLogger(OMSSimulator.class.getName());

	/** The book: every order, and the orders by id; all access is synchronized on orders. */
	private static final List orders = new ArrayList();
	private static final Map idOrders = new HashMap();
	private static final SimulatorUtil book = new SimulatorUtil(orders, idOrders);
	/** The open views, which hear what the others change. */
	private static final Set<OMSSimulator> views = new CopyOnWriteArraySet<OMSSimulator>();

	protected final String userName;
	private final UserRoles userRoles;
	private OMSClientListener listener;
	private OMSLockingClientListener lockListener;

	public OMSSimulator(String userName) throws Exception {
		this.userName = userName;
		this.userRoles = RoleRoller.roll(userName);
		views.add(this);
	}

	/** Drops this view: it hears nothing more. */
	public void close() {
		views.remove(this);
	}

	@Override
	public void addListener(OMSClientListener listener) {
		this.listener = listener;
	}

	@Override
	public void addLockListener(OMSLockingClientListener listener) {
		this.lockListener = listener;
	}

	/** One step of an action list: does the action on the book and gives its result. */
	private interface Step<A extends OMSAction> {
		Result run(A action, HeterogenousActions updates) throws Exception;
	}

	/**
	 * Runs each action, answers the caller with one Result per action, and tells the other views
	 * what changed (lock actions on the lock listeners).
	 */
	private <A extends OMSAction> void perform(Object actionId, A[] actions, boolean locks, Step<A> step) {
		OMSActionResultList results = new OMSActionResultList(actionId);
		HeterogenousActions updates = new HeterogenousActions();
		synchronized (orders) {
			for (A action : actions) {
				Result result;
				try {
					result = step.run(action, updates);
				} catch (Exception e) {
					LOGGER.log(Level.SEVERE, "OMS action failed", e);
					result = refused(new Result(), null, OMSResultConstants.M_CODE_SERVER_ERROR);
				}
				results.addOMSActionResult(action, result);
				results.setSuccess(results.isSuccess() && result.isSuccess());
			}
			for (OMSSimulator view : views) {
				if (locks && view.lockListener != null) {
					if (view == this)
						view.lockListener.onOMSLockActionPerformed(results);
					else if (updates.size() > 0)
						view.lockListener.onOMSLockActionUpdate(updates);
				} else if (!locks && view.listener != null) {
					if (view == this)
						view.listener.onOMSActionPerformed(results);
					else if (updates.size() > 0)
						view.listener.onOMSActionUpdate(updates);
				}
			}
		}
	}

	private static Result ok(Result result, Object orderId) {
		result.setSuccess(true);
		result.setOrderID(orderId == null ? null : orderId.toString());
		return result;
	}

	private static Result refused(Result result, Object orderId, Integer error) {
		ok(result, orderId).setSuccess(false);
		result.addError(new OMSError(error));
		return result;
	}

	/** Why this user may not act on the order (missing, or locked by someone else), or null. */
	private Integer refusal(BlotterOrder order, Integer missing) {
		if (order == null)
			return missing;
		if (LockState.LOCKED.equals(order.getLockState()) && !userName.equals(order.getLockedBy()))
			return OMSResultConstants.M_CODE_LOCKED_ORDER;
		return null;
	}

	/** Records a changed order; an order left with no requirement leaves the book. */
	private static Result changed(HeterogenousActions updates, BlotterOrder order, Result result) {
		if (order.getSize() == 0) {
			orders.remove(order);
			idOrders.remove(order.getIdKey());
			updates.addAction(new DeleteOrderAction(order.getIdKey()));
		} else {
			ModifyOrderAction modify = new ModifyOrderAction();
			modify.setOrder(order);
			updates.addAction(modify);
		}
		return ok(result, order.getIdKey());
	}

	@Override
	public void addRequirements(Object actionId, AddRequirementActions actions) {
		perform(actionId, actions.getActions(), false, (action, updates) -> {
			BlotterRequirement requirement = action.getRequirement();
			AddRequirementResult result = new AddRequirementResult(actionId, true, requirement);
			result.setReqID(requirement.getIdKey());
			RuleResult check = new BasicImportRule().run(RuleDataFactory.getRuleData(requirement, userName, requirement.getIdKey(), null));
			if (!check.success()) {
				result.setSuccess(false);
				for (RuleResult failed : ((RuleResultSet) check).getResults())
					result.addError(new OMSError(failed.getErrorCode(), ((RuleResultImpl) failed).getMinorCode()));
				return result;
			}
			BlotterOrder order = OMSOrderGroupUtil.createBlotterOrders(new BlotterRequirement[] { requirement })[0];
			order.setTradingUser(userName);
			book.addOrder(order);
			return changed(updates, order, result);
		});
	}

	@Override
	public void modifyRequirements(Object actionId, ModifyRequirementActions actions) {
		perform(actionId, actions.getActions(), false, (action, updates) -> {
			BlotterRequirement requirement = action.getRequirement();
			ModifyRequirementResult result = new ModifyRequirementResult();
			result.setQCRequirement(requirement);
			result.setReqID(requirement.getIdKey());
			BlotterOrder order = book.getOrderByReqId(requirement.getIdKey());
			Integer error = refusal(order, OMSResultConstants.M_CODE_INVALID_REQ);
			if (error != null)
				return refused(result, null, error);
			order.setRequirement(order.getRequirements().indexOf(order.getRequirement(requirement.getIdKey())), requirement);
			return changed(updates, order, result);
		});
	}

	@Override
	public void moveRequirements(Object actionId, MoveRequirementActions actions) {
		perform(actionId, actions.getActions(), false, (action, updates) -> {
			Result result = new Result(true);
			result.setReqID((String) action.getRequirementId());
			BlotterOrder from = book.getOrderByReqId(action.getRequirementId());
			BlotterOrder to = book.getOrder(action.getOrderId());
			Integer error = refusal(from, OMSResultConstants.M_CODE_INVALID_REQ);
			if (error == null)
				error = refusal(to, OMSResultConstants.M_CODE_NULL_ORDER);
			if (error != null)
				return refused(result, action.getOrderId(), error);
			to.addRequirement(from.removeRequirement(action.getRequirementId()));
			changed(updates, from, result);
			return changed(updates, to, result);
		});
	}

	@Override
	public void deleteRequirements(Object actionId, DeleteRequirementActions actions) {
		perform(actionId, actions.getActions(), false, (action, updates) -> {
			DeleteRequirementResult result = new DeleteRequirementResult();
			result.setReqID((String) action.getRequirementId());
			BlotterOrder order = book.getOrderByReqId(action.getRequirementId());
			Integer error = refusal(order, OMSResultConstants.M_CODE_INVALID_REQ);
			if (error != null)
				return refused(result, action.getOrderId(), error);
			order.removeRequirement(action.getRequirementId());
			return changed(updates, order, result);
		});
	}

	/** Moves orders through the order state machine, with this user's roles. */
	@Override
	public void changeOrderStates(Object actionId, ChangeOrderStatusActions actions) {
		perform(actionId, actions.getActions(), false, (action, updates) -> {
			BlotterOrder order = book.getOrder(action.getOrderId());
			Integer error = refusal(order, OMSResultConstants.M_CODE_NULL_ORDER);
			if (error != null)
				return refused(new Result(), action.getOrderId(), error);
			OMSOrderStateMachine machine = new OMSOrderStateMachine();
			machine.setState(new State(order.getStatus().getName().toUpperCase()));
			OMSOrderStateTransitionContext context = new OMSOrderStateTransitionContext(userName, userRoles,
					OMSOrderStateTransitionContext.NO_APPROVAL, false, false);
			if (!machine.transition(context, new State(action.getStatus().getName().toUpperCase())))
				return refused(new Result(), action.getOrderId(), OMSResultConstants.M_CODE_INVALID_STATE_TRANSITION);
			order.setStatus(action.getStatus());
			return changed(updates, order, new Result(true));
		});
	}

	@Override
	public void deleteOrders(Object actionId, DeleteOrderActions actions) {
		perform(actionId, actions.getActions(), false, (action, updates) -> {
			BlotterOrder order = book.getOrder(action.getOrderId());
			Integer error = refusal(order, OMSResultConstants.M_CODE_NULL_ORDER);
			if (error != null)
				return refused(new Result(), action.getOrderId(), error);
			order.clearRequirements();
			return changed(updates, order, new Result(true));
		});
	}

	@Override
	public void deleteAllOrders(Object actionId) {
		DeleteOrderActions all = new DeleteOrderActions();
		synchronized (orders) {
			for (String id : idsOf(orders))
				all.addAction(new DeleteOrderAction(id));
		}
		deleteOrders(actionId, all);
	}

	/** Locks or unlocks orders; the other views hear the lock actions. */
	@Override
	public void updateOrderLocks(Object actionId, ChangeOrderLockActions actions) {
		perform(actionId, actions.getActions(), true, (action, updates) -> {
			BlotterOrder order = book.getOrder(action.getOrderId());
			Integer error = refusal(order, OMSResultConstants.M_CODE_NULL_ORDER);
			if (error != null)
				return refused(new Result(), action.getOrderId(), error);
			order.setLockState(action.getLock());
			order.setLockedBy(LockState.LOCKED.equals(action.getLock()) ? userName : null);
			action.setLockedBy(userName);
			updates.addAction(action);
			return ok(new Result(true), action.getOrderId());
		});
	}

	/** Answers with one order per id (all orders when ids is null), each as a ModifyOrderAction. */
	@Override
	public void getOMSOrders(Object actionId, String[] ids) {
		Map<ModifyOrderAction, String> wanted = new LinkedHashMap<ModifyOrderAction, String>();
		synchronized (orders) {
			for (Object id : ids != null ? Arrays.asList(ids) : idsOf(orders)) {
				ModifyOrderAction action = new ModifyOrderAction();
				action.setOrder(book.getOrder(id));
				wanted.put(action, (String) id);
			}
		}
		perform(actionId, wanted.keySet().toArray(new ModifyOrderAction[0]), false, (action, updates) -> action.getOrder() == null
				? refused(new Result(), wanted.get(action), OMSResultConstants.M_CODE_NULL_ORDER)
				: ok(new Result(true), wanted.get(action)));
	}

	private static List<String> idsOf(List orders) {
		List<String> ids = new ArrayList<String>();
		for (Object order : orders)
			ids.add(((BlotterOrder) order).getIdKey());
		return ids;
	}

	@Override
	public void getOMSOrders(Object actionId) {
		getOMSOrders(actionId, null);
	}

	@Override
	public void getOMSOrders() {
		getOMSOrders(null, null);
	}

	@Override
	public void getOMSOrders(String[] ids) {
		getOMSOrders(null, ids);
	}

	@Override
	public BlotterOrder getOMSOrder(String orderId) {
		synchronized (orders) {
			return book.getOrder(orderId);
		}
	}

	@Override
	public BlotterOrder getOrder(String orderId) {
		return getOMSOrder(orderId);
	}

	/** The user's views hear the new preferences. */
	@Override
	public void setOMSPrefs(ServerOmsPreferences prefs) {
		for (OMSSimulator view : views) {
			if (view.userName.equals(userName) && view.listener != null)
				view.listener.onOMSPrefUpdate(prefs);
		}
	}

	// Not served by this stand-in.
	@Override public void addOrders(Object actionId, AddOrderActions addOrders) { }
	@Override public void selectCompatibleOrders(Object actionId, SelectCompatibleOrdersAction selectCompatible) { }
	@Override public void selectAllOrders(Object actionId) { }
	@Override public void unselectAllOrders(Object actionId) { }
	@Override public void netAllOrders(Object actionId) { }
	@Override public void unnetOrders(Object actionId, UnnetOrderActions unnet) { }
	@Override public void deletePendingRequirements(Object actionId, DeleteRequirementActions requirementID) { }
	@Override public void deleteResetRequirements(Object actionId, ChangeOrderStatusActions pendingResets) { }
	@Override public void netSelectedOrders(Object actionId, MoveRequirementActions moveRequirements) { }
	@Override public void pauseOrResumeAutoExecution(Object actionId, AutoExecutionCommandAction autoExecute) { }
	@Override public void autoExecute(Object actionId, AutoExecRequestActions autoExecRequest) { }
}
