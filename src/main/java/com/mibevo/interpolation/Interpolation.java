package com.mibevo.interpolation;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Interpolates bid and ask all-in rates of a pair at a value date from stored quotes (all-in
 * rates at value dates, as read by LocalRFQDataStoreService.getInterpolation): linear in days
 * between the two quotes around the date, the nearest quote outside them. The result keeps the
 * larger scale of the two quotes.
 */
public class Interpolation {

	/** pair "BAS/TRM" -> value date -> {bid, ask} */
	private final Map<String, TreeMap<LocalDate, BigDecimal[]>> curves = new HashMap<String, TreeMap<LocalDate, BigDecimal[]>>();

	public Interpolation() {
	}

	/**
	 * Adds a stored quote of the pair (value date yyyyMMdd).
	 */
	public void addQuote(String base, String terms, String valueDate, BigDecimal bid, BigDecimal ask) {
		// The key is the pair's text, so "eur","usd" and "EUR","USD" share one curve.
		String key = new CurrencyPair(base, terms).toString();
		TreeMap<LocalDate, BigDecimal[]> curve = curves.get(key);
		if (curve == null) {
			curve = new TreeMap<LocalDate, BigDecimal[]>();
			curves.put(key, curve);
		}
		// A second quote for the same day replaces the first. A bad date throws
		// DateTimeParseException, which is unchecked.
		curve.put(LocalDate.parse(valueDate, DateTimeFormatter.BASIC_ISO_DATE), new BigDecimal[] { bid, ask });
	}

	public RateComponent[] interpolate(CurrencyPair pair, ValueDate valueDate) throws InterpolationException {
		TreeMap<LocalDate, BigDecimal[]> curve = curves.get(pair.toString());
		if (curve == null || curve.isEmpty())
			throw new InterpolationException("No stored quotes for " + pair);
		LocalDate day;
		try {
			day = LocalDate.parse(valueDate.getDate(), DateTimeFormatter.BASIC_ISO_DATE);
		} catch (DateTimeParseException e) {
			throw new InterpolationException("Bad value date " + valueDate);
		}
		Map.Entry<LocalDate, BigDecimal[]> lo = curve.floorEntry(day);
		Map.Entry<LocalDate, BigDecimal[]> hi = curve.ceilingEntry(day);
		BigDecimal[] rates;
		// Before the first quote the first is used; after the last, or on a quote day, that quote
		// is used unchanged.
		if (lo == null)
			rates = hi.getValue();
		else if (hi == null || lo.getKey().equals(day))
			rates = lo.getValue();
		else {
			rates = new BigDecimal[2];
			// lo and hi are different days here, so span is never zero. Example: 1.1000 on day 0
			// and 1.2000 on day 10, asked for day 4: 1.1000 + 0.1000 * 4 / 10 = 1.1400.
			long span = hi.getKey().toEpochDay() - lo.getKey().toEpochDay();
			long part = day.toEpochDay() - lo.getKey().toEpochDay();
			for (int i = 0; i < 2; i++) {
				BigDecimal a = lo.getValue()[i];
				BigDecimal b = hi.getValue()[i];
				int scale = Math.max(a.scale(), b.scale());
				// Rounded HALF_UP to the larger scale, so quotes with 4 and 5 decimals give 5.
				rates[i] = a.add(b.subtract(a).multiply(BigDecimal.valueOf(part)).divide(BigDecimal.valueOf(span), scale, RoundingMode.HALF_UP));
			}
		}
		return new RateComponent[] { new RateComponent(Side.BID_SIDE, new Quote(rates[0].toPlainString())),
				new RateComponent(Side.ASK_SIDE, new Quote(rates[1].toPlainString())) };
	}
}
