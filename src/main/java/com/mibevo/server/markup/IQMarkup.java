package com.mibevo.server.markup;

import java.io.Serializable;

/**
 * A markup applied to an indicative quote: its type ("Pips" or "Basis Pts"), the amount added to
 * each side, and optional min and max spread bounds in pips (blank means none). Read from the data
 * store by RFQDataStore.getIQMarkups.
 */
public class IQMarkup implements Serializable {

	/**
	 * All four values are kept as the strings given. This class neither parses them nor checks for
	 * blanks.
	 */
	private String markupType;
	private String bidAskAdj;
	private String minPtsAdj;
	private String maxPtsAdj;

	public IQMarkup(String markupType, String bidAskAdj, String minPtsAdj, String maxPtsAdj) {
		this.markupType = markupType;
		this.bidAskAdj = bidAskAdj;
		this.minPtsAdj = minPtsAdj;
		this.maxPtsAdj = maxPtsAdj;
	}

	public String getMarkupType() {
		return markupType;
	}

	public String getBidAskAdj() {
		return bidAskAdj;
	}

	public String getMinPtsAdj() {
		return minPtsAdj;
	}

	public String getMaxPtsAdj() {
		return maxPtsAdj;
	}
}
