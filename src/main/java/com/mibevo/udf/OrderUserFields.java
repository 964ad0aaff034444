package com.mibevo.udf;

import java.io.Serializable;

/**
 * User defined fields carried by an order (MibeVoOrderQTImpl).
 */
public class OrderUserFields implements Serializable {

    public OrderUserFields() {
    }
}
