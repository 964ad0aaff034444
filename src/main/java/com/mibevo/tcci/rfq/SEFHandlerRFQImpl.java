package com.mibevo.tcci.rfq;

import com.mibevo.exception.ServiceNotFoundException;
import com.mibevo.interpolation.Interpolation;
import com.mibevo.qt.sef.model.ProviderDCOMapping;
import com.mibevo.qt.sef.model.SEFAccount;
import com.mibevo.qt.sef.model.SEFBranch;
import com.mibevo.qt.sef.model.SEFCCYPair;
import com.mibevo.qt.sef.model.SEFConstants;
import com.mibevo.qt.sef.model.SEFCurrency;
import com.mibevo.qt.sef.model.SEFDealType;
import com.mibevo.qt.sef.model.SEFCustomer;
import com.mibevo.qt.sef.model.SEFOrder;
import com.mibevo.qt.sef.model.SEFProvider;
import com.mibevo.qt.sef.model.SEFRequirement;
import com.mibevo.qt.sef.shared.SEFRuleRT;
import com.mibevo.qt.sef.shared.SEFValidationResult;
import com.mibevo.server.entitlerefdata.Account;
import com.mibevo.server.entitlerefdata.AccountProviderData;
import com.mibevo.server.entitlerefdata.Accounts;
import com.mibevo.server.entitlerefdata.CurrencyData;
import com.mibevo.server.entitlerefdata.CurrencyPairData;
import com.mibevo.server.entitlerefdata.EntitleReferenceServiceImpl;
import com.mibevo.server.entitlerefdata.ProviderBranch;
import com.mibevo.server.entitlerefdata.User;
import com.mibevo.server.entitlerefdata.UserCustInfo;
import com.mibevo.server.entitlerefdata.UserProviderData;
import com.mibevo.server.entitlerefdata.exception.EntitleReferenceServiceException;
import com.mibevo.shared.quicktrade.RFQLeg;
import com.mibevo.shared.quicktrade.RFQOrder;
import com.mibevo.shared.quicktrade.RFQRequirement;
import com.mibevo.util.RFQOrderFactory;
import com.mibevo.util.constants.OrderConstants;
import com.mibevo.util.db.LocalRFQDataStoreService;

import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Creates the SEFOrder and passes it to the RuleRT for validation, producing a
 * SEFValidationResult that describes the outcome.
 */
public class SEFHandlerRFQImpl {

	private static final Logger LOGGER = Logger.getLogger(SEFHandlerRFQImpl.class.getName());

	/**
	 * Create an order object to pass to RuleRT inside an SEFOrder object. This
	 * method is called to trigger the validation and return the order state as a
	 * SEFValidationResult.
	 * 
	 * @param rfq       - RFQOrder object to validate
	 * @param providers - Selected Providers for Order
	 * @param user      - Current User logged in to the system
	 * 
	 * @return the validation result for the order
	 * @throws ServiceNotFoundException
	 */
	public static SEFValidationResult validateSEFOrder(RFQOrder rfq, String[] providers, User user)
			throws ServiceNotFoundException {

		// The start time is taken outside the outer try so the finally block logs elapsed time on
		// every exit: early returns, the rule result, and exceptions.
		Long startTime = System.currentTimeMillis();

		try {
			SEFValidationResult result = new SEFValidationResult();

			try {
				String baseCCY = rfq.getBaseCCY();
				String termsCCY = rfq.getTermsCCY();

				// Both currencies are looked up before either is checked. When both are missing,
				// only the base currency is reported.
				CurrencyData basecd = EntitleReferenceServiceImpl.getCurrencyData(baseCCY);
				CurrencyData termscd = EntitleReferenceServiceImpl.getCurrencyData(termsCCY);

				if (basecd == null) {
					result.addErrorReason("Unable to find SEF details for " + baseCCY, "", SEFConstants.SEF_REASON_MISSING_CCY_DATA);
					result.setInvalidOrderAndFinish();
					return result;
				} else if (termscd == null) {
					result.addErrorReason("Unable to find SEF details for " + termsCCY, "", SEFConstants.SEF_REASON_MISSING_CCY_DATA);
					result.setInvalidOrderAndFinish();
					return result;
				}

				// The pair key joins the two codes with a dot, so "USD" and "BRL" give "USD.BRL".
				String ccypair = baseCCY + "." + termsCCY;
				CurrencyPairData ccypairData = EntitleReferenceServiceImpl.getCurrencyPairData(ccypair);

				if (ccypairData == null) {
					result.addErrorReason("Unable to find SEF details for " + ccypair, "", SEFConstants.SEF_REASON_MISSING_CCY_DATA);
					result.setInvalidOrderAndFinish();
					return result;
				}

				// With no block currency configured, the base currency is used with a block size
				// of zero. createSEFOrder then always sees a non-null block currency on this path.
				if (ccypairData.getBlockCcy() == null) {
					ccypairData.setBlockCcy(baseCCY);
					ccypairData.setCftcBlockSize(0);
				}

				// Create the SEFCustomer object
				String customerName = user.getCustomerId();
				UserCustInfo custInfo = user.getCustInfo();
				SEFCustomer customer = createSEFCustomer(customerName, custInfo);

				// Create the SEF Order object that the SEFRuleRT validates
				boolean isUserSEFAuthorized = custInfo.getSefAuthorized();
				SEFOrder order = createSEFOrder(customer, user.getUserId(), rfq, ccypairData, basecd, termscd,
						isUserSEFAuthorized);

				// Requirements are built before providers. Either step can finish the result with
				// an error, and the checks after each call stop processing at that point.
				addSEFRequirements(order, rfq, user, result);

				// If adding the requirements finished the validation there is no point
				// continuing.
				if (result.isValidationComplete()) {
					return result;
				}

				addSEFProviders(order, rfq, user, providers, result);

				// Return here if adding the providers finished the validation
				if (result.isValidationComplete()) {
					return result;
				}

				SEFCCYPair sefccypair = new SEFCCYPair(ccypair, ccypairData.getSefAvailableForTrading(),
						ccypairData.getCftcBlockSize(),
						RFQOrderFactory.isClearingRequired(rfq.getBaseCCY(), rfq.getTermsCCY()));

				SEFCurrency base = new SEFCurrency(baseCCY, basecd.isNdfCCY(), basecd.isDeliverableCCY());
				SEFCurrency terms = new SEFCurrency(termsCCY, termscd.isNdfCCY(), termscd.isDeliverableCCY());

				// Create an SEFRuleRT to validate the order
				SEFRuleRT rules = new SEFRuleRT(order, sefccypair, base, terms);
				// The rule engine's own result object replaces the local one, so that is what gets
				// returned.
				result = rules.validateOrder();

				return result;
			} catch (EntitleReferenceServiceException e) {
				// Reference-data failures become an invalid-order result instead of propagating.
				// Only ServiceNotFoundException leaves this method.
				LOGGER.log(Level.SEVERE,
						"SEFHandlerRFQImpl.validateSEFOrder(): Exception for order fxallid=" + rfq.getMibevoID(), e);
				result.addErrorReason("Unable to access reference data", "", SEFConstants.SEF_REASON_REFERENCE_DATA_PROBLEM);
				result.setInvalidOrderAndFinish();
				return result;
			} catch (RemoteException e) {
				LOGGER.log(Level.SEVERE,
						"SEFHandlerRFQImpl.validateSEFOrder(): Exception for order fxallid=" + rfq.getMibevoID(), e);
				result.addErrorReason("Unable to access reference data", "", SEFConstants.SEF_REASON_REFERENCE_DATA_PROBLEM);
				result.setInvalidOrderAndFinish();
				return result;
			}
		} finally {
			LOGGER.log(Level.INFO, "SEFHandlerRFQImpl.validateSEFOrder(): Time to validate order fxallid="
					+ rfq.getMibevoID() + ": " + (System.currentTimeMillis() - startTime) + " ms");
		}
	}

	/**
	 * Create the SEFOrder object that will be used to validate the order against
	 * the SEF rules.
	 * 
	 * @return the new SEFOrder
	 */
	private static SEFOrder createSEFOrder(SEFCustomer customer, String userId, RFQOrder rfq,
			CurrencyPairData ccypairData, CurrencyData basecd, CurrencyData termscd, boolean isUserSEFAuthorized) {
		String ccyPair = ccypairData.getCurrencyPair();
		// Both flags are always false for orders built here.
		boolean tradeAsDeliverable = false;
		boolean isTruncationOrder = false;
		// A missing TWO_WAY value counts as false. A present value must be a Boolean or the cast
		// fails.
		boolean useInterpolatedMidRate = rfq.getValue("TWO_WAY") != null
				? ((Boolean) rfq.getValue("TWO_WAY")).booleanValue()
				: false;
		double blockSize = 0;
		// Any failure while computing the block size is logged and leaves blockSize at 0, which
		// treats the order as a non-block order.
		try {
			Interpolation interpolation = LocalRFQDataStoreService.getInstance().getInterpolation();
			blockSize = RFQOrderFactory.getSEFBlockSize(rfq, ccypairData, basecd, termscd, isTruncationOrder,
					useInterpolatedMidRate, interpolation);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE,
					"SEFHandlerRFQImpl.createSEFOrder(): Error in blocksize interpolation!  Defaulting order to NON-block order.",
					e);
		}

		// Stays true only when no block currency is set. Otherwise the comparison against the
		// dealt currency ignores case.
		boolean blockCcyIsDealt = true;
		String blockCcy = ccypairData.getBlockCcy();
		if (blockCcy != null) {
			blockCcyIsDealt = blockCcy.equalsIgnoreCase(rfq.getDealtCcy());
		}

		String custTradeCapacity = (String) rfq.getValue(OrderConstants.CUSTOMER_CTI);
		String provTradeCapacity = (String) rfq.getValue(OrderConstants.PROVIDER_CTI);
		// For example, OMS order id 123 becomes "OMS id: 123".
		String orderId = "OMS id: " + rfq.getOMSOrderID();

		// The order type is fixed for every SEF order
		return new SEFOrder(SEFDealType.NDF, ccyPair, blockSize, blockCcyIsDealt, tradeAsDeliverable,
				isUserSEFAuthorized, userId, orderId, customer, custTradeCapacity, provTradeCapacity);
	}

	/**
	 * Create the SEFCustomer object that holds the SEF attributes of the customer
	 * 
	 * @param name     - Client name
	 * @param custInfo - Client SEF info
	 * @return the new SEFCustomer
	 */
	private static SEFCustomer createSEFCustomer(String name, UserCustInfo custInfo) {
		return new SEFCustomer(name, custInfo.getCcyJurisdiction(),
				custInfo.getFinancialEntityDefinition(), custInfo.getSubjectToDfa(), custInfo.getSefMember(),
				custInfo.getEndUserExemption(), custInfo.getLei());
	}

	/**
	 * Add a list of SEFRequirements to this SEFOrder object
	 * 
	 * @param order  - SEFOrder to add requirements to
	 * @param rfq    - RFQOrder object used to get a list of Leg level information
	 * @param user   - User used to get results for SEFAccount creation
	 * @param result - SEFValidationResult should we get an error
	 * @throws ServiceNotFoundException
	 */
	private static void addSEFRequirements(SEFOrder order, RFQOrder rfq, User user, SEFValidationResult result)
			throws ServiceNotFoundException {
		Map<String, SEFAccount> sefAccounts = new HashMap<>();

		List<RFQLeg> legs = rfq.getRFQLegs();

		for (int i = 0; i < legs.size(); i++) {
			RFQLeg leg = legs.get(i);
			List reqs = leg.getRequirements();
			for (int j = 0; j < reqs.size(); j++) {

				RFQRequirement req = (RFQRequirement) reqs.get(j);
				String accountName = req.getAccount();
				SEFAccount sefAccount = sefAccounts.get(accountName);

				Accounts accounts = user.getAccounts();
				Account account = accounts.getAccount(accountName);

				// The first requirement whose account cannot be resolved finishes the validation.
				// Requirements added before it stay on the order.
				if (sefAccount == null) {
					if (account == null) {
						LOGGER.log(Level.SEVERE, "SEFHandlerRFQImpl.addSEFAccounts(): Unable to find real Account "
								+ accountName + " " + rfq.getMibevoID());
						result.addErrorReason("Error while getting Account reference data", "", SEFConstants.SEF_REASON_MISSING_ACCT_DATA);
						result.setInvalidOrderAndFinish();
						return;
					}
					sefAccount = new SEFAccount(accountName, user.getCustInfo().getCcyJurisdiction(),
							account.getSubjectToDfa(), account.getSefMember(), account.getEndUserExemption(),
							account.getLei());
				}
				sefAccount.setAccountSponsored(account.getAccountSponsor_name());

				String dco = (String) req.getValue("DCO");
				String cbName = (String) req.getValue("ClearingBroker");
				// Stays null when no clearing broker is named, and that null is still written back
				// to the requirement.
				Integer cbParticipantId = null;

				// get cbName related participant id
				if (cbName != null) {
					cbParticipantId = EntitleReferenceServiceImpl.getClearingBrokerIdByName(cbName);
				}

				// These values are written onto the caller's RFQ requirement, so the RFQ is
				// modified as a side effect of validation.
				req.setValue("CLEARING_BROKER_PARTICIPANT_ID", cbParticipantId);
				req.setValue("PB_LEI", account.getPbLei());
				req.setValue("PB_PARTICIPANT_NAME", account.getPbName());
				req.setValue("CUST_SEF_SPONSOR_LEI", user.getCustInfo().getSefSponsorLEI());
				req.setValue("CUST_SEF_SPONSOR_NAME", user.getCustInfo().getSefSponsorName());

				// An absent end-user exemption selection counts as not selected.
				Boolean endUserExemptionSelected = (Boolean) req.getValue("EUE");
				if (endUserExemptionSelected == null) {
					endUserExemptionSelected = false;
				}

				boolean voluntarySEFSelected = false;
				String voluntarySEFSelectedString = (String) req.getValue("VOLUNTARY_SEF");

				// Only "Y" in any case selects voluntary SEF. Any other value, or none, leaves it
				// false.
				if (voluntarySEFSelectedString != null && voluntarySEFSelectedString.equalsIgnoreCase("Y")) {
					voluntarySEFSelected = true;
				}
				// Create the actual requirement obj for this SEFOrder obj
				SEFRequirement sefReq = new SEFRequirement(sefAccount, dco, cbParticipantId, cbName,
						endUserExemptionSelected, voluntarySEFSelected);
				order.addRequirement(sefReq);
			}
		}
	}

	/**
	 * Add a list of SEFProviders with Branches to this SEFOrder object
	 * 
	 * @param order     - SEFOrder we want to add the providers to
	 * @param rfq       - RFQOrder object used to get a list of Leg level information
	 * @param user      - User currently logged into system
	 * @param providers - Selected Providers for Order
	 * @param result    - SEFValidationResult should we get an error
	 * @throws RemoteException
	 * @throws ServiceNotFoundException
	 */
	private static void addSEFProviders(SEFOrder order, RFQOrder rfq, User user, String[] providers,
			SEFValidationResult result) throws RemoteException, ServiceNotFoundException {
		Accounts accounts = user.getAccounts();
		// The providers array must not be null. An empty array adds no providers and raises no
		// error.
		for (String provider : providers) {
			UserProviderData upd = user.getAccounts().getUserProviderData(provider);
			// The first provider without user data finishes the validation. Providers already
			// added stay on the order.
			if (upd == null) {
				LOGGER.log(Level.SEVERE,
						"SEFHandlerRFQImpl.addSEFProviders(): Unable to add Providers " + rfq.getMibevoID());
				result.addErrorReason("Error while getting Provider reference data", "", SEFConstants.SEF_REASON_MISSING_PROV_DATA);
				result.setInvalidOrderAndFinish();
				return;
			}

			SEFProvider sefProvider = new SEFProvider(provider, upd.getSubjectToDfa(), upd.getSefMember(),
					upd.getFinancialEntityDefinition(), upd.getLei());

			// Check next to see if this Provider has any DCO && CB's associated with it
			LinkedList<ProviderDCOMapping> dcoMappings = EntitleReferenceServiceImpl.getProviderDCOMapping(provider);
			// A null mapping list means the provider gets no DCO and clearing broker pairs.
			if (dcoMappings != null) {
				for (ProviderDCOMapping aPDCO : dcoMappings) {
					// process CBIds and CB Names
					Integer aCBId = aPDCO.getCbParticipantId();
					String aCBName = EntitleReferenceServiceImpl.getClearingBrokerNameById(aCBId);
					sefProvider.addDCOAndCB(aPDCO.getDco(), aCBId, aCBName);
				}
			}
			// Now add the 'Self Clearing' flag to the SEFProvider
			sefProvider.setIsSelfClearing(upd.getCanSelfClear());

			// Continue on to add the 'SEFBranch' objects to the SEFProvider object
			List<RFQLeg> legs = rfq.getRFQLegs();
			// The legs are walked again for each provider, so every requirement account is
			// re-resolved and ACCOUNT_LEI is rewritten once per provider.
			for (int i = 0; i < legs.size(); i++) {
				RFQLeg leg = legs.get(i);
				List<RFQRequirement> reqs = leg.getRequirements();
				for (int j = 0; j < reqs.size(); j++) {
					RFQRequirement req = reqs.get(j);
					String acctName = req.getAccount();
					Account realAccount = accounts.getAccount(acctName);

					// A missing account here finishes validation before the current provider is
					// added to the order.
					if (realAccount == null) {
						LOGGER.log(Level.SEVERE, "SEFHandlerRFQImpl.addSEFProviders(): Unable to find real Account "
								+ acctName + " " + rfq.getMibevoID());
						result.addErrorReason("Error while getting Account reference data", "", SEFConstants.SEF_REASON_MISSING_ACCT_DATA);
						result.setInvalidOrderAndFinish();
						return;
					}

					ProviderBranch branch = null;
					AccountProviderData acctProvData = realAccount.getAccountProvider(provider);

					req.setValue("ACCOUNT_LEI", realAccount.getLei());

					// A branch is attached only when the account has data for this provider, that
					// data has a branch id, and the branch lookup returns one. Otherwise the
					// account has no branch for this provider.
					if (acctProvData != null) {
						Integer providerBranchId = acctProvData.getBranchId();
						if (providerBranchId != null) {
							branch = EntitleReferenceServiceImpl.getProviderBranchesByBranchId(providerBranchId);
						}
					}
					if (branch != null) {
						SEFBranch sefBranch = new SEFBranch(branch.getProvider_branch(), branch.isSubjectToDfa(),
								branch.isSefMember(), branch.getLei());
						sefProvider.addAccountBranch(acctName, sefBranch);
					}
				}
			}
			// Reached only after every requirement resolved, so a provider is never added
			// half-processed.
			order.addProvider(sefProvider);
		}
	}

}
