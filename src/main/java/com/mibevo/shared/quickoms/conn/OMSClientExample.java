/*
 * Scripts an omsconnect session against a broker: a proxy handler queues every OMSInterfaceHandler
 * callback as an array of its name followed by its arguments, and each request, tagged with a
 * label string, is followed by an await on the callback that carries its results. The order ids
 * given to the two requirements are taken from the add results, keyed by requirement id, and the
 * later steps act on them, so the add must come first. The two connections send their callbacks to
 * one shared queue.
 */
package com.mibevo.shared.quickoms.conn;

import static com.mibevo.tcci.shared.TCCIClientExample.await;

import com.mibevo.shared.quickoms.OMSError;
import com.mibevo.shared.quickoms.actions.AddRequirementAction;
import com.mibevo.shared.quickoms.actions.AddRequirementActions;
import com.mibevo.shared.quickoms.actions.ChangeOrderLockAction;
import com.mibevo.shared.quickoms.actions.ChangeOrderLockActions;
import com.mibevo.shared.quickoms.actions.ChangeOrderStatusAction;
import com.mibevo.shared.quickoms.actions.ChangeOrderStatusActions;
import com.mibevo.shared.quickoms.actions.DeleteOrderAction;
import com.mibevo.shared.quickoms.actions.DeleteOrderActions;
import com.mibevo.shared.quickoms.actions.ModifyOrderAction;
import com.mibevo.shared.quickoms.actions.OMSAction;
import com.mibevo.shared.quickoms.actions.OMSActionResultList;
import com.mibevo.shared.quickoms.order.BlotterOrder;
import com.mibevo.shared.quickoms.order.BlotterRequirement;
import com.mibevo.shared.quickoms.order.BlotterRequirementImpl;
import com.mibevo.shared.quickoms.order.BuySell;
import com.mibevo.shared.quickoms.order.DealStatus;
import com.mibevo.shared.quickoms.order.LockState;
import com.mibevo.shared.quickoms.result.Result;
import com.mibevo.shared.quicktrade.LoginException;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * An omsconnect client against a running OMS server: log in, add two requirements, see the orders
 * they made, move one order on (once allowed, once refused), lock it, delete the other, have a
 * requirement with an unknown currency pair refused, log out, and be refused with a wrong password.
 * <p/>
 * Usage: OMSClientExample [broker host:port] [user] [password]
 */
public class OMSClientExample {

	/** Every callback of the server, as its method name followed by its arguments. */
	private static final BlockingQueue<Object[]> events = new LinkedBlockingQueue<Object[]>();

	public static void main(String[] args) throws Exception {
		// The arguments are positional: the broker as host:port, then the user, then the password.
		String broker = args.length > 0 ? args[0] : "localhost:61616";
		String user = args.length > 1 ? args[1] : "trader1@acme";
		String password = args.length > 2 ? args[2] : "Secret#1";

		OMSInterfaceConnection connection = new OMSInterfaceConnection(broker);
		// The handler is set before connect, so every callback from the login onwards is queued.
		connection.SetHandler(handler());
		connection.connect(user, password);
		System.out.println("logged in as " + user + ", session " + connection.getSessionID());

		AddRequirementActions add = new AddRequirementActions();
		add.addAction(new AddRequirementAction(requirement("req-1", "EUR.USD", BuySell.BUY, "1000000", "EUR")));
		add.addAction(new AddRequirementAction(requirement("req-2", "USD.JPY", BuySell.SELL, "500000", "USD")));
		// Both actions go in one request, so one callback carries the results of both.
		connection.addRequirements("add", add);
		Object[] added = await(events, "onOMSActionPerformed");
		print("add two requirements", added);
		// Maps each requirement id to its order id, e.g. "req-1" to the order made for it; a
		// result with no order id puts null into the map.
		Map<String, String> orderOf = new HashMap<String, String>();
		for (Object r : ((OMSActionResultList) added[1]).getAllResults())
			orderOf.put(((Result) r).getReqID(), ((Result) r).getOrderID());
		String first = orderOf.get("req-1");
		String second = orderOf.get("req-2");
		printOrders(connection);

		// Two moves of the same order in a row, each with its own request and awaited callback;
		// the printout shows which of them the server took.
		changeState(connection, first, DealStatus.SUBMITTED);
		changeState(connection, first, DealStatus.FILLED);

		ChangeOrderLockActions lock = new ChangeOrderLockActions();
		lock.addAction(new ChangeOrderLockAction(first, LockState.LOCKED));
		connection.updateOrderLocks("lock", lock);
		// Lock results come on onOMSLockActionPerformed, not on onOMSActionPerformed.
		print("lock order " + first, await(events, "onOMSLockActionPerformed"));

		DeleteOrderActions delete = new DeleteOrderActions();
		delete.addAction(new DeleteOrderAction(second));
		connection.deleteOrders("delete", delete);
		print("delete order " + second, await(events, "onOMSActionPerformed"));
		// Lists the orders again, so the printout shows them after the delete.
		printOrders(connection);

		AddRequirementActions unknown = new AddRequirementActions();
		// The pair is written with a slash, not with a dot as in the earlier requirements.
		unknown.addAction(new AddRequirementAction(requirement("req-3", "EUR/XYZ", BuySell.BUY, "250000", "EUR")));
		connection.addRequirements("add unknown pair", unknown);
		print("add a requirement for EUR/XYZ", await(events, "onOMSActionPerformed"));

		connection.Disconnect();
		// Waits for the logout callback before the next connection adds to the same queue.
		await(events, "OnDisconnect");
		System.out.println("logged out");

		// A new connection with a new proxy, whose callbacks go to the same queue.
		OMSInterfaceConnection wrong = new OMSInterfaceConnection(broker);
		wrong.SetHandler(handler());
		try {
			wrong.connect(user, "wrong password");
		} catch (LoginException e) {
			System.out.println("wrong password refused: " + e.getMessage());
		}
		System.exit(0);
	}

	/** A requirement for account ACME-MAIN. */
	private static BlotterRequirement requirement(String id, String ccyPair, BuySell buySell, String amount, String dealtCcy) {
		BlotterRequirementImpl requirement = new BlotterRequirementImpl(id);
		requirement.setCcyPair(ccyPair);
		requirement.setBuySell(buySell);
		requirement.setAmount(amount);
		requirement.setDealtCcy(dealtCcy);
		// Every requirement gets the same external account.
		requirement.setExternalAccount("ACME-MAIN");
		return requirement;
	}

	/**
	 * One action per request, labelled "state", and the results of that one request printed.
	 */
	private static void changeState(OMSInterfaceConnection connection, String orderId, DealStatus status) throws Exception {
		ChangeOrderStatusActions change = new ChangeOrderStatusActions();
		change.addAction(new ChangeOrderStatusAction(orderId, status));
		connection.changeOrderStates("state", change);
		print("order " + orderId + " to " + status, await(events, "onOMSActionPerformed"));
	}

	/** Asks for every order and prints its id, state, lock and requirements. */
	private static void printOrders(OMSInterfaceConnection connection) throws Exception {
		// The orders arrive as the keys of the result map, each cast to ModifyOrderAction to reach
		// its order.
		connection.getOMSOrders("orders");
		OMSActionResultList results = (OMSActionResultList) await(events, "onOMSActionPerformed")[1];
		List<BlotterOrder> orders = new ArrayList<BlotterOrder>();
		for (Object action : results.getOmsActionResultMap().keySet())
			orders.add(((ModifyOrderAction) action).getOrder());
		// Sorting by id length first and then by text puts ids of digits without leading zeros in
		// numeric order: "9" comes before "10", which plain text order would put after it.
		orders.sort(Comparator.comparing((BlotterOrder o) -> o.getIdKey().length()).thenComparing(BlotterOrder::getIdKey));
		System.out.println("orders: " + orders.size());
		for (BlotterOrder order : orders) {
			// The locking user is added only when there is one.
			System.out.println("  order " + order.getIdKey() + " " + order.getStatus() + ", " + order.getLockState()
					+ (order.getLockedBy() == null ? "" : " by " + order.getLockedBy()));
			for (Object r : order.getRequirements()) {
				BlotterRequirement req = (BlotterRequirement) r;
				System.out.println("    " + req.getIdKey() + ": " + req.getBuySell() + " " + req.getAmount() + " " + req.getDealtCcy()
						+ " " + req.getCcyPair() + " for " + req.getExternalAccount());
			}
		}
	}

	/** Prints each action's result: done, or refused with its errors. */
	private static void print(String step, Object[] event) {
		// Element [1] is the callback's first argument, cast to the result list.
		OMSActionResultList results = (OMSActionResultList) event[1];
		System.out.println(step + ":");
		// Keys are the actions sent and values their results.
		for (Map.Entry<?, ?> entry : ((Map<?, ?>) results.getOmsActionResultMap()).entrySet()) {
			Result result = (Result) entry.getValue();
			StringBuilder line = new StringBuilder("  " + ((OMSAction) entry.getKey()).getClassName());
			if (result.getReqID() != null)
				line.append(" ").append(result.getReqID());
			if (result.getOrderID() != null)
				line.append(" order ").append(result.getOrderID());
			line.append(result.isSuccess() ? ": done" : ": refused");
			// Errors are listed whether the action was done or refused.
			for (Object e : result.getErrors()) {
				OMSError error = (OMSError) e;
				line.append(" - ").append(error.getErrorMessage());
				// The minor message is added only when there is a minor code.
				if (error.getMinorCode() != null)
					line.append(" (").append(error.getMinorErrorMessage()).append(")");
			}
			System.out.println(line);
		}
	}

	/** A handler that queues each callback for the steps above. */
	private static OMSInterfaceHandler handler() {
		return (OMSInterfaceHandler) Proxy.newProxyInstance(OMSClientExample.class.getClassLoader(),
				new Class[] { OMSInterfaceHandler.class }, (proxy, method, a) -> {
					// One slot more than the arguments: a callback with no arguments gives a
					// one-element array holding only its name.
					Object[] event = new Object[(a == null ? 0 : a.length) + 1];
					event[0] = method.getName();
					if (a != null)
						System.arraycopy(a, 0, event, 1, a.length);
					events.add(event);
					// Every handler method returns null.
					return null;
				});
	}
}
