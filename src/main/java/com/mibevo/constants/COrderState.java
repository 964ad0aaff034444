package com.mibevo.constants;

import java.io.Serializable;

/**
 * State of a core order. COrder writes the state text and reads it back against these constants.
 */
public final class COrderState implements Serializable
{
	static final long serialVersionUID = 1L;

	public static final COrderState LIVE = new COrderState("LIVE");
	public static final COrderState COMPLETED = new COrderState("COMPLETED");

	private String state;

	/**
	 * Private, so only LIVE and COMPLETED are made here; deserialization can still make more
	 * instances, which the string equality covers.
	 */
	private COrderState(String strState)
	{
		state = strState;
	}

	public String toString()
	{
		return state;
	}

	/**
	 * Equality uses the state string, so deserialized instances still match these constants.
	 */
	public boolean equals(Object o)
	{
		if (this == o) return true;
		if (!(o instanceof COrderState)) return false;
		final COrderState other = (COrderState) o;
		return state != null ? state.equals(other.state) : other.state == null;
	}

	public int hashCode()
	{
		// A null state hashes to 0, matching equals, which treats two null states as equal.
		return (state != null ? state.hashCode() : 0);
	}
}
