/*
 * Sits between the event source and a replaceable TCCIInterfaceHandler. Each listener callback is
 * wrapped in a task and queued on one worker thread, so the caller returns at once and the handler
 * gets callbacks one at a time in arrival order. A callback is dropped silently when no handler is
 * set at call time. The handler field is read again when the task runs, and a missing handler then
 * only logs. Ping calls are not forwarded but answered here from a stored PingInfo.
 */
package com.mibevo.tcci.shared;

import com.mibevo.comm.IConnectionHandle;
import com.mibevo.constants.CConnectionError;
import com.mibevo.session.ping.PingInfo;
import com.mibevo.session.ping.Pingable;
import com.mibevo.shared.quicktrade.DefaultReferenceData;
import com.mibevo.shared.quicktrade.OrderBlotterView;
import com.mibevo.shared.quicktrade.RFQException;
import com.mibevo.shared.quicktrade.RFQOrder;
import com.mibevo.shared.quicktrade.RFQOrderStatusUpdate;

import java.rmi.RemoteException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Logger;

// Forwards every callback to the actual handler on a single background thread.
public class TCCIHandlerProxy implements TCCIInterfaceHandler, Pingable {
	private static Logger LOGGER = Logger.getLogger(TCCIHandlerProxy.class.getName());
	/**
	 * Starts as an empty PingInfo so getPingData returns a non-null value before the first ping
	 * arrives.
	 */
	private PingInfo pingData = new PingInfo();
	/**
	 * Read once on the calling thread and again on the worker thread, so a queued task uses
	 * whichever handler is set when it runs, not the one set when it was queued.
	 */
	TCCIInterfaceHandler actualHandler;
	/**
	 * One worker thread runs tasks one after another in submission order. A slow handler call
	 * delays every later callback but never blocks the caller.
	 */
	private ExecutorService executor = Executors.newSingleThreadExecutor();
	
	
	/**
	 * May be called at any time. Tasks already queued pick up the new handler, and setting null
	 * makes them log instead of deliver.
	 */
	public void setHandler(TCCIInterfaceHandler actualHandler)
	{
		this.actualHandler = actualHandler;
	}
	
	@Override
	public void onSubmitRFQOk(final String guiID, final String mibevoID, final String provider)
	{
		// With no handler at call time, no task is queued and nothing is logged, so events
		// arriving before setHandler are lost.
		if(actualHandler != null)
		{
			// The arguments are final so the anonymous task can capture them; they are passed on
			// unchanged.
			executor.execute(new Runnable() {
				public void run() {
					// Checked again because the handler may have been set to null between queueing
					// and running.
					if(actualHandler != null)
					{
						actualHandler.onSubmitRFQOk(guiID, mibevoID, provider);
					}
					else
					{
						LOGGER.info("actualHandler is NULL");
					}
				}
			});
		}
	}

	@Override
	public void onSubmitRFQError(final String guiID, final String mibevoID, final String provider, final Integer errCode,
			final String reason) {
		if(actualHandler != null)
		{
			executor.execute(new Runnable() {
				public void run() {
					if(actualHandler != null)
					{
						actualHandler.onSubmitRFQError(guiID, mibevoID, provider, errCode, reason);
					}
					else
					{
						LOGGER.info("actualHandler is NULL");
					}
				}
			});
		}
	}

	/**
	 * This overload has no mibevoID or provider and is forwarded the same way.
	 */
	@Override
	public void onSubmitRFQError(final String guiID, final Integer errCode, final String reason) {
		if(actualHandler != null)
		{
			executor.execute(new Runnable() {
				public void run() {
					if(actualHandler != null)
					{
						actualHandler.onSubmitRFQError(guiID, errCode, reason);
					}
					else
					{
						LOGGER.info("actualHandler is NULL");
					}
				}
			});
		}
	}

	@Override
	public void onRFQDealPickup(final String mibevoID, final String provider) {
		if(actualHandler != null)
		{
			executor.execute(new Runnable() {
				public void run() {
					if(actualHandler != null)
					{
						actualHandler.onRFQDealPickup(mibevoID, provider);
					}
					else
					{
						LOGGER.info("actualHandler is NULL");
					}
				}
			});
		}
	}

	@Override
	public void onRFQDealPickup(final RFQOrderStatusUpdate update) {
		if(actualHandler != null)
		{
			executor.execute(new Runnable() {
				public void run() {
					if(actualHandler != null)
					{
						actualHandler.onRFQDealPickup(update);
					}
					else
					{
						LOGGER.info("actualHandler is NULL");
					}
				}
			});
		}
		
	}

	@Override
	public void onNewRFQPrice(final RFQOrder rfqOrder) {
		if(actualHandler != null)
		{
			executor.execute(new Runnable() {
				public void run() {
					if(actualHandler != null)
					{
						actualHandler.onNewRFQPrice(rfqOrder);
					}
					else
					{
						LOGGER.info("actualHandler is NULL");
					}
				}
			});
		}
		
	}

	/**
	 * The array reference is captured, not copied, so the handler sees the array's contents as
	 * they are when the task runs.
	 */
	@Override
	public void onNewRFQPrice(final RFQOrder[] rfqOrders) {
		if(actualHandler != null)
		{
			executor.execute(new Runnable() {
				public void run() {
					if(actualHandler != null)
					{
						actualHandler.onNewRFQPrice(rfqOrders);
					}
					else
					{
						LOGGER.info("actualHandler is NULL");
					}
				}
			});
		}
	}

	@Override
	public void onWithdrawRFQPrice(final String mibevoID, final String provider) {
		if(actualHandler != null)
		{
			executor.execute(new Runnable() {
				public void run() {
					if(actualHandler != null)
					{
						actualHandler.onWithdrawRFQPrice(mibevoID, provider);
					}
					else
					{
						LOGGER.info("actualHandler is NULL");
					}
				}
			});
		}
	
	}

	@Override
	public void onRFQDealLogged(final String mibevoID) {
		if(actualHandler != null)
		{
			executor.execute(new Runnable() {
				public void run() {
					if(actualHandler != null)
					{
						actualHandler.onRFQDealLogged(mibevoID);
					}
					else
					{
						LOGGER.info("actualHandler is NULL");
					}
				}
			});
		}
	
	}

	@Override
	public void onRFQQuoteDenied(final String mibevoID, final String provider, final Integer errCode, final String errMsg) {
		if(actualHandler != null)
		{
			executor.execute(new Runnable() {
				public void run() {
					if(actualHandler != null)
					{
						actualHandler.onRFQQuoteDenied(mibevoID, provider, errCode, errMsg);
					}
					else
					{
						LOGGER.info("actualHandler is NULL");
					}
				}
			});
		}
	
	}

	@Override
	public void onRFQDealLogError(final String mibevoID, final Integer errCode, final String reason) {
		if(actualHandler != null)
		{
			executor.execute(new Runnable() {
				public void run() {
					if(actualHandler != null)
					{
						actualHandler.onRFQDealLogError(mibevoID, errCode, reason);
					}
					else
					{
						LOGGER.info("actualHandler is NULL");
					}
				}
			});
		}
		
	}

	@Override
	public void onChatMessage(final String mibevoId, final String provider, final String msg) {
		if(actualHandler != null)
		{
			executor.execute(new Runnable() {
				public void run() {
					if(actualHandler != null)
					{
						actualHandler.onChatMessage(mibevoId, provider, msg);
					}
					else
					{
						LOGGER.info("actualHandler is NULL");
					}
				}
			});
		}
		
	}

	@Override
	public void onAdminUpdate() {
		if(actualHandler != null)
		{
			executor.execute(new Runnable() {
				public void run() {
					if(actualHandler != null)
					{
						actualHandler.onAdminUpdate();
					}
					else
					{
						LOGGER.info("actualHandler is NULL");
					}
				}
			});
		}
	

	}

	@Override
	public void onServerMessage() {
		if(actualHandler != null)
		{
			executor.execute(new Runnable() {
				public void run() {
					if(actualHandler != null)
					{
						actualHandler.onServerMessage();
					}
					else
					{
						LOGGER.info("actualHandler is NULL");
					}
				}
			});
		}
	
	}

	@Override
	public void onConnectionStatusChanged(final boolean isConnected, final Integer code) {
		if(actualHandler != null)
		{
			executor.execute(new Runnable() {
				public void run() {
					if(actualHandler != null)
					{
						// Both calls run in one task, so the handler always sees the status change
						// followed by an OnConnect with null source and null error, with no other
						// callback in between.
						actualHandler.onConnectionStatusChanged(isConnected, code);
						actualHandler.OnConnect(null, null);
					}
					else
					{
						LOGGER.info("actualHandler is NULL");
					}
				}
			});
		}
	
	}

	@Override
	public void onReferenceDataChanged(final DefaultReferenceData defaultReferenceData) {
		if(actualHandler != null)
		{
			executor.execute(new Runnable() {
				public void run() {
					if(actualHandler != null)
					{
						actualHandler.onReferenceDataChanged(defaultReferenceData);
					}
					else
					{
						LOGGER.info("actualHandler is NULL");
					}
				}
			});
		}
	
		
	}

	@Override
	public void onEndOfDay(final String message) {
		if(actualHandler != null)
		{
			executor.execute(new Runnable() {
				public void run() {
					if(actualHandler != null)
					{
						actualHandler.onEndOfDay(message);
					}
					else
					{
						LOGGER.info("actualHandler is NULL");
					}
				}
			});
		}
	
	}

	@Override
	public void onNewBlotterDetails(final OrderBlotterView[] orderBlotterViews) throws RFQException {
		if(actualHandler != null)
		{
			executor.execute(new Runnable() {
				public void run() {
					if(actualHandler != null)
					{
						try {
							actualHandler.onNewBlotterDetails(orderBlotterViews);
						} catch (RFQException e) {
							e.printStackTrace();
						}
					}
					else
					{
						LOGGER.info("actualHandler is NULL");
					}
				}
			});
		}
	

	}

	@Override
	public void ping(PingInfo pingData) throws RemoteException {
		pingData.stop();
		this.pingData = pingData;

	}

	@Override
	public PingInfo getPingData() throws RemoteException {
		// Returns the stored object itself: either the last PingInfo passed to ping or the initial
		// empty one.
		return pingData;
	}

	@Override
	public void OnConnect(final IConnectionHandle oSource, final CConnectionError oError) {
		if(actualHandler != null)
		{
			executor.execute(new Runnable() {
				public void run() {
					if(actualHandler != null)
					{
						actualHandler.OnConnect(oSource, oError);
					}
					else
					{
						LOGGER.info("actualHandler is NULL");
					}
				}
			});
		}
	
	}

	@Override
	public void OnDisconnect(final IConnectionHandle oSource, final CConnectionError oError) {
		if(actualHandler != null)
		{
			executor.execute(new Runnable() {
				public void run() {
					if(actualHandler != null)
					{
						actualHandler.OnDisconnect(oSource, oError);
					}
					else
					{
						LOGGER.info("actualHandler is NULL");
					}
				}
			});
		}
	
	}

	

}
