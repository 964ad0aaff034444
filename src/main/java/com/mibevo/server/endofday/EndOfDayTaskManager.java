package com.mibevo.server.endofday;

import com.mibevo.exception.ServiceNotFoundException;
import com.mibevo.server.date.calculator.DateCalculator;

import java.util.Date;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Runs the end of day: at each trade date roll of the date calculator (17:00 New York, the same
 * for every currency of its holiday file) the handler's doEndOfDayProcess is called on a daemon
 * timer thread. One instance; a later getInstance hands it the newer handler.
 */
public class EndOfDayTaskManager {
	private static Logger LOGGER = Logger.getLogger(EndOfDayTaskManager.class.getName());

	private static EndOfDayTaskManager instance = null;

	private volatile EndOfDayEventSvcHandler handler;

	private final DateCalculator dateCalculator;

	/**
	 * A daemon thread, so the timer does not keep the JVM running.
	 */
	private final Timer timer = new Timer("EndOfDayTaskManager", true);

	/**
	 * ServiceNotFoundException when the date calculator cannot be loaded.
	 */
	public static synchronized EndOfDayTaskManager getInstance(EndOfDayEventSvcHandler handler) throws ServiceNotFoundException {
		if (instance == null)
			instance = new EndOfDayTaskManager(DateCalculator.getInstance());
		// Set on every call, even when the instance already exists; with a null handler the end of
		// day runs without calling anyone.
		instance.handler = handler;
		return instance;
	}

	private EndOfDayTaskManager(DateCalculator dateCalculator) {
		this.dateCalculator = dateCalculator;
		schedule();
	}

	private void schedule() {
		// A one-shot task; each run schedules the next one, so every day's time is computed from
		// the roll time again.
		Date next = getAllCcyEodTime();
		LOGGER.info("Next end of day: " + next);
		timer.schedule(new TimerTask() {
			public void run() {
				runEndOfDay();
			}
		}, next);
	}

	private void runEndOfDay() {
		try {
			// Read once so that a handler swapped during the run is not half used.
			EndOfDayEventSvcHandler h = handler;
			if (h != null)
				h.doEndOfDayProcess("End of day " + new Date());
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "End of day process failed", e);
		} finally {
			// In finally, so a failing handler does not stop later ends of day.
			schedule();
		}
	}

	/**
	 * The next end of day common to all currencies.
	 */
	public Date getAllCcyEodTime() {
		return dateCalculator.getEndOfDay(new Date());
	}

	/**
	 * The next end of day per currency of the date calculator.
	 */
	public Map getEodMap() {
		Map<String, Date> eod = new TreeMap<String, Date>();
		Date next = getAllCcyEodTime();
		// Every currency gets the same time because the roll does not depend on the currency.
		for (String ccy : dateCalculator.getCurrencies())
			eod.put(ccy, next);
		return eod;
	}
}
