/*
 * Checked exception that carries a message and, through the two-argument constructor, a cause; the
 * one-argument form records a null cause.
 */
package com.mibevo.shared.ab;

public class ArchiveException extends Exception
{
	private static final long serialVersionUID = 4647280637994947114L;

	public ArchiveException (String s, Throwable t)
    {
        super(s, t);
    }

    public ArchiveException (String s)
    {
        super(s, null);
    }
}
