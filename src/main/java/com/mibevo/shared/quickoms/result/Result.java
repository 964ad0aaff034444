/*
 * Holds the outcome of an operation: a success flag, a list of OMSError entries, an optional test
 * name, order id and request id, and a name-value map. It can write itself to a stream or as XML.
 * Subclasses extend the stream format by calling super.readExternal or super.writeExternal first
 * and then handling their own fields, so the order used here fixes the layout for all of them.
 */
package com.mibevo.shared.quickoms.result;

import com.mibevo.shared.quickoms.OMSError;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

/**
 * Outcome of an operation, with its errors.
 */
public class Result implements Externalizable
{
	private static Logger LOGGER = Logger.getLogger(Result.class.getName());
	private static final String VERSION = "$Id$";
	static {
		LOGGER.info(VERSION);
	}
	private static final long serialVersionUID = 656101537134189739L;
    protected boolean success;
    protected List errors = new ArrayList(); //List of OMSError objects
    protected String testName;
    protected String orderID;
    protected String reqID;

    // name - value map for ease of exchange
    protected Map values = new HashMap();
    
    public Result(boolean success, String testName)
    {
        this.success = success;
        this.testName = testName;
    }

    public Result(boolean success)
    {
        this.success = success;
    }
    
    /**
     * Result Constructor for Externalizable.
     */
    public Result()
    {
    	
    }
    
    public String getOrderID() {
        return orderID;
    }
    
    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }
    
    public String getReqID() {
        return reqID;
    }
    
    public void setReqID(String reqID) {
        this.reqID = reqID;
    }

    public boolean isSuccess() {
        return success;
    }
    
    public void setSuccess(boolean success) {
        this.success = success;
    }
    
    public List getErrors() {
        return errors;
    }
  
    public void addError(OMSError error) {
        // Skips an error already present, compared with equals, so adding the same error twice
        // keeps one entry.
        if (!errors.contains(error))
            errors.add(error);
    }
    
    /**
     * Optional parts are left out when null. With success true, order id A1 and no errors, the
     * output is
     * <Result><TestName>null</TestName><Success>true</Success><OrderID>A1</OrderID><Errors></Errors></Result>,
     * because a null test name is appended as "null".
     */
    public String toXML() {
        StringBuffer sb = new StringBuffer();
        sb.append("<Result>");
        sb.append("<TestName>");
        sb.append(testName);
        sb.append("</TestName>");
        sb.append("<Success>");
        sb.append(success);
        sb.append("</Success>");
        if (orderID != null) {
	        sb.append("<OrderID>");
	        sb.append(orderID);
	        sb.append("</OrderID>");
        }
        if (reqID != null) {
	        sb.append("<ReqID>");
	        sb.append(reqID);
	        sb.append("</ReqID>");
        }
        sb.append("<Errors>");
        if (errors != null && errors.size() > 0) {
            for(int i = 0; i < errors.size(); i++) {
                sb.append("<Error>");
                // Each error is rendered by its toString.
                sb.append(errors.get(i));
                sb.append("</Error>");
            }
        }
        sb.append("</Errors>");
        sb.append("</Result>");
        return sb.toString();
    }
    
	//
	// Externalizable methods
	//
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		// Field order must match writeExternal exactly. The values map and the errors list are
		// replaced by the deserialized objects, not merged into the existing ones.
		values = (Map)in.readObject();
		success = in.readBoolean();
		errors = (List)in.readObject();
		testName = (String)in.readObject();
		orderID = (String)in.readObject();
		reqID = (String)in.readObject();
	}

	public void writeExternal(ObjectOutput out) throws IOException
	{
		out.writeObject(values);
		out.writeBoolean(success);
		out.writeObject(errors);
		out.writeObject(testName);
		out.writeObject(orderID);
		out.writeObject(reqID);
	}
}
