/*
 * Stores broken dates per currency pair in a concurrent map from pair to list, with each list
 * guarded by synchronizing on the list itself. Dates are stored normalized to noon GMT of their
 * local calendar day. Clearing old dates blanks entries to null instead of removing them, so
 * callers of getDates can see nulls. The map, together with an extra name-value map, is the whole
 * externalized state, and the map alone is the basis of equals and hashCode.
 */
package com.mibevo.shared.quicktrade;

import EDU.oswego.cs.dl.util.concurrent.ConcurrentHashMap;

import com.mibevo.gui.shared.trading.BrokenDatePreferences;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.logging.Logger;

public class BrokenDatePreferencesImpl implements Externalizable, BrokenDatePreferences {
	private static final Logger LOGGER = Logger.getLogger(BrokenDatePreferencesImpl.class.getName());
	private static final String VERSION = "$Id$";
	static {
		LOGGER.info(VERSION);
	}

	private static final long serialVersionUID = -4139907002720628709L;

	// name - value map for ease of exchange
	protected Map values = new HashMap();

	private Map ccyPairToBrokenDatesMap = new ConcurrentHashMap(32);

	public void clearDatesBefore(Date date)
	{
		Iterator iter = ccyPairToBrokenDatesMap.keySet().iterator();

		while (iter.hasNext())
		{
			String ccyPair = (String)iter.next();
			List list = (List)ccyPairToBrokenDatesMap.get(ccyPair);

			// Locks the list so a concurrent setDates or getDates never sees it half updated.
			// Because before is strict, a date equal to the cutoff stays.
			synchronized (list)
			{
				for (int i = 0; i < list.size(); ++i)
				{
					Date brokenDate = (Date)list.get(i);
					if ((brokenDate != null) && (brokenDate.before(date)))
						list.set(i, null);
				}
			}
		}
	}

	/**
	 * Keeps the calendar day as seen in the default time zone and resets the time to 12:00:00.000
	 * GMT. For example, a local 23:30 becomes noon GMT of that same day, so the stored instant
	 * falls on that date in any zone within eleven hours of GMT.
	 */
	private Date gmtTimeDate(Date date)
	{
		if (date == null)
		{
			return null;
		}

		Calendar localCal = Calendar.getInstance();
		localCal.setTime(date);

		Calendar baselineCal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));

		baselineCal.set(Calendar.YEAR, localCal.get(Calendar.YEAR));
		baselineCal.set(Calendar.MONTH, localCal.get(Calendar.MONTH));
		baselineCal.set(Calendar.DAY_OF_MONTH, localCal.get(Calendar.DAY_OF_MONTH));
		baselineCal.set(Calendar.HOUR_OF_DAY, 12);
		baselineCal.set(Calendar.MINUTE, 0);
		baselineCal.set(Calendar.SECOND, 0);
		baselineCal.set(Calendar.MILLISECOND, 0);

		return baselineCal.getTime();
	}

	// implements BrokenDatePreferences

	public String[] getAllCurrencyPairs()
	{
		Set keys = ccyPairToBrokenDatesMap.keySet();
		return (String[])keys.toArray(new String[keys.size()]);
	}

	public Date[] getDates(String ccyPair)
	{
		// Creates an empty entry for an unknown pair, and that pair appears in getAllCurrencyPairs
		// from then on.
		List list = getListForCcyPair(ccyPair);
		synchronized (list)
		{
			return (Date[])list.toArray(new Date[list.size()]);
		}
	}

	public void setDates(String ccyPair, Date[] brokenDates)
	{
		List list = getListForCcyPair(ccyPair);
		synchronized (list)
		{
			list.clear();
			// The list is cleared before the loop, so a null array throws with the pair's dates
			// already gone. Null elements are kept as null.
			for (int i = 0; i < brokenDates.length; ++i)
			{
				list.add(gmtTimeDate(brokenDates[i]));
			}
		}
	}

	private List getListForCcyPair(String ccyPair)
	{
		List list = (List)ccyPairToBrokenDatesMap.get(ccyPair);
		if (list == null)
		{
			list = new ArrayList();
			ccyPairToBrokenDatesMap.put(ccyPair, list);
		}
		return list;
	}

	public boolean equals(Object obj)
	{
		if (obj == this)
			return true;
		if (!(obj instanceof BrokenDatePreferencesImpl))
			return false;
		BrokenDatePreferencesImpl bdp = (BrokenDatePreferencesImpl)obj;

		return bdp.ccyPairToBrokenDatesMap.equals(this.ccyPairToBrokenDatesMap);
	}

	public int hashCode()
	{
		return ccyPairToBrokenDatesMap.hashCode();
	}

	public String toString()
	{
		return ccyPairToBrokenDatesMap.toString();
	}

	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		values = (Map)in.readObject();
		ccyPairToBrokenDatesMap = (Map)in.readObject();
	}

	public void writeExternal(ObjectOutput out) throws IOException
	{
		out.writeObject(values);
		out.writeObject(ccyPairToBrokenDatesMap);
	}
}
