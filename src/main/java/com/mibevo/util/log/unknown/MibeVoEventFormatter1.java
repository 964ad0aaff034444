package com.mibevo.util.log.unknown;

import com.mibevo.util.RFQLogUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;

/**
 * Formats a record as date, level, class.method, a colon, then the message, ending in a newline;
 * an attached exception follows with its stack trace.
 */
public class MibeVoEventFormatter1 extends Formatter {

	private GregorianCalendar rightNow;
	/**
	 * SimpleDateFormat is not thread-safe, so a single instance must not format records from
	 * concurrent callers.
	 */
	DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd H:mm:ss.SSS");

	public MibeVoEventFormatter1() {
		// to be faster we create a single calendar object that will be reset
		// for each log message
		rightNow = new GregorianCalendar();
		rightNow.setLenient(true);
	}

	@Override
	public String format(LogRecord record) {
		// The shared calendar is reset from each record's timestamp rather than a new one being
		// built for each message.
		rightNow.setTimeInMillis(record.getMillis());
		String date = dateFormat.format(rightNow.getTime());
		String output = date + " " + record.getLevel() + " "
				+ record.getSourceClassName() + "."
				+ record.getSourceMethodName() + ":" + formatMessage(record)
				+ "\n";
		if (record.getThrown() != null) {
			output += RFQLogUtils.getStackTraceAsString(record.getThrown());
		}
		return output;
	}
}
