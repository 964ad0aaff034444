/*
 * Fixed set of FX order types, written as a serializable constant class: the constructor is
 * private, so code can only use the five static instances, each of which wraps the name string
 * that toString returns.
 */
package com.mibevo.trade;

import java.io.Serializable;

// Enumeration of Order Types

public class FX_OrderType implements Serializable {

    public final static FX_OrderType SPOT = new FX_OrderType("SPOT");
    public final static FX_OrderType FORWARD = new FX_OrderType("FORWARD");
    public final static FX_OrderType SWAP = new FX_OrderType("SWAP");
    public final static FX_OrderType BLOCK = new FX_OrderType("BLOCK");
    public final static FX_OrderType SSP = new FX_OrderType("SSP");
    
    String value;

    private FX_OrderType(String v) {
        value = v;
    }

    public String getValue() { return value; }

    public String toString() {
        return getValue();
    }

    /**
     * A deserialized type is a new object rather than one of the static instances, so equality by
     * value string lets it still match its constant.
     */
    public boolean equals(Object obj) {
        if(obj == null)
            return false;

        FX_OrderType other = (FX_OrderType) obj;
        // Compares by value string, not by identity; hashCode is overridden to match this
        // equals.
        return (this.toString().equals(other.toString()));
    }

    public int hashCode() {
        return toString().hashCode();
    }
}
