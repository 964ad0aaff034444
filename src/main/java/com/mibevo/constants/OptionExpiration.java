/*
 * Option expiration styles held as text. The public constructor allows values beyond the two
 * constants. Equality uses the text, so new OptionExpiration("American") equals AMERICAN.
 */
package com.mibevo.constants;

import java.io.Serializable;

public class OptionExpiration implements Serializable
{
	static final long serialVersionUID = 8542411279229884716L;

	public static final OptionExpiration AMERICAN  	= new OptionExpiration("American");

	public static final OptionExpiration EUROPEAN  	= new OptionExpiration("European");

	private String style;

	public OptionExpiration(String style)
	{
		this.style = style;
	}

	public String toString()
	{
		return style;
	}

    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (!(o instanceof OptionExpiration)) return false;
        final OptionExpiration optionExpiration = (OptionExpiration) o;
        if (style != null ? !style.equals(optionExpiration.style) : optionExpiration.style != null) return false;
        return true;
    }

    public int hashCode()
    {
        return (style != null ? style.hashCode() : 0);
    }
}
