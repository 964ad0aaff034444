/*
 * Maps one row of the USERS table onto a serializable value object of the user's own GUI and
 * trading preferences. The constructor reads the ResultSet's current row, which the caller must
 * already have positioned. Flag columns become booleans that are true only for the value 1. The
 * five toolbar columns go into a fixed array.
 */
package com.mibevo.server.entitlerefdata;

import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * The user's own settings (table USERS).
 */
public class UserInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private String userId;
	private String customerId;
	private String diffCurrency;
	/**
	 * Always holds exactly five entries, one per TOOLBARn column; an entry is null where the
	 * column is NULL.
	 */
	private String[] toolbars = new String[5];
	private boolean showScreenTips;
	private String ccyPair;
	private boolean blockIQ;
	private boolean autoPrintTicket;
	private boolean autoRelogin;
	private boolean notDoneAlert;
	private boolean offerToDealConfirm;

	/** Reads the current row of a USERS query. */
	UserInfo(ResultSet rs) throws SQLException {
		id = rs.getInt("ID");
		userId = rs.getString("USER_ID");
		customerId = rs.getString("CUSTOMER_ID");
		diffCurrency = rs.getString("DIFF_CURRENCY");
		// Column names count from 1, so toolbars[0] holds TOOLBAR1 and toolbars[4] holds TOOLBAR5;
		// changing the array size changes which columns the query must supply.
		for (int i = 0; i < toolbars.length; i++)
			toolbars[i] = rs.getString("TOOLBAR" + (i + 1));
		showScreenTips = rs.getInt("SHOW_SCREEN_TIPS") == 1;
		ccyPair = rs.getString("CCY_PAIR");
		blockIQ = rs.getInt("BLOCK_IQ") == 1;
		autoPrintTicket = rs.getInt("AUTO_PRINT_TICKET") == 1;
		autoRelogin = rs.getInt("AUTO_RELOGIN") == 1;
		notDoneAlert = rs.getInt("NOT_DONE_ALERT") == 1;
		offerToDealConfirm = rs.getInt("OFFER_TO_DEAL_CONFIRM") == 1;
	}

	/** Numeric key of the user in the database. */
	public int getId() {
		return id;
	}

	public String getUserId() {
		return userId;
	}

	/**
	 * Package-private; User.getCustomerId reads the customer id from UserCustInfo instead.
	 */
	String getCustomerId() {
		return customerId;
	}

	/** Currency in which price differences are shown to the user. */
	public String getDiffCurrency() {
		return diffCurrency;
	}

	public String getToolbar1() {
		return toolbars[0];
	}

	public String getToolbar2() {
		return toolbars[1];
	}

	public String getToolbar3() {
		return toolbars[2];
	}

	public String getToolbar4() {
		return toolbars[3];
	}

	public String getToolbar5() {
		return toolbars[4];
	}

	public boolean isShowScreenTips() {
		return showScreenTips;
	}

	/** The user's default currency pair. */
	public String getCcyPair() {
		return ccyPair;
	}

	public boolean isBlockIQ() {
		return blockIQ;
	}

	public boolean isAutoPrintTicket() {
		return autoPrintTicket;
	}

	/**
	 * Boxes the primitive flag, so the result is never null.
	 */
	public Boolean isAutoRelogin() {
		return Boolean.valueOf(autoRelogin);
	}

	public boolean isNotDoneAlert() {
		return notDoneAlert;
	}

	public boolean isOfferToDealConfirm() {
		return offerToDealConfirm;
	}
}
