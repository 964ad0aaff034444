package com.mibevo.server.entitlerefdata;

import java.rmi.RemoteException;

/**
 * The entitlement and reference data service as other services see it.
 */
public interface EntitleReferenceService {

	/**
	 * The roles of a user.
	 * @param userName the user
	 * @param role only this role's entry, or null for all roles
	 */
	public UserRoles getUserRolesOMSUser(String userName, String role) throws RemoteException;
}
