/*
 * Client variant that sends each call as a Request2 instead of a plain Request. Otherwise it
 * follows the parent's path: trace the call, send it through the inherited synchronized
 * invoke(Request, long), and return the reply value.
 */
package com.mibevo.rpc;

import com.mibevo.util.log.service.FXTraceMgr;

public class RPCClient2 extends RPCClient
{
    public RPCClient2(Queue requestQueue, Queue returnQueue)
    {
        super(requestQueue, returnQueue);
        FXTraceMgr.getInstance().log("aspect_connect",
            "CREATED RPCClient2=" + this +
            ", RequestQueue=" + requestQueue +
            ", ReturnQueue=" + returnQueue);
    }
    
    @Override 
    public Object invoke(String methodName, Class[] argTypes, Object[] argv, boolean oneWay, long timeout) 
    throws Throwable 
    { 
        // Built directly rather than through createRequest, so overriding createRequest has no
        // effect on this class.
        Request2 request = new Request2();
        request.argTypes = argTypes;
        request.argv = argv;
        request.methodName = methodName;
        request.isOneWay = oneWay;
        
        if (FXTraceMgr.getInstance().canTrace("aspect_srv_traffic") == 0)
        {
            FXTraceMgr.getInstance().log("aspect_srv_traffic", 
                "RPCClient2.invoke(): " + getTargetKeyStr() + " Method=" + methodName +
                ", OneWay=" + oneWay + ", Timeout=" + timeout);
        }
        
        // Resolves to the inherited invoke(Request, long), which enqueues the request, waits for
        // the reply, drops stale replies and rethrows any remote exception.
        ReturnValue retValue = invoke((Request) request, timeout);
        if (retValue != null)
        {
            if (retValue.exception != null)
            {
                FXTraceMgr.getInstance().log("aspect_srv_traffic", 
                    "RPCClient2.invoke(): " + getTargetKeyStr() + " EXCEPTION: " +
                    retValue.exception);
            }
            return retValue.value;
        }
        return null;
    }
    
}
