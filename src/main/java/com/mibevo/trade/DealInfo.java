package com.mibevo.trade;

import java.io.Serializable;

/**
 * Details of one deal, as returned by RFQDataStore.
 */
public class DealInfo implements Serializable {
}
