/*
 * Models an event as strings and prints it as an events XML fragment through toString. Setters
 * assign fields declared in BasicOrionEvent, whose getters toString reads back, and the class adds
 * an application type, name and version of its own. Each element is written only when its value is
 * non-null, except event_ID, which is always present. It has no value map and no Externalizable
 * methods, unlike QOMSOrionEvent.
 */
package com.mibevo.util.db;

import com.mibevo.event.BasicOrionEvent;

/**
 * This class extends BasicOrionEvent and adds the application type, name and version,
 * which are wrapped into xml tags in the toString implementation.
 */
public class QTOrionEvent extends BasicOrionEvent {
	
	/**appType defines the application type */
	private String appType; 
	
	/**appName defines the application name */
	private String appName; 
	
	/**appVersion defines the application version */
	private String appVersion; 
		
	/**
	 * Leaves every field null, so toString on a new instance gives only <events
	 * event_ID="null"></events>.
	 */
	public QTOrionEvent() {

	}

	/**
	 * Assigns to the inherited field with no check; passing null removes that element from the
	 * toString output.
	 */
	public void setAllIn( String allIn) {
		this.allIn = allIn;
	}

	public void setAmount( String amount) {
		this.amount = amount;
	}

	public void setCcyPair( String ccyPair) {
		this.ccyPair = ccyPair;
	}

	public void setCpty( String cpty) {
		this.cpty = cpty;
	}

	public void setDltCCY( String dltCCY) {
		this.dltCCY = dltCCY;
	}

	public void setEventID( String eventID) {
		this.eventID = eventID;
	}

	public void setEventTxt( String eventTxt) {
		this.eventTxt = eventTxt;
	}

	public void setEvtTime( String evtTime) {
		this.evtTime = evtTime;
	}

	public void setFwdPts( String fwdPts) {
		this.fwdPts = fwdPts;
	}

	public void setHost( String host) {
		this.host = host;
	}

	public void setIndAllIn( String indAllIn) {
		this.indAllIn = indAllIn;
	}

	public void setIndFwdPts( String indFwdPts) {
		this.indFwdPts = indFwdPts;
	}

	public void setIndSpotRate( String indSpotRate) {
		this.indSpotRate = indSpotRate;
	}

	public void setLocalValue( String localValue) {
		this.localValue = localValue;
	}

	/**
	 * maxIntendedSize, providerQuoteSize, userType and userHost can be set here but have no
	 * element in toString.
	 */
	public void setMaxIntendedSize( String maxIntendedSize) {
		this.maxIntendedSize = maxIntendedSize;
	}

	public void setOrderID( String orderID) {
		this.orderID = orderID;
	}

	public void setProcess( String process) {
		this.process = process;
	}

	public void setProviderQuoteSize( String providerQuoteSize) {
		this.providerQuoteSize = providerQuoteSize;
	}

	public void setReason( String reason) {
		this.reason = reason;
	}

	public void setRemoteValue( String remoteValue) {
		this.remoteValue = remoteValue;
	}

	public void setResult( String result) {
		this.result = result;
	}

	public void setSide( String side) {
		this.side = side;
	}

	public void setSource( String source) {
		this.source = source;
	}

	public void setSpotRate( String spotRate) {
		this.spotRate = spotRate;
	}

	public void setStreamID( String streamID) {
		this.streamID = streamID;
	}

	public void setSuccess( String success) {
		this.success = success;
	}

	public void setTenor( String tenor) {
		this.tenor = tenor;
	}

	public void setUserHost( String userHost) {
		this.userHost = userHost;
	}

	public void setUserID( String userID) {
		this.userID = userID;
	}

	public void setUserType( String userType) {
		this.userType = userType;
	}

	public void setValDate( String valDate) {
		this.valDate = valDate;
	}
	
	/**
	 * Set application type. 
	 * @param appType application type
	 */
	public void setAppType( String appType) {
		// Written by toString as an appType element after all the inherited fields.
		this.appType =  appType;
	}

	/**
	 * Get application type. 
	 * @return appType application type
	 */
	public String getAppType() {
		return appType;
	}

	/**
	 * Set applicationName. 
	 * @param appName application name
	 */
	public void setAppName( String appName) {
		this.appName = appName;
	}

	/**
	 * Get application name. 
	 * @return appName application name
	 */
	public String getAppName() {
		return appName;
	}

	/**
	 * Set application version. 
	 * @param appVersion application version
	 */
	public void setAppVersion( String appVersion) {
		this.appVersion = appVersion;
	}

	/**
	 * Get application version. 
	 * @return appVersion application version
	 */
	public String getAppVersion() {
		return appVersion;
	}

	/**
	 * Marshalls/converts this object to a string representation.
	 * @return string representation of this object
	 */
	public String toString() {

		// StringBuffer synchronizes each append. The 256 is only a starting capacity and grows as
		// values are added.
		StringBuffer sb = new StringBuffer( 256);
		sb.append( "<events ");
		// String concatenation turns a null ID into the text null, so the attribute then reads
		// event_ID="null".
		sb.append( "event_ID=\"" + this.getEventID() + "\"");

		// The event text is an attribute, so it must be appended before the closing bracket added
		// next.
		if ( getEventTxt() != null)
			sb.append( " event_TXT=\"" + this.getEventTxt() + "\"");

		sb.append( ">");

		// Child elements follow in a fixed order, and each value is copied as it is, without
		// escaping.
		if ( getEvtTime() != null)
			sb.append( "<evt_time>" + this.getEvtTime() + "</evt_time>");

		if ( getProcess() != null)
			sb.append( "<process>" + this.getProcess() + "</process>");

		if ( getHost() != null)
			sb.append( "<host>" + this.getHost() + "</host>");

		if ( getUserID() != null)
			sb.append( "<user_id>" + this.getUserID() + "</user_id>");

		if ( getOrderID() != null)
			sb.append( "<order_id>" + this.getOrderID() + "</order_id>");

		if ( getStreamID() != null)
			sb.append( "<stream_id>" + this.getStreamID() + "</stream_id>");

		if ( getCpty() != null)
			sb.append( "<counterparty>" + this.getCpty() + "</counterparty>");

		if ( getValDate() != null)
			sb.append( "<value_date>" + this.getValDate() + "</value_date>");

		if ( getCcyPair() != null)
			sb.append( "<ccypair>" + this.getCcyPair() + "</ccypair>");

		if ( getSide() != null)
			sb.append( "<side>" + this.getSide() + "</side>");

		if ( getAmount() != null)
			sb.append( "<amount>" + this.getAmount() + "</amount>");

		if (getDltCCY() != null)
			sb.append( "<dealt_currency>" + this.getDltCCY() + "</dealt_currency>");

		// The tenor value goes under the element name field, so a reader of this XML finds it as
		// field, not tenor.
		if ( getTenor() != null)
			sb.append( "<field>" + this.getTenor() + "</field>");

		if ( getReason() != null)
			sb.append( "<reason>" + this.getReason() + "</reason>");

		if ( getResult() != null)
			sb.append( "<result>" + this.getResult() + "</result>");

		if ( getSuccess() != null)
			sb.append( "<success>" + this.getSuccess() + "</success>");

		if ( getSource() != null)
			sb.append( "<source>" + this.getSource() + "</source>");

		if (getSpotRate() != null)
			sb.append( "<spot_rate>" + this.getSpotRate() + "</spot_rate>");

		if (getFwdPts() != null)
			sb.append( "<fwd_pts>" + this.getFwdPts() + "</fwd_pts>");

		if (getAllIn() != null)
			sb.append( "<allin_rate>" + this.getAllIn() + "</allin_rate>");

		if (getIndSpotRate() != null)
			sb.append( "<ind_spot_rate>" + this.getIndSpotRate() + "</ind_spot_rate>");

		if (getIndFwdPts() != null)
			sb.append( "<ind_fwd_pts>" + this.getIndFwdPts() + "</ind_fwd_pts>");

		if (getIndAllIn() != null)
			sb.append( "<ind_allin_rate>" + this.getIndAllIn() + "</ind_allin_rate>");

		if (getLocalValue() != null)
			sb.append( "<local_value>" + this.getLocalValue() + "</local_value>");

		if (getRemoteValue() != null)
			sb.append( "<remote_value>" + this.getRemoteValue() + "</remote_value>");

		// The three fields declared in this class come last, after all the inherited ones, and
		// each is left out when null.
		if ( getAppType() != null)
			sb.append( "<appType>" + this.getAppType() + "</appType>");

		if ( getAppName() != null)
			sb.append( "<appName>" + this.getAppName() + "</appName>");

		if ( getAppVersion() != null)
			sb.append( "<appVersion>" + this.getAppVersion() + "</appVersion>");

		// Closes the element opened at the start; it is written on every path, so the fragment
		// always has a matching end tag.
		sb.append( "</events>");

		// trim has no effect on the start or end here, because the string always begins with
		// &lt;events and ends with &lt;/events&gt;.
		return sb.toString().trim();
	}

}
