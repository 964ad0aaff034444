package com.mibevo.server.rfq.streaming;

import java.io.Serializable;

/**
 * An RFQ message streamed between servers; it names the provider it is for.
 */
public class DefaultRFQMessage implements Serializable {

	/**
	 * The provider is serialized with the message, so the receiving server sees the same provider.
	 */
	private String provider;

	public String getProvider() {
		return provider;
	}
}
