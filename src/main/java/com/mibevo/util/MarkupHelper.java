package com.mibevo.util;

import com.mibevo.server.entitlerefdata.CurrencyPairData;
import com.mibevo.server.markup.IQMarkup;
import com.mibevo.shared.quicktrade.BlendedQuote;

import java.math.BigDecimal;
import java.util.logging.Logger;

public class MarkupHelper {

	private static Logger LOGGER = Logger.getLogger(MarkupHelper.class.getName());

	/**
	 * Calculate the mark up that needs to be added to the quote per markup amount
	 * 
	 * @param spotRate
	 *            - the spot rate to mark up
	 * @param markup
	 *            - markup amount
	 * @param type
	 *            - markup type
	 * @param multiplier
	 *            - markup mulitplier for the counter party
	 * @param coeffDps
	 *            - power of ten converting pips into the rate for the ccypair
	 * @param CCYPair
	 *            - the ccypair
	 * @return - the markup
	 */
	public static BigDecimal calculateMarkupDelta(BigDecimal spotRate, double markup, String type, double multiplier,
			int coeffDps, String CCYPair) {
		LOGGER.info("spotRate -> " + spotRate + ", markup -> " + markup + ", type -> " + type + ", multiplier -> "
				+ multiplier + ", coeffDps -> " + coeffDps);
		if (spotRate == null || spotRate.doubleValue() < 0) {
			throw new IllegalArgumentException("Negative Rate: " + spotRate);
		}
		if (type == null) {
			throw new NullPointerException("Markup type null");
		}
		BigDecimal markupDelta = null;
		BigDecimal _100 = new BigDecimal(100);
		BigDecimal _markup = BigDecimal.valueOf(markup);
		BigDecimal _multiplier = BigDecimal.valueOf(multiplier);

		// Pips: markup divided by 10^coeffDps, scaled by multiplier percent when multiplier is not
		// negative. For instance markup 2, multiplier 50 and coeffDps 4 give 2*50/100/10^4 =
		// 0.0001.
		if (type.equals("Pips")) {
			BigDecimal _coeff = new BigDecimal(Math.pow(10, coeffDps));
			// A negative multiplier means the multiplier is skipped and the raw markup is used.
			if (multiplier < 0) {
				markupDelta = _markup.divide(_coeff);
				LOGGER.info("Pips  multiplier < 0  markupDelta -> " + markupDelta);
			} else {
				// Unbounded BigDecimal divide throws ArithmeticException if the quotient does not
				// terminate.
				markupDelta = _markup.multiply(_multiplier).divide(_100).divide(_coeff);
				LOGGER.info("Pips multiplier > 0  markupDelta -> " + markupDelta);
			}
		} else if (type.equals("Basis Pts")) {
			if (multiplier < 0) {
				markupDelta = spotRate.multiply(_markup).divide(_100);
				LOGGER.info("Basis Pts multiplier < 0  markupDelta -> " + markupDelta);
			} else {
				markupDelta = spotRate.multiply(_markup).divide(_100).multiply(_multiplier).divide(_100);
				LOGGER.info("Basis Pts multiplier > 0  markupDelta -> " + markupDelta);
			}
		} else {
			throw new IllegalArgumentException("Invalid Markup type: " + type);
		}
		return markupDelta;
	}

	/**
	 * 
	 * @param spotRate
	 *            - the spot rate to adjust
	 * @param markupDelta
	 *            - markup (mark down)
	 * @param allInDps
	 *            - number of DPS to round to for XCCY, manual or send details
	 *            quotes
	 * @param bid
	 *            - whether it's a bid or not
	 * @param rounding
	 *            - type of rounding
	 * @param ccyPairDps
	 *            - how many DPS the ccypair has
	 * 
	 * @param extraDps
	 *            - how many ADDITIONAL DPS to round to
	 * @param isSendDetailsOrManual
	 *            - if the rate is manual or the quote is a send details quote
	 *            we always want the allIn DPS
	 * @param isXCCY
	 *            - we always want allIn DPS for XCCY quotes
	 * @param fractionalDPS
	 *            - unused
	 * @return the adjusted spot rate
	 */
	public static BigDecimal calculateAdjustedSpot(BigDecimal spotRate, BigDecimal markupDelta, int allInDps,
			boolean bid, int rounding, int ccyPairDps, int extraDps, boolean isSendDetailsOrManual, boolean isXCCY,
			int fractionalDPS) {
		if (spotRate == null || spotRate.doubleValue() < 0) {
			throw new IllegalArgumentException("Negative Rate: " + spotRate);
		}
		int dps = ccyPairDps + extraDps;
		// calculate the marked up spot quote
		BigDecimal markedupQuote = bid ? spotRate.subtract(markupDelta) : spotRate.add(markupDelta);
		// set the rounding mode depending on bid/offer and rounding
		if (bid) {
			// The bid is moved down, so up and down are swapped to round it in the same direction
			// against the client as the offer.
			switch (rounding) {
			case BigDecimal.ROUND_UP:
				rounding = BigDecimal.ROUND_DOWN;
				break;
			case BigDecimal.ROUND_DOWN:
				rounding = BigDecimal.ROUND_UP;
				break;
			default:
				break;
			}
		} else {
			switch (rounding) {
			case BigDecimal.ROUND_UP:
				rounding = BigDecimal.ROUND_UP;
				break;
			case BigDecimal.ROUND_DOWN:
				rounding = BigDecimal.ROUND_DOWN;
				break;
			default:
				break;
			}
		}
		// XCCY and send-details or manual quotes take allInDps and ignore the pair and extra dps.
		if (isXCCY || isSendDetailsOrManual) {
			dps = allInDps;
		}
		BigDecimal adjustedSpot = markedupQuote.setScale(dps, rounding);

		LOGGER.info("Adjusted Spot Rate = " + adjustedSpot);

		return adjustedSpot;
	}

	public static BigDecimal calculateAdjustedAllIn(BigDecimal allInRate, BigDecimal markupDelta, boolean bid,
			CurrencyPairData ccypairData, BigDecimal adjustedSpotRate, int rounding, boolean isSendDetailsOrManual,
			boolean isXCCY) {

		int allInDPS = ccypairData.getSpotRateDPS() + ccypairData.getForwardPointDPS();
		if (ccypairData.getAllInDPS() != null && ccypairData.getAllInDPS().intValue() != 0) {
			allInDPS = ccypairData.getAllInDPS();
		}
		// we always want to round the all in to at least the DPS it is in the
		// adjusted Spot
		String adjustedSpotStr = adjustedSpotRate.toString();
		// The scale is read from the string form; a rate with no "." gives its whole length, as
		// indexOf returns -1.
		int spotRateDPS = adjustedSpotStr.substring(adjustedSpotStr.indexOf(".") + 1).length();
		// The all-in never has fewer decimals than the adjusted spot. For instance spot 1.23456
		// with allInDPS 4 gives 5.
		allInDPS = Math.max(spotRateDPS, allInDPS);

		// set the rounding mode depending on bid/offer and rounding
		if (bid) {
			switch (rounding) {
			case BigDecimal.ROUND_UP:
				rounding = BigDecimal.ROUND_DOWN;
				break;
			case BigDecimal.ROUND_DOWN:
				rounding = BigDecimal.ROUND_UP;
				break;
			default:
				break;
			}
		} else {
			switch (rounding) {
			case BigDecimal.ROUND_UP:
				rounding = BigDecimal.ROUND_UP;
				break;
			case BigDecimal.ROUND_DOWN:
				rounding = BigDecimal.ROUND_DOWN;
				break;
			default:
				break;
			}
		}
		// Bids subtract and offers add, so the markup always widens the spread.
		BigDecimal allIn = bid ? allInRate.subtract(markupDelta) : allInRate.add(markupDelta);
		allIn = allIn.setScale(allInDPS, rounding);
		LOGGER.info("Adjusted Allin = " + allIn);
		return allIn;
	}

	public static void markupIQRate(IQMarkup markup, BlendedQuote quote, CurrencyPairData ccypairData) {
		if (markup == null || quote == null || ccypairData == null) {
			LOGGER.info("no markup applied.");
			return;
		}
		String type = markup.getMarkupType();
		if (type == null) {
			LOGGER.info("Markup type null: no markup applied.");
			return;
		}
		BigDecimal spread = null;
		BigDecimal minspread = null;
		BigDecimal maxspread = null;
		BigDecimal bidSpot = null;
		BigDecimal askSpot = null;
		BigDecimal bidAllIn = null;
		BigDecimal askAllIn = null;
		BigDecimal mspread = null;
		boolean isSpot = "SPOT".equalsIgnoreCase(quote.getTenor());
		if (isSpot) {
			bidSpot = new BigDecimal(quote.getBidSpot());
			askSpot = new BigDecimal(quote.getAskSpot());
			spread = askSpot.subtract(bidSpot);
		} else {
			bidSpot = new BigDecimal(quote.getBidSpot());
			askSpot = new BigDecimal(quote.getAskSpot());
			bidAllIn = new BigDecimal(quote.getBidAllIn());
			askAllIn = new BigDecimal(quote.getAskAllIn());
			spread = askAllIn.subtract(bidAllIn);
		}
		int coeff = ccypairData.getForwardPointCoef();
		// Going through String.valueOf of a rounded double gives an exact value such as 10000.0
		// for coeff 4.
		BigDecimal pipsMultiplier = new BigDecimal(String.valueOf(Math.rint(Math.pow(10, coeff))));
		BigDecimal pipsPercentMultiplier = new BigDecimal(String.valueOf(Math.rint(Math.pow(10, coeff - 2))));
		// From here on spread is measured in pips, as are the min and max bounds.
		spread = spread.multiply(pipsMultiplier);
		// A min or max bound that does not parse is treated as absent.
		if (markup.getMinPtsAdj() != null && markup.getMinPtsAdj().trim().length() > 0) {
			try {
				minspread = new BigDecimal(markup.getMinPtsAdj());
			} catch (Exception e) {
				minspread = null;
			}

		}
		if (markup.getMaxPtsAdj() != null && markup.getMaxPtsAdj().trim().length() > 0) {
			try {
				maxspread = new BigDecimal(markup.getMaxPtsAdj());
			} catch (Exception e) {
				maxspread = null;
			}
		}

		BigDecimal bidAskAdj = new BigDecimal(markup.getBidAskAdj());
		if (type.equalsIgnoreCase("Pips")) {
			// bidAskAdj widens each side, so the spread grows by twice it.
			mspread = spread.add(bidAskAdj.multiply(new BigDecimal(2d)));
		} else if (type.equalsIgnoreCase("Basis Pts")) {
			if (isSpot) {
				mspread = spread.add(bidAskAdj.multiply(bidSpot).multiply(pipsPercentMultiplier))
						.add(bidAskAdj.multiply(askSpot).multiply(pipsPercentMultiplier));
			} else {
				mspread = spread.add(bidAskAdj.multiply(bidAllIn).multiply(pipsPercentMultiplier))
						.add(bidAskAdj.multiply(askAllIn).multiply(pipsPercentMultiplier));
			}
		} else {
			LOGGER.info("Invalid Markup type: no markup applied.");
			return;
		}

		// The minimum is checked first; when the min is above the max, the min wins.
		if (minspread != null && mspread.compareTo(minspread) < 0) {
			mspread = minspread;
		} else if (maxspread != null && mspread.compareTo(maxspread) > 0) {
			mspread = maxspread;
		}

		if (isSpot) {
			// Half the extra spread goes on each side, converted back to a rate; the bid rounds
			// down and the ask rounds up so the spread never shrinks. For instance 2 extra pips at
			// 10^4 move each side by 0.0001.
			bidSpot = bidSpot.subtract(mspread.subtract(spread)
					.divide(new BigDecimal("2.0").multiply(pipsMultiplier), ccypairData.getSpotRateDPS(), BigDecimal.ROUND_DOWN));
			askSpot = askSpot.add(mspread.subtract(spread)
					.divide(new BigDecimal("2.0").multiply(pipsMultiplier), ccypairData.getSpotRateDPS(), BigDecimal.ROUND_UP));
			quote.setBidSpot(bidSpot.toString());
			quote.setAskSpot(askSpot.toString());
		} else {
			bidAllIn = bidAllIn.subtract(mspread.subtract(spread)
					.divide(new BigDecimal("2.0").multiply(pipsMultiplier), ccypairData.getSpotRateDPS(), BigDecimal.ROUND_DOWN));
			askAllIn = askAllIn.add(mspread.subtract(spread)
					.divide(new BigDecimal("2.0").multiply(pipsMultiplier), ccypairData.getSpotRateDPS(), BigDecimal.ROUND_UP));
			quote.setBidAllIn(bidAllIn.toString());
			quote.setAskAllIn(askAllIn.toString());

			// Forward points are recomputed from the unchanged spot, so the whole markup lands in
			// the points.
			BigDecimal bidFwdPoints = bidAllIn.subtract(bidSpot);
			bidFwdPoints = bidFwdPoints.setScale(Math.max(bidFwdPoints.scale(), ccypairData.getSpotRateDPS()), BigDecimal.ROUND_DOWN);
			quote.setBidFwdPoints(bidFwdPoints.toString());
			BigDecimal askFwdPoints = askAllIn.subtract(askSpot);
			askFwdPoints = askFwdPoints.setScale(Math.max(askFwdPoints.scale(), ccypairData.getSpotRateDPS()), BigDecimal.ROUND_UP);
			quote.setAskFwdPoints(askFwdPoints.toString());
		}
	}
}
