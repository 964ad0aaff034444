/*
 * Checks the venue decision of SEFRuleRT by building an order from named test accounts and
 * providers and a pair from the SEFCCYPairs table, then reading the venue, the validity and the
 * reason codes from validateOrder. The helpers order, validate and hasCode are shared by every
 * test: order fixes the customer and every flag except the deal type and user authorization, and
 * it adds the same base provider. validate copies the pair and both of its currencies into the
 * model types the rule takes. Each test varies one thing (deal type, accounts, the pair's clearing
 * flag or an extra provider) and checks the venue along with the code that explains it.
 */
package com.mibevo.qt.sef.shared;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mibevo.qt.sef.model.SEFCCYPair;
import com.mibevo.qt.sef.model.SEFCurrency;
import com.mibevo.qt.sef.model.SEFCustomer;
import com.mibevo.qt.sef.model.SEFOrder;
import com.mibevo.qt.sef.model.SEFProvider;
import com.mibevo.qt.sef.model.SEFRequirement;
import com.mibevo.qt.sef.model.SEFVenue;
import com.mibevo.qt.sef.test.SEFAccounts;
import com.mibevo.qt.sef.test.SEFCCYPairs;
import com.mibevo.qt.sef.test.SEFCurrencies;
import com.mibevo.qt.sef.test.SEFProviders;

import org.junit.jupiter.api.Test;

/** The venue decision, with its input built as SEFGUI.loadData builds it. */
class SEFRuleRTTest {

	/**
	 * The accounts are varargs, so passing no names gives an order with no requirements; each name
	 * is looked up in SEFAccounts and wrapped with its other fields null and both flags false.
	 */
	private static SEFOrder order(int dealType, boolean userSEFAuthorized, String... accounts) {
		SEFCustomer customer = new SEFCustomer("APPLE", "USD", "ECP", true, true, false, "LEI");
		SEFOrder order = new SEFOrder(dealType, "Test Deal", 20000, true, false, userSEFAuthorized, "testuser", "testorder",
				customer, "PRIN", "PRIN");
		for (String account : accounts) {
			order.addRequirement(new SEFRequirement(SEFAccounts.getAccount(account), null, null, null, false, false));
		}
		// Every order gets this provider; a test that needs more adds them after the call.
		order.addProvider(SEFProviders.getProvider("BASIC_NO_BRANCH"));
		return order;
	}

	private static SEFValidationResult validate(SEFOrder order, SEFCCYPairs pair) {
		// The pair's name, trading flag, block size and clearing flag are copied from the test
		// table into the model type.
		SEFCCYPair ccypair = new SEFCCYPair(pair.getName(), pair.isSEFAvailableForTrading(), pair.getCFTCBlockSize(),
				pair.isClearingRequired());
		// The base and terms codes are split from the pair name, for example USD and RUB from
		// USD.RUB, and the flags of each are copied.
		SEFCurrencies b = SEFCurrencies.fromString(SEFCCYPairs.getBase(pair.getName()));
		SEFCurrencies t = SEFCurrencies.fromString(SEFCCYPairs.getTerms(pair.getName()));
		return new SEFRuleRT(order, ccypair, new SEFCurrency(b.getCCY(), b.isNDFCCY(), b.isDeliverable()),
				new SEFCurrency(t.getCCY(), t.isNDFCCY(), t.isDeliverable())).validateOrder();
	}

	/**
	 * A code counts whether it is reported as an error or as info, so the tests need not know
	 * which list a rule uses.
	 */
	private static boolean hasCode(SEFValidationResult result, int code) {
		for (SEFValidationResult.Reason r : result.getErrorReasons()) if (r.getCode() == code) return true;
		for (SEFValidationResult.Reason r : result.getInfoReasons()) if (r.getCode() == code) return true;
		return false;
	}

	@Test
	void usdRubWithTwoSefAccountsGoesToSefWithoutClearing() {
		// Deal type 5 with two SEF accounts and the table's USD.RUB entry is expected to go to SEF
		// without clearing and to be valid.
		SEFValidationResult result = validate(order(5, true, "Acct_CME_DFA_SEF_noEUE", "Acct_ICAP_DFA_SEF_noEUE"),
				SEFCCYPairs.fromString("USD.RUB"));
		assertEquals(SEFVenue.SEF_NO_CLEARING, result.getVenue());
		assertTrue(result.isValidOrder());
	}

	@Test
	void noAccountsIsRefusedWithItsReason() {
		// With no account names there are no requirements; the venue is NONE, and code 6 carries
		// the message checked below.
		SEFValidationResult result = validate(order(5, true), SEFCCYPairs.fromString("USD.RUB"));
		assertEquals(SEFVenue.NONE, result.getVenue());
		assertTrue(hasCode(result, 6));
		assertTrue(result.toStringDetailed().contains("No SEFAccounts found"));
	}

	@Test
	void instrumentAndRequirementRules() {
		SEFCCYPairs usdRub = SEFCCYPairs.fromString("USD.RUB");
		// The same account with deal type 1 instead of 5 moves to CLASSICRFQ, reported with code
		// 2.
		SEFValidationResult notNdf = validate(order(1, true, "Acct_CME_DFA_SEF_noEUE"), usdRub);
		assertEquals(SEFVenue.CLASSICRFQ, notNdf.getVenue());
		assertTrue(hasCode(notNdf, 2));

		SEFValidationResult dfaNotMember = validate(order(5, true, "Acct_CME_DFA_noSEF_noEUE"), usdRub);
		assertEquals(SEFVenue.NONE, dfaNotMember.getVenue());
		assertTrue(hasCode(dfaNotMember, 44));

		// A SEF account mixed with a non-SEF one refuses the order with code 42.
		SEFValidationResult mixed = validate(order(5, true, "Acct_CME_DFA_SEF_noEUE", "Acct_CME_noDFA_noSEF_noEUE"), usdRub);
		assertEquals(SEFVenue.NONE, mixed.getVenue());
		assertTrue(hasCode(mixed, 42));

		// the only provider has no SEF settings for an off-SEF account
		SEFValidationResult offSef = validate(order(5, true, "Acct_CME_noDFA_noSEF_noEUE"), usdRub);
		assertEquals(SEFVenue.NONE, offSef.getVenue());
		assertTrue(hasCode(offSef, 46));
	}

	@Test
	void clearedSefOrderNeedsDcosOnItsRequirements() {
		SEFOrder order = order(5, true, "Acct_CME_DFA_SEF_noEUE");
		// The pair is built by hand with clearing required, and order leaves the requirement's
		// other fields null, so code 37 refuses it.
		SEFCCYPair clearing = new SEFCCYPair("USD.RUB", true, 50000, true);
		SEFValidationResult result = new SEFRuleRT(order, clearing, new SEFCurrency("USD", false, false),
				new SEFCurrency("RUB", true, true)).validateOrder();
		assertEquals(SEFVenue.NONE, result.getVenue());
		assertTrue(hasCode(result, 37));
	}

	@Test
	void oneProviderFailingForTwoAccountsLeavesTheOtherProvider() {
		SEFOrder order = order(5, true, "Acct_CME_noDFA_noSEF_noEUE", "Acct_ICAP_noDFA_noSEF_noEUE");
		order.addProvider(new SEFProvider("OFF_SEF_NON_DFA", false, false, "SO", "LEI_OFF_SEF_NON_DFA"));
		SEFValidationResult result = validate(order, SEFCCYPairs.fromString("USD.RUB"));
		// One of the two providers is dropped for the two non-SEF accounts; the one left still
		// takes the order to OFFSEFNONDFA.
		assertEquals(1, result.getCountOfProviders());
		assertEquals(SEFVenue.OFFSEFNONDFA, result.getVenue());
		assertTrue(result.isValidOrder());
	}
}
