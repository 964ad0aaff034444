/*
 * Collects user-facing error message texts as interface constants. Java makes these implicitly
 * public, static and final, so any class can refer to them directly or inherit them by
 * implementing the interface.
 */
package com.mibevo.shared.ab;

public interface ABMessages {
	String MSG_ERROR0 = "Server could not fulfill your request.";
	String MSG_ERROR1 = "Could not connect to the Trade Blotter.";
	String MSG_ERROR2 = "Trade Blotter not available.";
	String MSG_ERROR3 = "Failed Authentication.";
	String MSG_ERROR4 = "Please enter at least one search item in your search criteria.";
	String MSG_ERROR5 = "Trade data is not available. Please try again.";
	/**
	 * The suffix numbers jump from 5 to 10, so a new message should not assume the numbering is
	 * continuous.
	 */
	String MSG_ERROR10 = "Unexpected server error.";
	String MSG_ERROR11 = "Invalid parameter.";
	String MSG_ERROR12 = "Invalid search criteria.";
	String MSG_ERROR13 = "Your request exceeds a system limitation. Please refine your search criteria.";
	String MSG_ERROR14 = "Null ref data.";
	String MSG_ERROR15 = "Null mapping accounts.";
	String MSG_ERROR16 = "Problem with ping.";
	String MSG_ERROR17 = "Invalid TunnelServer.";
	String MSG_ERROR18 = "Invalid search mode.";
	String MSG_ERROR19 = "Invalid order mode.";
}
