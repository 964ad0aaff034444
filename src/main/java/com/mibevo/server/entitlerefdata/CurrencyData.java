package com.mibevo.server.entitlerefdata;

import java.io.Serializable;

/**
 * Reference data of one currency (table CURRENCIES).
 */
public class CurrencyData implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String currency;
	/**
	 * Read with getInt, so a NULL AMOUNT_DPS column arrives here as 0.
	 */
	private final int amountDPS;
	/**
	 * The four flags are true only where their column held 1, so NULL or any other value gives
	 * false.
	 */
	private final boolean settlement;
	private final boolean commodity;
	private final boolean ndfCCY;
	private final boolean deliverableCCY;
	/**
	 * Boxed so that a NULL ASK_USD or BID_USD column stays null instead of reading as 0.0.
	 */
	private final Double askUSD;
	private final Double bidUSD;

	public CurrencyData(String currency, int amountDPS, boolean settlement, boolean commodity,
			boolean ndfCCY, boolean deliverableCCY, Double askUSD, Double bidUSD) {
		this.currency = currency;
		this.amountDPS = amountDPS;
		this.settlement = settlement;
		this.commodity = commodity;
		this.ndfCCY = ndfCCY;
		this.deliverableCCY = deliverableCCY;
		this.askUSD = askUSD;
		this.bidUSD = bidUSD;
	}

	public String getCurrency() {
		return currency;
	}

	/** Decimal places of amounts in this currency. */
	public int getAmountDPS() {
		return amountDPS;
	}

	/** True if the currency can be settled. */
	public boolean isSettlement() {
		return settlement;
	}

	/** True for commodities (e.g. XAU). */
	public boolean isCommodity() {
		return commodity;
	}

	public boolean isNdfCCY() {
		return ndfCCY;
	}

	public boolean isDeliverableCCY() {
		return deliverableCCY;
	}

	/** USD ask rate of the currency, or null when not known. */
	public Double getAskUSD() {
		return askUSD;
	}

	/** USD bid rate of the currency, or null when not known. */
	public Double getBidUSD() {
		return bidUSD;
	}
}
