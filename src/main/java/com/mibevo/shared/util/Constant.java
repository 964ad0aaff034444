package com.mibevo.shared.util;

import java.io.Serializable;

/**
 * Base of the typesafe constants: each instance is made with a name and a value (the value is not
 * kept). Names are unique within a class, values need not be, so equality is on the class and the
 * name.
 */
public abstract class Constant implements Serializable {
	private static final long serialVersionUID = 1L;

	private final String name;

	/**
	 * The value is not stored, so two constants with the same name are equal whatever values they
	 * were made with.
	 */
	protected Constant(String name, Object value) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public boolean equals(Object o) {
		if (this == o) return true;
		// Exact class match: constants of different subclasses are never equal, even with the same
		// name.
		if (o == null || o.getClass() != getClass()) return false;
		return name == null ? ((Constant) o).name == null : name.equals(((Constant) o).name);
	}

	public int hashCode() {
		// Consistent with equals, which also compares only the name.
		return name == null ? 0 : name.hashCode();
	}
}
