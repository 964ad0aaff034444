package com.mibevo.shared.quicktrade;

import com.mibevo.gui.shared.trading.CurrencyProviderIDMapping;
import com.mibevo.gui.trading.Ccys8bit;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Map;

/**
 * Implementation class of the CurrencyProviderIDMapping interface.
 * A CurrencyProviderIDMapping maps currency, provider and tenor names to
 * int IDs and back.
 */
public class CurrencyProviderIDMappingImpl implements Serializable,
		CurrencyProviderIDMapping {
	/**
	 * Index i holds the name whose ID is i + 1; ID 0 is never assigned and lookups return it for
	 * unknown names.
	 */
	private String[] currencies;
	private String[] providers;
	private String[] tenors;
	private Map providerNameToID = new Hashtable();
	private Map ccyNameToID = new Hashtable();
	private Map tenorNameToID = new Hashtable();

	private final int mibevoProviderID;
	/** The number of tenor IDs to reserve for RFQ */
	private static final int NUM_RFQ_TENOR_IDS = 20;
	private final int[] rfqTenorIDs;

	private int[] tenorIDArray;

	public static final String PROVIDER_MIBEVO = "MibeVo";

	/** Tenor 1 is always SPOT */
	static final int SPOT_TENOR = 1;

	/**
	 * Constructor taking three string arrays.
	 * 
	 * @param currencies
	 *            - an array of currency strings
	 * @param providers
	 *            - an array of provider strings
	 * @param tenors
	 *            - an array of tenor strings; the first one must be SPOT
	 */
	public CurrencyProviderIDMappingImpl(String[] currencies,
			String[] providers, String[] tenors) {
		this.currencies = currencies;
		this.providers = providers;
		this.tenors = tenors;

		if (currencies != null) {
			for (int i = 0; i < currencies.length; i++) {
				// A duplicate currency name keeps the last, higher ID, since Hashtable.put
				// overwrites; a null entry throws NullPointerException.
				ccyNameToID.put(currencies[i], new Integer(i + 1));
			}
		}

		if (providers != null) {
			for (int i = 0; i < providers.length; i++) {
				providerNameToID.put(providers[i], new Integer(i + 1));
			}
		}

		// Put the MibeVo provider at the end of the list; its ID is
		// #(raw providers) + 1 because IDs start from 1 and not 0
		{
			// providers is dereferenced here without a null check, so a null providers array fails
			// with NullPointerException even though the loop above tolerates it. With three raw
			// providers MibeVo gets ID 4.
			final Integer mibevoInteger = new Integer(providers.length + 1);
			mibevoProviderID = mibevoInteger.intValue();
			providerNameToID.put(PROVIDER_MIBEVO, mibevoInteger);

			// copy providers from argument then add MibeVo provider. This
			// ensures that MibeVo provider has been added to the list
			String[] providersWithMibeVo = new String[providers.length + 1];
			System.arraycopy(providers, 0, providersWithMibeVo, 0,
					providers.length);
			providersWithMibeVo[providers.length] = PROVIDER_MIBEVO;
			// Replacing the array keeps getProvider(mibevoProviderID) returning PROVIDER_MIBEVO, so
			// name and ID map both ways.
			this.providers = providersWithMibeVo;
		}

		final int numTenorIDs;
		// tenors.length is read before the null test below, so a null tenors array throws
		// NullPointerException rather than IllegalArgumentException; an empty array fails the
		// length test and throws IllegalArgumentException.
		if (SPOT_TENOR <= tenors.length && tenors[0].equals("SPOT")) {
			if (tenors != null) {
				for (int i = 0; i < tenors.length; i++) {
					tenorNameToID.put(tenors[i], new Integer(i + 1));
				}
			}

			// The first RFQ tenor ID comes right after the last regular one: with 5 tenors, RFQ
			// IDs run 6 to 25.
			numTenorIDs = tenors.length + 1;
		} else {
			throw new IllegalArgumentException("SPOT must be tenor #0");
		}
		rfqTenorIDs = new int[NUM_RFQ_TENOR_IDS];
		for (int i = 0; i < NUM_RFQ_TENOR_IDS; i++) {
			rfqTenorIDs[i] = numTenorIDs + i;
		}
	}

	/**
	 * Gets the provider ID reserved for the MibeVo provider, which follows
	 * all the raw providers.
	 * 
	 * @return the MibeVo provider ID
	 */
	public int getMibeVoProviderID() {
		return mibevoProviderID;
	}

	/**
	 * Gets the tenor ID reserved for the given RFQ leg. These IDs follow
	 * all the regular tenor IDs.
	 * 
	 * @param leg
	 *            - the leg index
	 * 
	 * @return the RFQ tenor ID
	 */
	public int getRFQTenorID(int leg) {
		// leg must be in 0..19; anything else throws ArrayIndexOutOfBoundsException.
		return rfqTenorIDs[leg];
	}

	/**
	 * Returns the IDs of the tenors.
	 * 
	 * @return an integer array
	 */
	public int[] getTenorIds() {
		// Built lazily with a double check; the field is not volatile. The order of IDs follows
		// Hashtable iteration, not tenor order, and callers share the same array.
		if (tenorIDArray == null) {
			synchronized (this) {
				if (tenorIDArray == null) {
					Object[] t = tenorNameToID.values().toArray();
					int[] ids = new int[t.length];
					for (int i = 0; i < t.length; i++) {
						ids[i] = ((Integer) t[i]).intValue();
					}
					tenorIDArray = ids;
				}
			}
		}
		return tenorIDArray;
	}

	public String getTenor(int id) {
		// Negative IDs are not caught and throw ArrayIndexOutOfBoundsException; IDs 0 and above
		// tenors.length give an empty string, unlike getProvider, which gives null.
		if (id == 0 || id > tenors.length) {
			return "";
		} else {
			return tenors[id - 1];
		}
	}

	public String[] getTenors() {
		String[] tCopy = new String[tenors.length];
		System.arraycopy(tenors, 0, tCopy, 0, tenors.length);
		return tCopy;
	}

	public int getTenorID(String tenor) {
		if (tenor == null) {
			return 0;
		}
		Integer i = (Integer) tenorNameToID.get(tenor);
		if (i == null) {
			return 0;
		}
		return i.intValue();
	}

	public String getCcy(int id) {
		// Currency IDs come from Ccys8bit, not from ccyNameToID, so the two numberings can differ.
		return Ccys8bit.ccyToString(id);
	}

	public int getCcyID(String ccy) {
		return Ccys8bit.stringToCcy(ccy);
	}

	public String getProvider(int id) {
		// The range includes the MibeVo ID because providers was extended in the constructor.
		if (id == 0 || id > providers.length) {
			return null;
		} else {
			return providers[id - 1];
		}
	}

	@Override
	public int getProviderID(String provider) {
		if (provider == null) {
			return 0;
		}

		Integer id = (Integer) providerNameToID.get(provider);

		// We assume that if id==null then the provider portion
		// of the rfq is an alias and is not relevant to identifying
		// the user and can be ignored, or that the provider is not supported
		if (id == null) {
			return 0;
		}

		return id.intValue();
	}

	public int getCcypairCode(String ccypair) {
		return Ccys8bit.stringToCcyPair(ccypair);
	}

	public String getCcypair(int id) {
		return Ccys8bit.ccypairToString(id);
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("CurrencyProviderMapping [ccyIDsToName=");
		sb.append(Arrays.asList(currencies));
		sb.append(",ccyNamesToID=");
		sb.append(ccyNameToID.toString());
		sb.append(",providerNamesToID=");
		sb.append(Arrays.asList(providers));
		sb.append(",providerIDsToNames");
		sb.append(providerNameToID);
		sb.append("]");
		return sb.toString();
	}
}
