package com.mibevo.shared.fixing;

import java.util.Date;
import java.util.Map;

/**
 * Lookups of fixing providers, series and times, by deal, user and either a value date or a tenor.
 */
public interface IFixingRefData {
	
	public Map getProviders(String dealId, String userId, String accountGroup, Date valueDate, String[] types );
	
	public Map getProviders(String dealId, String userId, String accountGroup, String tenor, String[] types );
	
	public String[] getFixingSeries(String[] providers);
	
	public String[] getFixingTimes(String dealId, String ccyPair, Date valueDate, String[] fixingSeriesName);
	
	public String[] getFixingTimes(String dealId, String ccyPair, String tenor, String[] fixingSeriesName);
	
	/**
	 * Maps a fixing time-zone label to a real zone id.
	 */
	public String getRealTimeZone(String fixingTimeZone);
}
