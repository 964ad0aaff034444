/*
 * Carries the outcome of adding a blotter requirement: the inherited success flag, errors and ids,
 * plus the requirement itself, which travels after the parent's fields when externalized.
 */
package com.mibevo.shared.quickoms.result;

import com.mibevo.shared.quickoms.order.BlotterRequirement;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class AddRequirementResult extends com.mibevo.shared.quickoms.result.Result {
    private BlotterRequirement requirement;

	public AddRequirementResult()
	{
		// The public no-arg constructor lets externalization create an instance, which starts as a
		// failure until readExternal or setSuccess changes it.
		super(false);
	}

	public AddRequirementResult(Object handback, boolean success)
	{	
		super(success);
	}	

	public AddRequirementResult(Object handback, boolean success, BlotterRequirement requirement)
	{	
		super(success);
		this.requirement = requirement;
	}

	public void setQCRequirement(BlotterRequirement requirement)
	{
		this.requirement = requirement;
	}

	public BlotterRequirement getQCRequirement()
	{
		return requirement;
	}

	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		super.readExternal(in);
		// Must read in the order writeExternal writes: parent fields first, then the requirement.
		requirement = (BlotterRequirement)in.readObject();
	}

	public void writeExternal(ObjectOutput out) throws IOException
	{
		super.writeExternal(out);
		out.writeObject(requirement);
	}

}
