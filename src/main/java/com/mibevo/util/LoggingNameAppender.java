/*
 * Prefixes every log message it sees with the given user name and a colon, and never blocks any
 * record.
 */
package com.mibevo.util;

import java.util.logging.Filter;
import java.util.logging.LogRecord;

public class LoggingNameAppender implements Filter {
	private final String username;
	public LoggingNameAppender(String username){
		this.username = username;
	}
	@Override
	public boolean isLoggable(LogRecord record) {
		String msg = username+ ": " + record.getMessage();
		record.setMessage(msg);
		return true;
	}

}
