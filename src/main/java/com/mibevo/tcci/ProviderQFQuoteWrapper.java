package com.mibevo.tcci;

import com.mibevo.coreOrder.ProviderQFQuote;

/**
 * Pairs a quote with its buffer key and records arrival time at construction.
 */
public class ProviderQFQuoteWrapper {    
	public ProviderQFQuoteWrapper(String quoteID, ProviderQFQuote quote) {
		this.quoteID = quoteID;
		this.quote = quote;
		this.receivedTime = System.currentTimeMillis();
	}
	private ProviderQFQuote quote;
    private String quoteID;

    // time of quote 
    private long receivedTime;

	/**
	 * @return Returns the quote.
	 */
	public ProviderQFQuote getQuote() {
		return quote;
	}
	/**
	 * Throws NullPointerException when built with a null quote.
	 */
	public String getStreamID() {
		return quote.streamId;
	}
	/**
	 * @return Returns the quoteID.
	 */
	public String getQuoteID() {
		return quoteID;
	}

	/**
	 * @return Returns the receivedTime.
	 */
	public long getTimestamp() {
		return receivedTime;
	}
}
