/*
 * Collects one user's reference data in a single serializable object: user settings, customer
 * settings, accounts and optional GUI columns. The package-private constructor fixes these four.
 * Roles, super-user and shadow-user flags, the shadow user list and the GUI version are filled in
 * later through setters. The getters shown only read back what was stored.
 */
package com.mibevo.server.entitlerefdata;

import com.mibevo.gui.shared.trading.refdata.OptionalUserColumns;

import java.io.Serializable;
import java.util.List;

/**
 * All entitlements and reference data of one user.
 */
public class User implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The four final fields are set once by the constructor and never reassigned; the non-final
	 * fields below keep Java defaults (null, false, 0) until their setters run.
	 */
	private final UserInfo userInfo;
	private final UserCustInfo custInfo;
	private final Accounts accounts;
	private final OptionalUserColumns[] optUserColumns;
	private UserRoles userRoles;
	private boolean superUser;
	private boolean shadowUser;
	private List<String> shadowUsers;
	private double guiVersionNumber;

	User(UserInfo userInfo, UserCustInfo custInfo, Accounts accounts, OptionalUserColumns[] optUserColumns) {
		this.userInfo = userInfo;
		this.custInfo = custInfo;
		this.accounts = accounts;
		this.optUserColumns = optUserColumns;
	}

	/**
	 * Delegates to the USERS data, so a User built with a null userInfo throws
	 * NullPointerException here.
	 */
	public String getUserId() {
		return userInfo.getUserId();
	}

	/**
	 * The customer id comes from the CUSTOMERS row held in custInfo, not from the CUSTOMER_ID
	 * column read into UserInfo.
	 */
	public String getCustomerId() {
		return custInfo.getCustomerId();
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public UserCustInfo getCustInfo() {
		return custInfo;
	}

	public Accounts getAccounts() {
		return accounts;
	}

	/**
	 * Returns the stored array itself, so element changes made by a caller are seen by this User.
	 */
	public OptionalUserColumns[] getOptUserColumns() {
		return optUserColumns;
	}

	public void setUserRoles(UserRoles userRoles) {
		this.userRoles = userRoles;
	}

	public void setSuperUser(boolean superUser) {
		this.superUser = superUser;
	}

	public boolean isShadowUser() {
		return shadowUser;
	}

	public void setShadowUser(boolean shadowUser) {
		this.shadowUser = shadowUser;
	}

	/** The users a super user trades for. */
	public void setShadowUsers(List<String> shadowUsers) {
		this.shadowUsers = shadowUsers;
	}

	public void setGuiVersionNumber(double guiVersionNumber) {
		this.guiVersionNumber = guiVersionNumber;
	}
}
