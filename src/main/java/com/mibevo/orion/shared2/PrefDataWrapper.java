/*
 * Reads preference data held as an array of LinkedHashMaps keyed by currency pair, whose values
 * are IPrefInfo objects. The helpers skip null slots in the array, but the array itself must not
 * be null. getAllProviders gathers the distinct provider names across every entry.
 * getSettingForCcypair finds one pair's settings, and getNumCompetitors counts how many of that
 * pair's providers belong to the pair's chosen account.
 */
package com.mibevo.orion.shared2;

import com.mibevo.gui.shared.refdata.IPrefInfo;
import com.mibevo.gui.shared.refdata.PrefInfo;

import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PrefDataWrapper {

	//Method to extract list of all providers in prefdata
	public static Set getAllProvidersSet(LinkedHashMap[] prefs) {
		String[] providers=null;
		List providerslist=null;
		// A HashSet collapses duplicates across pairs and slots, so each name appears once in no
		// particular order.
		HashSet providerSet = new HashSet();
		for(int i=0; i<prefs.length; i++) {
			if(prefs[i]!=null) {
				Iterator it = prefs[i].values().iterator();
				while(it.hasNext()) {
					IPrefInfo ccypairInfo = (IPrefInfo)it.next();
					// The providers array is used when present; the list is read only when the
					// array is null, and the suffix filter below applies only to that list branch.
					providers = ccypairInfo.getProviders();
					if(providers != null) {
						for(int j=0; j<providers.length; j++) {
							if (providers[j]!=null)
								providerSet.add(providers[j]);
						}
					} else {
						//Exclude the TCA_CATEGORY_SUFFIX and OTHERS_CATEGORY_SUFFIX from Provider List
						providerslist = ccypairInfo.getProvidersArrayList();
						if (providerslist !=null) {
							for(int j=0; j<providerslist.size(); j++) {
								String provider = (String)providerslist.get(j);
								if (provider != null && !provider.endsWith(PrefInfo.TCA_CATEGORY_SUFFIX) && !provider.endsWith(PrefInfo.OTHERS_CATEGORY_SUFFIX))
								providerSet.add(providerslist.get(j));

							}
						}
					}
				}
			}
		}
		return providerSet;
	}
	
	/**
	 * The array order is the HashSet's iteration order, so it is not stable or sorted.
	 */
	public static String[] getAllProviders(LinkedHashMap[] prefs) {
		Set providerSet = getAllProvidersSet(prefs);
		String[] providers = null;
		providers = new String[providerSet.size()];
		providerSet.toArray(providers);
		return providers;
	}
	
	//Method to extract common settings for a ccypair
	public static IPrefInfo getSettingForCcypair(String ccypair, LinkedHashMap[] prefs) {
		// Slots are searched in order and the first match wins, so earlier maps take precedence
		// over later ones.
		for(int i=0; i<prefs.length; i++) {
			if(prefs[i]!=null) {
				IPrefInfo pref = (IPrefInfo)prefs[i].get(ccypair);
				if(pref!=null) return pref;
			}
		}
		return null;
	}
	
	//Method to get the number of competitors for a given ccypair, considering only the tradeable providers
	public static int getNumCompetitors(String ccypair, LinkedHashMap[] prefs, Map accountProviderMap) {
		IPrefInfo info = getSettingForCcypair(ccypair, prefs);
		return getNumCompetitors(info,accountProviderMap);
	}
	
	/**
	 * Returns 0 when info is null, when the map is null, when the account has no entry, or when
	 * the providers array is null. For example, providers [A, B, C] with an account set {A, C}
	 * gives 2. A provider listed twice is counted twice.
	 */
	public static int getNumCompetitors(IPrefInfo info, Map accountProviderMap) {
		if(info==null)
			return 0;
		String account = info.getAccount();//1. Firstly, get accounts chosen 


		// Then get the providers for the account.

		Set providersInAcct = null;
		if (accountProviderMap != null)
			providersInAcct = (Set)accountProviderMap.get(account);
		int numProviders=0;
		if(info!=null && providersInAcct!=null) {
			String[] providers = info.getProviders();
			if(providers!=null) {
				for(int i=0; i<providers.length; i++) {
					if(providers[i] !=null) {
						if(providersInAcct.contains(providers[i]))
							numProviders++;
					}
				}
			}
		}
		return numProviders;
	}
	
}
