/*
 * Holds the four text parts of an FX quote breakdown (forward markup, market forward points,
 * market spot rate, spot markup) and an open name-to-value map, and renders all of them as XML
 * tags. Serialization is written by hand, and its layout depends on the backwardsCompatible flag:
 * when the flag is false the map is written ahead of the four strings. readExternal does not
 * consult the flag. Instead it checks whether the first object read is a Map, so it accepts both
 * layouts.
 */
package com.mibevo.coreOrder;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class CFXQuoteBreakdown extends InstrumentQuoteBreakdown implements Externalizable {
	
	static final long serialVersionUID = -9159654320016607886L;

	/**
	 * Keys become XML tag names in toXML, so they must be valid tag text. readExternal replaces
	 * this whole map when the stream carries one.
	 */
	protected Map values = new HashMap();

	/**
	 * Affects only writeExternal. The default comes from COrder, and CFXRateComponent overwrites
	 * it when its own flag is set.
	 */
	private boolean backwardsCompatible = COrder.DEFAULT_BACKWARDSCOMPATIBLE;

	private String ForwardMarkup; // The forward markup

	private String MarketFwdPoints; // The forward points

	private String MarketSpotRate; // The spot rate

	private String SpotMarkup; // The spot markup

	public boolean isBackwardsCompatible() {
		return backwardsCompatible;
	}

	public void setBackwardsCompatible(boolean backwardsCompatible) {
		this.backwardsCompatible = backwardsCompatible;
	}

	public String ForwardMarkup() {
		return ForwardMarkup;
	}

	public void ForwardMarkup(String strForwardMarkup) {
		ForwardMarkup = strForwardMarkup;
	}

	public String MarketForwardPoints() {
		return MarketFwdPoints;
	}

	public void MarketForwardPoints(String strMarketForwardPoints) {
		MarketFwdPoints = strMarketForwardPoints;
	}

	public String MarketSpotRate() {
		return MarketSpotRate;
	}

	public void MarketSpotRate(String marketSpotRate) {
		MarketSpotRate = marketSpotRate;
	}

	public String SpotMarkup() {
		return SpotMarkup;
	}

	public void SpotMarkup(String strSpotMarkup) {
		SpotMarkup = strSpotMarkup;
	}

	public void setValue(String name, Object value) {
		values.put(name, value);
	}

	public Object getValue(String name) {
		return values.get(name);
	}	

	public String toXML() {
		StringBuilder sb = new StringBuilder();
		sb.append("<CFXQuoteBreakdown>");
		sb.append("<ForwardMarkup>").append(ForwardMarkup).append("</ForwardMarkup>");
		sb.append("<MarketFwdPoints>").append(MarketFwdPoints).append("</MarketFwdPoints>");
		sb.append("<MarketSpotRate>").append(MarketSpotRate).append("</MarketSpotRate>");
		sb.append("<SpotMarkup>").append(SpotMarkup).append("</SpotMarkup>");
		// Each entry is appended as <key>value</key> using the text form of key and value, in
		// HashMap iteration order rather than insertion order. A null field or value appears as
		// the literal text "null".
		if(values != null){
			Iterator iterator = values.keySet().iterator();
			while(iterator.hasNext()){
				Object key = iterator.next();
				sb.append("<").append(key).append(">").append(values.get(key)).append("</").append(key).append(">");
			}		
		}
		sb.append("</CFXQuoteBreakdown>");	
		return sb.toString();
	}
		
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		// Streams written in non-backwards-compatible mode start with the values map
		Object o = in.readObject();
		// In the older layout the first object is ForwardMarkup itself, possibly null, and values
		// keeps the empty map from the field initializer.
		if(o instanceof Map){
			values = (Map)o;
			ForwardMarkup = (String) in.readObject();
		}else{
			ForwardMarkup = (String) o;
		}	
		
		MarketFwdPoints = (String) in.readObject();
		MarketSpotRate = (String) in.readObject();
		SpotMarkup = (String) in.readObject();		
	}

	public void writeExternal(ObjectOutput out) throws IOException {
		// The write order must match readExternal exactly: optional map, then ForwardMarkup,
		// MarketFwdPoints, MarketSpotRate, SpotMarkup.
		if (!backwardsCompatible) {
			out.writeObject(values);
		}
		out.writeObject(ForwardMarkup);

		out.writeObject(MarketFwdPoints);
		out.writeObject(MarketSpotRate);
		out.writeObject(SpotMarkup);
	}
}
