package com.mibevo.client.rfq.server;

/**
 * White list of the RFQ server.
 */
public class WhiteListToSet {

    /**
     * White list URL used when the setting "whiteListUrl" is not given: none.
     */
    public static final String WhiteListUrlDefault = null;
}
