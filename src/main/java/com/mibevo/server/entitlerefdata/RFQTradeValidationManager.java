/*
 * Checks an RFQ order against the User's entitlements at two points, submit and quote acceptance.
 * Both entry points run the same checks in the same order, customer first, then accounts, then
 * providers, and acceptance adds the USD deal limit at the end. The first failed check stops the
 * rest; its TradeValidationCheckException is logged and rethrown as a TradeValidationException.
 * The account and provider checks walk every requirement of every leg, which getRequirements
 * collects into one list, and the deal limit converts amounts through CurrencyDataManager's cached
 * USD rates.
 */
package com.mibevo.server.entitlerefdata;

import com.mibevo.server.entitlerefdata.exception.EntitleReferenceServiceException;
import com.mibevo.server.entitlerefdata.exception.TradeLimitException;
import com.mibevo.server.entitlerefdata.exception.TradeValidationCheckException;
import com.mibevo.server.entitlerefdata.exception.TradeValidationException;
import com.mibevo.shared.quicktrade.RFQLeg;
import com.mibevo.shared.quicktrade.RFQOrder;
import com.mibevo.shared.quicktrade.RFQRequirement;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Logger;

/**
 * Entitlement checks of an RFQ order against the user's reference data. A failed check is thrown
 * as a TradeValidationException whose cause is the TradeValidationCheckException of the check.
 */
public class RFQTradeValidationManager {
	private static final Logger LOGGER = Logger.getLogger(RFQTradeValidationManager.class.getName());

	/** Order value holding the providers a request goes to (String[]). */
	private static final String PROVIDERS_ARRAY = "PROVIDERS_ARRAY";

	/**
	 * Checks a new request: the customer may trade, the user may trade for every account and with
	 * every provider asked.
	 */
	public static void validateTradeOnSubmit(RFQOrder order, User user, Boolean autoExec) throws TradeValidationException {
		try {
			checkCustomer(user);
			checkAccounts(order, user);
			// A missing providers value skips the provider checks entirely. Otherwise each listed
			// provider is checked, and the first one that fails stops the loop.
			String[] providers = (String[]) order.getValue(PROVIDERS_ARRAY);
			if (providers != null) {
				for (String provider : providers)
					checkProvider(order, user, provider);
			}
		} catch (TradeValidationCheckException e) {
			LOGGER.info("Submit of " + order.getMibevoID() + " by " + user.getUserId() + " refused: " + e.getMessage());
			throw new TradeValidationException(e.getMessage(), e);
		}
	}

	/**
	 * Checks the acceptance of a quote: as on submit for the quoting provider, and the size of each
	 * leg against the customer's deal limit in USD.
	 * @param contraCcy the order's contra currency
	 * @param contraDps decimal places of amounts in the contra currency
	 */
	public static void validateTradeOnAccept(RFQOrder order, User user, String contraCcy, Integer contraDps, Boolean autoExec)
			throws TradeValidationException {
		try {
			checkCustomer(user);
			checkAccounts(order, user);
			// checkProvider returns at once for a null provider, so an order with no quoting
			// provider passes this step.
			checkProvider(order, user, order.getProvider());
			// The deal limit is checked only on acceptance, after all entitlement checks have
			// passed.
			checkDealLimit(order, user);
		} catch (TradeValidationCheckException e) {
			LOGGER.info("Accept of " + order.getMibevoID() + " by " + user.getUserId() + " refused: " + e.getMessage());
			throw new TradeValidationException(e.getMessage(), e);
		}
	}

	private static void checkCustomer(User user) throws TradeCustomerBlockedException {
		if (user.getCustInfo().isBlocked())
			throw new TradeCustomerBlockedException("Customer " + user.getCustomerId() + " is blocked from trading");
	}

	private static void checkAccounts(RFQOrder order, User user) throws UserUnauthorizedForAccountException {
		for (RFQRequirement req : getRequirements(order)) {
			String account = req.getAccount();
			// An account passes if it is one of the user's own accounts, an internal account, or a
			// PB account mapped to an external account. A requirement with no account is not
			// checked.
			if (account != null && user.getAccounts().getAccount(account) == null
					&& user.getAccounts().getInternalAccount(account) == null
					&& user.getAccounts().getExternalAccountForPBAccount(account) == null)
				throw new UserUnauthorizedForAccountException("User " + user.getUserId() + " is not entitled to account " + account);
		}
	}

	private static void checkProvider(RFQOrder order, User user, String provider) throws UserUnauthorizedForProviderException {
		if (provider == null)
			return;
		if (user.getAccounts().getUserProviderData(provider) == null)
			throw new UserUnauthorizedForProviderException("User " + user.getUserId() + " is not entitled to trade with " + provider);
		for (RFQRequirement req : getRequirements(order)) {
			String account = req.getAccount();
			String tradeAccount = account;
			// The account checked against the provider is resolved first. A direct account is used
			// as it is, an internal account is replaced by its external account name, and
			// otherwise the PB account's external account is used. For example, internal "INT1"
			// with external name "EXT1" is checked as "EXT1".
			if (account != null && user.getAccounts().getAccount(account) == null) {
				InternalAccount internal = user.getAccounts().getInternalAccount(account);
				tradeAccount = internal != null ? internal.getExternalAccountName()
						: user.getAccounts().getExternalAccountForPBAccount(account);
			}
			// A requirement whose account resolves to null is skipped here. checkAccounts, which
			// both entry points call first, refuses accounts that match none of the three lookups.
			if (tradeAccount != null
					&& !user.getAccounts().canTradeWithProvider(tradeAccount, provider).booleanValue())
				throw new UserUnauthorizedForProviderException("Account " + account + " is not set up with " + provider);
		}
	}

	private static void checkDealLimit(RFQOrder order, User user) throws TradeLimitException {
		Double limit = user.getCustInfo().getDealLimitUSD();
		// A customer with no deal limit, or an order with no legs, passes without any rate
		// lookups.
		if (limit == null || order.getRFQLegs() == null)
			return;
		for (Iterator it = order.getRFQLegs().iterator(); it.hasNext();) {
			RFQLeg leg = (RFQLeg) it.next();
			if (leg.getDealtAmount() == null || leg.getDealtCCY() == null)
				continue;
			double amountUSD;
			try {
				// getInstance loads the cache if it is not loaded yet. getCurrencyData throws when
				// the cache is still not loaded or the currency is unknown, and that is reported
				// below as a TradeLimitException.
				CurrencyData ccy = CurrencyDataManager.getInstance().getCurrencyData(leg.getDealtCCY());
				// The bid rate is preferred and the ask rate is the fallback. A currency with
				// neither rate is skipped, so that leg is not limited.
				Double rate = ccy.getBidUSD() != null ? ccy.getBidUSD() : ccy.getAskUSD();
				if (rate == null)
					continue;
				// For example, a dealt amount of "1000000" EUR at a bid of 1.1 gives 1,100,000
				// USD. Against a limit of 1,000,000 that leg is refused.
				amountUSD = Double.parseDouble(leg.getDealtAmount()) * rate.doubleValue();
			} catch (EntitleReferenceServiceException e) {
				throw new TradeLimitException("No reference data for " + leg.getDealtCCY() + " to check the deal limit");
			}
			// The comparison is strict, so an amount exactly equal to the limit passes.
			if (amountUSD > limit.doubleValue())
				throw new TradeLimitException("Deal of " + leg.getDealtAmount() + " " + leg.getDealtCCY()
						+ " exceeds the customer's limit of " + limit + " USD");
		}
	}

	/**
	 * Returns the requirements of all legs in leg order as one flat list. It is empty when the
	 * order has no legs or no leg has requirements.
	 */
	private static List<RFQRequirement> getRequirements(RFQOrder order) {
		List<RFQRequirement> reqs = new ArrayList<RFQRequirement>();
		if (order.getRFQLegs() == null)
			return reqs;
		for (Iterator it = order.getRFQLegs().iterator(); it.hasNext();) {
			RFQLeg leg = (RFQLeg) it.next();
			if (leg.getRequirements() != null)
				for (Iterator r = leg.getRequirements().iterator(); r.hasNext();)
					reqs.add((RFQRequirement) r.next());
		}
		return reqs;
	}
}
