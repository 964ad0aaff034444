/*
 * Models the side of a deal as BUY, SELL or EVEN, and converts between sides and signed amounts.
 * Static helpers find a side by name, sign an amount according to its side, choose a side from an
 * amount's sign, or choose one from whether the taker buys the base currency. Each side streams
 * its map, number, name and second-person text.
 */
package com.mibevo.shared.ab;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

public class Side implements Externalizable {

	private static final long serialVersionUID = -6333175025585545736L;

	private static final Logger LOGGER = Logger.getLogger(Side.class.getName());
	private static final String VERSION = "$Id$";
	static {
		LOGGER.info(VERSION);
	}

	public static Side BUY = new Side(0, "BUY", "buys");
	public static Side SELL = new Side(1, "SELL", "sells");
	public static Side EVEN = new Side(2, "****", "*********");

	private static final BigDecimal ZERO = new BigDecimal("0.00");

	private static Side[] sides = { BUY, SELL, EVEN };

	private int i;
	private String name;
	private String secondPerson;

	/**
	 * Compares the name with each constant's toString and returns null when none matches,
	 * including for a null name.
	 */
	public static Side getSide(String name) {
		for (int i = 0; i < sides.length; i++) {
			Side side = sides[i];
			if (side.toString().equals(name)) {
				return side;
			}
		}

		return null;
	}
    
	public static BigDecimal convertToSignedAmount(Side fxdealSide,
			BigDecimal amount) {
		BigDecimal convertedAmount;

		if (Side.SELL.equals(fxdealSide)) {
			// Only SELL is negated, so SELL with 100.50 gives -100.50. BUY, EVEN and null keep the
			// amount as given.
			convertedAmount = amount.negate();
		} else {
			convertedAmount = amount;
		}
		return convertedAmount;
	}

	public static Side sideForAmount(BigDecimal amount) {
		// compareTo ignores scale, so 0 and 0.00 both give EVEN, and -3 gives SELL.
		if (amount.compareTo(ZERO) > 0) {
			return BUY;
		} else if (amount.compareTo(ZERO) < 0) {
			return SELL;
		} else {
			return EVEN;
		}
	}

	public static Side sideForUnsignedAmount(String amountCurrency,
			String baseCurrency, Boolean takerBuysBase) {

		Side side;

		// BUY is when the Taker buys the currency in which the amount is quoted
		boolean amountCurrencyIsBase = (amountCurrency.equals(baseCurrency));
		// For example, an amount in EUR with base EUR and a taker who buys the base gives BUY. An
		// amount in USD with the same base and taker gives SELL. A null takerBuysBase throws on
		// unboxing.
		if (amountCurrencyIsBase == takerBuysBase.booleanValue()) {
			side = Side.BUY;
		} else {
			side = Side.SELL;
		}
		return side;
	}

	/**
	 * Needed by Externalizable to read a Side from an object stream.
	 */
	public Side() {
	}

	private Side(int i, String name, String secondPerson) {
		this.i = i;
		this.name = name;
		this.secondPerson = secondPerson;
	}

	public String toString() {
		return name;
	}

	

	public String toLowercase2ndPersonString() {
		return secondPerson;
	}

	protected Map values = new HashMap();

	/**
	 * Reads the map, number, name and second-person text in the order writeExternal writes them.
	 */
	public void readExternal(ObjectInput in) throws IOException,
			ClassNotFoundException {
		values = (Map) in.readObject();

		i = in.readInt();
		name = (String) in.readObject();
		secondPerson = (String) in.readObject();

	}

	public void writeExternal(ObjectOutput out) throws IOException {
		out.writeObject(values);

		out.writeInt(i);
		out.writeObject(name);
		out.writeObject(secondPerson);

	}
}
