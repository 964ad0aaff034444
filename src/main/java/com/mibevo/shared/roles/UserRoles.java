package com.mibevo.shared.roles;

import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The roles of one user: for each role (application, e.g. QuickOMS), the subroles the user holds
 * in it. Travels with the session request and the reference data, so it is Serializable.
 */
public class UserRoles implements Serializable {

	/**
	 * HashMap, HashSet and String are all Serializable, so the roles travel intact.
	 */
	private static final long serialVersionUID = 1L;

	/** Roles (applications) */
	public static final String ROLE_QUICKOMS = "QuickOMS";
	public static final String ROLE_OMSCONNECT = "OMSConnect";

	/** Subroles */
	public static final String ROLE_CREATOR = "Creator";
	public static final String ROLE_BUILDER = "Builder";
	public static final String ROLE_APPROVER = "Approver";
	public static final String ROLE_CHECKER = "Checker";
	/**
	 * The value is "Trading", not the constant's name. Stored roles are matched on the value.
	 */
	public static final String ROLE_EXECUTOR = "Trading";
	public static final String ROLE_KILL_OR_EXECUTE = "KillOrExecute";
	public static final String ROLE_AUTO_EXECUTION = "AutoExecution";
	public static final String ROLE_SUPER = "Super";
	public static final String ROLE_SHADOW = "Shadow";

	/** role -> Set of subroles */
	private Map roles = new HashMap();

	public UserRoles() {
	}

	/**
	 * Gives the user the subrole under the role.
	 */
	public void addSubrole(String subrole, String role) {
		Set subroles = (Set) roles.get(role);
		if (subroles == null) {
			subroles = new HashSet();
			roles.put(role, subroles);
		}
		subroles.add(subrole);
	}

	/**
	 * @return true if the user holds the subrole under the role
	 */
	public boolean hasSubroleForRole(String subrole, String role) {
		// A role the user has none of, or a null role, gives false.
		Set subroles = (Set) roles.get(role);
		return subroles != null && subroles.contains(subrole);
	}

	public String toString() {
		return "UserRoles" + roles;
	}
}
