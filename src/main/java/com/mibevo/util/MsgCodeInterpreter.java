package com.mibevo.util;

public class MsgCodeInterpreter {

	/**
	 * Look up a message code in the system properties.
	 * 
	 * @param code the message code
	 * @return the message, or an unknown-code text if none is defined
	 */
	public static String getMsgForCode(int code) {
		// The property name is "MSGCODE_" followed by the decimal code, for example MSGCODE_42 for
		// code 42.
		if (System.getProperty("MSGCODE_" + code) != null) {
			return System.getProperty("MSGCODE_" + code);
		}
		return "Unknown Error Code: " + code;
	}

}
