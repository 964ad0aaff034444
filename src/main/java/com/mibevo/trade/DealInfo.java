package com.mibevo.trade;

import java.io.Serializable;

/**
 * Details of one deal, as returned by RFQDataStore.
 */
public class DealInfo implements Serializable {

	private final String mibevoId;

	public DealInfo(String mibevoId) {
		this.mibevoId = mibevoId;
	}

	public String getMibeVoId() {
		return mibevoId;
	}
}
