/*
 * Checked exception with no fields, declared by MibeVoInterface.connect.
 */
package com.mibevo.tcci;

public class ConnectException extends Exception {
}
