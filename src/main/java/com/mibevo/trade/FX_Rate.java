/*
 * Holds one side's rate for a currency pair, keeping a firm quote and an indicative quote next to
 * each other, together with a number field. toString renders the side, the pair and the firm
 * quote's spot, points and all-in strings as nested tags.
 */
package com.mibevo.trade;

import java.io.Serializable;

/*
 * 
 * This represents the rate information. 
 */


public class FX_Rate implements Serializable{
    private int num;
    private FX_Side side;
    private String currencyPair;
    private FX_Quote quote;
    private FX_Quote indicativeQuote;
  
    // Default constructor
    public FX_Rate() {}

    /**
     * Leaves num at 0 and currencyPair at null until their setters are called.
     */
    public FX_Rate(FX_Side side, FX_Quote indicativeQuote, FX_Quote quote) {
        this.side = side;
        this.indicativeQuote = indicativeQuote;
        this.quote = quote;
    }

    /**
     * Returns the num.
     * @return int
     */
    public int getNum() {
        return num;
    }

    /**
     * Sets the num.
     * @param num The num to set
     */
    public void setNum(int num) {
        this.num = num;
    }

    /**
     * Returns the currencyPair.
     * @return String
     */
    public String getCurrencyPair() {
        return this.currencyPair;
    }

    /**
     * Sets the currencyPair.
     * @param currencyPair The currencyPair to set
     */
    public void setCurrencyPair(String currencyPair) {
        this.currencyPair = currencyPair;
    }

    public FX_Quote getQuote() {
        return this.quote;
    }

    public void setQuote(FX_Quote quote) {
        this.quote = quote;
    }

    public FX_Side getSide() {
        return side;
    }

    public void setSide(FX_Side side) {
        this.side = side;
    }

    /**
     * Only the firm quote is rendered; the indicative quote never appears. Null fields print as
     * the text "null". With no firm quote, the output holds just the side and pair tags inside
     * FXRateComponent.
     */
    public String toString() {
        StringBuffer strBuf = new StringBuffer();
        strBuf.append("<FXRateComponent>");
        strBuf.append("<side>" + this.side + "</side>");
        strBuf.append("<currencyPair>" + this.currencyPair + "</currencyPair>");
        // Guards the quote getters; without this check a rate with no firm quote would throw
        // NullPointerException here.
        if(this.quote != null){
	          strBuf.append("<spot>" + this.quote.getSpotRate() + "</spot>");
	          strBuf.append("<pts>" + this.quote.getFwdPoints() + "</pts>");
	          strBuf.append("<allin>" + this.quote.getAllInRate() + "</allin>");
        }

        strBuf.append("</FXRateComponent>");
        return strBuf.toString();

    }

    public FX_Quote getIndicativeQuote() {
        return this.indicativeQuote;
    }

    public void setIndicativeQuote(FX_Quote q) {
        this.indicativeQuote = q;
    }
}
