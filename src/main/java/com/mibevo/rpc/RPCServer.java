/*
 * Server half of the queue link. A daemon thread started by the constructor takes Requests off the
 * request queue and calls the named public method on the target by reflection. For two-way calls
 * it puts a ReturnValue, holding either the result or the thrown exception, on the return queue.
 * Requests are handled one at a time in dequeue order. close() flags the loop to stop and closes
 * both queues, and a null from dequeue also ends the loop.
 */
package com.mibevo.rpc;

import com.mibevo.util.log.service.FXTraceMgr;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.rmi.RemoteException;
import java.util.logging.Level;
import java.util.logging.Logger;

public class RPCServer implements RPC, Runnable
{
	private static Logger LOGGER = Logger.getLogger(RPCServer.class.getName());
	
    private static final String VERSION = "$Id: RPCServer.java 833 2010-10-19 13:39:36Z devuser $";

    /**
     * result holds the last invocation's value; resultLock and isResultReady are signalled after
     * every invocation, whether it succeeded or failed.
     */
    Object target, result;
    Object resultLock = new Object();
    boolean isResultReady;
    Queue requestQueue, returnQueue;
    Thread runThread;
    boolean isStop = false;
    
    /**
     * Per-request state, touched only by the run thread.
     */
    private ReturnValue returnValue;
    private Request request;
    
    private Class targetClass;

    protected String m_sTargetKey;

    public RPCServer(Object target, Queue requestQueue, Queue returnQueue)
    {
        // Rejected early because start() and invoke both dereference the target.
        if (target == null)
        {
            throw new IllegalArgumentException("target is NULL!");
        }
        
        FXTraceMgr.getInstance().log("aspect_connect",
            "CREATED RPCServer=" + this +
            ", Target=" + target +
            ", RequestQueue=" + requestQueue +
            ", ReturnQueue=" + returnQueue);

        this.target = target;
        targetClass = target.getClass();
        this.requestQueue = requestQueue;
        this.returnQueue = returnQueue;

        // The thread starts before the constructor returns, so requests already queued are served
        // at once.
        start();
    }

    public void setTargetKey(String sTargetKey)
    {
        m_sTargetKey = sTargetKey;
        FXTraceMgr.getInstance().log("aspect_connect", "SETKEY " + getTargetKeyStr() +
            " for RPCServer=" + this);
    }

    public String getTargetKey()
    {
        return m_sTargetKey;
    }

    protected String getTargetKeyStr()
    {
        if (m_sTargetKey == null) return "";
        return "<(" + m_sTargetKey + ")>";
    }

    public void start()
    {
        // Does nothing while a thread is recorded; close() clears it. A daemon thread does not
        // keep the JVM alive.
        if (runThread == null)
        {
            isStop = false;
            runThread = new Thread(this);
            runThread.setName("RPCServer Thread: " + target.getClass().getName());
            runThread.setDaemon(true);
            runThread.start();
            FXTraceMgr.getInstance().log("aspect_connect", "STARTED RPCServer " + getTargetKeyStr() +
                " " + this + ", Thread = \"" + runThread.getName() + "\"");
        }
    }

    /**
     * Reflection call made by run(). oneWay and timeout only reach the trace, and the call always
     * runs to completion on the server thread.
     */
    @Override
    public Object invoke(String methodName, Class[] argTypes, Object[] argv, boolean oneWay, long timeout)
        throws Throwable
    {
        String msg = null;
        
        if (FXTraceMgr.getInstance().canTrace("aspect_srv_traffic") == 0)
        {
            FXTraceMgr.getInstance().log("aspect_srv_traffic", "RPCServer.invoke(): " + 
                getTargetKeyStr() + " Method=" + methodName +
                ", Target=" + FXTraceMgr.extractInstanceID(targetClass.getName()) +
                ", OneWay=" + oneWay + ", Timeout=" + timeout);
        }
        
        try
        {
            // getMethod finds only public methods, inherited ones included, whose parameter types
            // match argTypes exactly.
            try {
	            // Find the method
	            Method method = targetClass.getMethod(methodName, argTypes);
	
	            // Invoke the method
	            result = method.invoke(target, argv);
            
            } catch (NoSuchMethodException e) {
	            traceException(e);
	            LOGGER.log(Level.SEVERE, msg, e);
	            throw e;
            } catch (IllegalAccessException e) {
                traceException(e);
                LOGGER.log(Level.SEVERE, msg, e);
                throw e;
            } catch (InvocationTargetException e) {
	            traceException(e);
	            // The target's own exception is unwrapped, so the client sees what the method
	            // threw rather than the reflection wrapper.
	            throw e.getTargetException();
            }
            
        } finally {
	        // Runs on failure too, so a thread waiting on resultLock is not left blocked.
	        synchronized (resultLock) {
	            isResultReady = true;
	            resultLock.notify();
	        }
        }
        
        return result;
    }
    
    protected void traceException(Throwable t)
    {
        if (t != null)
        {
            FXTraceMgr.getInstance().log("aspect_srv_traffic", 
                "RPCServer.invoke(): " + getTargetKeyStr() + " EXCEPTION: ", t);
        }
        
    }
    

	@Override 
	public void close() 
	{ 
		if (runThread != null) 
		{
			// Set before the queues are closed, so the run loop skips sending a reply and leaves.
			isStop = true;

			requestQueue.close(); 
			returnQueue.close();
			FXTraceMgr.getInstance().log("aspect_connect", "STOPPED RPCServer " + getTargetKeyStr() +
				" " + this + ", Thread = \"" + runThread.getName() + "\"");
			// The thread is not joined; it ends once it returns to the loop check.
			runThread = null;
		}
	}
	
	@Override public boolean isClosed() throws RemoteException 
	{ 
		return (runThread == null || requestQueue.isClosed() || returnQueue.isClosed()); 
	}
	
    @Override public void run()
    {
    	Object next = null;
    	
    	try
    	{
	        while (isStop == false && requestQueue.isClosed() == false)
	        {
	            // A null from dequeue, as a closed queue gives, ends the server.
	            if ((next = requestQueue.dequeue()) == null)
	            {
                    isStop = true;
                    break;
	            }
	
                request = (Request) next;
                try {
                    returnValue = new ReturnValue();
					// Long.MAX_VALUE only reaches the trace; the server never times out a call.
					returnValue.value = invoke(request.methodName, request.argTypes, 
					        request.argv, request.isOneWay, Long.MAX_VALUE);
			    } catch (Throwable ex) {
                    LOGGER.log(Level.SEVERE, ex.getMessage(), ex);
			        // The exception becomes the reply, so the client rethrows it instead of timing
			        // out.
			        returnValue.exception = ex;
			    } finally {
			        // No reply is sent for one-way calls, and none once stopping, since the return
			        // queue is then being closed.
			        if (!isStop && !request.isOneWay) {
                        returnQueue.enqueue(returnValue);
			        }
			    }

			    request = null;
	        }
    	} finally {
    		// Logged however the loop ends, including by an unexpected exception from the queue.
    		LOGGER.log(Level.WARNING,
                    "RPCServer.run(): " + getTargetKeyStr() +  " - Stopped!  isStop?: " + isStop
                            + " next is null?: " + next + " requestQueue closed?: " + requestQueue.isClosed());
    	}
    }
}
