package com.mibevo.oms;

import java.io.Serializable;

/**
 * OMS requirement fields carried by an order (MibeVoOrderQTImpl).
 */
public class OrderOMSRequirementFields implements Serializable {

    /**
     * Holds no fields, so every instance is alike and serializes to its class alone.
     */
    public OrderOMSRequirementFields() {
    }
}
