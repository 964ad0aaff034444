package com.mibevo.shared.fixing;

import java.util.Date;
import java.util.Map;

/**
 * Lookups of fixing providers, series and times, by fixing series, fixing time, currency pair and
 * either a value date or a tenor.
 */
public interface IFixingRefData {
	
	public Map getProviders(String fixingSeries, String fixingTime, String ccyPair, Date valueDate, String[] providers );
	
	public Map getProviders(String fixingSeries, String fixingTime, String ccyPair, String tenor, String[] providers );
	
	public String[] getFixingSeries(String[] providers);
	
	public String[] getFixingTimes(String fixingSeries, String ccyPair, Date valueDate, String[] providers);
	
	public String[] getFixingTimes(String fixingSeries, String ccyPair, String tenor, String[] providers);
	
	/**
	 * Maps a fixing time-zone label to a real zone id.
	 */
	public String getRealTimeZone(String fixingTimeZone);
}
