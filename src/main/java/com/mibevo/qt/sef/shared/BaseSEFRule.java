/*
 * Holds a currency pair, its base and terms currencies, and a validation result that carries the
 * order given at construction. Subclasses implement validateOrder, and the helper checks here read
 * the pair's flags and the order stored in that result.
 */
package com.mibevo.qt.sef.shared;

import com.mibevo.qt.sef.model.SEFCCYPair;
import com.mibevo.qt.sef.model.SEFCurrency;
import com.mibevo.qt.sef.model.SEFOrder;

public abstract class BaseSEFRule {

	protected SEFCCYPair ccypair;
	protected SEFCurrency base;
	protected SEFCurrency terms;
	protected SEFValidationResult result = new SEFValidationResult();

	public BaseSEFRule(SEFOrder order,SEFCCYPair ccypair, SEFCurrency base, SEFCurrency terms)	{
		this.ccypair = ccypair;
		this.base = base;
		this.terms = terms;
		result.setOrder(order);
	}

	public abstract SEFValidationResult validateOrder();

	public SEFValidationResult getSEFValidationResult()	{
		return result;
	}

	public boolean isClearingRequiredForCcyPair()	{
		return(this.ccypair.isClearingRequired());
	}

	public boolean isBelowBlockSize()	{
		// The comparison is strict, so an order whose block size equals the pair's CFTC block size
		// counts as a block trade (for example 5 against 5 gives false).
		return(result.getOrder().getBlockSize() < this.ccypair.getCFTCBlockSize());
	}

	public boolean isSEFAvailableForTrading()	{
		return(this.ccypair.isSEFAvailableForTrading());
	}

	public boolean checkMinimumFiveProviders()	{
		return(result.getOrder().getProviders().size() >= 5);
	}
}
