/*
 * Read-only view of an event. Every accessor returns a String, so amounts, rates and times reach
 * callers as text and any parsing is left to them. BasicOrionEvent builds its shared formatter
 * from EVENT_TIMESTAMP_FORMAT.
 */
package com.mibevo.event;

/**
 *
 * Basic interface for all orion event classes.
 */
public interface OrionEvent {
	/**
	 * SimpleDateFormat pattern: year/month/day, then hour, minute, second and millisecond
	 * separated by colons.
	 */
	public static final String EVENT_TIMESTAMP_FORMAT = "yyyy/MM/dd kk:mm:ss:SSS";

    public String getLocalValue();
    public String getRemoteValue();
	
	public String getStreamID();
	public String getIndAllIn();
	public String getIndFwdPts();
	public String getIndSpotRate();
	public String getSource();
	
	public String getEventID();
	public String getEventTxt();
	public String getOrderID();
	public String getHost();
	public String getProcess();
	public String getUserID();
	public String getUserType();
	public String getUserHost();
	public String getEvtTime();

	public String getCcyPair();
	public String getAmount();
	public String getFwdPts();
	public String getSpotRate();
	public String getTenor();
	public String getDltCCY();
	public String getSide();
	public String getValDate();
	public String getAllIn();

	public String getCpty();
	public String getReason();
	public String getResult();
	public String getSuccess();
	
	public String getMaxIntendedSize();
	public String getProviderQuoteSize();

}
