package com.mibevo.util;

import java.math.BigDecimal;
import java.util.logging.Logger;

/**
 * Same arithmetic as OrderIntegrityUtil, but takes the rate as a BigDecimal, so no binary double
 * value enters the product or quotient.
 */
public class QFCalculator {

	private static final Logger LOGGER = Logger.getLogger(QFCalculator.class.getName());

	private QFCalculator()
	{
	}

	/**
	 * Convert the dealt-amount using the all-in-rate
	 *
	 * @param dealtAmount the BigDecimal dealt-amount
	 * @param termIsTarget whether to multiply by the rate instead of dividing
	 * @param allInRate the all-in rate
	 * @param amountDps the number of decimal places of the result
	 * @param truncate whether to truncate instead of rounding half up
	 * @return the converted amount
	 */
	public static BigDecimal convertAmount(
			BigDecimal dealtAmount, 
			boolean termIsTarget, 
			BigDecimal allInRate, 
			int amountDps, 
			boolean truncate)
	{
		//declare return amount
		BigDecimal returnAmount;

		if (termIsTarget)
		{
			returnAmount = dealtAmount.multiply(allInRate);
		}
		else
		{
			// Scale amountDps + 1, truncated, leaves a single guard digit for the rounding step; a
			// zero rate throws ArithmeticException.
			returnAmount = dealtAmount.divide(allInRate, amountDps + 1, java.math.BigDecimal.ROUND_DOWN);
		}
		if (truncate)
		{
			returnAmount = returnAmount.setScale(amountDps, BigDecimal.ROUND_DOWN);
		}
		else
		{
			// For example 12.345 at amountDps 2 becomes 12.35 here and 12.34 with truncate set.
			returnAmount = returnAmount.setScale(amountDps, BigDecimal.ROUND_HALF_UP);
		}
		return returnAmount;
	}

	/**
	 * Either currency equal to USD, any case, returns that side's amount unscaled; otherwise dealt
	 * / rate at 2 places half up.
	 */
	public static BigDecimal calculateUsdEquivalent(
			String dealtCurrency, 
			String contraCurrency, 
			BigDecimal dealtAmount, 
			BigDecimal contraAmount, 
			BigDecimal dealtToUsdRate)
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
			usdEquivalent = dealtAmount.divide(dealtToUsdRate, 2,
					BigDecimal.ROUND_HALF_UP);
		}
		return usdEquivalent;
	}
}
