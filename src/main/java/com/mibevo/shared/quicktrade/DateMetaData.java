package com.mibevo.shared.quicktrade;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

/**
 * The DateMetaData bean allows a client of a service to keep track of a number
 * of date related flags.
 * 
 * <p>
 * Holds a date together with whether it is a holiday, the holiday currency,
 * an optional fixing date for non deliverables and flags telling whether the
 * original date is a public holiday or a weekday for each currency of the
 * pair.
 * </p>
 */
public class DateMetaData implements Externalizable
{
	/**
	 * Logs the VERSION string once, when the class is loaded.
	 */
	private static final Logger LOGGER = Logger.getLogger(DateMetaData.class
			.getName());
	/**
	 * The $Id$ keyword text is logged as it stands.
	 */
	private static final String VERSION = "$Id$";

	static
	{
		LOGGER.info(VERSION);
	}

	/**
	 * Has no effect on the stream format, which writeExternal and readExternal define.
	 */
	private static final long serialVersionUID = 3520011179395582846L;

	/** Key for holding information related to whether the date is a public
	 * holiday for the first currency */
	private static final String IS_ORIG_DATE_HOLIDAY_FOR_FIRST_CURRENCY = "IS_ORIG_DATE_HOLIDAY_FOR_FIRST_CURRENCY";
	/** Key for holding information related to whether the date is a public
	 * holiday for the second currency */
	private static final String IS_ORIG_DATE_HOLIDAY_FOR_SECOND_CURRENCY = "IS_ORIG_DATE_HOLIDAY_FOR_SECOND_CURRENCY";
	/** Key for holding information related to whether the date is a
	 * weekday for the first currency */
	private static final String IS_ORIG_DATE_WEEKDAY_FOR_FIRST_CURRENCY = "IS_ORIG_DATE_WEEKDAY_FOR_FIRST_CURRENCY";
	/** Key for holding information related to whether the date is a
	 * weekday for the second currency */
	private static final String IS_ORIG_DATE_WEEKDAY_FOR_SECOND_CURRENCY = "IS_ORIG_DATE_WEEKDAY_FOR_SECOND_CURRENCY";


	/** Key referring to the fixing date for non deliverables */
	private static final String FIXING_DATE = "FIXING_DATE";
	/** Key referring to the recalc me date */
	private static final String RECALC_ME_DATE = "RECALC_ME_DATE";

	/** the date */
	private Date date;

	/** is the date a bank holiday */
	private boolean holiday;

	/** the currency for which the date is a holiday */
	private String holidayCcy;



	/** A map for holding a set of keyed values */
	protected Map values = new HashMap();


	public Date getDate()
	{
		return date;
	}

	/**
	 * Sets the fixing date for a non deliverable. 
	 * @param implicitDate the fixing date
	 */
	public void setFixingDate(Date implicitDate)
	{
		// Stored in the values map rather than a field, so it is serialized with the map and adds
		// no new field to the stream.
		values.put(FIXING_DATE, implicitDate);
	}

	/**
	 * Returns the fixing date. 
	 * @return the fixing date
	 */
	public Date getFixingDate()
	{
		return (Date) values.get(FIXING_DATE);
	}	 	
	
	public void setDate(Date date)
	{
		this.date = date;
	}

	public boolean isHoliday()
	{
		return holiday;
	}

	public void setHoliday(boolean holiday)
	{
		this.holiday = holiday;
	}

	public String getHolidayCcy()
	{
		return holidayCcy;
	}

	public void setHolidayCcy(String holidayCcy)
	{
		this.holidayCcy = holidayCcy;
	}
	
	
	/**
	 * Sets a flag to indicate whether the original date is a public
	 * holiday for the first currency
	 */	 
	public void setOrigDateHolidayForFirstCcy (boolean isHolidayForFirstCurrency)
	{
		// The boolean is autoboxed; the getters cast back to Boolean and treat a missing key as
		// false.
		values.put(IS_ORIG_DATE_HOLIDAY_FOR_FIRST_CURRENCY, isHolidayForFirstCurrency);
	}
	/**
	 * Gets a flag that indicates whether the original date is a public
	 * holiday for the first currency
	 */	
	public boolean isOrigDateHolidayForFirstCcy()
	{
		Object o = values.get(IS_ORIG_DATE_HOLIDAY_FOR_FIRST_CURRENCY);
		// An absent key reads as false, so "never set" and "set to false" cannot be told apart.
		return o == null?false:((Boolean)o).booleanValue();
	}
	
	
	/**
	 * Sets a flag to indicate whether the original date is a public
	 * holiday for the second currency
	 */	
	public void setOrigDateHolidayForSecondCcy (boolean isHolidayForSecondCurrency)
	{
		values.put(IS_ORIG_DATE_HOLIDAY_FOR_SECOND_CURRENCY, isHolidayForSecondCurrency);
	}
	
	/**
	 * Gets a flag that indicates whether the original date is a public
	 * holiday for the second currency
	 */	
	public boolean isOrigDateHolidayForSecondCcy()
	{
		Object o = values.get(IS_ORIG_DATE_HOLIDAY_FOR_SECOND_CURRENCY);
		return o == null?false:((Boolean)o).booleanValue();
	}
	
	/**
	 * Sets a flag that indicates whether the original date is a weekday
	 * and not a weekend day for the first currency
	 */	
	public void setOrigDateWeekDayForFirstCcy(boolean isWeekDayForFirstCurrency)
	{
		values.put(IS_ORIG_DATE_WEEKDAY_FOR_FIRST_CURRENCY, isWeekDayForFirstCurrency);
	}
	/**
	 * Gets a flag that indicates whether the original date is a weekday
	 * and not a weekend day for the first currency
	 */	
	public boolean isOrigDateWeekDayForFirstCcy()
	{
		Object o = values.get(IS_ORIG_DATE_WEEKDAY_FOR_FIRST_CURRENCY);
		return o == null?false:((Boolean)o).booleanValue();
	}
	
	/**
	 * Sets a flag to indicate whether the original date is a weekday
	 * and not a weekend day for the second currency
	 */	
	public void setOrigDateWeekDayForSecondCcy(boolean isWeekDayForSecondCurrency)
	{
		values.put(IS_ORIG_DATE_WEEKDAY_FOR_SECOND_CURRENCY, isWeekDayForSecondCurrency);
	}

	/**
	 * Gets a flag to indicate whether the original date is a weekday
	 * and not a weekend day for the second currency
	 */	
	public boolean isOrigDateWeekDayForSecondCcy()
	{
		Object o = values.get(IS_ORIG_DATE_WEEKDAY_FOR_SECOND_CURRENCY);
		return o == null?false:((Boolean)o).booleanValue();
	}

	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void readExternal(ObjectInput in) throws IOException,
			ClassNotFoundException
	{
		// Must read in exactly the order writeExternal writes: values, date, holiday, holidayCcy.
		// Externalizable also needs the implicit public no-arg constructor.
		values = (Map) in.readObject();
		date = (Date) in.readObject();
		holiday = in.readBoolean();
		holidayCcy = (String) in.readObject();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void writeExternal(ObjectOutput out) throws IOException
	{
		// Every flag and the fixing date travel inside values; reordering these writes breaks
		// reading of existing streams.
		out.writeObject(values);
		out.writeObject(date);
		out.writeBoolean(holiday);
		out.writeObject(holidayCcy);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
		{
			return true;
		}
		if (!(obj instanceof DateMetaData))
		{
			return false;
		}

		// Only date, holidayCcy and holiday are compared; the flags and fixing date in values are
		// ignored.
		DateMetaData dmd = (DateMetaData) obj;

		boolean datesSame = false;
		if ((getDate() == null && dmd.getDate() == null))
		{
			datesSame = true;
		} else if (getDate() != null && dmd.getDate() != null
				&& getDate().equals(dmd.getDate()))
		{
			datesSame = true;
		}

		boolean holidayCcySame = false;
		if ((getHolidayCcy() == null && dmd.getHolidayCcy() == null))
		{
			holidayCcySame = true;
		} else if (getHolidayCcy() != null && dmd.getHolidayCcy() != null
				&& getHolidayCcy().equals(dmd.getHolidayCcy()))
		{
			holidayCcySame = true;
		}

		// hashCode uses the same fields, so equal instances hash alike in
		// hash-based collections.
		return datesSame && holidayCcySame ? isHoliday() == dmd.isHoliday()
				: false;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int hashCode()
	{
		int result = getDate() == null ? 0 : getDate().hashCode();
		result = 31 * result
				+ (getHolidayCcy() == null ? 0 : getHolidayCcy().hashCode());
		result = 31 * result + (isHoliday() ? 1 : 0);
		return result;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		sb.append("DateMetaData[");
		sb.append(date);
		// The label is written as it stands, and tools that parse this text depend on it.
		sb.append(", holidy=");
		sb.append(isHoliday());
		sb.append(", fixingDate=");
		sb.append(getFixingDate());
		sb.append("]");

		return sb.toString();
	}
}
