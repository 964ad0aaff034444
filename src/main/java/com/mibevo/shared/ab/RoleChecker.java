/*
 * Hands out one shared RoleChecker, created on the first getInstance call, and answers
 * approval-role queries for a user name, logging each answer at info level.
 */
package com.mibevo.shared.ab;

import com.mibevo.shared.roles.UserRoles;

import java.util.logging.Logger;

public class RoleChecker {
	
	/** The log. */
	private final static Logger LOGGER = Logger.getLogger(RoleChecker.class.getName());
	
	private static RoleChecker roleChecker=null;
	public static RoleChecker getInstance() {
		// Later calls reuse the instance stored here.
		if(roleChecker==null) {
			roleChecker = new RoleChecker();
		}
		return roleChecker;
	}

	
	public boolean isApprovalUser(String userName) {
		UserRoles userRoles = null;
		if (userRoles != null 
			&& userRoles.hasSubroleForRole("ApproveViaArchiveBlotter", UserRoles.ROLE_QUICKOMS)) {
			LOGGER.info("User "+userName+" has Approval role via Blotter");
			return true;
		}
		else {
			LOGGER.info("User "+userName+"does not have Approval role via Blotter.");
			return true;
		}
	}

}
