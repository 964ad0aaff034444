/*
 * Assembles the TradeValidationRuleData that the validation rules read for one order. getRuleData
 * takes entitlements, truncation lists and provider mappings from the supplied RFQFXallInterface.
 * It derives the order's distinct accounts and its contra currency through the two private
 * helpers, then looks up that currency's amount decimal places. Each piece is stored under a
 * TradeValidator key, and the break account and its mapped providers are added last.
 */
package com.mibevo.tcci.validation;

import com.mibevo.exception.ServiceNotFoundException;
import com.mibevo.server.MibeVoRFQServices;
import com.mibevo.server.entitlerefdata.CurrencyData;
import com.mibevo.server.entitlerefdata.EntitleReferenceService;
import com.mibevo.server.entitlerefdata.EntitleReferenceServiceImpl;
import com.mibevo.server.entitlerefdata.User;
import com.mibevo.server.entitlerefdata.UserProviderData;
import com.mibevo.shared.quicktrade.RFQLeg;
import com.mibevo.shared.quicktrade.RFQOrder;
import com.mibevo.shared.quicktrade.RFQRequirement;
import com.mibevo.tcci.RFQFXallInterface;

import java.rmi.RemoteException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class RuleDataFactory {
	private static EntitleReferenceService entitleProxy = null;

	/** getEntitleProxy
	 * @return EntitleReferenceService
	 * @throws ServiceNotFoundException
	 */
	private static EntitleReferenceService getEntitleProxy()
			throws ServiceNotFoundException {
		// The service is fetched on the first call and the same instance is returned on later
		// calls.
		if (entitleProxy == null)
			entitleProxy = MibeVoRFQServices.getInstance()
					.getEntitleReferenceService();
		return entitleProxy;
	}

	/** getRuleData
	 * @param mibevoInterface
	 * @param order
	 * @return TradeValidationRuleData
	 * @throws ServiceNotFoundException
	 */
	public static TradeValidationRuleData getRuleData(
			RFQFXallInterface mibevoInterface, RFQOrder order)
			throws ServiceNotFoundException {
		TradeValidationRuleData data = new TradeValidationRuleData(order);

		// user data
		User user = mibevoInterface.getEntitlements();
		data.setTruncationProviders(mibevoInterface.getTruncationProviders());
		data.setTruncationCurrencies(mibevoInterface.getTruncationCurrencies());
		data.setUserDealsNonTruncProviders(user.getCustInfo()
				.isAllowTruncDealsWithNonTruncProviders());
		data.setValue(TradeValidator.USER_ENTITLEMENTS, user);

		String[] accounts = getAccounts(order);
		String[] providers = mibevoInterface.getProviders(accounts);
		data.setValue(TradeValidator.MAPPED_PROVIDERS, providers);

		// Looks up the user's settings for the single provider named on the order, not for every
		// mapped provider.
		UserProviderData userProvider = user.getAccounts().getUserProviderData(
				order.getProvider());
		data.setValue(TradeValidator.USER_PROVIDER_DATA, userProvider);

		String contraCCY = getContraCCY(order);
		CurrencyData contraCCYData = null;
		try {
			contraCCYData = EntitleReferenceServiceImpl
					.getCurrencyData(contraCCY);
		} catch (RemoteException e) {
			e.printStackTrace();
			// On a RemoteException the trace is printed and the caller gets null instead of rule
			// data, so no partly filled data is returned.
			return null;
		}
		// These are the decimal places used for amounts in the contra currency, stored next to the
		// currency code.
		Integer contraDPS = contraCCYData.getAmountDPS();
		data.setValue(TradeValidator.CONTRA_CCY, contraCCY);
		data.setValue(TradeValidator.CONTRA_CCY_DPS, contraDPS);

		// break account data
		data.setValue(TradeValidator.BREAK_ACCOUNT, mibevoInterface
				.getDefaultBreakAccount());
		// Provider mapping is looked up for the default break account alone, in a one-element
		// array, separately from the order's own accounts.
		String[] breakAccountProviders = mibevoInterface
				.getProviders(new String[] { mibevoInterface
						.getDefaultBreakAccount() });
		data.setValue(TradeValidator.MAPPED_BREAK_ACCOUNT_PROVIDERS,
				breakAccountProviders);

		return data;
	}

	/** getAccounts
	 * @param order
	 * @return String[]
	 */
	private static String[] getAccounts(RFQOrder order) {
		// A set keeps an account repeated across legs or requirements only once; requirements with
		// accounts A, B and B give a two-element array in hash order, not input order.
		Set accounts = new HashSet();
		for (Iterator legs = order.getRFQLegs().iterator(); legs.hasNext();) {
			RFQLeg leg = (RFQLeg) legs.next();
			for (Iterator reqs = leg.getRequirements().iterator(); reqs
					.hasNext();) {
				RFQRequirement req = (RFQRequirement) reqs.next();
				accounts.add(req.getAccount());
			}
		}

		String[] setOfAccounts = new String[accounts.size()];
		setOfAccounts = (String[]) accounts.toArray(setOfAccounts);
		return setOfAccounts;
	}

	/**
	 * Returns the currency of the order that is not the dealt currency of the last leg.
	 * @param order
	 * @return String
	 */
	private static String getContraCCY(RFQOrder order) {
		// Only the last leg decides: with base EUR, terms USD and a last leg dealt in "eur" (case
		// is ignored) the result is USD, and any other dealt currency gives EUR.
		RFQLeg lastLeg = (RFQLeg) order.getRFQLegs().get(
				order.getRFQLegs().size() - 1);
		String dealtCcy = lastLeg.getDealtCCY();
		String contraCCY;

		if (dealtCcy.equalsIgnoreCase(order.getBaseCCY()))
			contraCCY = order.getTermsCCY();
		else
			contraCCY = order.getBaseCCY();

		return contraCCY;
	}
}
