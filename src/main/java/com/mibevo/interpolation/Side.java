/*
 * Tags a rate's side; the private constructor leaves BID_SIDE and ASK_SIDE as the only instances
 * built in code.
 */
package com.mibevo.interpolation;

import java.io.Serializable;

/**
 * The side of a rate: bid or ask.
 */
public class Side implements Serializable {

	public static final Side BID_SIDE = new Side("BID");
	public static final Side ASK_SIDE = new Side("ASK");

	private final String name;

	private Side(String name) {
		this.name = name;
	}

	/**
	 * Compared by name, so a deserialized copy still equals its constant.
	 */
	public boolean equals(Object o) {
		return o instanceof Side && ((Side) o).name.equals(name);
	}

	public int hashCode() {
		return name.hashCode();
	}

	public String toString() {
		return name;
	}
}
