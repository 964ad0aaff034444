/*
 * Validates an SEF order in stages and records flags, info and error reasons, and the chosen venue
 * in the result inherited from the base rule. validateOrder runs the instrument checks, then
 * requirement and venue selection, SEF tradability, provider venues, trade capacity, clearing or
 * block-size checks, and user authorization. It returns as soon as a stage marks validation
 * complete. Later stages read values that earlier stages stored in the shared result, such as the
 * NDF flag, the venue and the DCO, so their order matters. The static
 * revalidateBlockSizeForSEFOrder reruns only the block-size check against an existing result.
 */
package com.mibevo.qt.sef.shared;

import com.mibevo.qt.sef.model.SEFAccount;
import com.mibevo.qt.sef.model.SEFCCYPair;
import com.mibevo.qt.sef.model.SEFConstants;
import com.mibevo.qt.sef.model.SEFCurrency;
import com.mibevo.qt.sef.model.SEFDealType;
import com.mibevo.qt.sef.model.SEFOrder;
import com.mibevo.qt.sef.model.SEFProvider;
import com.mibevo.qt.sef.model.SEFRequirement;
import com.mibevo.qt.sef.model.SEFVenue;
import com.mibevo.shared.ab.order.FXOrder;

import java.util.Set;

public class SEFRuleRT extends BaseSEFRule
{
	public SEFRuleRT (SEFOrder order,SEFCCYPair ccypair, SEFCurrency base, SEFCurrency terms)
	{
		super(order, ccypair, base, terms);
	}

	/**
	 * The passed result is changed in place and returned, so the new reasons are appended to those
	 * already recorded. The rule it builds has null base and terms, which checkProviderBlockSize
	 * does not read.
	 */
	public static SEFValidationResult revalidateBlockSizeForSEFOrder(SEFValidationResult result, SEFCCYPair ccypair)
	{
		result.addInfoReason("Revalidating order blocksize for SEF order...", SEFConstants.SEF_REASON_REVALIDATING_BLOCKSIZE);
		SEFRuleRT rule = new SEFRuleRT(result, ccypair);
		rule.checkProviderBlockSize();
		return result;
	}

	// reuses an existing validation result instead of starting a new one
	private SEFRuleRT (SEFValidationResult result, SEFCCYPair ccypair)
	{
		// Java requires the super call first, and that call builds a fresh result. The next line
		// replaces it with the caller's result, so every check writes into the caller's object.
		super(result.getOrder(), ccypair, null, null);
		this.result = result;
	}

	@Override
	public SEFValidationResult validateOrder() {
		validateInstrument();

		if(result.isValidationComplete())
			return result;

		validateRequirementsAndSetVenue();

		if(result.isValidationComplete())
			return result;

		// The SEF-available flag was copied from the pair by validateInstrument. A non-tradable
		// pair is rejected only when the venue chosen from the requirements matches SEF under
		// sameVenueAs.
		if(!result.isSEFAvailableForTrading() && result.getVenue().sameVenueAs(SEFVenue.SEF))
		{
			result.addErrorReason("CCY Pair is not SEF Tradable ", "", SEFConstants.SEF_REASON_CCY_PAIR_NOT_NDF_TRD);
			result.setInvalidOrderAndFinish();
			if(result.isValidationComplete())
				return result;
		}


		validateProviderVenues();

		if(result.isValidationComplete())
			return result;

		if(result.getVenue().sameVenueAs(SEFVenue.SEF))
		{
			// sef venues
			validateTradeCapacity();

			if(result.isValidationComplete())
				return result;
		}

		// When clearing is not required, only the below-block-size flag is stored, and the
		// five-provider rule in checkProviderBlockSize is not applied.
		if(result.getMustClear())
		{
			validateClearedOrder();

			if(result.isValidationComplete())
				return result;
		}
		else
		{
			result.setIsBelowBlockSize(isBelowBlockSize());
		}

		// apply rules appropriate for all SEF venues regardless of clearing
		validateUser();
		if(result.isValidationComplete())
			return result;

		return result;
	}

	/**
	 * Validates instrument and order tradable set.
	 *
	 * @return - SEF Validation Result object
	 */

	public SEFValidationResult validateInstrument()
	{
		// This has to come first because every later step dereferences the order.
		if(result.getOrder() == null)
		{
			result.addErrorReason("SEFOrder was not found", "", SEFConstants.SEF_REASON_ORDER_NULL);
			result.setInvalidOrderAndFinish();
			return result;
		}

		Set<SEFAccount> accounts = result.getOrder().getAccounts();
		if(accounts.size() == 0)
		{
			result.addErrorReason("No SEFAccounts found", "", SEFConstants.SEF_REASON_NO_ACCOUNTS);
			result.setInvalidOrderAndFinish();
			return result;
		}

		// Only NDF orders go on to the SEF checks; any other deal type gets CLASSICRFQ and
		// validation ends there.
		result.setNDF(result.getOrder().getDealType() == SEFDealType.NDF);

		// non-NDF order goes to normal RFQ flow
		if(!result.isNDF())
		{
			result.addInfoReason("Order is not NDF type, normal RFQ", SEFConstants.SEF_REASON_NON_NDF);
			result.setVenueAndFinish(SEFVenue.CLASSICRFQ);
			return result;
		}

		// These pair flags are copied into the result so that validateOrder can later test SEF
		// tradability from the result.
		result.setClearingRequiredForCcyPair(isClearingRequiredForCcyPair());
		result.setSEFAvailableForTrading(isSEFAvailableForTrading());

		result.setDCOAvailableForCCYandTenor(true);

		if(!result.isDCOAvailableForCCYandTenor())
		{
			result.addInfoReason("DCO is not available for CCY Pair and Tenor, normal RFQ", SEFConstants.SEF_REASON_DCO_NOT_AVAIL_CCYPAIR_TENOR);
			result.setVenueAndFinish(SEFVenue.CLASSICRFQ);
			return result;
		}

		return result;
	}

	/**
	 * Checks that customer and provider trading capacities are specified.
	 *
	 * @return - SEF Validation Result object
	 */

	public SEFValidationResult validateTradeCapacity()
	{
		String custTradeCapacity = result.getOrder().getCustTradeCapacity();
		String provTradeCapacity = result.getOrder().getProvTradeCapacity();

		// Only null counts as missing, so an empty string passes. The customer capacity is checked
		// before the provider capacity, so at most one of the two errors is recorded.
		if(custTradeCapacity == null)
		{
			result.addErrorReason("No Customer Trading Capacity specified", "", SEFConstants.SEF_REASON_NO_CUST_TRADE_CAPACITY);
			result.setInvalidOrderAndFinish();
			return result;
		}

		if(provTradeCapacity == null)
		{
			result.addErrorReason("No Provider Trading Capacity specified", "", SEFConstants.SEF_REASON_NO_PROV_TRADE_CAPACITY);
			result.setInvalidOrderAndFinish();
			return result;
		}

		return result;
	}

	/**
	 * Validates the requirements and sets the venue. 
	 * 
	 * @return - SEF Validation Result object
	 */

	public SEFValidationResult validateRequirementsAndSetVenue()
	{
		// orderEUE stays null until the first requirement sets it, and every later requirement
		// must match that value. For example, with A having EUE and B not, B gives false against
		// true and the order fails as mixed.
		Boolean orderEUE = null;
		SEFVenue orderVenue = null;
		String acctEndUserExemptionUsed = null;
		String acctVoluntarySEFUsed = null;

		for(SEFRequirement req : result.getOrder().getRequirements())
		{

			// all reqs must have the same EUE setting
			boolean reqEUE = false;
			if(req.isEndUserExemptionSelected())
			{
				// A failed account check finishes validation, so this returns before the
				// requirement's venue is looked at.
				validateEUEForRequirement(req);
				if(result.isValidationComplete())
					return result;
				reqEUE = true;
				// Only the first account that used EUE is kept, for the summary info reason after
				// the loop.
				if(acctEndUserExemptionUsed == null)
				{
					acctEndUserExemptionUsed = req.getAccount().getName();
				}
			}

			if(orderEUE == null)
			{
				orderEUE = reqEUE;
			}
			else
			{
				if(reqEUE != orderEUE)
				{
					result.addErrorReason("Requirements have different EUE values", "Order has EUE=" + orderEUE + " vs req has EUE=" + reqEUE + " for req with acct: " + req.getAccount().getName(), SEFConstants.SEF_REASON_MIXED_EUE_VALUES);
					result.setInvalidOrderAndFinish();
					return result;
				}
			}

			if(req.isVoluntarySEFSelected())
			{
				validateVOLForRequirement(req);
				if(result.isValidationComplete())
					return result;
				if(acctVoluntarySEFUsed == null)
				{
					acctVoluntarySEFUsed = req.getAccount().getName();
				}
			}

			SEFVenue reqVenue = req.getVenue();

			// A single requirement with venue NONE fails the whole order, whatever the other
			// requirements hold.
			if(reqVenue == SEFVenue.NONE)
			{
				result.addErrorReason("One or more accts were subject to DFA but not SEF member and not EUE", "Acct: " + req.getAccount().getName(), SEFConstants.SEF_REASON_SUBJECTTODFA_NOT_SEFMEMBER);
				result.setInvalidOrderAndFinish();
				return result;
			}
			else if (orderVenue == null)
			{
				orderVenue = reqVenue;
			}
			else if (reqVenue != orderVenue)
			{
				result.addErrorReason("Requirements result in multiple SEF venues", "Order venue=" + orderVenue + " vs req venue=" + reqVenue + " for req with acct: " + req.getAccount().getName(), SEFConstants.SEF_REASON_MIXED_SEF_VENUES);
				result.setInvalidOrderAndFinish();
				return result;
			}

			// This is checked for each requirement, against the first requirement's venue, before
			// any SEF to SEF_NO_CLEARING change. A sponsored account with principal customer
			// capacity therefore fails.
			if(SEFVenue.SEF.sameVenueAs(orderVenue) && req.getAccount().getAccountSponsored() != null && FXOrder.TRADE_CAPACITY_PRINCIPAL_ID.equals(result.getOrder().getCustTradeCapacity()))
			{
				// sponsored accounts can't trade as principal
				result.addErrorReason("Account " + req.getAccount().getName() + " has a sponsor so it can't be a principal trade", "", SEFConstants.SEF_REASON_CUST_TRADE_CAPACITY_INVALID);
				result.setInvalidOrderAndFinish();
				return result;
			}
		}

		if(acctEndUserExemptionUsed != null)
		{
			result.addInfoReason("One or more requirements had EndUserExemption set. Req with acct: " + acctEndUserExemptionUsed, SEFConstants.SEF_REASON_EUE_SELECTED);
			result.setEndUserExemptionUsed(true);
		}
		else
		{
			result.setEndUserExemptionUsed(false);
		}

		if(acctVoluntarySEFUsed != null)
		{
			result.addInfoReason("One or more requirements had VoluntarySEF set. Req with acct: " + acctVoluntarySEFUsed, SEFConstants.SEF_REASON_VOLUNTARY_SEF_SELECTED);
			result.setVoluntarySEFUsed(true);
		}
		else
		{
			result.setVoluntarySEFUsed(false);
		}

		// transform SEF into SEF_NO_CLEARING for EUE orders and for ccy pairs that do not require clearing
		if(orderVenue == SEFVenue.SEF && (orderEUE.booleanValue() || !isClearingRequiredForCcyPair()))
		{
			orderVenue = SEFVenue.SEF_NO_CLEARING;
		}

		// set order venue and accounts venue but do not finish the validation so that we set venue first
		// but continue to apply DCO and provider rules if applicable
		result.setVenue(orderVenue);
		result.setAccountsVenue(orderVenue.getName());
		return result;
	}

	/**
	 * Applies rules for DCO and CB on the order, account, and provider.
	 * 
	 * @return - SEF Validation Result object
	 */

	public SEFValidationResult validateClearedOrder()
	{
		validateDCOs();

		if(result.isValidationComplete())
			return result;

		// The comparison uses identity rather than sameVenueAs, so every venue except SEF itself,
		// including SEF_NO_CLEARING, finishes after the DCO checks and skips the block-size rule.
		if(result.getVenue() != SEFVenue.SEF)
		{
			result.setValidationComplete();
			return result;
		}

		// for SEF venue, non-block orders need 5+ providers
		checkProviderBlockSize();

		if(result.isValidationComplete())
			return result;

		return result;
	}

	public SEFValidationResult validateDCOs()
	{
		// The requirement check runs first because, on success, it calls updateDCOAndCB.
		// checkProviderDCOs then compares each provider against result.getDCO().
		checkRequirementDCOs();
		if(result.isValidationComplete())
			return result;

		checkProviderDCOs();
		if(result.isValidationComplete())
			return result;

		return result;
	}

	public SEFValidationResult validateUser()
	{
		// Authorization is checked only for exactly SEF; every other venue passes this step
		// untouched.
		if(result.getVenue() == SEFVenue.SEF)
		{
			result.setUserSEFAuthorized(result.getOrder().getIsUserSEFAuthorized());
			if(!result.isUserSEFAuthorized())
			{
				result.addErrorReason("User is not SEF authorized", "", SEFConstants.SEF_REASON_USER_NOT_SEF_AUTHORIZED);
				result.setInvalidOrderAndFinish();
				return result;
			}
		}

		return result;
	}

	public SEFValidationResult validateProviderVenues()
	{
		SEFVenue orderVenue = result.getVenue();
		// Counts distinct failing providers, so one provider failing for two accounts adds one.
		int i = 0;
		for(SEFProvider p : result.getOrder().getProviders())
		{
			boolean providerFailed = false;
			for(SEFAccount acct : result.getOrder().getAccounts())
			{
				SEFVenue provVenue = p.getVenueForAccount(acct, orderVenue);
				// Each account a provider fails on adds its own error reason and list entry, but
				// the counter rises once per provider.
				if(!provVenue.sameVenueAs(orderVenue))
				{
					if(!providerFailed)
						i = i + 1;
					providerFailed = true;
					result.addErrorReason("One or more providers have invalid SEF settings for accts", "Provider: " + p.getName() + " Acct: " + acct.getName() + " Provider Venue: " + provVenue, SEFConstants.SEF_REASON_INVALID_SEF_PROVIDER);
					result.setCountOfProviders(i);
					result.addNameToProviderList(p.getName());
				}
			}
		}
		// The order fails only when the failing-provider count equals the number of providers. For
		// example, with 2 of 3 failing, the count is 2 against 3, so the errors stay recorded and
		// validation continues. setCountOfProviders is called only on a failure, so with no
		// failures the result keeps whatever count it held before.
		if (result.getCountOfProviders() == result.getOrder().getProviders().size())
		{
			result.setInvalidOrderAndFinish();
			return result;
		}

		// An OFFSEFNONDFA order finishes here, before the trade capacity, clearing and user
		// checks.
		if(orderVenue == SEFVenue.OFFSEFNONDFA)
		{
			result.setValidationComplete();
			return result;
		}

		return result;
	}

	public SEFValidationResult checkRequirementDCOs()
	{
		String orderDCO = null;
		for(SEFRequirement req : result.getOrder().getRequirements())
		{
			String reqDCO = req.getDco();
			// Each requirement needs both a DCO and a CB participant id, and all DCOs must be
			// equal under a case-sensitive equals. For example, DCOs X, X and Y fail on the third
			// requirement.
			if(reqDCO == null || req.getCbParticipantId() == null)
			{
				result.addErrorReason("One or more reqs without DCO or CB found!", "Req with acct: " + req.getAccount().getName(), SEFConstants.SEF_REASON_MISSING_ACCT_DCO_DATA);
				result.setInvalidOrderAndFinish();
				return result;
			}

			if(orderDCO == null)
			{
				orderDCO = reqDCO;
			}
			else
			{
				if(!reqDCO.equals(orderDCO))
				{
					result.addErrorReason("One of more reqs have different DCOs", "Rec with acct: " + req.getAccount().getName() + " with DCO: " + reqDCO, SEFConstants.SEF_REASON_NO_COMMON_ACCT_DCO);
					result.setInvalidOrderAndFinish();
					return result;
				}
			}
		}

		// Reached with a null DCO only when there are no requirements, because every requirement
		// either sets orderDCO or returns earlier.
		if(orderDCO == null)
		{
			result.addErrorReason("No DCOs in requirements", "", SEFConstants.SEF_REASON_NO_ACCT_DCO);
			result.setInvalidOrderAndFinish();
			return result;
		}

		result.updateDCOAndCB();
		return result;
	}

	public SEFValidationResult checkProviderDCOs()
	{
		String orderDCO = result.getDCO();
		for(SEFProvider p : result.getOrder().getProviders())
		{
			// The first provider not mapped to the order's DCO fails the order; later providers
			// are not checked.
			if(!p.isMappedToDCO(orderDCO))
			{
				result.addErrorReason("One or more providers not mapped to order DCO", "Provider: " + p.getName(), SEFConstants.SEF_REASON_INVALID_PROVIDER_DCO);
				result.setInvalidOrderAndFinish();
				return result;
			}
		}

		return result;
	}

	public SEFValidationResult checkProviderBlockSize()
	{
		// Both flags are stored before branching, so callers can read them even for block trades.
		// For example, block size 3 against a CFTC size of 5 with 4 providers is below block size
		// with fewer than five providers, so it fails.
		result.setIsBelowBlockSize(isBelowBlockSize());
		result.setMinimumFiveProviders(checkMinimumFiveProviders());
		if(!result.isBelowBlockSize())
		{
			result.addInfoReason("Order is a block trade (blockSize[" + result.getOrder().getBlockSize() + "] >= CFTC Min Block Size[" + ccypair.getCFTCBlockSize() + "])", SEFConstants.SEF_REASON_GE_BLOCK_SIZE);
		}
		else
		{
			result.addInfoReason("Order is NOT block trade (blockSize[" + result.getOrder().getBlockSize() + "] < CFTC Min Block Size[" + ccypair.getCFTCBlockSize() + "])", SEFConstants.SEF_REASON_LT_BLOCK_SIZE);

			if(!result.isMinimumFiveProviders())
			{
				result.addErrorReason("SEF requires 5+ providers", "", SEFConstants.SEF_REASON_SEF_LT_FIVE_PROV);
				result.setInvalidOrderAndFinish();
				return result;
			}
		}
		return result;
	}

	public SEFValidationResult validateEUEForRequirement(SEFRequirement req)
	{
		// This guard lets the method be called for any requirement; it changes nothing unless EUE
		// was selected. Both account failures below use the same reason code.
		if(!req.isEndUserExemptionSelected())
			return result;

		SEFAccount acct = req.getAccount();
		if(!acct.isEndUserExemption())
		{
			result.addErrorReason("One or more reqs specified EUE but acct is not EUE-enabled", "Req with acct: " + acct.getName(), SEFConstants.SEF_REASON_EUE_NOT_ALLOWED_BY_ACCT);
			result.setInvalidOrderAndFinish();
			return result;
		}

		// user says EUE so the account should be subject to DFA
		if(!acct.isSubjectToDFA())
		{
			result.addErrorReason("One or more reqs specified EUE but acct is not subject to DFA", "Req with acct: " + acct.getName(), SEFConstants.SEF_REASON_EUE_NOT_ALLOWED_BY_ACCT);
			result.setInvalidOrderAndFinish();
			return result;
		}

		return result;
	}

	public SEFValidationResult validateVOLForRequirement(SEFRequirement req)
	{
		if(!req.isVoluntarySEFSelected())
			return result;

		SEFAccount acct = req.getAccount();

		// Voluntary SEF needs an account that is not subject to DFA and is an SEF member. An
		// account subject to DFA fails whether or not it is a member.
		if(acct.isSubjectToDFA() || !acct.isSEFMember())
		{
			result.addErrorReason("One or more reqs specified VOL but acct is subject to DFA or not a SEF member", "Req with acct: " + acct.getName(), SEFConstants.SEF_REASON_VOL_NOT_ALLOWED_BY_ACCT);
			result.setInvalidOrderAndFinish();
			return result;
		}
		return result;
	}	
}
