package com.mibevo.util.log;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.logging.Formatter;
import java.util.logging.LogManager;
import java.util.logging.LogRecord;
import java.util.logging.StreamHandler;

/**
 * StreamHandler that queues records and writes them on a daemon consumer thread, polling every 300
 * ms when the queue is idle.
 */
public class MibeVoFileHandlerDateRoll extends StreamHandler {

	// used to wait between polls for new data in the queue
	private static final int CONSUMER_WAIT_TIME = 300;

	// the log file name we will use
	private String file_name = "qtlogger";

	// singleton handle for this profiler
	private static MibeVoFileHandlerDateRoll singleton = null;

	// the message queue for this profiler
	private List queue = null;

	// the worker thread for this profiler
	private Thread workerThread = null;

	// set when we are to terminate the processing of summaries
	private boolean terminated = false;

	public String getFileName() {
		return file_name;
	}

	/**
	 * Only the stored name changes. The stream opened by the constructor stays on the old file.
	 */
	public void setFileName(String file_name) {
		this.file_name = file_name;
	}

	/**
	 * By default this file handler will start a worker thread to manager the
	 * log message queue. The file name is taken from the LogManager
	 * configuration or the "log_filename" system property, falling back on
	 * the default.
	 * 
	 * @throws IOException
	 *             if any error occurs
	 */
	public MibeVoFileHandlerDateRoll() throws IOException {

		// create the message queue to handle client log messages - we
		// synch it because log can be called by multiple threads.
		this.queue = Collections.synchronizedList(new ArrayList());

		// configure the log file automatically from the
		// LogManager configuration properties
		// for example com.mibevo.util.log.MibeVoFileHandlerDateRoll.filename will
		// use the provided filename
		if (LogManager.getLogManager().getProperty(
				"com.mibevo.util.log.MibeVoFileHandlerDateRoll.filename") != null) {
			// The LogManager property takes priority, then the log_filename system property, then
			// the default "qtlogger". ".log" is appended.
			file_name = LogManager.getLogManager().getProperty(
					"com.mibevo.util.log.MibeVoFileHandlerDateRoll.filename");
		}
		// if there is a system property set with the value "log_filename"
		// we will use it else we will fall back on default
		else if (System.getProperty("log_filename") != null) {
			file_name = System.getProperty("log_filename");
		}
		// The file is opened in append mode, so restarts keep earlier content.
		setOutputStream(new FileOutputStream(file_name + ".log", true));
		// establish the formatter
		setFormatter(new MibeVoEventFormatter());
		// start our consumer thread immediately
		Consumer consumer = new Consumer();
		// The consumer reads queue, so the queue must be assigned before the thread starts, as
		// both constructors do.
		workerThread = new Thread(consumer);
		// The thread is a daemon, so queued records not yet written can be lost when the JVM
		// exits.
		workerThread.setDaemon(true);
		workerThread.start();
	}

	/**
	 * Initialize a handler writing to the given stream with the given
	 * formatter.
	 * 
	 * @param out
	 *            the stream to log to
	 * @param format
	 *            the formatter to use
	 */
	public MibeVoFileHandlerDateRoll(OutputStream out, Formatter format) {
		// This constructor creates its own queue and starts its own consumer thread.
		super(out, format);
		this.queue = Collections.synchronizedList(new ArrayList());
		workerThread = new Thread(new Consumer());
		workerThread.setDaemon(true);
		workerThread.start();
	}

	/**
	 * Returns the singleton file handler
	 * 
	 * @return the shared handler
	 */
	public static MibeVoFileHandlerDateRoll getHandler() throws IOException {
		// Double-checked creation. The field is not volatile.
		if (singleton == null) {
			synchronized (MibeVoFileHandlerDateRoll.class) {
				if (singleton == null)
					singleton = new MibeVoFileHandlerDateRoll();
			}
		}
		// Direct constructor calls bypass this instance, and each opens its own stream and
		// consumer thread.
		return singleton;
	}

	/**
	 * Closes this handler
	 */
	public synchronized void close() throws SecurityException {
		// The interrupt wakes the consumer from sleep, and the flag ends its loop.
		terminated = true;
		if (workerThread != null) {
			workerThread.interrupt();
		}
		// A later close finds no thread to interrupt.
		workerThread = null;
		// Remaining records are written on the closing thread. Holding the handler's lock keeps
		// the consumer from taking the same record.
		while (!queue.isEmpty()) {
			super.publish((LogRecord) queue.remove(0));
		}
		super.close();
	}

	/**
	 * Level and filter are not checked here. StreamHandler.publish applies them when the consumer
	 * writes the record.
	 */
	public synchronized void publish(LogRecord record) {
		// LogRecord infers its source class from the current thread's stack on first request.
		// Calling it here fixes the source before the record reaches the consumer thread, whose
		// stack would not show the caller.
		record.getSourceClassName();
		queue.add(record);
	}

	
	/**
	 * This is the consumer class from the queue
	 */
	private class Consumer implements Runnable {

		private String c_date = null;
		
		private void rollOver() throws FileNotFoundException {
		}

		public void run() {
			// keep processing while we are not terminated
			while (!terminated) {
				// if we have events in the queue deliver them
				if (queue.size() > 0) {
					synchronized (MibeVoFileHandlerDateRoll.this) {
						// The queue is checked again under the lock because close may have drained
						// it since the unlocked size check.
						if (!queue.isEmpty()) {
							// log the record
							LogRecord record = (LogRecord) queue.remove(0);
							// This calls StreamHandler.publish directly, bypassing the queueing override.
							MibeVoFileHandlerDateRoll.super.publish(record);
						}
					}
				} else {
					// we have no data - so we need to throttle back
					// a bit so we don't kill the CPU
					try {
						// Output is flushed only when the queue is empty, so a busy stream is
						// written without a flush between records.
						MibeVoFileHandlerDateRoll.super.flush();
						// A record published while the consumer sleeps waits up to 300 ms before
						// it is written.
						Thread.sleep(CONSUMER_WAIT_TIME);
					} catch (InterruptedException e) {
						// The interrupt from close lands here. The loop then sees terminated and
						// ends.
						e.printStackTrace();
					}
				}
			}
		}
	}
}
