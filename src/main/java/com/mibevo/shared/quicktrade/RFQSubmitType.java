/*
 * Lists five submit types, each also named in RFQSubmitMode.
 */
package com.mibevo.shared.quicktrade;

public enum RFQSubmitType { SINGLE, MANUAL, BATCH, XCCY, SWAP_AS_SSP }
