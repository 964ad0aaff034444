/*
 * Runs BasicImportRule on one requirement at a time and compares the minor codes of its failures,
 * in the order the rule reports them. goodRequirement sets every field the rule checks. A test
 * either starts from it to isolate the failures it introduces, or starts from a bare requirement
 * to trigger many failures at once. The rule reports every failure rather than stopping at the
 * first.
 */
package com.mibevo.quickconnect.validation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mibevo.quickconnect.validation.rules.BasicImportRule;
import com.mibevo.shared.quickoms.OMSResultConstants;
import com.mibevo.shared.quickoms.order.BlotterRequirementImpl;
import com.mibevo.shared.quickoms.order.BuySell;
import com.mibevo.shared.rules.framework.RuleResult;
import com.mibevo.shared.rules.framework.RuleResultImpl;
import com.mibevo.shared.rules.framework.RuleResultSet;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class BasicImportRuleTest {

	private static BlotterRequirementImpl goodRequirement() {
		BlotterRequirementImpl req = new BlotterRequirementImpl("1");
		req.setCcyPair("EUR.USD");
		req.setExternalAccount("ACC1");
		req.setBuySell(BuySell.BUY);
		req.setDealtCcy("EUR");
		req.setAmount("1000000");
		req.setCustOrderId("ORD-1");
		return req;
	}

	private static RuleResultSet run(BlotterRequirementImpl req) {
		// The rule data also carries a user and a row label, and its last argument is null; the
		// cast holds because the rule returns a result set.
		return (RuleResultSet) new BasicImportRule().run(RuleDataFactory.getRuleData(req, "user1", "row 7", null));
	}

	/** minor codes of the failures, in check order */
	private static List<Integer> minorCodes(RuleResultSet set) {
		List<Integer> codes = new ArrayList<>();
		for (RuleResult r : set.getResults()) {
			// Each result is cast to RuleResultImpl to read its minor code.
			codes.add(((RuleResultImpl) r).getMinorCode());
		}
		return codes;
	}

	@Test
	void goodRequirementPasses() {
		RuleResultSet result = run(goodRequirement());
		assertTrue(result.success());
		assertEquals(0, result.getResults().length);
	}

	@Test
	void badRequirementReportsEveryFailure() {
		BlotterRequirementImpl req = new BlotterRequirementImpl("2");
		// EURUSD lacks the separator, so it is one character shorter than EUR.USD; the rule
		// reports this as a length error rather than as a format error.
		req.setCcyPair("EURUSD");
		// A blank dealt currency counts as a null field, like the account and side, which are
		// never set.
		req.setDealtCcy(" ");
		req.setAmount("-5");
		// Forty characters, past the rule's maximum for a customer order ID.
		req.setCustOrderId("X234567890123456789012345678901234567890");
		RuleResultSet result = run(req);
		assertFalse(result.success());
		assertEquals(List.of(OMSResultConstants.m_CODE_INVALID_CCYPAIR_LENGTH,
				OMSResultConstants.m_CODE_NULL_FIELD,          // no account
				OMSResultConstants.m_CODE_NULL_FIELD,          // no buy/sell
				OMSResultConstants.m_CODE_NULL_FIELD,          // blank dealt ccy
				OMSResultConstants.m_CODE_AMT_NEGATIVE,
				OMSResultConstants.m_CODE_CUST_ORDERID_EXCEEDS_MAX_SIZE), minorCodes(result));
		// The set's single error code matches the currency pair error, the first failure reported.
		assertEquals(OMSResultConstants.M_CODE_CCY_PAIR_ERROR.intValue(), result.getErrorCode());
	}

	@Test
	void emptyAndNonNumericFieldsGiveOneErrorEach() {
		BlotterRequirementImpl req = goodRequirement();
		// A null pair gives a null-field code rather than a length code; the comma and letter make
		// the amount non-numeric, and é is an invalid character in the order ID. All other fields
		// stay valid, so exactly three codes result.
		req.setCcyPair(null);
		req.setAmount("1,000x");
		req.setCustOrderId("ORD\u00e91");
		RuleResultSet result = run(req);
		assertEquals(List.of(OMSResultConstants.m_CODE_NULL_FIELD,
				OMSResultConstants.m_CODE_NOT_NUMERIC,
				OMSResultConstants.m_CODE_CUST_ORDERID_INVALID_CHARS), minorCodes(result));
	}
}
