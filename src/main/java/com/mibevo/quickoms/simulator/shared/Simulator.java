/*
 * Abstract base class with no state and no methods of its own.
 */
package com.mibevo.quickoms.simulator.shared;

public abstract class Simulator
{

    public Simulator()
    {
    }
}
