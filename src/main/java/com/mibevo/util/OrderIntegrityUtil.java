package com.mibevo.util;

import java.math.BigDecimal;
import java.util.StringTokenizer;
import java.util.logging.Logger;

public class OrderIntegrityUtil {

	private static final Logger LOGGER = Logger.getLogger(OrderIntegrityUtil.class.getName());

	private OrderIntegrityUtil()
	{
	}

	/**
	 * Check to see if the number has the right amount of Decimal places
	 * 
	 * @param amount the amount to check
	 * @param checkDps the number of decimal places to check for
	 * @return true if the amount passes; otherwise an exception is thrown
	 * @throws Exception if the amount provided has more Dps than checkDps
	 */
	public static boolean checkDps(String amount, int checkDps) throws Exception
	{
		//tokenize the amount
		StringTokenizer st = new StringTokenizer(amount, ".");
		System.out.println(st.countTokens());

		// A string with no dot is one token, so "1500" passes whatever checkDps is; an empty
		// string gives zero tokens and falls through to the decimals check.
		if (st.countTokens() == 1)
		{
			return true; //just an integer
		}
		else if (st.countTokens() > 2)
		{
			// Three or more tokens means two or more dots, as in "1.2.3".
			throw new Exception("The amount specified is not formatted correctly: too many decimals-" + amount);
		}
		else
		{
			//get the number after the decimal
			String s = amount.substring(amount.lastIndexOf(".") + 1);
			
			// Counts the characters after the last dot, so "10.125" with checkDps 2 throws, while
			// "10.12" passes.
			if (s.length() > checkDps)
			{
				throw new Exception("The specified amount exceeds the number of allotted Dps: amount = " + amount + ", checkDps=" + checkDps);
			}
		}
		return true;
	}

	/**
	 * Calculate the contra-amount given the dealt-amount and all-in-rate
	 *
	 * @param dealtAmount the BigDecimal dealt-amount
	 * @param dealtCcyIsBaseCcy boolean for if the dealt currency is the base currency
	 * @param allInRate the all-in rate
	 * @param dps the number of decimal places of the result
	 * @param truncate whether to truncate instead of rounding half up
	 * @return the calculated contra amount
	 */
	public static BigDecimal calculateContraAmount(BigDecimal dealtAmount, boolean dealtCcyIsBaseCcy, double allInRate, int dps, boolean truncate)
	{
		//declare return amount
		BigDecimal returnAmount;

		if (dealtCcyIsBaseCcy)
		{
			// BigDecimal.valueOf(double) takes the rate's decimal string form, so the product can
			// carry several digits until setScale below trims it.
			returnAmount = dealtAmount.multiply(BigDecimal.valueOf(allInRate));
		}
		else
		{
			// Divides to one digit beyond dps and drops the rest, so the final rounding sees only
			// that one extra digit; 100 / 3 with dps 2 gives 33.333, which then becomes 33.33.
			returnAmount = dealtAmount.divide(BigDecimal.valueOf(allInRate), dps + 1, java.math.BigDecimal.ROUND_DOWN);
		}
		if (truncate)
		{
			returnAmount = returnAmount.setScale(dps, BigDecimal.ROUND_DOWN);
		}
		else
		{
			returnAmount = returnAmount.setScale(dps, BigDecimal.ROUND_HALF_UP);
		}
		return returnAmount;
	}

	/**
	 * Returns the USD side unchanged when either currency is USD, otherwise divides the dealt
	 * amount by the rate, rounded half up to 2 places.
	 */
	public static BigDecimal calculateUsdEquivalent(String dealtCurrency, String contraCurrency, BigDecimal dealtAmount, BigDecimal contraAmount, double dealtToUsdRate)
	{
		BigDecimal usdEquivalent;
		if (dealtCurrency.equalsIgnoreCase("USD"))
		{
			usdEquivalent = dealtAmount;
		}
		else if (contraCurrency.equalsIgnoreCase("USD"))

		{
			usdEquivalent = contraAmount;
		}
		else
		{
			// With a rate of 0 this divide throws ArithmeticException.
			usdEquivalent = dealtAmount.divide(BigDecimal.valueOf(dealtToUsdRate), 2,
					BigDecimal.ROUND_HALF_UP);
		}
		return usdEquivalent;
	}
}
