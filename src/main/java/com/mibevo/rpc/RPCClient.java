/*
 * Client half of a queue-based RPC link. A call made through a dynamic proxy, or through the
 * public invoke, is packed into a Request and put on the request queue. Unless the call is
 * one-way, the client then waits up to a timeout for a ReturnValue on the return queue. The
 * synchronized invoke(Request, long) keeps at most one call of this client in flight, so the reply
 * taken belongs to the current request once late replies counted in staleReplies are discarded.
 */
package com.mibevo.rpc;

import com.mibevo.util.log.service.FXTraceMgr;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.rmi.RemoteException;
import java.util.logging.Logger;

public class RPCClient implements RPC, InvocationHandler
{
    private static Logger LOGGER = Logger.getLogger(RPCClient.class.getName());
    /**
     * Reply wait and offer timeout in milliseconds (two minutes), used for every call made through
     * the proxy.
     */
    public static long DEFAULT_TIMEOUT = 120000;
    /**
     * When true, proxy calls are sent one-way and return null without waiting for a reply.
     */
    boolean isAlwaysOneWay = false;
    boolean usingTimeoutRequests = false;	// this enables queue offer with timeout, otherwise a regular enqueue takes place
    
    Queue requestQueue, returnQueue;
    /**
     * Read and written only inside the synchronized invoke(Request, long), so calls on one client
     * never race on it.
     */
    int staleReplies = 0;	// replies still owed to calls that timed out, discarded as they arrive
    
    protected String m_sTargetKey;
    
    public RPCClient(Queue requestQueue, Queue returnQueue)
    {
        this.requestQueue = requestQueue;
        this.returnQueue = returnQueue;
        FXTraceMgr.getInstance().log("aspect_connect",
            "CREATED RPCClient=" + this +
            ", RequestQueue=" + requestQueue +
            ", ReturnQueue=" + returnQueue);
    }

    public void setTargetKey(String sTargetKey)
    {
        m_sTargetKey = sTargetKey;
        FXTraceMgr.getInstance().log("aspect_connect", "SETKEY " + getTargetKeyStr() +
            " for RPCClient=" + this);
    }

    public String getTargetKey()
    {
        return m_sTargetKey;
    }

    protected String getTargetKeyStr()
    {
        // An unset key gives an empty string so log lines stay readable; key A gives <(A)>.
        if (m_sTargetKey == null) return "";
        return "<(" + m_sTargetKey + ")>";
    }

    public boolean isUsingTimeoutRequests() {
		return usingTimeoutRequests;
	}

	public void setUsingTimeoutRequests(boolean usingTimeoutRequests) {
		this.usingTimeoutRequests = usingTimeoutRequests;
	}

	public boolean isAlwaysOneWay() {
		return isAlwaysOneWay;
	}

	public void setAlwaysOneWay(boolean alwaysOneWay) {
		isAlwaysOneWay = alwaysOneWay;
	}

	/**
	 * Builds a client over the two queues and returns a proxy implementing _interface; each method
	 * call on the proxy runs through invoke(proxy, method, args).
	 */
	public static Object bind(Class _interface, Queue requestQueue, 
    	Queue returnQueue, boolean isAlwaysOneWay)
    {
        RPCClient client = new RPCClient(requestQueue, returnQueue);
        client.isAlwaysOneWay = isAlwaysOneWay;
        FXTraceMgr.getInstance().log("aspect_connect", "Created RPCClient=" + client +
            ", Interface=" + _interface.getName() +
            ", RequestQueue=" + requestQueue +
            ", ReturnQueue=" + returnQueue);
        return client.newProxy(new Class[] { _interface });
    }

    public Object newProxy(Class[] interfaces)
    {
        // The proxy is defined in this class's loader, so the given interfaces must be visible
        // from it.
        return Proxy.newProxyInstance(getClass().getClassLoader(),
                interfaces,
                this);
    }

    @Override public Object invoke(Object proxy, Method method, Object[] args)
        throws Throwable
    {
        String methodName = method.getName();
        Class[] argTypes = method.getParameterTypes();
        // Only the method name and parameter types are sent, so overloads are told apart by
        // argTypes.
        return invoke(methodName, argTypes, args, isAlwaysOneWay, DEFAULT_TIMEOUT);
    }

    @Override public void close() 
	{ 	
		requestQueue.close(); 
		returnQueue.close();
		FXTraceMgr.getInstance().log("aspect_connect", "CLOSED RPCClient " + getTargetKeyStr() + 
            " " + this);
	}
    
    @Override public boolean isClosed() throws RemoteException 
    { 
    	// One closed queue is enough to make the link unusable, since requests could not be sent
    	// or replies could not be received.
    	return (requestQueue.isClosed() || returnQueue.isClosed()); 
    }

    @Override public Object invoke(String methodName, Class[] argTypes, Object[] argv, boolean oneWay, long timeout)
        throws Throwable
    {
        // The cast relies on createRequest returning a Request; an override must keep that.
        Request data = (Request) createRequest(methodName, argTypes, argv, oneWay);
        
        if (FXTraceMgr.getInstance().canTrace("aspect_srv_traffic") == 0)
        {
            FXTraceMgr.getInstance().log("aspect_srv_traffic", 
                "RPCClient.invoke(): " + getTargetKeyStr() + " Method=" + methodName +
                ", OneWay=" + oneWay + ", Timeout=" + timeout);
        }
        
        ReturnValue retValue = invoke(data, timeout);
        if (retValue != null)
        {
            if (retValue.exception != null)
            {
                FXTraceMgr.getInstance().log("aspect_srv_traffic", 
                    "RPCClient.invoke(): " + getTargetKeyStr() + " EXCEPTION: " +
                    retValue.exception);
            }
            return retValue.value;
        }
        // Reached for one-way calls, where invoke(Request, long) awaits no reply and returns null.
        return null;
    }

    public Object createRequest(String methodName, Class[] argTypes, Object[] argv, boolean oneWay)
        throws Throwable
    {
        Request request = new Request();
        request.argTypes = argTypes;
        request.argv = argv;
        request.methodName = methodName;
        request.isOneWay = oneWay;
        return request;
    }

    /**
     * Replies carry no request id, so pairing a reply with its request relies on this lock
     * allowing one waiting call at a time. Throws the server's exception itself, or
     * RemoteException when no reply arrives within the timeout.
     */
    protected synchronized ReturnValue invoke(Request request, long timeout)
        throws Throwable
    {
        long startTime = System.currentTimeMillis();

        // A timeout of 0 or less, or timeout requests switched off, falls back to a plain enqueue
        // with no expiry.
        if (usingTimeoutRequests && timeout > 0)
        {
        	// Only a warning: the request is still sent however long the queue is.
        	if (requestQueue.getSize() > 5)
        		LOGGER.severe("RPCClient.invoke(): Queue size warning when sending request: " + request.toString() + " Size is " + requestQueue.getSize());
        	requestQueue.offer(request, timeout);
        }
        else
        {
        	if (requestQueue.getSize() > 5)
        		LOGGER.severe("RPCClient.invoke(): Queue size warning when sending request: " + request.toString() + " Size is " + requestQueue.getSize());
        	requestQueue.enqueue(request);
        }

        ReturnValue returnValue = null;

        if (request.isOneWay == false)
        {
            // Waits at most timeout ms; null means nothing arrived in time.
            Object obj = returnQueue.dequeue(timeout);
            // Replies owed to earlier timed-out calls are dropped first. Example: call A times
            // out, so staleReplies becomes 1; on call B the first object dequeued is A's late
            // reply, which is dropped (staleReplies 0), and the next dequeue returns B's reply.
            while (obj != null && staleReplies > 0)
            {
                staleReplies--;
                obj = returnQueue.dequeue(timeout);
            }
            // This call's own reply may still arrive later, so it is counted as stale for the next
            // call.
            if (obj == null)
                staleReplies++;

            // Any other kind of object on the return queue is treated the same as no reply.
            if (obj == null || !(obj instanceof ReturnValue))
            {
                throw new RemoteException("No ReturnValue for " + request);
            }
            returnValue = (ReturnValue) obj;

            if (returnValue.exception != null)
            {
                String error = "Error invoking " + request.methodName + "()";
                // The server's exception is rethrown unchanged to whoever called the proxy.
                throw returnValue.exception;
            }
        }
        
        long elapsed = System.currentTimeMillis() - startTime;
        return returnValue;
    }
    
    public int getOutboundRequestQueueSize() 
    { 
    	// Returns whatever the queue's getSize counts; for SelfReplacingQueue that is only entries
    	// added by offer.
    	return requestQueue.getSize(); 
    }
}
