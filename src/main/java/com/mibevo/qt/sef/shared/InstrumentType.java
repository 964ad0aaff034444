/*
 * Serializable type that declares no fields or methods.
 */
package com.mibevo.qt.sef.shared;

import java.io.Serializable;

public class InstrumentType implements Serializable
{
}
