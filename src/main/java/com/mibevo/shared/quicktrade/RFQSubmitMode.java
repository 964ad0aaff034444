/*
 * Lists the submit modes; RFQSubmitInstruction defaults to SINGLE.
 */
package com.mibevo.shared.quicktrade;

public enum RFQSubmitMode { SINGLE, MANUAL, BATCH, XCCY,SWAP_AS_SSP,SNAP_IN_RATE,XCCY_FIX }
