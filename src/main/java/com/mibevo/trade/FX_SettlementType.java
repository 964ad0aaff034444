package com.mibevo.trade;

import java.io.Serializable;

/**
 * Settlement type of FX_SettlementDetails.
 */
public class FX_SettlementType implements Serializable {
}
