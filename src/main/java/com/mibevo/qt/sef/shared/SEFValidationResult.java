/*
 * Collects the outcome of validating an order against venue rules: the chosen SEFVenue, the DCO,
 * info and error reasons, and a set of nullable check flags filled in as the validator goes. The
 * venue drives most derived answers: whether the deal is an SEF deal or valid at all, whether it
 * must clear, report or be credit-checked, and which label the deal feed gets. Each check flag
 * stays null until its setter runs, so the detailed dump prints "-" for checks never made while
 * the boolean getters report them as false. A validator ends with setVenueAndFinish or
 * setInvalidOrderAndFinish, both of which mark the result complete. updateDCOAndCB and the order
 * details in the dumps need setOrder to have been called first.
 */
package com.mibevo.qt.sef.shared;

import com.mibevo.qt.sef.model.SEFOrder;
import com.mibevo.qt.sef.model.SEFProvider;
import com.mibevo.qt.sef.model.SEFVenue;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SEFValidationResult implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Line separator for all multi-line output; getErrorString uses its length to trim the last
	 * one.
	 */
	private static String CRLF = "\r\n";
	/**
	 * Printed for a check that was never run, and also the starting value of accountsVenue.
	 */
	private static String UNCHECKED = "-";
	
	/**
	 * Raw list filled only by addNameToProviderList; it is kept apart from the order's providers
	 * and from count.
	 */
	private List providerNameList = new ArrayList();
	private boolean validationComplete = false;

	/**
	 * Starts as NONE, so a fresh result counts as an invalid order until a venue is set.
	 */
	private SEFVenue venue = SEFVenue.NONE;
	private String dco = null;
	private List<Reason> infoReasons = new ArrayList<Reason>();
	private List<Reason> errorReasons = new ArrayList<Reason>();
	private SEFOrder order;
	
	private String accountsVenue = UNCHECKED;
	/**
	 * Tri-state flags: null means the check has not run; the getters turn null into false, and
	 * toStringDetailed shows it as "-".
	 */
	private Boolean isNDF = null;
	private Boolean isDCOAvailableForCCYandTenor = null;
	private Boolean isClearingRequiredForCcyPair = null;
	private Boolean isSEFAvailableForTrading = null;
	private Boolean isBelowBlockSize = null;
	private Boolean isMinimumFiveProviders = null;
	private Boolean isUserSEFAuthorized = null;
	private Boolean isEndUserExemptionUsed = null;
	private Boolean isVoluntarySEFUsed = null;

	/**
	 * Set only through setCountOfProviders; it is not derived from providerNameList or from the
	 * order.
	 */
	private int count = 0;
	
	/**
	 * True only for SEF and SEF_NO_CLEARING, the same test getDealFeedVenue uses to choose "SEF".
	 */
	public boolean isSEFDeal() {
		return venue == SEFVenue.SEF || venue == SEFVenue.SEF_NO_CLEARING;
	}
	
	/**
	 * Any venue other than NONE counts as valid, so a result stays invalid until a venue is set.
	 */
	public boolean isValidOrder() {
		return venue != SEFVenue.NONE;
	}

	/**
	 * These three getters ask the venue for its own flags, so they change whenever the venue
	 * changes.
	 */
	public boolean getMustClear() {
		return venue.isMustClear();
	}

	public boolean getMustReport() {
		return venue.isMustReport();
	}


	public boolean isMustDoCreditCheck() {
		return venue.isMustDoCreditCheck();
	}
	
	/**
	 * One-line summary; providers are listed only when an order is attached, otherwise the text
	 * ends after the DCO.
	 */
	@Override
	public String toString() {
		
		StringBuilder sb = new StringBuilder();
		sb.append("SEFValidationResult[");
		sb.append("Venue: ").append(venue);
		sb.append(" Must Clear: ").append(venue.isMustClear());
		sb.append(" Must Do Credit Check: ").append(venue.isMustDoCreditCheck());
		sb.append(" DCO: ").append(dco);
		if (order != null) {
			for (SEFProvider prov : order.getProviders()) {
				sb.append(" PROV: ");
				sb.append(prov.getName());
				sb.append(" (CB: ").append(prov.getOrderCBName()).append(")");
			}
		}
		sb.append("]");
		return sb.toString();
	}
	
	/**
	 * Returns null, not an empty string, when no order is attached; info reasons are listed before
	 * error reasons.
	 */
	public String toStringDetailed() {
		if (order != null) {
			StringBuilder sb = new StringBuilder();
			sb.append(CRLF);
			sb.append("-------------------------------------------------------").append(CRLF);
			sb.append("SEFValidationResult: Order: ").append(order.getOrderId()).append(" User: ").append(order.getUserId()).append(CRLF);
			sb.append("Result: -----------------------------------------------").append(CRLF);
			sb.append("Venue: ").append(venue).append(CRLF);
			sb.append("Must Clear: ").append(venue.isMustClear()).append(CRLF);
			sb.append("Must Do Credit Check: ").append(venue.isMustDoCreditCheck()).append(CRLF);
			sb.append("DCO: ").append(dco).append(CRLF);
			sb.append("Clearing Broker: ").append(order.getCBName()).append(CRLF);
			sb.append("Parameters: -------------------------------------------").append(CRLF);
			sb.append("CcyPair: ").append(order.getCCYPair()).append(CRLF);
			// A flag whose setter never ran prints as "-" rather than false, so an unchecked
			// condition can be told apart from a failed one.
			sb.append("is NDF: ").append(isNDF == null ? UNCHECKED : isNDF).append(CRLF);
			sb.append("is Clearing Required for CCYPair: ").append(isClearingRequiredForCcyPair == null ? UNCHECKED : isClearingRequiredForCcyPair).append(CRLF);
			sb.append("is SEF Available For Trading: ").append(isSEFAvailableForTrading == null ? UNCHECKED : isSEFAvailableForTrading).append(CRLF);
			sb.append("is DCO Available for CCY & Tenor: ").append(isDCOAvailableForCCYandTenor == null ? UNCHECKED : isDCOAvailableForCCYandTenor).append(CRLF);
			sb.append("is End User Exemption selected: ").append(isEndUserExemptionUsed == null ? UNCHECKED : isEndUserExemptionUsed).append(CRLF);
			sb.append("is any Voluntary SEF selected: ").append(isVoluntarySEFUsed == null ? UNCHECKED : isVoluntarySEFUsed).append(CRLF);
			// accountsVenue is a String that already starts as "-", so it needs no null mapping.
			sb.append("venue from accounts: ").append(accountsVenue).append(CRLF);
			sb.append("is Below Block Size: ").append(isBelowBlockSize == null ? UNCHECKED : isBelowBlockSize).append(CRLF);
			sb.append("is Minimum Five Providers: ").append(isMinimumFiveProviders == null ? UNCHECKED : isMinimumFiveProviders).append(CRLF);
			sb.append("is User SEF authorized: ").append(isUserSEFAuthorized == null ? UNCHECKED : isUserSEFAuthorized).append(CRLF);

			sb.append("Providers: --------------------------------------------").append(CRLF);
			for (SEFProvider prov : order.getProviders()) {
				sb.append(prov.getName());
				sb.append(" (Clearing Broker: ").append(prov.getOrderCBName()).append(")");
				sb.append(CRLF);
			}
			sb.append("Reasons: ----------------------------------------------").append(CRLF);
			for (Reason reason : infoReasons) {
				sb.append(reason.toString()).append(CRLF);
			}
			for (Reason reason : errorReasons) {
				sb.append(reason.toString()).append(CRLF);
			}
			sb.append("-------------------------------------------------------").append(CRLF);
			return sb.toString();
		}
		return null;
	}

	/**
	 * Joins error reasons by their toString; for example, two reasons give "Error: [a] Code:
	 * [1]\r\nError: [b] Code: [2]". With no errors the builder stays empty, the trim is skipped
	 * and "" is returned.
	 */
	public String getErrorString() {
		StringBuilder sb = new StringBuilder();
		for (Reason reason : errorReasons) {
			sb.append(reason).append(CRLF);
		}
		// drop the trailing separator
		if (sb.length() >= CRLF.length()) {
			sb.setLength(sb.length() - CRLF.length());
		}
		return sb.toString();
	}
	
	/**
	 * Shows only the first error's bare text, without its code; returns "" when there are no
	 * errors.
	 */
	public String getErrorStringForGUI() {
		if (errorReasons.size() == 0) {
			return "";
		}
		return errorReasons.get(0).toStringShort();
	}
	
	/**
	 * Info reasons always carry empty details.
	 */
	public void addInfoReason(String reasonText, int code) {
		Reason reason = new Reason(true, reasonText, "", code);
		infoReasons.add(reason);
	}
	
	public void setCountOfProviders(int localCount) {
		this.count = localCount;
	}
	
	public int getCountOfProviders() {
		return this.count;
	}
	
	public List getProviderNameList() {
		return this.providerNameList;
	}
	
	public void addNameToProviderList(String provider) {
		 this.providerNameList.add(provider);
	}
	
	/**
	 * A null details value becomes "" in the Reason constructor.
	 */
	public void addErrorReason(String reasonText, String details, int code) {
		Reason reason = new Reason(false, reasonText,details, code);
		errorReasons.add(reason);
	}

	/**
	 * Both getters return the internal lists themselves, so a caller's changes alter this result.
	 */
	public List<Reason> getInfoReasons() {
		return infoReasons;
	}
	public List<Reason> getErrorReasons() {
		return errorReasons;
	}
	
	/**
	 * Empties both reason lists but leaves the venue, the flags and the completion state as they
	 * are.
	 */
	public void clearReasons() {
		infoReasons.clear();
		errorReasons.clear();
	}
	

	/**
	 * A non-static inner class, so each Reason holds a reference to its result, and serializing a
	 * Reason also serializes that result.
	 */
	public class Reason implements Serializable {
		private static final long serialVersionUID = 1L;
		boolean isInfo = false;
		String reasonText;
		String details;
		int code;
		public Reason(boolean isInfo, String reason, String details, int code) {
			this.isInfo = isInfo;
			this.reasonText = reason;
			if (details == null) {
				details = "";
			}
			this.details = details;
			this.code = code;
		}
		
		/**
		 * details are not part of the output; the form is "Info: [text] Code: [n]" or "Error:
		 * [text] Code: [n]".
		 */
		@Override
		public String toString() {
			StringBuilder sb = new StringBuilder();
			sb.append(isInfo ? "Info: [" : "Error: [");
			sb.append(reasonText);
			sb.append("] Code: [").append(code).append("]");
			return sb.toString();
		}
		
		public String toStringShort() {
			return reasonText;
			
		}
		
		public boolean isInfo() {
			return isInfo;
		}
		
		public boolean isError() {
			return !isInfo;
		}
		
		public String getReasonString() {
			return reasonText;
		}

		public int getCode() {
			return code;
		}
		
	}


	/**
	 * @return the order
	 */
	public SEFOrder getOrder() {
		return order;
	}

	/**
	 * @param order the order to set
	 */
	public void setOrder(SEFOrder order) {
		this.order = order;
	}

	/**
	 * The two SEF venues map to "SEF"; every other venue, NONE included, maps to "OFFFacility".
	 */
	public String getDealFeedVenue() {
		if (venue == SEFVenue.SEF || venue == SEFVenue.SEF_NO_CLEARING){
			return "SEF";
		}
		return "OFFFacility";
	}

	/**
	 * True when the deal is on an SEF venue or the venue demands clearing or reporting.
	 */
	public boolean requiresPostTradeDFAProcessing() {
		return isSEFDeal() || getMustClear() || getMustReport();
	}

	
	public SEFVenue getVenue() {
		return venue;
	}

	public void setVenue(SEFVenue venue) {
		this.venue = venue;
	}

	public boolean isValidationComplete() {
		return validationComplete;
	}

	public void setValidationComplete() {
		this.validationComplete = true;
	}

	/**
	 * Sets the venue and marks the result complete in one call; nothing in this class resets
	 * validationComplete.
	 */
	public void setVenueAndFinish(SEFVenue venue) {
		this.venue = venue;
		setValidationComplete();
	}

	/**
	 * With the venue NONE, isValidOrder returns false afterwards.
	 */
	public void setInvalidOrderAndFinish() {
		this.venue = SEFVenue.NONE;
		setValidationComplete();
	}

	public String getDCO() {
		return dco;
	}

	public void setDCO(String dco) {
		this.dco = dco;
	}

	/**
	 * Like the other flag getters below, this reads an unset (null) check as false.
	 */
	public boolean isClearingRequiredForCcyPair() {
		return isClearingRequiredForCcyPair == null ? false : isClearingRequiredForCcyPair;
	}

	public void setClearingRequiredForCcyPair(boolean isClearingRequiredForCcyPair) {
		this.isClearingRequiredForCcyPair = isClearingRequiredForCcyPair;
	}

	public boolean isSEFAvailableForTrading() {
		return isSEFAvailableForTrading == null ? false : isSEFAvailableForTrading;
	}

	public void setSEFAvailableForTrading(boolean isSEFAvailableForTrading) {
		this.isSEFAvailableForTrading = isSEFAvailableForTrading;
	}

	public boolean isEndUserExemptionUsed() {
		return isEndUserExemptionUsed == null ? false : isEndUserExemptionUsed;
	}

	public void setEndUserExemptionUsed(boolean isEndUserExemptionUsed) {
		this.isEndUserExemptionUsed = isEndUserExemptionUsed;
	}

	public boolean isVoluntarySEFUsed() {
		return isVoluntarySEFUsed == null ? false : isVoluntarySEFUsed;
	}

	public void setVoluntarySEFUsed(boolean isVoluntarySEFUsed) {
		this.isVoluntarySEFUsed = isVoluntarySEFUsed;
	}

	public boolean isNDF() {
		return isNDF == null ? false : isNDF;
	}

	public void setNDF(boolean isNDF) {
		this.isNDF = isNDF;
	}

	public boolean isDCOAvailableForCCYandTenor() {
		return isDCOAvailableForCCYandTenor == null ? false : isDCOAvailableForCCYandTenor;
	}

	public void setDCOAvailableForCCYandTenor(boolean isDCOAvailableForCCYandTenor) {
		this.isDCOAvailableForCCYandTenor = isDCOAvailableForCCYandTenor;
	}

	public String getAccountsVenue() {
		return accountsVenue;
	}

	public void setAccountsVenue(String accountsVenue) {
		this.accountsVenue = accountsVenue;
	}

	public boolean isBelowBlockSize() {
		return isBelowBlockSize == null ? false : isBelowBlockSize;
	}

	/**
	 * Unlike the other flag setters, this one keeps the "Is" prefix in its name.
	 */
	public void setIsBelowBlockSize(boolean isBelowBlockSize) {
		this.isBelowBlockSize = isBelowBlockSize;
	}

	public boolean isMinimumFiveProviders() {
		return isMinimumFiveProviders == null ? false : isMinimumFiveProviders;
	}

	public void setMinimumFiveProviders(boolean isMinimumFiveProviders) {
		this.isMinimumFiveProviders = isMinimumFiveProviders;
	}

	public boolean isUserSEFAuthorized() {
		return isUserSEFAuthorized == null ? false : isUserSEFAuthorized;
	}

	public void setUserSEFAuthorized(boolean isUserSEFAuthorized) {
		this.isUserSEFAuthorized = isUserSEFAuthorized;
	}

	/**
	 * Refreshes the order's DCO and clearing broker and takes over its DCO.
	 */
	public void updateDCOAndCB() {
		// Throws NullPointerException if no order was set; overwrites any DCO given earlier
		// through setDCO.
		order.updateDCOAndCB();
		this.dco = order.getDCO();
	}


	
}
