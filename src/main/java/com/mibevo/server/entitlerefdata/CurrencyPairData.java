/*
 * Holds one currency pair row as built by EntitleReferenceServiceImpl.loadCurrencyPairs, which
 * CurrencyDataManager keeps in its map and hands out by "BAS.TRM" code. Every field except the
 * block currency and CFTC block size is final, and those two can be changed through their setters
 * on the same object that the cache returns to each caller.
 */
package com.mibevo.server.entitlerefdata;

import java.io.Serializable;

/**
 * Reference data of one currency pair (table CURRENCY_PAIRS), keyed "BAS.TRM".
 */
public class CurrencyPairData implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String currencyPair;
	/**
	 * These boxed DPS and coefficient fields hold null when their column is SQL NULL, because the
	 * loader reads them through getInteger, which checks wasNull.
	 */
	private final Integer spotRateDPS;
	private final Integer spotRateHighlightDPS;
	private final Integer forwardPointDPS;
	private final Integer forwardPointCoef;
	private final Integer allInDPS;
	private final Integer fractionalDPS;
	/**
	 * This field is primitive and read with plain getInt, so a NULL FRACTIONAL_PTS_DPS column
	 * arrives here as 0 and cannot be told apart from a stored 0.
	 */
	private final int fractionalPtsDPS;
	/**
	 * These are the only non-final fields. They are set by the constructor and can be replaced
	 * later through setBlockCcy and setCftcBlockSize.
	 */
	private String blockCcy;
	private Integer cftcBlockSize;
	/**
	 * Although it is boxed, the loader shown always passes Boolean.valueOf(SEF_AVAILABLE == 1), so
	 * objects it builds never hold null here.
	 */
	private final Boolean sefAvailableForTrading;
	private final boolean clearingRequired;
	private final boolean marketConvention;

	public CurrencyPairData(String currencyPair, Integer spotRateDPS, Integer spotRateHighlightDPS,
			Integer forwardPointDPS, Integer forwardPointCoef, Integer allInDPS, Integer fractionalDPS,
			int fractionalPtsDPS, String blockCcy, Integer cftcBlockSize, Boolean sefAvailableForTrading,
			boolean clearingRequired, boolean marketConvention) {
		this.currencyPair = currencyPair;
		this.spotRateDPS = spotRateDPS;
		this.spotRateHighlightDPS = spotRateHighlightDPS;
		this.forwardPointDPS = forwardPointDPS;
		this.forwardPointCoef = forwardPointCoef;
		this.allInDPS = allInDPS;
		this.fractionalDPS = fractionalDPS;
		this.fractionalPtsDPS = fractionalPtsDPS;
		this.blockCcy = blockCcy;
		this.cftcBlockSize = cftcBlockSize;
		this.sefAvailableForTrading = sefAvailableForTrading;
		this.clearingRequired = clearingRequired;
		this.marketConvention = marketConvention;
	}

	public String getCurrencyPair() {
		return currencyPair;
	}

	public Integer getSpotRateDPS() {
		return spotRateDPS;
	}

	public Integer getSpotRateHighlightDPS() {
		return spotRateHighlightDPS;
	}

	public Integer getForwardPointDPS() {
		return forwardPointDPS;
	}

	/** Multiplier from forward points to rate units, e.g. 10000. */
	public Integer getForwardPointCoef() {
		return forwardPointCoef;
	}

	/** All-in rate decimal places, or null when derived from spot and forward DPS. */
	public Integer getAllInDPS() {
		return allInDPS;
	}

	public Integer getFractionalDPS() {
		return fractionalDPS;
	}

	public int getFractionalPtsDPS() {
		return fractionalPtsDPS;
	}

	/** Currency in which the CFTC block size is measured. */
	public String getBlockCcy() {
		return blockCcy;
	}

	public void setBlockCcy(String blockCcy) {
		this.blockCcy = blockCcy;
	}

	public Integer getCftcBlockSize() {
		return cftcBlockSize;
	}

	public void setCftcBlockSize(Integer cftcBlockSize) {
		this.cftcBlockSize = cftcBlockSize;
	}

	public Boolean getSefAvailableForTrading() {
		return sefAvailableForTrading;
	}

	/**
	 * The name uses get rather than is. It returns the CLEARING_REQUIRED flag, which is true only
	 * when that column held 1.
	 */
	public boolean getClearingRequiredForCurrencyPair() {
		return clearingRequired;
	}

	/** True if the pair is quoted in market convention (e.g. EUR.USD, not USD.EUR). */
	public boolean isMarketConvention() {
		return marketConvention;
	}
}
