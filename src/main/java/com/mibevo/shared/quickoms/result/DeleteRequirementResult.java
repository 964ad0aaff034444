/*
 * Reports the outcome of deleting a requirement together with the customer allocation id it
 * concerns. The id is sent after the parent's fields when externalized, and both are rendered as
 * an XML fragment.
 */
package com.mibevo.shared.quickoms.result;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * Result of deleting a requirement.
 */
public class DeleteRequirementResult extends com.mibevo.shared.quickoms.result.Result
{
    private String customerAllocationId;

	public DeleteRequirementResult()
	{
		super(false);
	}
	
    public void setCustomerAllocationId(String customerAllocationId)
    {
        this.customerAllocationId = customerAllocationId;
    }
    
    public String getCustomerAllocationId()
    {
        return customerAllocationId;
    }    

	//
	// Externalizable methods
	//
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		super.readExternal(in);
		// Read order mirrors writeExternal: the parent's fields, then the id, which may be null.
		customerAllocationId = (String)in.readObject();
	}

	public void writeExternal(ObjectOutput out) throws IOException
	{
		super.writeExternal(out);
		out.writeObject(customerAllocationId);
	}
	
    @Override
    public String toXML()
    {
        // Unlike the parent's toXML, this leaves Type and ErrorMessages empty and omits the test
        // name, ids and errors. A null id is written as the text "null", giving
        // <customerAllocationId>null</customerAllocationId>.
        StringBuffer sb = new StringBuffer();
        sb.append("<Result>");
        sb.append("<Type>");
        sb.append("</Type>");
        sb.append("<Success>");
        sb.append(success);
        sb.append("</Success>");
        sb.append("<ErrorMessages>");
        sb.append("</ErrorMessages>");
        sb.append("<customerAllocationId>");
        sb.append(customerAllocationId);
        sb.append("</customerAllocationId>");
        sb.append("</Result>");
        return sb.toString();
    }	
	
}
