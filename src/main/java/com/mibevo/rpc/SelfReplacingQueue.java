/*
 * Blocking queue that coalesces quote updates. onTenorUpdate calls are not queued; they are merged
 * into a map keyed by pair and tenor and handed out later as one built request carrying the newest
 * quote per key. Other enqueued objects go to a high-priority list, and offer adds to a timed list
 * whose entries are dropped once expired. dequeue serves high-priority entries first, then timed
 * ones, then the merged quotes. It waits on this object's monitor while all three are empty.
 */
package com.mibevo.rpc;

import com.mibevo.shared.quicktrade.BlendedQuote;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

public class SelfReplacingQueue implements Queue 
{
	private static final Logger LOGGER =
		Logger.getLogger(SelfReplacingQueue.class.getName());

	private static final String VERSION = "$Id$";

	static 
	{
		LOGGER.info(VERSION);
    }
    
	/**
	 * Latest onTenorUpdate message; its id and method details are reused for the merged request.
	 */
	private Object onTenorUpdate;
	/**
	 * Pending quotes keyed IQ.FX.pair.tenor; a later quote for the same key replaces the earlier
	 * one.
	 */
	private Map map = new HashMap();

	protected List<TimedWrapper> data = new ArrayList<TimedWrapper>();
	protected List highPriorityData = new ArrayList();
	protected boolean closed = false;
	public static final long MAX_WAIT = 2 * 60 * 1000; // 2 minutes
    
	public synchronized Object dequeue() {
		return dequeue(MAX_WAIT);
	}        

	/**
	 * Dropped without notice once closed; notify still wakes a waiting consumer.
	 */
	public synchronized void offer(Object obj, long timeout) {
		if (!closed) {
			data.add(new TimedWrapper(obj, timeout));
		}
		notify();
	}

	@SuppressWarnings("unchecked")
	public synchronized void enqueue(Object obj) 
	{
		String ccyPair = null;
		// Every enqueued object must be a MultiplexedData, or this cast throws ClassCastException.
		MultiplexedData dt = (com.mibevo.rpc.MultiplexedData) obj;

		//If the object is a method call, handle unsubscribes and keep
		//the most recent onTenorUpdate object
		if (dt.data instanceof Request) 
		{
			Request req = (Request) dt.data;
			if ( "onTenorUnsubscribePass".equals( req.methodName ) )
			{
				// The argument is used as a map key directly, so it removes a quote only when it
				// matches a full key, tenor included.
				Object[] argArray = req.argv;
				if (argArray != null && argArray.length == 1) 
				{
					String removedCCYPair = ( String ) argArray[0];
					//only delete the ccy pairs we no longer want
					map.remove(removedCCYPair);
				}
			} 
			else if ( "onTenorUpdate".equals( req.methodName ) )
			{

				//There should always only be one onTenorUpdate method in the queue
				//set this to the latest message received
				onTenorUpdate = obj;

				Object[] argArray = req.argv;
				if (argArray != null && argArray.length == 1) 
				{
					// The sole argument must be a BlendedQuote array.
					BlendedQuote[] bqs = (BlendedQuote[]) argArray[0];
					
					if (bqs != null && bqs.length > 0) 
					{
						for (BlendedQuote bq : bqs) 
						{
							// Example: pair EURUSD with tenor 1M gives key IQ.FX.EURUSD.1M.
							ccyPair = "IQ.FX." + bq.getCcyPair()  + "." + bq.getTenor();
							map.put(ccyPair, bq);
						}
					}
					notify();
					// Returns without queueing: the update lives only in the map until a dequeue
					// builds the merged request.
					return;
				}
			} 			
		}
		
		// if it's not a method call or an update method, put the message at the
		// high priority queue
		if (!closed) 
		{
			// Unsubscribe messages also arrive here after their map removal, as do updates whose
			// argv is not a single element.
			highPriorityData.add(obj);
		}
		notify();
	}

	public synchronized Object dequeue(long timeout) 
	{
		TimedWrapper timedWrapper;
		Object next;
		long elapsed;
		try 
		{
			next = getNextData(timeout);
			// Only timed entries are TimedWrapper, and expired ones are skipped. Example: an entry
			// offered with timeout 120000 and dequeued 130000 ms later has elapsed past its
			// timeout, so it is dropped and the next entry is fetched, which may wait up to
			// timeout again.
			while (next != null && next instanceof TimedWrapper)
			{
				timedWrapper = (TimedWrapper) next;
				elapsed = System.currentTimeMillis() - timedWrapper.startTime;
				if (elapsed < timedWrapper.timeout)
				{
					return timedWrapper.obj;
				}
				else
				{
					next = getNextData(timeout);
				}
			}
			return next;
		} 
		catch(InterruptedException ie)
		{
			LOGGER.log(Level.WARNING, "Exception in processing the message", ie);
		} 
		catch (Exception ex) 
		{
			LOGGER.log(Level.WARNING, "Exception in processing the message", ex);
		}
		// Errors, interruption included, are logged and reported as an empty dequeue.
		return null;
	}

    private Object getNextData(long timeout) throws InterruptedException
    {
        if (closed) return null;
        // Waits only when all three sources are empty. After a notify or a timeout the checks
        // below run once, so the result can still be null.
        if (0 == highPriorityData.size() && 0 == data.size() && 0 == map.size()) {
            wait(timeout);
        }
        if (highPriorityData.size() > 0) 
        {
            return highPriorityData.remove(0);
        } 
        else if (data.size() > 0) 
        { 
            return data.remove(0);
        } 
        else if (map.size() > 0)
        {
            // The map fills only after an onTenorUpdate has been enqueued, so onTenorUpdate is set
            // here.
            return new MultiplexedData(((MultiplexedData) onTenorUpdate).id, 
            		createRequest()); 
        }
        return null;
    }
	
    // need to clear the map, if returning a request
    private Request createRequest() 
	{
		MultiplexedData dt = (MultiplexedData) onTenorUpdate;

		Request req = (Request) dt.data;

		// A fresh Request, so the stored message is left unaltered.
		Request request = new Request();
		request.argTypes = req.argTypes;
		request.methodName = req.methodName;
		request.isOneWay = req.isOneWay;

		Object[] quotes = map.values().toArray(
				new BlendedQuote[map.size()]);

		// Wrapped so the whole BlendedQuote array is the single argument; clearing the map hands
		// out each quote only once.
		request.argv = new Object[] { quotes };
		map.clear();
		return request;
	}

	public synchronized Vector dequeueAll() 
	{
		// Returns only unexpired timed entries and empties that list; high-priority entries and
		// merged quotes are left in place.
		Vector retValue = new Vector();
		for (TimedWrapper tw : data)
		{
			if (System.currentTimeMillis() - tw.startTime < tw.timeout)
				retValue.add(tw.obj);
		}
		data.clear();
		return retValue;
	}

	public synchronized void close() 
	{
		closed = true;
		// Timed entries are not cleared, but getNextData returns null once closed, so they are
		// never served.
		highPriorityData.clear();
		map.clear();
		notify();
	}

	public boolean isClosed() 
	{
		return closed;
	}

	public int getSize() 
	{
		// Counts only timed entries.
		return data.size();
	}

	@SuppressWarnings("unused")
	private String stripTenor(String s) 
	{
		return s.substring(0, s.lastIndexOf("."));
	}
}
