/*
 * Checks TradeValidatorLocal's submit rules on the seeded user trader1@acme. setUp points the date
 * calculator at conf/holidays.txt, loads the user from the test database and takes a 1M EUR/USD
 * value date as a known business day. userInterface answers only the five interface methods the
 * validator reads, straight from that user. order builds the same one-leg order for each check,
 * varying only the value date or the provider.
 */
package com.mibevo.tcci.validation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mibevo.server.date.calculator.DateCalculator;
import com.mibevo.server.entitlerefdata.EntitleReferenceServiceImpl;
import com.mibevo.server.entitlerefdata.User;
import com.mibevo.shared.quicktrade.RFQLeg;
import com.mibevo.shared.quicktrade.RFQOrder;
import com.mibevo.shared.quicktrade.RFQRequirement;
import com.mibevo.shared.rules.framework.RuleResult;
import com.mibevo.tcci.RFQFXallInterface;
import com.mibevo.util.db.TestDatabase;

import java.lang.reflect.Proxy;
import java.nio.file.Paths;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;
import java.util.Date;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Submit validation of a seeded user's order through TradeValidatorLocal: a value date on a
 * weekend is refused by ValueDateValidationRule, the same order on a business day passes.
 */
class TradeValidatorLocalTest {

	private static User user;
	private static Date businessDay;

	@BeforeAll
	static void setUp() throws Exception {
		// holidays from conf/holidays.txt, reference data from the in-memory H2
		String oldCodeBase = System.getProperty("codeBase");
		// codeBase points at conf only while DateCalculator reloads holidays.txt. If it was unset
		// before, it keeps this value until TestDatabase.setUp sets its own temporary directory.
		System.setProperty("codeBase", Paths.get("conf").toUri().toString());
		System.setProperty("dateServiceFile", "holidays.txt");
		try {
			// The holiday file is read again here, so the new codeBase and dateServiceFile take
			// effect even if DateCalculator was created earlier.
			DateCalculator.getInstance().reInitialize();
		} finally {
			if (oldCodeBase != null)
				System.setProperty("codeBase", oldCodeBase);
		}
		TestDatabase.setUp();
		user = EntitleReferenceServiceImpl.getUser("trader1@acme");
		assertNotNull(user);
		// DateCalculator's own 1M date is taken as a known business day, so nothing depends on
		// today's date.
		businessDay = DateCalculator.getInstance().getValueDate("EUR", "USD", "1M");
	}

	/** The user's interface as RuleDataFactory and TradeValidatorLocal read it. */
	private static RFQFXallInterface userInterface() {
		// Any other method throws UnsupportedOperationException, so the test fails if the
		// validator starts reading something not answered here.
		return (RFQFXallInterface) Proxy.newProxyInstance(RFQFXallInterface.class.getClassLoader(),
				new Class[] { RFQFXallInterface.class }, (proxy, method, args) -> {
					switch (method.getName()) {
					case "getEntitlements":
						return user;
					case "getProviders":
						return user.getAccounts().getAccountsProviderIdsInter((String[]) args[0]);
					case "getTruncationCurrencies":
						return user.getCustInfo().getTruncationCurrencyCodes();
					case "getTruncationProviders":
						return user.getAccounts().getTruncationProviders();
					case "getDefaultBreakAccount":
						return user.getCustInfo().getDefaultBreakAcct();
					default:
						throw new UnsupportedOperationException(method.getName());
					}
				});
	}

	/** Buy 1,000,000 EUR against USD from ALPHABANK for account ACME-MAIN. */
	private static RFQOrder order(Date valueDate) {
		RFQOrder order = new RFQOrder("ALPHABANK", "EUR", "USD");
		order.setMibevoID("T-1001");
		RFQLeg leg = new RFQLeg("1000000", "EUR", true, valueDate, "1M");
		RFQRequirement req = new RFQRequirement();
		req.setAccount("ACME-MAIN");
		req.setDealtAmount("1000000");
		req.setDealtCCY("EUR");
		req.setTakerBuysBase(true);
		leg.addRequirement(req);
		order.addRFQLeg(leg);
		return order;
	}

	private static Date dayOf(LocalDate day) {
		// Midnight in New York, the zone used below to read businessDay back as a LocalDate, so
		// the date does not shift by a day.
		return Date.from(day.atStartOfDay(DateCalculator.NEW_YORK).toInstant());
	}

	@Test
	void weekendValueDateIsRefusedAndBusinessDayPasses() throws Exception {
		TradeValidatorLocal validator = new TradeValidatorLocal(userInterface());
		// TemporalAdjusters.next is strictly after, so the Saturday always falls after businessDay
		// even when businessDay is itself a Saturday.
		LocalDate saturday = businessDay.toInstant().atZone(DateCalculator.NEW_YORK).toLocalDate()
				.with(TemporalAdjusters.next(DayOfWeek.SATURDAY));

		RuleResult refused = validator.validateTradeOnSubmit(order(dayOf(saturday)), false);
		assertFalse(refused.success());
		assertTrue(refused.getErrorMessage().contains("is not a business day for EUR"), refused.getErrorMessage());

		RuleResult passed = validator.validateTradeOnSubmit(order(businessDay), false);
		assertTrue(passed.success(), passed.getErrorMessage());
	}

	@Test
	void unmappedProviderIsRefusedWithCode108() throws Exception {
		RFQOrder order = order(businessDay);
		// Only the provider changes from the order that passes, so error code 108 is tied to a
		// provider the user has no mapping for.
		order.setProvider("GAMMAFX");
		RuleResult refused = new TradeValidatorLocal(userInterface()).validateTradeOnSubmit(order, false);
		assertFalse(refused.success());
		assertEquals(108, refused.getErrorCode());
	}
}
