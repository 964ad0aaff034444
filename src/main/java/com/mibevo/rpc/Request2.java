/*
 * Request subclass with constructors and public getters for the package-private fields;
 * serialization is inherited unchanged.
 */
package com.mibevo.rpc;

public class Request2 extends Request
{
    /**
     * Needed for Externalizable deserialization and by RPCClient2.
     */
    public Request2() {}
    
    public Request2(String methodName, Class[] argTypes, Object[] argv, boolean isOneWay)
    {
        this.methodName = methodName;
        this.argTypes = argTypes;
        this.argv = argv;
        this.isOneWay = isOneWay;
    }
    
    /**
     * Copies references only, so the arrays are shared with r.
     */
    public Request2(Request r) { this(r.methodName, r.argTypes, r.argv, r.isOneWay); }
    
    public String getMethodName() { return methodName; }
    public Class[] getArgTypes() { return argTypes; }
    public Object[] getArgv() { return argv; }
    public boolean isOneWay() { return isOneWay; }
}
