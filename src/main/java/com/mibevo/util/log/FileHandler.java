package com.mibevo.util.log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.logging.LogManager;
import java.util.logging.LogRecord;
import java.util.logging.StreamHandler;

/**
 * A handler that logs into daily directories with files that are named by 
 * merged logger names.
 * <br/>To install this handler in a server, you must:
 * <br/> - add lines like the following to the "logging.properties" file.
 *    <blockquote><code>
 *              com.mibevo.util.log.FileHandler.level=ALL<br/>
 *              com.mibevo.util.log.FileHandler.dir=${ROOTDIR}/.logs/${HOSTNAME}/${VERSION}/<br/>
 *              com.mibevo.util.log.FileHandler.merged=${DOMAIN} <br/>
 *              handlers=com.mibevo.util.log.FileHandler
 *     </code></blockquote>
 **/
public class FileHandler  extends StreamHandler {
	/**
	 * The ".dir" property is read when the field is initialized. If it is missing, new File(null)
	 * throws before the constructor runs.
	 */
	File directory = new File(LogManager.getLogManager().getProperty(FileHandler.class.getName() + ".dir"));
	DateFormat dateFormat;
	/**
	 * The file the current stream writes to. It is null until the first record, so the first
	 * publish always opens a stream.
	 */
	File previousLog;
	String[] merges;
	/**
	 * Merge prefixes come from the ".merged" property, separated by whitespace.
	 */
	public FileHandler() {
		directory.mkdirs();
		// mkdirs failing is acceptable only if the directory already exists.
		if (!directory.isDirectory()) throw new RuntimeException(directory.getName() + " is not a valid directory");
		String mergeList = LogManager.getLogManager().getProperty(FileHandler.class.getName() + ".merged");
		if (mergeList == null) {
			merges = new String[0];
		} else {
			StringTokenizer t = new StringTokenizer(mergeList);
			Vector tmp = new Vector();
			while(t.hasMoreTokens()) tmp.add(t.nextToken());
			merges = (String[]) tmp.toArray(new String[tmp.size()]);
		}
		dateFormat = new SimpleDateFormat("yyMMdd");
	}

	/**
	 * Writes the record to the file named after the longest configured
	 * prefix of its logger name, inside the directory for today's date.
	 */
	public void publish(LogRecord record) {
		String loggerName =record.getLoggerName();
		int maxLen = -1;
		String merged = record.getLoggerName();			
		// The longest matching prefix wins. Example: with prefixes "a" and "a.b", logger "a.b.c"
		// writes to file "a.b". With no match, the full logger name is used.
		for(int i = merges.length -1; loggerName != null && i >= 0 ; i--) {
			if (loggerName.startsWith(merges[i]) && maxLen < merges[i].length()) {
				maxLen = merges[i].length();
				merged = merges[i];
			}
		}
		// Records with no logger name go to a file called "log".
		if (merged == null || merged.length() == 0) merged = "log";
		// A new subdirectory is created each day (yyMMdd), so the file changes at the first record
		// after midnight.
		String day;
		// SimpleDateFormat is not thread-safe, so format calls are serialized on the instance.
		synchronized(dateFormat) {
			day = dateFormat.format(new Date());
		}
		File dir = new File(directory, day);
		// The result is ignored. If the directory cannot be made, opening the file below fails and
		// is rethrown.
		dir.mkdir();
		File nextLog = new File(dir,  merged);
		// One lock covers the stream switch and the write, so a record never goes to a stream
		// another thread is replacing.
		synchronized(this) {
		// The stream is reopened only when the target file changes. setOutputStream flushes and
		// closes the previous stream.
		if (!nextLog.equals(previousLog)) {
			try {
				// The file is opened in append mode, so records already in the day's file are kept
				// when the stream is reopened.
				OutputStream os = new FileOutputStream(nextLog, true);
				setOutputStream(os);
				previousLog = nextLog;
			} catch (Exception e) {
				// A failure to open the file is rethrown unchecked to the logging caller.
				throw new RuntimeException(e);
			}
		}
		super.publish(record);
		}
	}
}
