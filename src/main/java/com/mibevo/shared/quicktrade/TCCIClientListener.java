/*
 * Combines the FBClientListener and QTClientListener contracts, declaring no members of its own.
 */
package com.mibevo.shared.quicktrade;

public interface TCCIClientListener extends FBClientListener, QTClientListener {


}
