/*
 * Groups the prices for one side of a currency pair: an indicative FXQuote, a firm quote, and an
 * optional benchmark quote that is kept in the values map under a private key rather than in a
 * field. clone deep-copies the two quote fields through FXQuote.clone. Externalizable writes the
 * side, the pair, both quotes and then the map, so the benchmark quote travels inside the map.
 */
package com.mibevo.shared.ab.order;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

public class FXRateComponent implements Externalizable, Cloneable {

	private static final long serialVersionUID = -8979025916406266757L;

	private static final Logger LOGGER = Logger
			.getLogger(FXRateComponent.class.getName());
	private static final String VERSION = "$Id$";

	static {
		LOGGER.info(VERSION);
	}

	private static final String BENCHMARK_QUOTE_OBJECT = "BENCHMARK_QUOTE_OBJECT";

	private FXSide side;
	private String currencyPair;
	private FXQuote indicative;
	private FXQuote quote;
	protected Map values = new HashMap();

	public FXRateComponent() {
	}

	/**
	 * Leaves currencyPair null; it must be set separately with setCurrencyPair.
	 */
	public FXRateComponent(FXSide side, FXQuote indicative, FXQuote quote) {
		this.side = side;
		this.indicative = indicative;
		this.quote = quote;
	}

	/**
	 * 获得FXSide
	 * 
	 * @return
	 */
	public FXSide getSide() {
		return side;
	}

	public FXQuote getIndicative() {
		return indicative;
	}

	/**
	 * 获得币种例如USDCAD
	 * 
	 * @return
	 */
	public String getCurrencyPair() {
		return currencyPair;
	}




	/**
	 * 设置quote
	 * 
	 * @param quote
	 */
	public void setQuote(FXQuote quote) {
		this.quote = quote;
	}


	public void setIndicative(FXQuote indicative) {
		this.indicative = indicative;
	}

	/**
	 * 得到quote
	 * 
	 * @return
	 */
	public FXQuote getQuote() {
		return quote;
	}

	/**
	 * Stored in values, so it is serialized along with the map; passing null stores a null entry,
	 * and getBenchmarkQuote then returns null, the same as when nothing was set.
	 */
	public void setBenchmarkQuote(FXQuote benchmarkQuoteObject) {
		values.put(BENCHMARK_QUOTE_OBJECT, benchmarkQuoteObject);
	}

	public FXQuote getBenchmarkQuote() {
		return (FXQuote) values.get(BENCHMARK_QUOTE_OBJECT);
	}

	/**
	 * Prints the side, the pair and both quotes; the benchmark quote held in values is not
	 * included.
	 */
	public String toString() {
		StringBuffer strBuf = new StringBuffer();
		strBuf.append("\nside = " + side);
		strBuf.append("\ncurrencyPair = " + currencyPair);
		strBuf.append("\nindicative = " + indicative);
		strBuf.append("\nquote = " + quote);
		return strBuf.toString();
	}

	/**
	 * The indicative and quote copies are independent of the original, but the values map, and so
	 * the benchmark quote, is shared by both objects after cloning.
	 */
	public Object clone() throws CloneNotSupportedException {
		FXRateComponent clonedRateComponent = (FXRateComponent) super.clone();
		if (indicative != null) {
			clonedRateComponent.indicative = (FXQuote) indicative.clone();
		}
		if (quote != null) {
			clonedRateComponent.quote = (FXQuote) quote.clone();
		}
		return clonedRateComponent;
	}

	/**
	 * 设置币种USDCAD例如
	 * 
	 * @param currencyPair
	 */
	public void setCurrencyPair(String currencyPair) {
		this.currencyPair = currencyPair;
	}

	public void readExternal(ObjectInput in) throws IOException,
			ClassNotFoundException {
		side = (FXSide) in.readObject();
		currencyPair = (String) in.readObject();
		indicative = (FXQuote) in.readObject();
		quote = (FXQuote) in.readObject();
		values = (Map) in.readObject();
	}

	public void writeExternal(ObjectOutput out) throws IOException {
		out.writeObject(side);
		out.writeObject(currencyPair);
		out.writeObject(indicative);
		out.writeObject(quote);
		out.writeObject(values);
	}

	public void setSide(FXSide side) {
		this.side = side;
	}

}
