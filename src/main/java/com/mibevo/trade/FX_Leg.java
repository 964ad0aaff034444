package com.mibevo.trade;

import java.io.Serializable;

/**
 * One leg of an FX_Order.
 */
public class FX_Leg implements Serializable {
}
