/*
 * Carries one user's automated fixing setup: account group, fixing series and id, provider, an
 * "HH:mm" fixing time with its time zone name and ID, a priority, an offset and a start time.
 * Instances are written and read field by field through Externalizable, compared by equals and
 * hashCode over most fields, and rendered by toString and toXML. They are ordered by compareTo,
 * which uses calculateTime to turn the fixing time into today's instant in the zone named by
 * fixingTimeZoneID. The extra-data map and startTime travel through serialization but take no part
 * in equality, ordering or either text form.
 */
package com.mibevo.shared.fixing;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.logging.Logger;

/**
 * Implements {@link Comparable} to sort by user, account group, time zone,
 * fixing time and then priorityOrder
 */
public class AutoFixingDetails implements Comparable<AutoFixingDetails>, Externalizable {

	private static Logger LOGGER = Logger.getLogger(AutoFixingDetails.class.getName());
	private static final String VERSION = "$Id$";

	static {
		// Logs the version string once, when the class is first initialized.
		LOGGER.info(VERSION);
	}
	
     
    private static final long serialVersionUID = 1233104716482391343L;
	/**
	 * Written first and read first in the stream; apart from the two stream methods, no method
	 * here uses it.
	 */
	protected Map values = new HashMap(); // extra pieces of data
	
	private String userId = null;
	private String accountGroup = null;
	private int fixingSeriesId = 0;
	private int fixingId = 0;

	private String fixingSeriesName = null;
	private String providerName = null;
	/**
	 * Expected as "HH:mm"; calculateTime parses it, so other shapes make compareTo throw.
	 */
	private String fixingTime = null;
	/**
	 * fixingTimeZone is the text compareTo sorts on, while fixingTimeZoneID is the ID handed to
	 * TimeZone.getTimeZone when turning the fixing time into an instant.
	 */
	private String fixingTimeZone = null;
	private String fixingTimeZoneID = null;
	private int priorityOrder = 0;
	private int automatedFixingOffset = 0;
	/**
	 * Serialized, but left out of equals, hashCode, toString, toXML and compareTo.
	 */
	private long startTime = 0;
		

	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getAccountGroup() {
		return accountGroup;
	}
	public void setAccountGroup(String accountGroup) {
		this.accountGroup = accountGroup;
	}
	
	public int getFixingSeriesId() {
		return fixingSeriesId;
	}
	public void setFixingSeriesId(int fixingSeriesId) {
		this.fixingSeriesId = fixingSeriesId;
	}

	public int getFixingId() {
		return fixingId;
	}

	public void setFixingId(int fixingId) {
		this.fixingId = fixingId;
	}

	public String getFixingSeriesName() {
		return fixingSeriesName;
	}
	public void setFixingSeriesName(String fixingSeriesName) {
		this.fixingSeriesName = fixingSeriesName;
	}
		
	public String getProvider() {
		return providerName;
	}
	public void setProvider(String providerName) {
		this.providerName = providerName;
	}
	
	public int getPriorityOrder() {
		return priorityOrder;
	}
	public void setPriorityOrder(int priorityOrder) {
		this.priorityOrder = priorityOrder;
	}

	public String getFixingTime() {
		return fixingTime;
	}
	public void setFixingTime(String fixingTime) {
		this.fixingTime = fixingTime;
	}

	public String getFixingTimeZone() {
		return fixingTimeZone;
	}
	public void setFixingTimeZone(String fixingTimeZone) {
		this.fixingTimeZone = fixingTimeZone;
	}
	
	public String getFixingTimeZoneID() {
		return fixingTimeZoneID;
	}
	public void setFixingTimeZoneID(String fixingTimeZoneID) {
		this.fixingTimeZoneID = fixingTimeZoneID;
	}

	public int getAutomatedFixingOffset() {
		return automatedFixingOffset;
	}

	public void setAutomatedFixingOffset(int automatedFixingOffset) {
		this.automatedFixingOffset = automatedFixingOffset;
	}
	
	public long getStartTime() {
		return startTime;
	}
	
	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}
	
	/**
	 * Compares every field except startTime and the values map, reading the other object's fields
	 * through its getters; strings match only when both are null or both are equal.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) return true;
        if(obj == null || getClass() != obj.getClass()){
            return false;
        }
        AutoFixingDetails that = (AutoFixingDetails)obj;
        if (userId != null ? !userId.equals(that.getUserId()) : that.getUserId() != null) return false;
        if (accountGroup != null ? !accountGroup.equals(that.getAccountGroup()) : that.getAccountGroup() != null) return false;
        if (fixingSeriesId != that.getFixingSeriesId()) return false;
        if (fixingId != that.getFixingId()) return false;
        if (providerName != null ?!providerName.equals(that.getProvider()) : that.getProvider() != null) return false;
        if (fixingSeriesName != null ? !fixingSeriesName.equals(that.getFixingSeriesName()) : that.getFixingSeriesName() != null) return false;
        if (fixingTime != null ? !fixingTime.equals(that.getFixingTime()) : that.getFixingTime() != null) return false;
        if (fixingTimeZone != null ? !fixingTimeZone.equals(that.getFixingTimeZone()) : that.getFixingTimeZone() != null) return false;
        if (fixingTimeZoneID != null ? !fixingTimeZoneID.equals(that.getFixingTimeZoneID()) : that.getFixingTimeZoneID() != null) return false;
        if (priorityOrder != that.getPriorityOrder()) return false;
        if (automatedFixingOffset != that.getAutomatedFixingOffset()) return false;

        return true;
    }

    @Override
    public int hashCode() {
    	// Adds the hashes of the same fields that equals checks, so equal objects get equal
    	// hashes. Because it is a plain sum, the order of fields does not matter, so swapping
    	// values between two fields gives the same hash, and overflow wraps.
    	int result = userId != null ? userId.hashCode() : 0;
		result += accountGroup != null ? accountGroup.hashCode() : 0;
		result += providerName != null ? providerName.hashCode() : 0;
        result += fixingSeriesId;
        result += fixingId;

        result += providerName != null ? providerName.hashCode() : 0;
        result += fixingSeriesName != null ? fixingSeriesName.hashCode() : 0;
        result += fixingTime != null ? fixingTime.hashCode() : 0;
        result += fixingTimeZone != null ? fixingTimeZone.hashCode() : 0;
        result += fixingTimeZoneID != null ? fixingTimeZoneID.hashCode() : 0;

        result += priorityOrder;
        result += automatedFixingOffset;
        return result;
    }
    
	/**
	 * Read the fields from the stream
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		// Reads in the exact order writeExternal writes: the map, two strings, two ints, five
		// strings, two ints and a long; any change to one method must be mirrored in the other.
		values = (Map) in.readObject();

		userId = (String)in.readObject();
		accountGroup = (String)in.readObject();
		fixingSeriesId = in.readInt();
		fixingId = in.readInt();
		providerName = (String)in.readObject();
		fixingSeriesName = (String)in.readObject();
		fixingTime = (String)in.readObject();
		fixingTimeZone = (String)in.readObject();
		fixingTimeZoneID = (String)in.readObject();
		priorityOrder = in.readInt();
		automatedFixingOffset = in.readInt();
		startTime = in.readLong(); 
	}

	/**
	 * Write the fields to the stream
	 */
	public void writeExternal(ObjectOutput out) throws IOException {
		out.writeObject(values);

		out.writeObject(userId);
		out.writeObject(accountGroup);
		out.writeInt(fixingSeriesId); 
		out.writeInt(fixingId);
		out.writeObject(providerName); 
		out.writeObject(fixingSeriesName); 
		out.writeObject(fixingTime);
		out.writeObject(fixingTimeZone);
		out.writeObject(fixingTimeZoneID);
		out.writeInt(priorityOrder);
		out.writeInt(automatedFixingOffset);
		out.writeLong(startTime);
	}
	
	/**
	 * Provider appears twice, as providerName and Provider; startTime and the map are left out,
	 * and a trailing comma comes before the closing brace.
	 */
	public String toString(){
       StringBuffer sb = new StringBuffer(256);
	   sb.append("AutoFixingDetails {");
	   sb.append("userId=").append(this.getUserId()).append(",");
	   sb.append("AccountGroup=").append(this.getAccountGroup()).append(",");
	   sb.append("fixingSeriesId=").append(this.getFixingSeriesId()).append(",");
	   sb.append("fixingId=").append(this.getFixingId()).append(",");
	   sb.append("providerName=").append(this.getProvider()).append(",");
	   sb.append("fixingSeriesName=").append(this.getFixingSeriesName()).append(",");
	   sb.append("FixingTime=").append(this.getFixingTime()).append(",");
	   sb.append("FixingTimeZone=").append(this.getFixingTimeZone()).append(",");
	   sb.append("FixingTimeZoneID=").append(this.getFixingTimeZoneID()).append(",");
	   sb.append("Provider=").append(this.getProvider()).append(",");
	   sb.append("priorityOrder=").append(this.getPriorityOrder()).append(",");
	   sb.append("automatedFixingOffset=").append(this.getAutomatedFixingOffset()).append(",");
	   sb.append("}");
	   return sb.toString();
	}
	
	/**
	 * Values go in as they are, with no escaping; a null string field appears as the text null
	 * inside its element, and the provider is written under both ProviderName and Provider.
	 */
	public String toXML(){
		StringBuffer xml = new StringBuffer();
		xml.append("<AutoFixingDetails>");
		xml.append("<UserId>").append(this.userId).append("</UserId>");
		xml.append("<AccountGroup>").append(this.accountGroup).append("</AccountGroup>");
		xml.append("<fixingSeriesId>").append(this.fixingSeriesId).append("</fixingSeriesId>");
		xml.append("<fixingId>").append(this.fixingId).append("</fixingId>");
		xml.append("<ProviderName>").append(this.providerName).append("</ProviderName>");
		xml.append("<fixingSeriesName>").append(this.fixingSeriesName).append("</fixingSeriesName>");
		xml.append("<FixingTime>").append(this.fixingTime).append("</FixingTime>");
		xml.append("<FixingTimeZone>").append(this.fixingTimeZone).append("</FixingTimeZone>");
		xml.append("<FixingTimeZoneID>").append(this.fixingTimeZoneID).append("</FixingTimeZoneID>");
		xml.append("<priorityOrder>").append(this.priorityOrder).append("</priorityOrder>");
		xml.append("<Provider>").append(this.getProvider()).append("</Provider>");
		xml.append("<automatedFixingOffset>").append(this.getAutomatedFixingOffset()).append("</automatedFixingOffset>");
		xml.append("</AutoFixingDetails>");
		return xml.toString();
	}
	/**
	 * The three string fields are compared with String.compareTo, so any of them being null on
	 * either side throws NullPointerException; fixingTime and fixingTimeZoneID must also parse in
	 * calculateTime.
	 */
	public int compareTo(AutoFixingDetails other) {
		 // other is statically an AutoFixingDetails, so this check fails only for null, which is
		 // then reported as ClassCastException rather than NullPointerException.
		 if (!(other instanceof AutoFixingDetails))
	            throw new ClassCastException("An AutoFixingDetails was object expected.");

		 AutoFixingDetails afd = other;
	     int comparison = 0;
	     
	     comparison = this.userId.compareTo(afd.userId);
	     if (comparison != 0)
	    	 return comparison;
	    
	     comparison = this.accountGroup.compareTo(afd.accountGroup);
	     if (comparison != 0)
	    	 return comparison;
	     
	     comparison = this.fixingTimeZone.compareTo(afd.fixingTimeZone);
	     if (comparison != 0)
	    	 return comparison;
	    
	     // Both times are resolved against the current date, each in its own zone ID. Example in
	     // one zone: "09:30" minus "10:00" is -1,800,000 ms, so this sorts first with -1.
	     long timeDiff = this.calculateTime(this) - this.calculateTime(afd) ;

	     if (timeDiff == 0){ // times are equal, we compare priority order
	    	 
	    	 int otherPriority = afd.getPriorityOrder();
	    	 
	    	 // The result's sign gives the order: priority 2 against 5 returns -3, so lower
	    	 // priorities sort first.
	    	 return this.priorityOrder - otherPriority; 
	     } else if (timeDiff < 0){ // is in negative we expect time to be before otherTime
	    	 return -1; // this is less than other
	     } else { // time is positive (otherTime must be later so we return +1 )
	    	 return 1;  // this is greater than other
	     }
	}

	// fixing time "HH:mm" as today's millis in the fixing's time zone
	private long calculateTime(AutoFixingDetails afd){
		
		// An unknown zone ID gives GMT from TimeZone.getTimeZone; the calendar starts at the
		// current instant, so only its date part survives the sets below.
		Calendar cal = new GregorianCalendar(TimeZone.getTimeZone(afd.getFixingTimeZoneID()));
		// A string without a colon leaves one element, and reading splitTime[1] throws
		// ArrayIndexOutOfBoundsException; non-digits throw NumberFormatException.
		String[] splitTime = afd.getFixingTime().split(":");
		int hours = Integer.parseInt(splitTime[0]); 
		int mins = Integer.parseInt(splitTime[1]);
		// HOUR_OF_DAY, HOUR and AM_PM are all set to agree, so whichever the calendar resolves
		// from gives the same hour: "14:05" sets HOUR_OF_DAY 14, HOUR 2 and PM.
		cal.set(Calendar.HOUR_OF_DAY, hours);
		cal.set(Calendar.HOUR,hours >= 12 ? hours - 12 : hours );
		cal.set(Calendar.MINUTE, mins);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		cal.set(Calendar.AM_PM, hours >= 12 ? Calendar.PM : Calendar.AM);
		return cal.getTimeInMillis();
	}

}
