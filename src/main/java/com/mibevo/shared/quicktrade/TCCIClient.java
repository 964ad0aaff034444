/*
 * Combines the FBClient and QTClient contracts into one type, adding nothing.
 */
package com.mibevo.shared.quicktrade;

public interface TCCIClient extends FBClient, QTClient {

}
