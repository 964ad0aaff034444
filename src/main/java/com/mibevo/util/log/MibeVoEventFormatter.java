package com.mibevo.util.log;

import com.mibevo.util.RFQLogUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;

/**
 * Formatter used to write event log messages
 * 
 */
public class MibeVoEventFormatter extends Formatter {
	private GregorianCalendar rightNow;
	/**
	 * The hour is not padded, so a nine o'clock record shows "9:05:03.007".
	 */
	DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd H:mm:ss.SSS");

	public MibeVoEventFormatter() {
		rightNow = new GregorianCalendar();
		rightNow.setLenient(true);
	}
	
	

	public String format(LogRecord record) {
		
		rightNow.setTimeInMillis(record.getMillis());
		String date = dateFormat.format(rightNow.getTime());
		// {0}-style parameters are filled in, and an attached exception follows with its stack trace.
		String output = date + " " + record.getLevel() + " " + record.getSourceClassName() + "." + record.getSourceMethodName() + ":" + formatMessage(record) + "\n";
		if (record.getThrown() != null) {
			output += RFQLogUtils.getStackTraceAsString(record.getThrown());
		}
		return output;
	}

}
