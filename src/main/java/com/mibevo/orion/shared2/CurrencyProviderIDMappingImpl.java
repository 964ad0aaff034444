/*
 * Gives provider and tenor names 1-based integer IDs, with 0 meaning "not found", and answers
 * lookups in both directions: name to ID through the Hashtables, and ID to name by indexing the
 * stored arrays at ID-1. The constructor fixes all state. It appends a "MibeVo" provider after the
 * real providers and reserves a block of RFQ tenor IDs just past the last tenor ID. Currency and
 * currency-pair conversions go to Ccys8bit rather than to these tables. getTenorIds builds its
 * array on first use and caches it.
 */
package com.mibevo.orion.shared2;

import com.mibevo.gui.shared.trading.CurrencyProviderIDMapping;
import com.mibevo.gui.trading.Ccys8bit;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Map;

public class CurrencyProviderIDMappingImpl implements Serializable, CurrencyProviderIDMapping {

	/**
	 * Each map holds name to Integer ID; Hashtable rejects null keys, so a null name in any input
	 * array throws NullPointerException during construction.
	 */
	private Map providerNameToID = new Hashtable();
	private Map ccyNameToID = new Hashtable();
	private Map tenorNameToID = new Hashtable();
	
	private String[] currencies;
	private String[] providers;
	private String[] tenors;
	
	/**
	 * Equals providers.length+1 and is also registered in providerNameToID under "MibeVo".
	 */
	private final int mibevoProviderID;
	
	/**
	 * Consecutive IDs starting right after the highest tenor ID, one for each leg index 0 to 19.
	 */
	private final int[] rfqTenorIDs;
	private static final int NUM_RFQ_TENOR_IDS=20;
	/**
	 * Lazily filled cache of every tenor ID; null until getTenorIds is first called.
	 */
	private int[] tenorIDArray;
	
	public CurrencyProviderIDMappingImpl(final String[] currencies, 
										 String[] providers,
										 final String[] tenors )
	{
		this.currencies = currencies;
		this.providers = providers;
		this.tenors = tenors;
		
		// Stays 1 when providers is null, so MibeVo would get ID 1, but the array copy below
		// dereferences providers and needs it non-null.
		int start = 1;
		if(currencies!=null)
		{
			// map names to ids starting with 1.  0 will be used to signify something is not found.
			for(int i=0;i<currencies.length;i++)
			{
				ccyNameToID.put( currencies[i], new Integer(i+1) );
			}
		}
		
		if(providers!=null)
		{
			for(int i=0;i<providers.length;i++)
			{
				// A duplicate provider name keeps the ID of its last position, because put
				// replaces the earlier entry.
				providerNameToID.put( providers[i], new Integer(i+1) );
			}
			start = providers.length+1;
		}
		
		// attach mibevo at end of providers
		Integer mibevoInteger = new Integer(start);
		// MibeVo always takes the ID after the last real provider, e.g. three providers give MibeVo
		// ID 4.
		mibevoProviderID=mibevoInteger;
		// If a real provider is itself named "MibeVo", this put replaces its ID with the appended
		// one.
		providerNameToID.put("MibeVo", mibevoInteger );
		
		// The stored providers array gets "MibeVo" appended so getProvider(mibevoProviderID)
		// resolves back to that name.
		String[] providersWithMibeVo = new String[providers.length+1];
		System.arraycopy(providers, 0, providersWithMibeVo, 0, providers.length);
		providersWithMibeVo[providers.length] = "MibeVo";
		this.providers = providersWithMibeVo;
		
		// Tenors must be non-empty with "SPOT" first, so SPOT always gets tenor ID 1.
		if( !(1 <= (tenors.length)) || !tenors[0].equals("SPOT") )
			throw new IllegalArgumentException("SPOT must be tenor #0");
		
		if(tenors!=null)
		{ 
			for(int i=0;i<tenors.length;i++)
			{
				tenorNameToID.put( tenors[i], new Integer(i+1));
			}
			start=tenors.length+1;
		}
		
		rfqTenorIDs = new int[NUM_RFQ_TENOR_IDS];
		// With 3 tenors, start is 4 and the RFQ IDs run 4 to 23, so they never collide with real
		// tenor IDs.
		for(int i=0; i<NUM_RFQ_TENOR_IDS; i++) {
			rfqTenorIDs[i] = start + i;
		}
	}
	
	public int getMibeVoProviderID()
	{
		return mibevoProviderID;
	}
	
	public int getRFQTenorID(int leg) {
		// leg must be 0 to 19; anything else throws ArrayIndexOutOfBoundsException.
		return rfqTenorIDs[leg];
	}
	
	public int[] getTenorIds() {
		if(tenorIDArray == null)
		{
			synchronized (this)
			{
				if(tenorIDArray == null)
				{
					
					// The order follows the Hashtable's iteration, not ascending ID order.
					Object[] t = tenorNameToID.values().toArray();
					int[] ids = new int[t.length];
					for(int i=0; i<t.length; i++) {
						ids[i] = ((Integer)t[i]).intValue();
					}
					tenorIDArray = ids;
				}
			}
		}
		
		return tenorIDArray;
		
	}

	public String getTenor(int id) {
		// IDs map to tenors[id-1], so 1 gives "SPOT"; 0 or an ID past the end yields an empty
		// string rather than null.
		if(id==0 || id>tenors.length)
		{
			return "";
		}
		else
		{
			return tenors[ id-1 ];
		}
	}
	
	public String[] getTenors() {
		// Returns a copy, so callers cannot alter the internal tenor array.
		String[] tCopy = new String[tenors.length];
		System.arraycopy(tenors, 0, tCopy, 0, tenors.length);
		return tCopy;
	}

	public int getTenorID(String tenor) 
	{
		if( tenor == null )
		{
			return 0;
		}
		Integer i = (Integer)tenorNameToID.get( tenor );
		if( i == null )
		{
			return 0;
		}
		else
		{
			return i.intValue();
		}
	}
	
	public String getCcy(int id) {
		// The result comes from Ccys8bit, not from the currencies array given to the constructor.
		return Ccys8bit.ccyToString(id);
	}
	
	public int getCcyID(String ccy)
	{
		return Ccys8bit.stringToCcy( ccy );
	}



	public String getProvider(int id) 
	{
		// The range check includes the appended MibeVo entry.
		if(id==0 || id>providers.length)
			return null;
		else
			return providers[ id-1 ];
	}



	@Override
	public int getProviderID(String provider) {
		if( provider == null )
		{
			return 0;
		}
		
		Integer id = (Integer)providerNameToID.get( provider );
		if( id == null )
		{
			return 0;
		}
		
		return id.intValue();
	}
	
	public int getCcypairCode(String ccypair)
	{
			return Ccys8bit.stringToCcyPair( ccypair );
	}


	public String getCcypair(int id) {
		return Ccys8bit.ccypairToString(id);
	}
	
	
	
	@Override
	public String toString()
	{
		// Tenors and the tenor map are not included in this text.
		StringBuffer sb = new StringBuffer();
		sb.append("CurrencyProviderMapping [");
		sb.append("ccyIDsToName=");
		sb.append( Arrays.asList(currencies) );
		sb.append(",");
		sb.append("ccyNamesToID=");
		sb.append( ccyNameToID.toString() );
		sb.append(",");
		sb.append("providerNamesToID=");
		sb.append( Arrays.asList(providers) );
		sb.append(",");
		sb.append("providerIDsToNames");
		sb.append(providerNameToID);
		sb.append("]");
		
		return sb.toString();
	}
}
