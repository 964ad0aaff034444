package com.mibevo.trade;

import java.io.Serializable;

/**
 * Side of an FX_Rate.
 */
public class FX_Side implements Serializable {
}
