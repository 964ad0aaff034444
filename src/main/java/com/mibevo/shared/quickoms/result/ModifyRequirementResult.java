/*
 * Reports the outcome of modifying a blotter requirement. The updated requirement is carried after
 * the parent's fields when externalized, and its own XML is embedded inside the result element.
 */
package com.mibevo.shared.quickoms.result;

import com.mibevo.shared.quickoms.order.BlotterRequirement;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class ModifyRequirementResult extends com.mibevo.shared.quickoms.result.Result {
	private BlotterRequirement requirement;

	public ModifyRequirementResult()
	{
		// No-arg constructor for externalization; the result starts as a failure.
		super(false);
	}
	
	public void setQCRequirement(BlotterRequirement requirement)
	{
		this.requirement = requirement;
	}

	public BlotterRequirement getQCRequirement()
	{
		return requirement;
	}

	//
	// Externalizable methods
	//
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		super.readExternal(in);
		// Read order mirrors writeExternal: the parent's fields first, then the requirement.
		requirement = (BlotterRequirement)in.readObject();
	}

	public void writeExternal(ObjectOutput out) throws IOException
	{
		super.writeExternal(out);
		out.writeObject(requirement);
	}
	
	@Override
	public String toXML()
	{
		// Builds a fixed skeleton: Type and ErrorMessages are always emitted empty, and success is
		// written as true or false.
		StringBuffer sb = new StringBuffer();
		sb.append("<Result>");
		sb.append("<Type>");
		sb.append("</Type>");
		sb.append("<Success>");
		sb.append(success);
		sb.append("</Success>");
		sb.append("<ErrorMessages>");
		sb.append("</ErrorMessages>");
		// The requirement element is omitted when no requirement has been set.
		if (requirement != null)
			sb.append(requirement.toXML());
		sb.append("</Result>");
		return sb.toString();
	}	

}
