package com.mibevo.tcci.shared.jms;

/**
 * Builds per-CPI topic names as "<CPIname>.<suffix>", e.g. "ABC" gives "ABC.TCCI_REQUEST". Only
 * null names are rejected; an empty name yields ".TCCI_REQUEST".
 */
public final class TopicNameUtil {
	/*
	 * Topics for communication between CPIs and the TCCI.
	 * These will be prefixed with the CPI name.
	 */
	static String CPI_REQUEST	= "TCCI_REQUEST";
	/**
	 * These suffixes are not final, so any code in the package can reassign them and change every
	 * topic name built afterwards.
	 */
	static String CPI_RETURN  	= "TCCI_RETURN";
	static String HANDLER_REQUEST	= "HANDLER_REQUEST";
	static String HANDLER_RETURN	= "HANDLER_RETURN";
	/*
	 * Ping topics.
	 */
	static String PING_CLIENT = "PING_CLIENT";
	static String PING_SERVER = "PING_SERVER";
	
	/** Session Manager topics. */
	static final String SM_REQUEST_TOPIC = "tcci.sessionmanager.request";
	static final String SM_RETURN_TOPIC  = "tcci.sessionmanager.return";
	
	private TopicNameUtil() {
		
	}
	
	/**
	 * getCPIRequestTopic
	 * @param CPIname
	 * @return CPIname.TCCI_REQUEST
	 */
	
	public static String getCPIRequestTopic(final String CPIname){
		// Rejects null up front so the concatenation below cannot silently produce
		// "null.TCCI_REQUEST".
		validateName(CPIname);
		return CPIname+"."+CPI_REQUEST;		
	}
	
	/**
	 * @param CPIname
	 * @return CPIname.TCCI_RETURN
	 */
	public static String getCPIReturntTopic(final String CPIname){
		validateName(CPIname);
		return CPIname+"."+CPI_RETURN;		
	}
	
	/**
	 * getHandlerRequestTopic
	 * @param CPIname
	 * @return CPIname.HANDLER_REQUEST
	 */
	
	public static String getHandlerRequestTopic(final String CPIname){
		validateName(CPIname);
		return CPIname+"."+HANDLER_REQUEST;		
	}
	
	/**
	 * getHandlerReturnTopic
	 * @param CPIname
	 * @return CPIname.HANDLER_RETURN
	 */
	public static String getHandlerReturnTopic(final String CPIname){
		validateName(CPIname);
		return CPIname+"."+HANDLER_RETURN;		
	}	
	

	public static String getPingClientTopic(final String CPIname){
		validateName(CPIname);
		return CPIname+"."+PING_CLIENT;		
	}
	public static String getPingServerTopic(final String CPIname){
		validateName(CPIname);
		return CPIname+"."+PING_SERVER;		
	}
	
	/*
	 * Session Manager functions.
	 */
	
	/**
	 * Session Manager REQUEST topic.
	 */
	public static String getSessionManagerRequestTopic() {
		return SM_REQUEST_TOPIC;
	}
	
	/**
	 * Session Manager RETURN topic.
	 */
	public static String getSessionManagerReturnTopic() {
		return SM_RETURN_TOPIC;
	}
	
	/**
	 * Validates that there's a valid name.
	 * @param name
	 * @throws IllegalArgumentException
	 */
	private static void validateName(final String name) {
		// Only null is checked; empty or blank names pass through unchanged.
		if(name == null){
			throw new IllegalArgumentException("Name can not be null");
		}
	}	
}
