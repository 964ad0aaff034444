/*
 * Checks the entitlement and currency data of the seeded users as the reference data service
 * returns it, with the test database loaded once before any test. The first two tests start from
 * the user trader1@acme through static EntitleReferenceServiceImpl lookups; the User walks down to
 * its customer info, accounts, provider mappings and user provider data. The third test reads pair
 * and currency data from the CurrencyDataManager singleton and sets its lookups beside the
 * service's. All three tests only read, so they do not depend on each other's order.
 */
package com.mibevo.server.entitlerefdata;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.mibevo.server.entitlerefdata.exception.EntitleReferenceServiceException;
import com.mibevo.util.db.TestDatabase;

/**
 * Entitlements and currency data of the seeded users, read through the reference data service.
 */
class EntitleReferenceServiceImplTest {

	@BeforeAll
	static void setUp() throws Exception {
		// Runs once for the class, so every test reads the same seeded rows.
		TestDatabase.setUp();
	}

	@Test
	void userEntitlements() throws Exception {
		// Unknown and disabled users both give null rather than an exception, as the last two
		// asserts of this test show.
		User user = EntitleReferenceServiceImpl.getUser("trader1@acme");
		assertNotNull(user);
		assertEquals("trader1@acme", user.getUserId());
		assertEquals("acme", user.getCustomerId());
		assertEquals(1001, user.getUserInfo().getId());
		assertEquals("USD", user.getUserInfo().getDiffCurrency());

		UserCustInfo cust = user.getCustInfo();
		// The maximum number of providers comes back as a String, so it is compared to "5" and not
		// to a number.
		assertEquals("5", cust.getMaxProviders());
		assertTrue(cust.isaTruncationCurrency("JPY"));
		assertEquals("ACME-MAIN", cust.getDefaultBreakAcct());

		Accounts accounts = user.getAccounts();
		// Compared as arrays, so the order of the ids counts as well as their contents.
		assertArrayEquals(new String[] { "ACME-HEDGE", "ACME-MAIN" }, accounts.getAccountIds());
		assertArrayEquals(new String[] { "ACME-INT-7" }, accounts.getInternalAccountIds());
		assertEquals("ACME-MAIN", accounts.getInternalAccount("ACME-INT-7").getExternalAccountName());
		assertEquals("ACME-MAIN", accounts.getExternalAccountForPBAccount("PB-ACME-01"));
		assertArrayEquals(new String[] { "ALPHABANK", "BETABANK" }, accounts.getAllProviderIds());
		// Only ALPHABANK is left for the two accounts together: BETABANK drops out because
		// ACME-HEDGE cannot trade with it, as asserted below.
		assertArrayEquals(new String[] { "ALPHABANK" }, accounts.getAccountsProviderIdsInter(new String[] { "ACME-MAIN", "ACME-HEDGE" }));
		// These flags are Boolean objects, so a null result fails here instead of being read as
		// false.
		assertEquals(Boolean.TRUE, accounts.doesProviderSupportTruncation("ALPHABANK"));
		assertEquals(Boolean.FALSE, accounts.canTradeWithProvider("ACME-HEDGE", "BETABANK"));

		Account main = accounts.getAccount("ACME-MAIN");
		AccountProviderData mapping = main.getAccountProvider("BETABANK");
		assertEquals(AccountProviderData.PROVIDER_MAPPING_STATUS_APPROVED_MAPPED, mapping.getProviderMappingStatus());
		assertEquals("ACM001", mapping.getProvidersAccountMnemonic());
		// The mapping holds only a branch id, and the branch name is looked up separately through
		// the service.
		assertEquals("Beta Bank London", EntitleReferenceServiceImpl.getProviderBranchesByBranchId(mapping.getBranchId()).getProvider_branch());

		UserProviderData alpha = accounts.getUserProviderData("ALPHABANK");
		assertEquals("ACMETRD1", alpha.getProvidersUserMnemonic());
		assertEquals("ACME-OMNI-A", alpha.getOmnibusAccount().getMnemonic());
		// A provider the user has no data for gives null.
		assertNull(accounts.getUserProviderData("GAMMAFX"));

		assertEquals(2, user.getOptUserColumns().length);
		assertNull(EntitleReferenceServiceImpl.getUser("nobody@acme"));
		assertNull(EntitleReferenceServiceImpl.getUser("left@acme"), "disabled user");
	}

	@Test
	void rolesAndShadowUsers() throws Exception {
		// This is the one instance call in the test; the other lookups are static, and the second
		// argument is passed as null.
		UserRoles roles = new EntitleReferenceServiceImpl().getUserRolesOMSUser("trader1@acme", null);
		assertTrue(EntitleReferenceServiceImpl.hasSubroleForRole(roles, "Super", "QuickOMS"));
		assertFalse(EntitleReferenceServiceImpl.hasSubroleForRole(roles, "Shadow", "QuickOMS"));
		List<String> shadows = EntitleReferenceServiceImpl.getShadowUsers("trader1@acme");
		assertEquals(Arrays.asList("trader2@acme"), shadows);
		// The exceptions map is keyed by the dotted pair code; the value "N" is read for EUR.JPY.
		assertEquals("N", EntitleReferenceServiceImpl.getCCYFlipExceptions("trader1@acme", false).get("EUR.JPY"));
		assertTrue(EntitleReferenceServiceImpl.showMT304Field("trader1@acme"));
		assertArrayEquals(new String[] { "MIBEVO", "MIBEVOSEF" }, EntitleReferenceServiceImpl.getUsiNameSpace());
		assertEquals(Integer.valueOf(501), EntitleReferenceServiceImpl.getClearingBrokerIdByName("Delta Clearing"));
		assertEquals("LCH", EntitleReferenceServiceImpl.getProviderDCOMapping("ALPHABANK").getFirst().getDco());
	}

	@Test
	void currencyPairData() throws Exception {
		CurrencyDataManager mgr = CurrencyDataManager.getInstance();
		assertTrue(mgr.isReady());
		// containsAll allows more system pairs than these three.
		assertTrue(Arrays.asList(mgr.getSystemCurrencyPairCodes()).containsAll(Arrays.asList("EUR.USD", "USD.JPY", "USD.RUB")));

		CurrencyPairData eurusd = mgr.getCurrencyPairData("EUR.USD");
		// Expected values are boxed with Integer.valueOf so both sides are compared as Integer
		// objects.
		assertEquals(Integer.valueOf(4), eurusd.getSpotRateDPS());
		assertEquals(Integer.valueOf(10000), eurusd.getForwardPointCoef());
		assertEquals(Integer.valueOf(6), eurusd.getAllInDPS());
		assertEquals(Boolean.TRUE, eurusd.getSefAvailableForTrading());
		assertEquals(Integer.valueOf(2), mgr.getCurrencyPairData("USD.JPY").getSpotRateDPS());
		CurrencyPairData usdrub = mgr.getCurrencyPairData("USD.RUB");
		// A pair without an all-in precision gives null, not zero.
		assertNull(usdrub.getAllInDPS());
		assertTrue(usdrub.getClearingRequiredForCurrencyPair());
		// A reversed pair is a different code: the manager gives null for it, while the service
		// throws for an unknown pair.
		assertNull(mgr.getCurrencyPairData("USD.EUR"));

		assertEquals(0, mgr.getCurrencyData("JPY").getAmountDPS());
		assertTrue(mgr.getCurrencyData("RUB").isNdfCCY());
		assertEquals(1.085, mgr.getCurrencyData("EUR").getBidUSD(), 1e-9);
		// Unlike the pair lookup just above, an unknown currency makes the manager throw.
		assertThrows(EntitleReferenceServiceException.class, () -> mgr.getCurrencyData("XXX"));

		assertEquals(Integer.valueOf(4), EntitleReferenceServiceImpl.getCurrencyPairData("USD.RUB").getSpotRateDPS());
		assertThrows(EntitleReferenceServiceException.class, () -> EntitleReferenceServiceImpl.getCurrencyPairData("USD.XXX"));
		// The tenors must come back in exactly this order, from the shortest to the longest.
		assertArrayEquals(new String[] { "TOD", "TOM", "SP", "1W", "2W", "1M", "2M", "3M", "6M", "9M", "1Y" },
				EntitleReferenceServiceImpl.getTenors());
	}
}
