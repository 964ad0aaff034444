/*
 * Serializable class with no fields and no behaviour beyond its type.
 */
package com.mibevo.rpc;

import java.io.Serializable;

public class Poison
    implements Serializable
{

    public Poison()
    {
    }
}
