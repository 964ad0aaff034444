/*
 * Describes one FX rate component. The currency pair, indicative and firm quotes, quote breakdown
 * and spot decimal places are held in fields. Forward-point decimals, the forward coefficient,
 * fractional and all-in decimals and a benchmark quote are kept in the inherited values map under
 * fixed string keys. setBackwardsCompatible passes the flag down to the nested quotes and
 * breakdown, so their own serialized layout follows this component. writeExternal and readExternal
 * handle the superclass state first and then exactly the five fields, in the same order.
 */
package com.mibevo.coreOrder;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Iterator;

public class CFXRateComponent extends InstrumentPriceComponent implements Externalizable {
	
	static final long serialVersionUID = -6852868274523819310L;
	

	private String CurrencyPair;
	private CFXQuote IndicativeQuote; 
	private CFXQuote Quote; 
	private CFXQuoteBreakdown QuoteBreakdown; 
	private int spotDecimalPlaces; 

	/**
	 * Only nested objects present at call time receive the flag. A quote or breakdown assigned
	 * afterwards keeps whatever flag it already had.
	 */
	public void setBackwardsCompatible(boolean backwardsCompatible) {
		super.setBackwardsCompatible(backwardsCompatible);
		if (IndicativeQuote != null) {
			IndicativeQuote.setBackwardsCompatible(backwardsCompatible);
		}
		if (Quote != null) {
			Quote.setBackwardsCompatible(backwardsCompatible);
		}
		if (QuoteBreakdown != null) {
			QuoteBreakdown.setBackwardsCompatible(backwardsCompatible);
		}
	}

	public String CurrencyPair() { return CurrencyPair; }
	public void CurrencyPair(String strCurrencyPair) { CurrencyPair = strCurrencyPair; }

	public CFXQuote IndicativeQuote() { return this.IndicativeQuote; }
	public void IndicativeQuote( CFXQuote oQuote ) { IndicativeQuote = oQuote; }

	public CFXQuote Quote() { return this.Quote; }
	public void Quote( CFXQuote oQuote ) { this.Quote = oQuote; }

	public CFXQuoteBreakdown QuoteBreakdown() { return this.QuoteBreakdown; }
	public void QuoteBreakdown( CFXQuoteBreakdown oQuoteBreakdown ) { this.QuoteBreakdown = oQuoteBreakdown; }

	/**
	 * Never null: returns 0 when no value was ever set.
	 */
	public Integer SpotDecimalPlaces() { return new Integer( this.spotDecimalPlaces ); }
	/**
	 * A null argument is ignored and the previous value is kept.
	 */
	public void SpotDecimalPlaces( Integer intSpotDecimalPlaces ) { if ( null != intSpotDecimalPlaces ) { this.spotDecimalPlaces = intSpotDecimalPlaces.intValue(); }; }

	/**
	 * The map-backed getters return null when their key was never stored. They throw
	 * ClassCastException if setValue put a value of another type under the same key, for example a
	 * String under "FWD_COEFF".
	 */
	public Integer FwdPtsDecimalPlaces() { return ( Integer ) this.values.get( "FWD_PTS_DECIMALS" ); }
	public void FwdPtsDecimalPlaces( Integer intFwdPtsDecimalPlaces ) { this.values.put( "FWD_PTS_DECIMALS", intFwdPtsDecimalPlaces ); }

	public Integer FwdPtsCoefficient() { return ( Integer ) this.values.get( "FWD_COEFF" ); }
	public void FwdPtsCoefficient( Integer intFwdPtsCoefficient ) { this.values.put( "FWD_COEFF", intFwdPtsCoefficient ); }

	public Integer FractionalDecimalPlaces() { return ( Integer ) this.values.get( "FRACTIONAL_PTS_DECIMALS" ); }
	public void FractionalDecimalPlaces( Integer intFractionalDecimalPlaces ) { this.values.put( "FRACTIONAL_PTS_DECIMALS", intFractionalDecimalPlaces ); }

	public Integer AllInDecimalPlaces() { return ( Integer ) this.values.get( "ALL_IN_PTS_DECIMAL" ); }
	public void AllInDecimalPlaces( Integer intAllinDecimalPlaces ) { this.values.put( "ALL_IN_PTS_DECIMAL", intAllinDecimalPlaces ); }
	
	
	public Integer FractionalFwdPtsDecimalPlaces() { return ( Integer ) this.values.get( "FRACTIONAL_FWD_PTS_DECIMALS" ); }
	public void FractionalFwdPtsDecimalPlaces( Integer intFractionalFwdPts ) { this.values.put( "FRACTIONAL_FWD_PTS_DECIMALS", intFractionalFwdPts ); }

	public CFXQuote BenchmarkQuoteObject() { return ( CFXQuote ) this.values.get( "BENCHMARK_QUOTE_OBJECT" );}
	public void BenchmarkQuoteObject( CFXQuote benchmarkRate ) {this.values.put( "BENCHMARK_QUOTE_OBJECT", benchmarkRate );}
	
	

	public String toXML() {
		StringBuilder sb = new StringBuilder();
		sb.append("<CFXRateComponent>");
		sb.append("<Num>").append(Num).append("</Num>");
		sb.append("<CurrencyPair>").append(CurrencyPair).append("</CurrencyPair>");
		// A missing nested quote or breakdown becomes the text "null" inside the tag, not an
		// omitted element.
		sb.append("<IndicativeQuote>").append(IndicativeQuote != null ? IndicativeQuote.toXML():null).append("</IndicativeQuote>");
		sb.append("<Quote>").append(Quote != null ? Quote.toXML() : null).append("</Quote>");
		sb.append("<QuoteBreakdown>").append(QuoteBreakdown != null ? QuoteBreakdown.toXML() : null).append("</QuoteBreakdown>");
		sb.append("<Side>").append(Side).append("</Side>");
		sb.append("<spotDecimalPlaces>").append(spotDecimalPlaces).append("</spotDecimalPlaces>");
		// These properties live in values, so the loop below emits them again under their raw map
		// keys, for example <FWD_COEFF>, next to these named tags.
		sb.append("<FwdPtsDecimalPlaces>").append(FwdPtsDecimalPlaces()).append("</FwdPtsDecimalPlaces>");
		sb.append("<FwdPtsCoefficient>").append(FwdPtsCoefficient()).append("</FwdPtsCoefficient>");
		sb.append("<FractionalDecimalPlaces>").append(FractionalDecimalPlaces()).append("</FractionalDecimalPlaces>");
		sb.append("<FractionalFwdPtsDecimalPlaces>").append(FractionalFwdPtsDecimalPlaces()).append("</FractionalFwdPtsDecimalPlaces>");
		sb.append("<AllInDecimalPlaces>").append(AllInDecimalPlaces()).append("</AllInDecimalPlaces>");
		// The benchmark quote is stored as an object, so its nested XML is inlined here, and its
		// text form appears again in the map loop.
		sb.append("<BenchmarkQuoteObject>").append(BenchmarkQuoteObject() != null ? BenchmarkQuoteObject().toXML() : null).append("</BenchmarkQuoteObject>");
		sb.append("<Size>").append(Size).append("</Size>");
		if(values != null){
			Iterator iterator = values.keySet().iterator();
			while(iterator.hasNext()){
				Object key = iterator.next();
				sb.append("<").append(key).append(">").append(values.get(key)).append("</").append(key).append(">");
			}		
		}
		sb.append("</CFXRateComponent>");
		return sb.toString();
	}	
	
	
	public void readExternal(ObjectInput in) throws IOException,
			ClassNotFoundException {
		// Superclass state must come first because writeExternal writes it first.
		super.readExternal(in);
		this.CurrencyPair = (String) in.readObject();
		this.IndicativeQuote = (CFXQuote) in.readObject();
		this.Quote = (CFXQuote) in.readObject();
		this.QuoteBreakdown = (CFXQuoteBreakdown) in.readObject();
		// Read as a primitive int to pair with writeInt, not as an object.
		this.spotDecimalPlaces = in.readInt();
	}

	public void writeExternal(ObjectOutput out) throws IOException {
		super.writeExternal(out);
		out.writeObject(CurrencyPair);
		out.writeObject(IndicativeQuote);
		out.writeObject(Quote);
		out.writeObject(QuoteBreakdown);
		out.writeInt(spotDecimalPlaces);
	}

	public void setValue(String name, Object value) {
		values.put(name, value);
	}

	public Object getValue(String name) {
		return values.get(name);
	}	
}
