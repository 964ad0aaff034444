/*
 * Holds a user's roles as a map from role name to its set of subroles, built up one pair at a time
 * by addSubrole. A role exists only once it has at least one subrole added. The queries hasRole
 * and hasSubroleForRole read the same map that getRoles exposes.
 */
package com.mibevo.server.entitlerefdata;

import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * A user's roles, each with its subroles (table USER_ROLES).
 */
public class UserRoles implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String userName;
	private final Map<String, Set<String>> roles = new HashMap<String, Set<String>>();

	UserRoles(String userName) {
		this.userName = userName;
	}

	/**
	 * Creates the role's set on its first subrole; adding the same pair again changes nothing,
	 * because the set ignores duplicates.
	 */
	void addSubrole(String role, String subrole) {
		Set<String> subroles = roles.get(role);
		if (subroles == null) {
			subroles = new HashSet<String>();
			roles.put(role, subroles);
		}
		subroles.add(subrole);
	}

	String getUserName() {
		return userName;
	}

	/** Role name to its subroles. */
	public Map<String, Set<String>> getRoles() {
		// Returns the live map, so changes made through it alter this object's role checks.
		return roles;
	}

	boolean hasRole(String role) {
		return roles.containsKey(role);
	}

	/**
	 * False both when the role is absent and when the role lacks that subrole.
	 */
	boolean hasSubroleForRole(String subrole, String role) {
		Set<String> subroles = roles.get(role);
		return subroles != null && subroles.contains(subrole);
	}
}
