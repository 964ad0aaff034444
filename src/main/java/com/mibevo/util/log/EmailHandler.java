/*
 * Collects log records that pass the handler's level and filter, then mails them in batches
 * through an external program. The constructor reads its settings from LogManager properties named
 * after this class. It then starts a daemon timer that runs Emailer. Each Emailer run takes the
 * buffered records, formats them one per line and pipes the text to the program.
 */
package com.mibevo.util.log;

import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Collection;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;
import java.util.logging.Filter;
import java.util.logging.Formatter;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.LogRecord;
import java.util.logging.SimpleFormatter;

public class EmailHandler extends Handler {
	String program;
	String subject;
	String[] emails;
	Collection<LogRecord> records = new Vector<LogRecord>();
	Timer timer;
	public EmailHandler() throws Exception {
		final String base = EmailHandler.class.getName() + ".";
		final String emailList = LogManager.getLogManager().getProperty(base + "addresses");
		program = LogManager.getLogManager().getProperty(base + "program");// /usr/bin/mail
		subject = LogManager.getLogManager().getProperty(base + "subject");
		final String formatter = LogManager.getLogManager().getProperty(base + "formatter");
		// Without a configured formatter a SimpleFormatter is used, because Emailer calls
		// getFormatter() for every record.
		if (formatter != null) setFormatter((Formatter) Class.forName(formatter).newInstance());
		else setFormatter(new SimpleFormatter());
		final String filter = LogManager.getLogManager().getProperty(base + "filter");
		if (filter != null) setFilter((Filter) Class.forName(filter).newInstance());
		final String level = LogManager.getLogManager().getProperty(base + "level");
		if (level != null) setLevel(Level.parse(level));
		// Without an addresses property, emails stays null, so email() returns at once and every
		// batch is dropped.
		if (emailList != null) {
			// Addresses are split on whitespace, so "ops admin" gives two recipients.
			final StringTokenizer t = new StringTokenizer(emailList);
			final Vector<String> tmp = new Vector<String>();
			while (t.hasMoreTokens()) tmp.add(t.nextToken());
			emails = tmp.toArray(new String[tmp.size()]);
		}
		timer = new Timer(true);
		// The first batch is sent after 10 seconds and then one every 60 seconds. A daemon timer
		// does not keep the JVM alive.
		timer.schedule(new Emailer(), 10000, 60000);
	}

	@Override
	public void close() throws SecurityException {
		// Records still buffered when close is called are sent in one last batch.
		timer.cancel();
		new Emailer().run();
	}

	@Override
	public void flush() {
	}

	@Override
	public synchronized void publish(final LogRecord record) {
		if (isLoggable(record)) records.add(record);
	}

	void email(final StringBuffer msg) {
		if (emails == null) return;
		try {
			final int offset = 3;
			// Two addresses give a five-element command: program, "-s", subject, address 1,
			// address 2.
			final String[] cmd = new String[emails.length + offset];
			System.arraycopy(emails, 0, cmd, offset, emails.length);
			cmd[0] = program;
			cmd[1] = "-s";
			cmd[2] = subject;
			final Process p = Runtime.getRuntime().exec(cmd);
			final PrintWriter w = new PrintWriter(
				new OutputStreamWriter(p.getOutputStream()));
			w.write(msg + "");
			w.close();
			// This blocks the timer thread, or the caller of close, until the program exits.
			// Failures are only printed, and that batch is lost.
			p.waitFor();
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

	class Emailer extends TimerTask {
		@Override
		public void run() {
			// This unlocked check only skips empty runs. The copy made under the lock is what gets
			// sent.
			if (records.size() == 0) return;
			Collection<LogRecord> temp = null;
			// The copy and the clear run under the same lock as publish, so no record is added
			// between the two steps.
			synchronized (EmailHandler.this) {
				temp = new Vector<LogRecord>(records);
				records.clear();
			}
			final StringBuffer buff = new StringBuffer();
			final Iterator<LogRecord> i = temp.iterator();
			while (i.hasNext()) buff.append(getFormatter().format(i.next())
							+ "\n");
			email(buff);
		}
	}
}
