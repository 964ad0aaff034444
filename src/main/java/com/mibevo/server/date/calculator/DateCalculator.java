package com.mibevo.server.date.calculator;

import com.mibevo.exception.ServiceNotFoundException;
import com.mibevo.util.ConfigurationLoader;
import com.mibevo.util.CurrencyPair;
import com.mibevo.util.Tenor;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.text.ParseException;
import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.TemporalAdjusters;
import java.util.Collections;
import java.util.Date;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * FX date rules over the holiday file named by the dateServiceFile setting (under codeBase).
 * File lines: "CCY yyyyMMdd name" is a holiday of CCY; "CCY WEEKEND SAT SUN" sets the weekend days
 * of CCY (default SAT SUN); '#' starts a comment. Days are New York days; the trade date rolls to
 * the next week day at 17:00 New York. Spot is two business days after the trade date (one for USD
 * against CAD, TRY, RUB or PHP); USD holidays count only on the value date itself. Day strings are
 * yyyyMMdd; returned days are midnight New York.
 */
public class DateCalculator {
	private static Logger LOGGER = Logger.getLogger(DateCalculator.class.getName());

	public static final ZoneId NEW_YORK = ZoneId.of("America/New_York");

	private static final LocalTime ROLL_TIME = LocalTime.of(17, 0);

	private static final String USD = "USD";

	/**
	 * USD against one of these settles one business day after the trade date instead of two, in
	 * either order of the pair.
	 */
	private static final Set<String> USD_T_PLUS_ONE = new HashSet<String>(java.util.Arrays.asList("CAD", "TRY", "RUB", "PHP"));

	/**
	 * Whole-string tenors such as "3M", "2Y", "1ME" (month end) or "1YE" (year end); the number
	 * has no upper bound.
	 */
	private static final Pattern PERIOD = Pattern.compile("(\\d+)(D|W|M|Y|ME|YE)");

	private static final Pattern IMM = Pattern.compile("(JAN|FEB|MAR|APR|MAY|JUN|JUL|AUG|SEP|OCT|NOV|DEC) IMM");

	private static final String[] MONTHS = { "JAN", "FEB", "MAR", "APR", "MAY", "JUN", "JUL", "AUG", "SEP", "OCT", "NOV", "DEC" };

	private static DateCalculator instance = null;

	/**
	 * load builds new maps and then swaps them, so readers see either the old file or the new one,
	 * never a file still being read.
	 */
	private volatile Map<String, Set<LocalDate>> holidays = Collections.emptyMap();

	private volatile Map<String, Set<DayOfWeek>> weekends = Collections.emptyMap();

	/**
	 * Loads the holiday file on first use; ServiceNotFoundException if it cannot be read.
	 */
	public static synchronized DateCalculator getInstance() throws ServiceNotFoundException {
		// instance is set only after load succeeds, so a failed load leaves no instance and the
		// next call tries again.
		if (instance == null) {
			DateCalculator calculator = new DateCalculator();
			calculator.load();
			instance = calculator;
		}
		return instance;
	}

	private DateCalculator() {
	}

	/**
	 * Reads the holiday file again.
	 */
	public void reInitialize() throws ServiceNotFoundException {
		load();
	}

	private void load() throws ServiceNotFoundException {
		String fileName = System.getProperty("dateServiceFile");
		String codeBase = System.getProperty("codeBase");
		if (fileName == null || codeBase == null)
			throw new ServiceNotFoundException("DateCalculator: dateServiceFile or codeBase not set");
		Map<String, Set<LocalDate>> newHolidays = new HashMap<String, Set<LocalDate>>();
		Map<String, Set<DayOfWeek>> newWeekends = new HashMap<String, Set<DayOfWeek>>();
		int lineNo = 0;
		try {
			URL url = ConfigurationLoader.getCodeBaseConfigURL(codeBase, fileName);
			BufferedReader in = new BufferedReader(new InputStreamReader(url.openStream(), "UTF-8"));
			try {
				String line;
				while ((line = in.readLine()) != null) {
					lineNo++;
					// '#' anywhere on a line starts a comment, not only at the start.
					int hash = line.indexOf('#');
					if (hash >= 0)
						line = line.substring(0, hash);
					line = line.trim();
					if (line.length() == 0)
						continue;
					// A line with one field fails at f[1]; the catch below reports it with its
					// line number.
					String[] f = line.split("\\s+");
					String ccy = f[0].toUpperCase();
					// A WEEKEND line replaces any earlier one for the currency; "EUR WEEKEND" with
					// no days gives EUR no weekend days.
					if ("WEEKEND".equalsIgnoreCase(f[1])) {
						Set<DayOfWeek> days = EnumSet.noneOf(DayOfWeek.class);
						for (int i = 2; i < f.length; i++)
							days.add(dayOfWeek(f[i]));
						newWeekends.put(ccy, days);
					} else {
						Set<LocalDate> days = newHolidays.get(ccy);
						if (days == null) {
							days = new TreeSet<LocalDate>();
							newHolidays.put(ccy, days);
						}
						// Only the second field is read; the holiday name after it is ignored.
						days.add(LocalDate.parse(f[1], DateTimeFormatter.BASIC_ISO_DATE));
					}
				}
			} finally {
				in.close();
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "DateCalculator: cannot read " + fileName + " (line " + lineNo + ")", e);
			throw new ServiceNotFoundException("DateCalculator: cannot read " + fileName + ": " + e);
		}
		// Reached only when the whole file was read; on any error the previous holidays and
		// weekends stay in use.
		holidays = newHolidays;
		weekends = newWeekends;
		LOGGER.info("DateCalculator loaded " + fileName + ": holidays for " + newHolidays.keySet());
	}

	private static DayOfWeek dayOfWeek(String name) {
		String n = name.toUpperCase();
		for (DayOfWeek d : DayOfWeek.values()) {
			// Prefix match in Monday-to-Sunday order: "SAT" gives SATURDAY, and an ambiguous
			// prefix takes the first match, so "T" gives TUESDAY.
			if (d.name().startsWith(n))
				return d;
		}
		throw new IllegalArgumentException("not a week day: " + name);
	}

	/**
	 * Currencies named in the holiday file.
	 */
	public Set<String> getCurrencies() {
		Set<String> ccys = new TreeSet<String>(holidays.keySet());
		ccys.addAll(weekends.keySet());
		return ccys;
	}

	// ---- day rules

	private boolean weekDay(LocalDate d, String ccy) {
		Set<DayOfWeek> w = weekends.get(ccy);
		// A currency without a WEEKEND line has Saturday and Sunday as its weekend.
		if (w == null)
			return d.getDayOfWeek() != DayOfWeek.SATURDAY && d.getDayOfWeek() != DayOfWeek.SUNDAY;
		return !w.contains(d.getDayOfWeek());
	}

	private boolean holiday(LocalDate d, String ccy) {
		Set<LocalDate> h = holidays.get(ccy);
		return h != null && h.contains(d);
	}

	private boolean businessDay(LocalDate d, String ccy) {
		return weekDay(d, ccy) && !holiday(d, ccy);
	}

	private boolean businessDayForAll(LocalDate d, String... ccys) {
		for (String ccy : ccys) {
			// A null currency is skipped; spot uses this to leave out USD holidays while it counts
			// days.
			if (ccy != null && !businessDay(d, ccy))
				return false;
		}
		return true;
	}

	/**
	 * Weekends only: trade dates skip weekend days but not holidays.
	 */
	private boolean weekDayForAll(LocalDate d, String... ccys) {
		for (String ccy : ccys) {
			if (ccy != null && !weekDay(d, ccy))
				return false;
		}
		return true;
	}

	private LocalDate following(LocalDate d, String... ccys) {
		while (!businessDayForAll(d, ccys))
			d = d.plusDays(1);
		return d;
	}

	private LocalDate preceding(LocalDate d, String... ccys) {
		while (!businessDayForAll(d, ccys))
			d = d.minusDays(1);
		return d;
	}

	private static LocalDate parseDay(String day) throws ParseException {
		try {
			return LocalDate.parse(day.trim(), DateTimeFormatter.BASIC_ISO_DATE);
		} catch (DateTimeParseException e) {
			throw new ParseException("not a yyyyMMdd day: " + day, e.getErrorIndex());
		}
	}

	private static LocalDate toDay(Date date) {
		// The day is taken in New York, so an instant shortly after midnight UTC is still the
		// previous New York day.
		return date.toInstant().atZone(NEW_YORK).toLocalDate();
	}

	private static Date toDate(LocalDate day) {
		return Date.from(day.atStartOfDay(NEW_YORK).toInstant());
	}

	public boolean isHoliday(String day, String ccy) throws ParseException {
		return holiday(parseDay(day), ccy.toUpperCase());
	}

	public boolean isWeekDay(String day, String ccy) throws ParseException {
		return weekDay(parseDay(day), ccy.toUpperCase());
	}

	/**
	 * A week day of the currency that is not one of its holidays.
	 */
	public boolean isBusinessDay(String day, String ccy) throws ParseException {
		return businessDay(parseDay(day), ccy.toUpperCase());
	}

	// ---- trade dates

	private LocalDate tradeDay(Instant time, String... ccys) {
		ZonedDateTime t = time.atZone(NEW_YORK);
		LocalDate d = t.toLocalDate();
		// At exactly 17:00 the day already rolls. For example, Friday 17:30 goes to Saturday, then
		// past the default weekend to Monday.
		if (!t.toLocalTime().isBefore(ROLL_TIME))
			d = d.plusDays(1);
		while (!weekDayForAll(d, ccys))
			d = d.plusDays(1);
		return d;
	}

	/**
	 * The given time moved by whole days onto its trade day.
	 */
	private static Date onDay(Date time, LocalDate day) {
		ZonedDateTime t = time.toInstant().atZone(NEW_YORK);
		// plusDays on the zoned time keeps the wall-clock time, also across a daylight-saving
		// change.
		return Date.from(t.plusDays(day.toEpochDay() - t.toLocalDate().toEpochDay()).toInstant());
	}

	/**
	 * The trade date of the given time for the currency: the New York day, the next one from 17:00
	 * on, moved past the currency's weekend. The time of day is kept.
	 */
	public Date getTradeDate(Date from, String ccy) {
		return onDay(from, tradeDay(from.toInstant(), ccy.toUpperCase()));
	}

	/**
	 * The current trade date of the pair, as getTradeDate(Date, String) for both currencies.
	 */
	public Date getTradeDate(CurrencyPair pair) {
		Date now = new Date();
		return onDay(now, tradeDay(now.toInstant(), pair.getBaseCurrency(), pair.getTermCurrency()));
	}

	/**
	 * The trade date before the given one (the previous week day of both currencies).
	 */
	public Date getBackBookTradeDate(Date tradeDate, CurrencyPair pair) {
		// Skips weekend days but not holidays, the same as tradeDay.
		LocalDate d = toDay(tradeDate).minusDays(1);
		while (!weekDayForAll(d, pair.getBaseCurrency(), pair.getTermCurrency()))
			d = d.minusDays(1);
		return onDay(tradeDate, d);
	}

	/**
	 * The next trade date roll (17:00 New York) after the given time.
	 */
	public Date getEndOfDay(Date from) {
		ZonedDateTime t = from.toInstant().atZone(NEW_YORK);
		ZonedDateTime roll = t.toLocalDate().atTime(ROLL_TIME).atZone(NEW_YORK);
		// 16:59 gives 17:00 the same day; 17:00 itself gives 17:00 the next day.
		if (!t.isBefore(roll))
			roll = roll.plusDays(1);
		return Date.from(roll.toInstant());
	}

	// ---- value dates

	private LocalDate spot(LocalDate tradeDay, String base, String terms) {
		int lag = 2;
		if ((USD.equals(base) && USD_T_PLUS_ONE.contains(terms)) || (USD.equals(terms) && USD_T_PLUS_ONE.contains(base)))
			lag = 1;
		// USD is replaced by null, so the days counted must be weekdays of both currencies but
		// business days only of the non-USD ones.
		String b = USD.equals(base) ? null : base;
		String t = USD.equals(terms) ? null : terms;
		LocalDate d = tradeDay;
		for (int i = 0; i < lag; i++) {
			d = d.plusDays(1);
			while (!(weekDayForAll(d, base, terms) && businessDayForAll(d, b, t)))
				d = d.plusDays(1);
		}
		// The value date itself must also be a USD business day. For example, EUR/USD traded on
		// Wednesday counts Thursday and Friday; if Friday is a USD holiday, spot moves to Monday.
		return following(d, base, terms, USD);
	}

	private LocalDate valueDay(LocalDate tradeDay, String base, String terms, String tenor) {
		base = base.toUpperCase();
		terms = terms.toUpperCase();
		String t = tenor.trim().toUpperCase();
		// Same-day tenors use only the pair's own currencies, so USD holidays count only when USD
		// is in the pair.
		if (t.equals("TODAY") || t.equals("TOD") || t.equals("ON"))
			return following(tradeDay, base, terms);
		// The business day after today's value day.
		if (t.equals("TOM"))
			return following(following(tradeDay, base, terms).plusDays(1), base, terms);
		LocalDate spot = spot(tradeDay, base, terms);
		if (t.equals("SPOT") || t.equals("SP") || t.equals("TN"))
			return spot;
		// One day after spot, moved forward to a business day of both currencies and USD.
		if (t.equals("SN"))
			return following(spot.plusDays(1), base, terms, USD);
		// No value date exists for BROKEN; valueDate turns this into a null Date.
		if (t.equals("BROKEN"))
			return null;
		Matcher imm = IMM.matcher(t);
		if (imm.matches()) {
			int month = java.util.Arrays.asList(MONTHS).indexOf(imm.group(1)) + 1;
			// The third Wednesday of the named month in spot's year; if that day is on or before
			// spot, the same month of the next year is used.
			LocalDate d = thirdWednesday(spot.getYear(), month);
			if (!d.isAfter(spot))
				d = thirdWednesday(spot.getYear() + 1, month);
			return following(d, base, terms, USD);
		}
		Matcher m = PERIOD.matcher(t);
		if (!m.matches())
			throw new IllegalArgumentException("unknown tenor: " + tenor);
		int n = Integer.parseInt(m.group(1));
		String unit = m.group(2);
		if (unit.equals("D"))
			return following(spot.plusDays(n), base, terms, USD);
		if (unit.equals("W"))
			return following(spot.plusWeeks(n), base, terms, USD);
		// The last business day of the month n months after spot.
		if (unit.equals("ME"))
			return lastBusinessDay(spot.plusMonths(n), base, terms, USD);
		// Counts from spot's year: "1YE" is the last business day of December of spot's year, and
		// "2YE" of the following year.
		if (unit.equals("YE"))
			return lastBusinessDay(LocalDate.of(spot.getYear() + n - 1, 12, 1), base, terms, USD);
		// "2Y" is 24 months.
		int months = unit.equals("Y") ? 12 * n : n;
		// end-end rule: spot on the last business day of its month gives the last business day
		if (spot.equals(lastBusinessDay(spot, base, terms, USD)))
			return lastBusinessDay(spot.plusMonths(months), base, terms, USD);
		// modified following: never roll into the next month
		LocalDate d = spot.plusMonths(months);
		// If the following business day falls in the next month, the preceding one is used. For
		// example, a target on the last Saturday of a month with the 31st on Sunday gives the
		// Friday before.
		LocalDate f = following(d, base, terms, USD);
		return f.getMonth() == d.getMonth() ? f : preceding(d, base, terms, USD);
	}

	private LocalDate lastBusinessDay(LocalDate inMonth, String... ccys) {
		// The calendar month end, moved back to a business day of every currency.
		return preceding(inMonth.with(TemporalAdjusters.lastDayOfMonth()), ccys);
	}

	private static LocalDate thirdWednesday(int year, int month) {
		// The third Wednesday counted from the 1st of the month.
		return LocalDate.of(year, month, 1).with(TemporalAdjusters.dayOfWeekInMonth(3, DayOfWeek.WEDNESDAY));
	}

	private Date valueDate(Instant time, String base, String terms, String tenor) {
		// The trade day uses the upper-cased codes, because weekend and holiday keys are
		// upper-cased when the file is loaded.
		LocalDate d = valueDay(tradeDay(time, base.toUpperCase(), terms.toUpperCase()), base, terms, tenor);
		return d == null ? null : toDate(d);
	}

	/**
	 * Value date of the tenor for the pair, from the current trade date; null for BROKEN.
	 */
	public Date getValueDate(String base, String terms, String tenor) {
		return valueDate(Instant.now(), base, terms, tenor);
	}

	/**
	 * Value date of the tenor for the pair, from the trade date of the given time.
	 */
	public Date getValueDate(Date executionDate, String base, String terms, String tenor) {
		return valueDate(executionDate.toInstant(), base, terms, tenor);
	}

	public Date getValueDate(CurrencyPair pair, Tenor tenor) {
		return valueDate(Instant.now(), pair.getBaseCurrency(), pair.getTermCurrency(), tenor.getShortName());
	}

	/**
	 * Spot date per pair code ("EUR/USD": base at 0-2, terms from 4), from the current trade date.
	 */
	public Map<String, Date> getSpotDatesForCcyPairs(String[] ccyPairs) {
		Map<String, Date> spotDates = new HashMap<String, Date>();
		Instant now = Instant.now();
		for (String pair : ccyPairs) {
			// Fixed layout: characters 0-2 are the base and everything from index 4 on is the
			// terms, so the separator at index 3 is ignored.
			String base = pair.substring(0, 3).toUpperCase();
			String terms = pair.substring(4).toUpperCase();
			spotDates.put(pair, toDate(spot(tradeDay(now, base, terms), base, terms)));
		}
		return spotDates;
	}

	/**
	 * NDF fixing date of the value date: two business days before it, counting days that are
	 * business days of ccy1, ccy2 and usdCCY (a null one is skipped).
	 */
	public Date getNDFDate(Date valueDate, String ccy1, String ccy2, String usdCCY) throws ParseException {
		String c1 = ccy1 == null ? null : ccy1.toUpperCase();
		String c2 = ccy2 == null ? null : ccy2.toUpperCase();
		String c3 = usdCCY == null ? null : usdCCY.toUpperCase();
		LocalDate d = toDay(valueDate);
		// Each step first goes back one day, then back to a business day of all given currencies.
		// For example, a Monday value date with no holidays gives Thursday.
		for (int i = 0; i < 2; i++)
			d = preceding(d.minusDays(1), c1, c2, c3);
		return toDate(d);
	}
}
