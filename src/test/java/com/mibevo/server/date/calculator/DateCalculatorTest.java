package com.mibevo.server.date.calculator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.Date;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Date rules over the shipped holiday file conf/holidays.txt.
 */
class DateCalculatorTest {

	private static DateCalculator calculator;

	@BeforeAll
	static void load() throws Exception {
		// codeBase points at conf only while the calculator loads. It is restored only if it was
		// set before, and dateServiceFile is never restored.
		String oldCodeBase = System.getProperty("codeBase");
		System.setProperty("codeBase", Paths.get("conf").toUri().toString());
		System.setProperty("dateServiceFile", "holidays.txt");
		try {
			calculator = DateCalculator.getInstance();
			// Reloads so the calculator reads the properties just set.
			calculator.reInitialize();
		} finally {
			if (oldCodeBase != null)
				System.setProperty("codeBase", oldCodeBase);
		}
	}

	/**
	 * Times are New York wall clock, so the 5 pm trade-date roll is tested at the intended hour.
	 */
	private static Date newYork(LocalDateTime t) {
		return Date.from(t.atZone(DateCalculator.NEW_YORK).toInstant());
	}

	/**
	 * Read back in New York too; in another zone a midnight date could fall on the day before.
	 */
	private static LocalDate day(Date d) {
		return d.toInstant().atZone(DateCalculator.NEW_YORK).toLocalDate();
	}

	@Test
	void businessDaysPerCurrency() throws Exception {
		assertTrue(calculator.isHoliday("20260403", "EUR"));      // Good Friday
		assertFalse(calculator.isHoliday("20260403", "USD"));
		assertFalse(calculator.isBusinessDay("20260403", "EUR"));
		assertTrue(calculator.isBusinessDay("20260403", "USD"));
		assertFalse(calculator.isWeekDay("20260404", "USD"));     // Saturday
		assertFalse(calculator.isBusinessDay("20260405", "JPY")); // Sunday
		assertTrue(calculator.isWeekDay("20260406", "EUR"));      // Easter Monday: week day, holiday
		assertFalse(calculator.isBusinessDay("20260406", "EUR"));
	}

	@Test
	void spotOverHolidaysAndWeekend() {
		// Thu 2 Apr: Good Friday, the weekend and Easter Monday are not EUR business days
		Date spot = calculator.getValueDate(newYork(LocalDateTime.of(2026, 4, 2, 10, 0)), "EUR", "USD", "SPOT");
		// 3 Apr and 6 Apr are EUR holidays and 4–5 Apr the weekend, so the two business days are 7
		// and 8 Apr.
		assertEquals(LocalDate.of(2026, 4, 8), day(spot));
		// USD/JPY has no holiday then: Thu + 2 over the weekend
		assertEquals(LocalDate.of(2026, 4, 6), day(calculator.getValueDate(newYork(LocalDateTime.of(2026, 4, 2, 10, 0)), "USD", "JPY", "SPOT")));
	}

	@Test
	void tradeDateRollsAtFivePmAndOverWeekend() {
		// 18:00 Friday is past the roll, so the trade date is Monday the 13th and spot two days on
		// is Wednesday the 15th.
		Date friday = newYork(LocalDateTime.of(2026, 4, 10, 18, 0));
		assertEquals(LocalDate.of(2026, 4, 13), day(calculator.getTradeDate(friday, "USD")));
		assertEquals(LocalDate.of(2026, 4, 15), day(calculator.getValueDate(friday, "EUR", "USD", "SPOT")));
		assertEquals(LocalDate.of(2026, 4, 10), day(calculator.getTradeDate(newYork(LocalDateTime.of(2026, 4, 10, 16, 59)), "USD")));
	}

	@Test
	void usdHolidayCountsOnlyOnTheValueDate() {
		// Mon 9 Nov: T+2 is Veterans Day (USD), so spot is the 12th
		assertEquals(LocalDate.of(2026, 11, 12), day(calculator.getValueDate(newYork(LocalDateTime.of(2026, 11, 9, 10, 0)), "EUR", "USD", "SPOT")));
		// USD/RUB is T+1
		assertEquals(LocalDate.of(2026, 11, 10), day(calculator.getValueDate(newYork(LocalDateTime.of(2026, 11, 9, 10, 0)), "USD", "RUB", "SPOT")));
	}

	@Test
	void tenorsAndNdfFixing() throws Exception {
		Date trade = newYork(LocalDateTime.of(2026, 4, 2, 10, 0));
		// Tenors run from spot, 8 Apr: one week gives 15 Apr and one month gives 8 May.
		assertEquals(LocalDate.of(2026, 4, 15), day(calculator.getValueDate(trade, "EUR", "USD", "1W")));
		assertEquals(LocalDate.of(2026, 5, 8), day(calculator.getValueDate(trade, "EUR", "USD", "1M")));
		// fixing two EUR/USD business days before 8 Apr: 7 Apr, then back over Easter to 2 Apr
		Date value = newYork(LocalDateTime.of(2026, 4, 8, 0, 0));
		assertEquals(LocalDate.of(2026, 4, 2), day(calculator.getNDFDate(value, "EUR", "USD", null)));
	}
}
