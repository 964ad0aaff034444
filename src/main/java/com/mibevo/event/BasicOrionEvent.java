/*
 * Holds one event's attributes as public String fields, which can be read directly or through the
 * OrionEvent getters; the getters return the fields unchanged. When the class loads, it builds one
 * shared date formatter and looks up the local host name once. Each new event copies that name
 * into its host field, and code in the package or in subclasses can call timestamp() to get the
 * current time as text. Static state is not serialized, so a deserialized event keeps the host
 * that was recorded where it was created.
 */
package com.mibevo.event;

import java.io.Serializable;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class BasicOrionEvent implements OrionEvent, Serializable {

	/**
	 * SimpleDateFormat is not thread-safe; this one instance is shared by every caller of
	 * timestamp(), which locks it while formatting.
	 */
	private static SimpleDateFormat sdf = new SimpleDateFormat(EVENT_TIMESTAMP_FORMAT);

	static {
		// TimeZone.getTimeZone returns GMT for any ID it cannot parse, so timestamps come out in
		// GMT either way.
		sdf.setTimeZone(TimeZone.getTimeZone("GMT + 0"));
		try{
			// The lookup runs once per class load; if it fails, HOSTNAME is set to "Unknown" and
			// class initialization continues.
			HOSTNAME = InetAddress.getLocalHost().getHostName();
		}catch(UnknownHostException unknownHostException){
			HOSTNAME="Unknown";

		}
	}

	public String getLocalValue(){
	    return localValue;
	    }


	public String getRemoteValue(){
	    return remoteValue;
	    }
	
	public String getStreamID(){
	    return streamID;
	    }

	public String getIndAllIn(){
	    return indAllIn;
	    }
	public String getIndFwdPts(){
	    return indFwdPts;
	    }
	public String getIndSpotRate(){
	    return indSpotRate;
	    }
	public String getSource(){
	    return source;
	    }
	public String getAllIn() {
		return allIn;
	}

	public String getAmount() {
		return amount;
	}

	public String getCcyPair() {
		return ccyPair;
	}

	public String getCpty() {
		return cpty;
	}

	public String getDltCCY() {
		return dltCCY;
	}

	public String getEventID() {
		return eventID;
	}

	public String getEventTxt() {
		return eventTxt;
	}

	public String getEvtTime() {
		return evtTime;
	}

	public String getHost() {
		return host;
	}

	public String getOrderID() {
		return orderID;
	}

	public String getProcess() {
		return process;
	}

	public String getReason() {
		return reason;
	}

	public String getResult() {
		return result;
	}

	public String getSide() {
		return side;
	}

	public String getSuccess() {
		return success;
	}

	public String getTenor() {
		return tenor;
	}

	public String getUserHost() {
		return userHost;
	}

	public String getUserID() {
		return userID;
	}

	public String getUserType() {
		return userType;
	}

	public String getValDate() {
		return valDate;
	}

	public String getFwdPts() {
		return fwdPts;
	}

	public String getSpotRate() {
		return spotRate;
	}

	public String getMaxIntendedSize(){
	    return maxIntendedSize;
	    }

	public String getProviderQuoteSize(){
	    return providerQuoteSize;
	    }


	public String process;
	/**
	 * Defaults to the host name resolved at class load, but any caller can overwrite it because
	 * the field is public.
	 */
	public String host = HOSTNAME;
	public String orderID;
	public String eventID;
	public String evtTime;
	public String userID;
	public String userType;
	public String userHost;
	public String ccyPair;
	public String amount;
	public String fwdPts;
	public String spotRate;
	public String localValue;
	public String remoteValue;

	public String tenor;
	public String dltCCY;
	public String side;
	public String valDate;
	public String allIn;
	public String cpty;
	public String reason;
	public String source;

	public String result;
	public String eventTxt;
	public String success;

	public String indSpotRate;
	public String indFwdPts;
	public String indAllIn;
	public String streamID;

	/**
	 * The static block above assigns this. The declaration has no initializer; adding one would
	 * run after that block and replace the resolved name.
	 */
	protected static String HOSTNAME;
	public String maxIntendedSize;

	public String providerQuoteSize;

	/**
	 * Formats the current instant in GMT with EVENT_TIMESTAMP_FORMAT. Its kk hour field runs from
	 * 1 to 24, so the midnight hour prints as 24, and the milliseconds follow a colon rather than
	 * a dot.
	 */
	protected static String timestamp() {
		synchronized (sdf) {
			return sdf.format(new Date());
		}
	}
}
