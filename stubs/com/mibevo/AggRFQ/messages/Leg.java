// Part of the stand-in for the EMB bus client library com.mibevo.AggRFQ.messages (the EMB bus is a
// server outside this program): a repeating group of the stand-in messages.
package com.mibevo.AggRFQ.messages;

import java.util.ArrayList;
import java.util.List;

/**
 * One leg of a quote request, quote, order or execution report. Side is the taker's side
 * on the base currency: "1" buys base, "2" sells base, "0" asks for both sides (two-way).
 * Dates are yyyyMMdd; settlType is the tenor (e.g. SPOT, 1W, BROKEN).
 * Rates are filled on quotes and echoed back on orders.
 */
public class Leg implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	private String side;
	/** Dealt currency. */
	private String currency;
	/** Dealt amount. */
	private String qty;
	private String settlDate;
	private String settlType;
	private List<Alloc> allocs = new ArrayList<Alloc>();
	private String bidSpotRate;
	private String offerSpotRate;
	private String bidFwdPoints;
	private String offerFwdPoints;
	/** All-in bid. */
	private String bidPx;
	/** All-in offer. */
	private String offerPx;

	public String getSide() {
		return side;
	}

	public void setSide(String side) {
		this.side = side;
	}

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public String getQty() {
		return qty;
	}

	public void setQty(String qty) {
		this.qty = qty;
	}

	public String getSettlDate() {
		return settlDate;
	}

	public void setSettlDate(String settlDate) {
		this.settlDate = settlDate;
	}

	public String getSettlType() {
		return settlType;
	}

	public void setSettlType(String settlType) {
		this.settlType = settlType;
	}

	public List<Alloc> getAllocs() {
		return allocs;
	}

	public String getBidSpotRate() {
		return bidSpotRate;
	}

	public void setBidSpotRate(String bidSpotRate) {
		this.bidSpotRate = bidSpotRate;
	}

	public String getOfferSpotRate() {
		return offerSpotRate;
	}

	public void setOfferSpotRate(String offerSpotRate) {
		this.offerSpotRate = offerSpotRate;
	}

	public String getBidFwdPoints() {
		return bidFwdPoints;
	}

	public void setBidFwdPoints(String bidFwdPoints) {
		this.bidFwdPoints = bidFwdPoints;
	}

	public String getOfferFwdPoints() {
		return offerFwdPoints;
	}

	public void setOfferFwdPoints(String offerFwdPoints) {
		this.offerFwdPoints = offerFwdPoints;
	}

	public String getBidPx() {
		return bidPx;
	}

	public void setBidPx(String bidPx) {
		this.bidPx = bidPx;
	}

	public String getOfferPx() {
		return offerPx;
	}

	public void setOfferPx(String offerPx) {
		this.offerPx = offerPx;
	}

	public String toString() {
		return POMSMsg.describe(this);
	}
}
