package com.mibevo.util;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.BigInteger;

/**
 * Fixed point decimal held as whole + fraction / 10^decimalPlaces, e.g. "1.50" is whole 1,
 * fraction 50, decimalPlaces 2. The sign sits on both parts ("-1.5" is -1, -5, 1; "-0.5" is 0,
 * -5, 1), so toString gives back the text it was parsed from, trailing zeros included.
 */
public class SmallDecimal implements Serializable
{
	static final long serialVersionUID = 1L;

	public long whole;
	public long fraction;
	public int decimalPlaces;

	public SmallDecimal()
	{
	}

	/**
	 * Parses plain decimal text and BigDecimal.toString() output; an exponent form such as
	 * "1E+6" is kept as its plain value 1000000. Text that is no number throws
	 * NumberFormatException.
	 */
	public SmallDecimal(String value)
	{
		BigDecimal d = new BigDecimal(value.trim());
		// A negative scale comes from exponent text; widening it to scale 0 is exact, e.g. "1E+6"
		// becomes unscaled 1000000 with scale 0.
		if (d.scale() < 0)
			d = d.setScale(0);
		// For "-1.50": the unscaled value is -150 and the scale is 2, and -150 divided by 100
		// gives -1 remainder -50. Java remainders take the dividend's sign, which puts the sign on
		// both parts.
		BigInteger[] parts = d.unscaledValue().divideAndRemainder(BigInteger.TEN.pow(d.scale()));
		// longValueExact throws ArithmeticException when a part falls outside the long range.
		whole = parts[0].longValueExact();
		fraction = parts[1].longValueExact();
		decimalPlaces = d.scale();
	}

	public SmallDecimal(long whole, long fraction, int decimalPlaces)
	{
		this.whole = whole;
		this.fraction = fraction;
		this.decimalPlaces = decimalPlaces;
	}

	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		// The sign is tested on both parts because whole is 0 for values between -1 and 0.
		if (whole < 0 || fraction < 0)
			sb.append('-');
		sb.append(Math.abs(whole));
		if (decimalPlaces > 0)
		{
			String frac = String.valueOf(Math.abs(fraction));
			sb.append('.');
			// Pads the fraction with leading zeros up to decimalPlaces digits: fraction 5 with 2
			// places prints ".05".
			for (int i = frac.length(); i < decimalPlaces; i++)
				sb.append('0');
			sb.append(frac);
		}
		return sb.toString();
	}
}
