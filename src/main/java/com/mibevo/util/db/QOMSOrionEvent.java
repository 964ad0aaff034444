/*
 * Models one event as strings and turns it either into an events XML fragment or into a Java
 * serialization stream. Setters fill fields declared in BasicOrionEvent, and the class adds
 * application, trade and tenor fields of its own. A HashMap holds further named values reached
 * through setValue and getValue, and the java version and OS are stored in it under fixed keys.
 * toXML, which toString calls, reads the fields back through getters and emits an element for each
 * non-null one. writeExternal and readExternal move the map and then every string field in one
 * fixed order, so the two must change together.
 */
package com.mibevo.util.db;

import com.mibevo.event.BasicOrionEvent;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

/**
 * Event that, besides the fixed fields, holds a Map of additional named values.
 * Extra values can be carried without editing this class or its parent class.
 */
public class QOMSOrionEvent extends BasicOrionEvent implements Externalizable {

	/**
	 * Used only by the static block below, which logs VERSION once when the class is first
	 * initialized.
	 */
	private static Logger LOGGER = Logger.getLogger(QOMSOrionEvent.class.getName());
	private static final String VERSION = "$Id: QOMSOrionEvent.java 15445 2013-12-11 21:07:38Z devuser $";
	/**
	 * Java serialization checks this identifier for Externalizable classes too, so changing it
	 * makes streams written with the old value fail to read with InvalidClassException.
	 */
	private static final long serialVersionUID = 7103821595635163404L;

	private String appType;

	private String appName;

	private String appVersion;
	/**
	 * tradeType, numberOfRequirements and numberOfLegs are carried through writeExternal and
	 * readExternal but have no element in toXML.
	 */
	private String tradeType;
	private String numberOfRequirements;


	private String numberOfLegs;
	private String sef;
	private String deliverable;

	/**
	 * Keys into the values map; QUOTE_ID, TWO_WAY and DIFF_PRICE each become an element in toXML
	 * when a non-null value is stored under them.
	 */
	public static String QUOTE_ID = "QUOTE_ID";
	public static String TRADE_CAPACITY = "TRADE_CAPACITY";
	public static String TWO_WAY = "TWO_WAY";
	public static final String DIFF_PRICE = "DIFF_PRICE";

	/** Real Tenor */
	private String realTenor;

	static {
		LOGGER.info( VERSION);
	}


	/**
	 * Maps a name to any object. writeExternal writes it whole, so every key and value must be
	 * serializable or writeObject throws NotSerializableException. readExternal replaces this
	 * instance with the map read from the stream.
	 */
	protected Map values = new HashMap();


	/**
	 * Assigns straight to the inherited field with no check, so passing null clears it and drops
	 * its element from toXML.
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
	 * maxIntendedSize and providerQuoteSize, like userType and userHost, are serialized but not
	 * written by toXML.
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



	public void setAppType( String appType) {
		this.appType =  appType;
	}


	public String getAppType() {
		return appType;
	}

	public void setAppName( String appName) {
		this.appName = appName;
	}

	public String getAppName() {
		return appName;
	}


	public void setAppVersion( String appVersion) {
		this.appVersion = appVersion;
	}

	public String getAppVersion() {
		return appVersion;
	}

	/**
	 * Kept in the values map rather than in a field, so it travels inside the map during
	 * serialization, and setValue("JAVA_VERSION", ...) overwrites it.
	 */
	public void setJavaVersion( String javaVersion ){
		values.put( "JAVA_VERSION", javaVersion );
	}

	public String getJavaVersion() {
		// The cast throws ClassCastException if a non-String object was stored under this key
		// through setValue.
		return (String)values.get( "JAVA_VERSION");
	}

	public void setOs( String os ){
		// Shares the values map the same way; setValue("OS", ...) replaces what this stores.
		values.put( "OS", os );
	}

	public String getOs() {
		return (String)values.get( "OS");
	}


	/**
	 * Marshalls/converts this object to a string representation.
	 * @return string representation of this object
	 */
	public String toString() {

		// toString and toXML always return the same text, so any change to the XML layout also
		// changes what every toString caller sees.
		return this.toXML();

	}

	/**
	 * Builds an events element. event_ID is always written and shows as "null" when unset. Every
	 * other element is left out when its value is null. Values are added without escaping, so a
	 * value holding &lt; or a quote gives malformed XML.
	 */
	public String toXML(){
		StringBuilder sb = new StringBuilder( 256);
		sb.append( "<events ");
		// getEventID is appended even when null, and StringBuilder then writes the four characters
		// null, giving event_ID="null".
		sb.append( "event_ID=\"").append( this.getEventID()).append( "\"");

		// The event text is an attribute, so it has to be appended before the closing bracket
		// added next.
		if ( getEventTxt() != null)
			sb.append( " event_TXT=\"").append( this.getEventTxt()).append( "\"");

		// Closes the start tag; every later value becomes a child element in the fixed order
		// below.
		sb.append( ">");

		if ( getEvtTime() != null)
			sb.append( "<evt_time>").append( this.getEvtTime()).append( "</evt_time>");

		if ( getProcess() != null)
			sb.append( "<process>").append( this.getProcess()).append( "</process>");

		if ( getHost() != null)
			sb.append( "<host>").append( this.getHost()).append( "</host>");

		if ( getUserID() != null)
			sb.append( "<user_id>").append( this.getUserID()).append( "</user_id>");

		if ( getOrderID() != null)
			sb.append( "<order_id>").append( this.getOrderID()).append( "</order_id>");

		if ( getStreamID() != null)
			sb.append( "<stream_id>").append( this.getStreamID()).append( "</stream_id>");

		if ( getCpty() != null)
			sb.append( "<counterparty>").append( this.getCpty()).append( "</counterparty>");

		if ( getValDate() != null)
			sb.append( "<value_date>").append( this.getValDate()).append( "</value_date>");

		if ( getCcyPair() != null)
			sb.append( "<ccypair>").append( this.getCcyPair()).append( "</ccypair>");

		if ( getSide() != null)
			sb.append( "<side>").append( this.getSide()).append( "</side>");

		if ( getAmount() != null)
			sb.append( "<amount>").append( this.getAmount()).append( "</amount>");

		if (getDltCCY() != null)
			sb.append( "<dealt_currency>").append( this.getDltCCY()).append( "</dealt_currency>");

		// The tenor value goes under the element name field, so a reader of this XML finds it as
		// field, not tenor.
		if ( getTenor() != null)
			sb.append( "<field>").append( this.getTenor()).append( "</field>");

		if ( getReason() != null)
			sb.append( "<reason>").append( this.getReason()).append( "</reason>");

		if ( getResult() != null)
			sb.append( "<result>").append( this.getResult()).append( "</result>");

		if ( getSuccess() != null)
			sb.append( "<success>").append( this.getSuccess()).append( "</success>");

		if ( getSource() != null)
			sb.append( "<source>").append( this.getSource()).append( "</source>");

		if (getSpotRate() != null)
			sb.append( "<spot_rate>").append( this.getSpotRate()).append( "</spot_rate>");

		if (getFwdPts() != null)
			sb.append( "<fwd_pts>").append( this.getFwdPts()).append( "</fwd_pts>");

		if (getAllIn() != null)
			sb.append( "<allin_rate>").append( this.getAllIn()).append( "</allin_rate>");

		if (getIndSpotRate() != null)
			sb.append( "<ind_spot_rate>").append( this.getIndSpotRate()).append( "</ind_spot_rate>");

		if (getIndFwdPts() != null)
			sb.append( "<ind_fwd_pts>").append( this.getIndFwdPts()).append( "</ind_fwd_pts>");

		if (getIndAllIn() != null)
			sb.append( "<ind_allin_rate>").append( this.getIndAllIn()).append( "</ind_allin_rate>");

		if (getLocalValue() != null)
			sb.append( "<local_value>").append( this.getLocalValue()).append( "</local_value>");

		if (getRemoteValue() != null)
			sb.append( "<remote_value>").append( this.getRemoteValue()).append( "</remote_value>");

		if ( getAppType() != null)
			sb.append( "<appType>").append( this.getAppType()).append( "</appType>");

		if ( getAppName() != null)
			sb.append( "<appName>").append( this.getAppName()).append( "</appName>");

		if ( getAppVersion() != null)
			sb.append( "<appVersion>").append( this.getAppVersion()).append( "</appVersion>");

		// These two read from the values map through their getters, so a non-String value stored
		// under either key throws ClassCastException here.
		if( getJavaVersion() != null )
			sb.append( "<javaVersion>" ).append( this.getJavaVersion() ).append("</javaVersion>");

		if( getOs() != null )
			sb.append( "<os>" ).append( this.getOs() ).append("</os>");

		if ( getSef() != null) {			
			sb.append( "<sef>").append( this.getSef()).append( "</sef>");
		}

		if ( getDeliverable() != null) {			
			sb.append( "<deliverable>").append( this.getDeliverable()).append( "</deliverable>");
		}

		// realTenor has its own realtenor element, separate from the tenor written as field above.
		if ( getRealTenor() != null) {

			sb.append( "<realtenor>").append( this.getRealTenor()).append( "</realtenor>");
		}

		// Map values are added with StringBuilder.append(Object), which uses the value's toString.
		// For example, setValue(QUOTE_ID, Integer.valueOf(7)) gives <QuoteId>7</QuoteId>.
		if ( getValue( QUOTE_ID) != null) {			
			sb.append( "<QuoteId>").append( this.getValue( QUOTE_ID)).append( "</QuoteId>");
		}

		if ( getValue(TWO_WAY ) != null) {
			sb.append( "<TWO_WAY>").append( this.getValue(TWO_WAY )).append( "</TWO_WAY>");
		}

		// Like the two elements above, this one appears only when the map holds a non-null value
		// under the key.
		if ( getValue( DIFF_PRICE ) != null ) {
			sb.append( "<DIFF_PRICE>").append( this.getValue(DIFF_PRICE) ).append( "</DIFF_PRICE>");
		}

		sb.append( "</events>");

		// trim only cuts whitespace at the ends; the built string starts with &lt; and ends with
		// &gt;.
		return sb.toString().trim();
	}


	/*
	 * (non-Javadoc)
	 * @see java.io.Externalizable#readExternal(java.io.ObjectInput)
	 */
	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		// Reads must match writeExternal exactly in count, type and order: the map first, then
		// forty strings. A stream holding fewer objects ends in an exception, and a stream with
		// the same count in a different order silently puts values into the wrong fields.
		values = (Map) in.readObject();
		appType = (String) in.readObject();
		appName = (String) in.readObject();
		appVersion = (String) in.readObject();
		eventID = (String) in.readObject();
		eventTxt = (String) in.readObject();
		process = (String) in.readObject();
		host = (String) in.readObject();
		orderID = (String) in.readObject();
		userID = (String) in.readObject();
		userType = (String) in.readObject();
		evtTime = (String) in.readObject();
		result = (String) in.readObject();
		reason = (String) in.readObject();
		cpty = (String) in.readObject();
		ccyPair = (String) in.readObject();
		amount = (String) in.readObject();
		dltCCY = (String) in.readObject();
		allIn = (String) in.readObject();
		valDate = (String) in.readObject();
		success = (String) in.readObject();
		tenor = (String) in.readObject();
		userHost = (String) in.readObject();
		side = (String) in.readObject();
		spotRate = (String) in.readObject();
		fwdPts = (String) in.readObject();
		source = (String) in.readObject();
		indSpotRate = (String) in.readObject();
		indFwdPts = (String) in.readObject();
		indAllIn = (String) in.readObject();
		streamID = (String) in.readObject();
		localValue = (String) in.readObject();
		remoteValue = (String) in.readObject();
		maxIntendedSize = (String) in.readObject();
		providerQuoteSize = (String) in.readObject();
		tradeType = (String) in.readObject();
		numberOfRequirements = (String) in.readObject();
		numberOfLegs = (String) in.readObject();
		sef = (String) in.readObject();
		deliverable = (String) in.readObject();


		realTenor = (String) in.readObject();

	}

	/*
	 * (non-Javadoc)
	 * @see java.io.Externalizable#writeExternal(java.io.ObjectOutput)
	 */
	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		// The order of these calls is the stream format. Inserting, removing or moving one without
		// the same change in readExternal shifts every later field; for example, dropping appName
		// would make readExternal store appVersion into appName.
		out.writeObject(values);
		out.writeObject(appType);
		out.writeObject(appName);
		out.writeObject(appVersion);
		out.writeObject(eventID);
		out.writeObject(eventTxt);
		out.writeObject(process);
		out.writeObject(host);
		out.writeObject(orderID);
		out.writeObject(userID);
		out.writeObject(userType);
		out.writeObject(evtTime);
		out.writeObject(result);
		out.writeObject(reason);
		out.writeObject(cpty);
		out.writeObject(ccyPair);
		out.writeObject(amount);
		out.writeObject(dltCCY);
		out.writeObject(allIn);
		out.writeObject(valDate);
		out.writeObject(success);
		out.writeObject(tenor);
		out.writeObject(userHost);
		out.writeObject(side);
		out.writeObject(spotRate);
		out.writeObject(fwdPts);
		out.writeObject(source);
		out.writeObject(indSpotRate);
		out.writeObject(indFwdPts);
		out.writeObject(indAllIn);
		out.writeObject(streamID);
		out.writeObject(localValue);
		out.writeObject(remoteValue);
		out.writeObject(maxIntendedSize);
		out.writeObject(providerQuoteSize);

		out.writeObject(tradeType);
		out.writeObject(numberOfRequirements);
		out.writeObject(numberOfLegs);
		out.writeObject(sef);
		out.writeObject(deliverable);
		out.writeObject(realTenor);

	}


	/**
	 * The argument is stored as given, with null allowed; nothing parses or checks it.
	 */
	public void setTradeType(String string) {
		tradeType = string;
	}

	public String getTradeType() {
		return tradeType;
	}

	public void setNumberOfRequirements(String string) {
		numberOfRequirements = string;
	}

	public String getNumberOfRequirements() {
		return numberOfRequirements;
	}

	public void setNumberOfLegs(String string) {
		numberOfLegs = string;
	}

	public String getNumberOfLegs() {
		return numberOfLegs;
	}

	public String getRealTenor() {
		return realTenor;
	}

	public void setRealTenor(String realTenor) {
		this.realTenor = realTenor;
	}

	public String getSef() {
		return sef;
	}

	public void setSef(String sef) {
		this.sef = sef;
	}

	public String getDeliverable() {
		return deliverable;
	}

	public void setDeliverable(String deliverable) {
		this.deliverable = deliverable;
	}

	/**
	 * Puts into the same map used by the java version and OS accessors and by toXML. An existing
	 * name is replaced, and HashMap accepts null as the value.
	 */
	public void setValue(String name, Object value) {
		values.put(name, value);
	}

	/**
	 * Returns null both for a name never set and for one set to null, and toXML treats the two
	 * cases alike by leaving the element out.
	 */
	public Object getValue(String name) {
		return values.get(name);
	}

}
