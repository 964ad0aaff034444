package com.mibevo.util;

import com.mibevo.server.entitlerefdata.EntitleReferenceServiceImpl;
import com.mibevo.shared.roles.UserRoles;

import java.util.Map;
import java.util.Set;

/**
 * Rolls a user's roles from the entitlement data into the UserRoles a session carries.
 */
public class RoleRoller {

	public static UserRoles roll(String userName) throws Exception {
		com.mibevo.server.entitlerefdata.UserRoles entitled = new EntitleReferenceServiceImpl().getUserRolesOMSUser(userName, null);
		UserRoles roles = new UserRoles();
		// The entitlement data maps each role to its subroles, and each subrole is added under its
		// role, so a role with an empty set adds nothing.
		for (Map.Entry<String, Set<String>> role : entitled.getRoles().entrySet()) {
			for (String subrole : role.getValue())
				roles.addSubrole(subrole, role.getKey());
		}
		return roles;
	}
}
