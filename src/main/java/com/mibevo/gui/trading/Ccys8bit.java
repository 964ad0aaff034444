package com.mibevo.gui.trading;

import java.util.HashMap;
import java.util.Map;

/**
 * 8-bit currency ids and 16-bit currency pair ids. A currency id is its 1-based position in
 * CCYS (0 = unknown); a pair id is (base id << 8) | terms id. Pair texts are "BAS.TRM", the key of
 * the currency pair data and preference maps; parsing takes the base from characters 0-2 and the
 * terms from 4-6, so "EUR/USD" is read as well.
 */
public class Ccys8bit {

	/** Fixed order: an id, once given out, must keep its currency. At most 255 entries. */
	private static final String[] CCYS = {
		"USD", "EUR", "JPY", "GBP", "CHF", "AUD", "NZD", "CAD", "SEK", "NOK",
		"DKK", "HKD", "SGD", "ZAR", "MXN", "PLN", "CZK", "HUF", "TRY", "ILS",
		"RUB", "CNY", "CNH", "INR", "KRW", "TWD", "THB", "MYR", "IDR", "PHP",
		"BRL", "ARS", "CLP", "COP", "PEN", "SAR", "AED", "KWD", "BHD", "QAR",
		"OMR", "JOD", "EGP", "MAD", "TND", "KES", "NGN", "GHS", "ISK", "RON",
		"BGN", "HRK", "UAH", "KZT", "PKR", "LKR", "BDT", "VND", "XAU", "XAG",
		"XPT", "XPD", "LBP", "MUR", "BWP", "ZMW", "TTD", "JMD", "BMD", "BSD",
		"BZD", "XCD", "XOF", "XAF", "FJD", "BND", "UYU", "PYG", "CRC", "VES",
		"UZS", "GEL", "AMD", "AZN", "BYN", "RSD", "MKD", "ALL", "MDL", "DZD",
		"IQD", "IRR", "LYD", "TZS", "UGX", "ETB", "NAD", "MWK", "MZN", "AOA",
		"DOP", "GTQ", "HNL", "NIO", "PAB", "BOB", "KYD", "ANG", "AWG", "MOP",
		"NPR", "MMK", "KHR", "LAK", "MNT", "PGK", "WST", "TOP", "VUV", "SBD"
	};

	/**
	 * Code to 1-based id, filled once by the static block and only read afterwards.
	 */
	private static final Map CCY_IDS = new HashMap();

	static {
		// i + 1 keeps 0 free for unknown: USD gets 1, EUR 2.
		for (int i = 0; i < CCYS.length; i++) {
			CCY_IDS.put(CCYS[i], Integer.valueOf(i + 1));
		}
	}

	private Ccys8bit() {
	}

	/**
	 * Null for 0 or an unknown id.
	 */
	public static String ccyToString(int ccy) {
		if (ccy < 1 || ccy > CCYS.length) {
			return null;
		}
		return CCYS[ccy - 1];
	}

	/**
	 * 0 for null or an unknown code.
	 */
	public static int stringToCcy(String ccy) {
		if (ccy == null) {
			return 0;
		}
		// Trimmed and upper-cased, so " eur" gives 2.
		Integer id = (Integer) CCY_IDS.get(ccy.trim().toUpperCase());
		return id == null ? 0 : id.intValue();
	}

	public static int getCcyId(String ccy) {
		return stringToCcy(ccy);
	}

	/**
	 * "BAS.TRM", or null when either currency is unknown.
	 */
	public static String ccypairToString(int ccypair) {
		// 0x0201 splits into base 2, EUR, and terms 1, USD, giving "EUR.USD"; bits above the low
		// 16 are masked off.
		String base = ccyToString((ccypair >> 8) & 0xFF);
		String terms = ccyToString(ccypair & 0xFF);
		if (base == null || terms == null) {
			return null;
		}
		return base + "." + terms;
	}

	/**
	 * 0 for null, a text shorter than 6 characters or an unknown currency.
	 */
	public static int stringToCcyPair(String ccypair) {
		if (ccypair == null || ccypair.length() < 6) {
			return 0;
		}
		int base = stringToCcy(ccypair.substring(0, 3));
		// A 6-character text has no separator, so "EURUSD" takes the terms from 3; longer texts
		// skip character 3 whatever it is.
		int terms = stringToCcy(ccypair.length() == 6 ? ccypair.substring(3) : ccypair.substring(4));
		if (base == 0 || terms == 0) {
			return 0;
		}
		// EUR.USD gives (2 << 8) | 1 = 513.
		return (base << 8) | terms;
	}

	public static int getCcyPairId(String ccypair) {
		return stringToCcyPair(ccypair);
	}
}
