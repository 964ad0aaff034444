/*
 * Holds server entitlement, queue, timeout and mail settings in static fields. The shared
 * instance's constructor runs load() at class initialisation and fills them from JVM system
 * properties. reloadEntitlementProperties() refills the same fields from a properties file found
 * through the codeBase system property. Each pass assigns every field, so a key missing from the
 * source becomes null or its per-key default rather than keeping the old value. Comma-separated
 * values become shared lists that the getters return directly. Two per-instance maps hold each
 * user's GUI version and each customer's SEF NDF flag, and neither load() nor a reload touches
 * them.
 */
package com.mibevo.session.server.jms;

import com.mibevo.client.rfq.server.WhiteListToSet;
import com.mibevo.util.ConfigurationLoader;

import java.io.BufferedInputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ReloadEntitlement implements ReloadEntitlementMBean {
	private static String fpGUIVersion = null;

	private static String oldVersionCheck = null;

	private static String oldAppletVersionCheck = null;

	private static String rfqInfoDelay = null;

	private static String rfqInfoRetryTime = null;

	private static String guiVersionSystemTimeout = null;

	private static String maxIdleSystemTimeOut = null;

	private static String exclusionList = null;

	private static String clientInclusion = null;

	private static String bankInclusion = null;

	private static String bankExclusionForSettlementCcy = null;

	private static String exclusionListForFractional = null;
	
	private static String exclusionListForFractionalForward = null;

	// if no usage of relogin time out value, need to remove this field
	private static String reloginTimeOutValue = null;

	private static String sspTimeout = null;

	private static String twoWayDirectionBank = null;

	private static String twoWayBlockedBank = null;

	private static String globalSefString = null;

	private static String sefVersionString = null;

	private static String sefTCCIVersionString = null;

	private static String sefVersionMessageString = null;

	private static String sefTCCIVersionMessageString = null;

	private static String waitingQueueSize = null;

	private static String executingQueueSize = null;

	private static int dbPrefetchSize = 10;

	/**
	 * Each of these lists is cleared and refilled by getListFromProperty on every load or reload,
	 * so the same list object stays in place while its contents are replaced.
	 */
	private static ArrayList exclusionListFractionalList = new ArrayList();
	
	private static ArrayList exclusionListFractionalForwardList = new ArrayList();

	private static ArrayList entityNameList = new ArrayList();

	private static ArrayList twoWayDirectionBankList = new ArrayList();

	private static ArrayList twoWayBlockedBankList = new ArrayList();

	private static ArrayList clientInclusionList = new ArrayList();

	private static ArrayList bankInclusionList = new ArrayList();

	private static ArrayList bankExclusionSettlementCcyList = new ArrayList();

	private static String optionBankName = null;

	/**
	 * Keyed by the full user name and filled only through setVersionForUser. Being an instance
	 * field, it belongs to each ReloadEntitlement object separately and is never cleared by a
	 * reload.
	 */
	private ConcurrentHashMap userVersionMap = new ConcurrentHashMap();

	/**
	 * Keyed by the customer part of a user name, as returned by getCustomerName, so every user of
	 * one customer shares a single entry.
	 */
	private ConcurrentHashMap userSEFNDFMap = new ConcurrentHashMap();

	private static Logger LOGGER = Logger.getLogger(ReloadEntitlement.class
			.getName());

	private static String mailHost = null;

	private static String mailDebug = null;

	private static String mailAbFrom = null;

	private static String mailAbTo = null;

	private static String mailAbCC = null;

	private static String mailABSubject = null;

	private static String mailAppSupportFrom = null;

	private static String mailAppSupportTo = null;

	private static String mailAppSupportCC = null;

	private static String mailAppSupportBCC = null;

	private static String mail1008Subject = null;

	private static String mail1009Subject = null;

	private static String mail1113Subject = null;

	private static String mail1108Subject = null;

	private static String mail1504Subject = null;
	private static String mail1118Subject = null;

	private static String mail1122Subject = null;
	
	private static String mail1123Subject = null;
	
	private static String mail1701Subject = null;

	private static String mail1203Subject = null;

	/**
	 * This default only lasts until load() runs in the constructor, which replaces it with the
	 * STR_OB_BUILD system property and leaves null if that property is unset. The same holds for
	 * the two fields below.
	 */
	private static String STR_OB_BUILD = "onboarding.";

	private static String STR_SALES_BUILD = "sales.";

	private static String STR_MIBEVO_BUILD = "@onb.example";

	private static String ackEnabledForSubmitAndAccept;

	private static String legacyEntities = null;

    private static String cancelRequestTimeout = null;
	
	private static boolean creditCheckEnabled = false;
	
	private static String defaultQuoteCacheSize = "defaultQuoteCacheSize";
	
	private static String whiteListURL = null;
	
	/**
	 * Static initialisers run in textual order, so this field must stay after the other static
	 * fields. If it moved above them, load() would fill fields whose own initialisers would then
	 * reset them, and the lists would still be null when getListFromProperty used them.
	 */
	private final static  ReloadEntitlement reloadEntitlement = new ReloadEntitlement();
	
	/**
	 * Each new instance reruns load() and overwrites the shared static fields. The two user maps,
	 * however, are fresh for each instance.
	 */
	public ReloadEntitlement() {
		load();
	}
	
	public static ReloadEntitlement getInstance() {
		return reloadEntitlement;
	}
    
    /**
     * Re-reads EntitleReferenceServer.properties at runtime and overwrites the static settings
     * with its contents.
     */
    public void reloadEntitlementProperties() {
        String codeBase = System.getProperty("codeBase");
       
        // Appends a trailing slash when codeBase lacks one, so "conf" becomes "conf/" before the
        // file name is resolved against it.
        if (codeBase.lastIndexOf("/") != (codeBase.length() - 1)) {
            codeBase = codeBase + "/";
        }
        
        String filename = "EntitleReferenceServer.properties";
        Properties prop = ReloadEntitlement.loadConfigProperties(codeBase,filename);
        reloadAttributes(prop);
        
    }

    /**
     * Rejects a null codebase or filename up front with IllegalArgumentException. Otherwise it
     * resolves the URL through ConfigurationLoader and copies the loaded entries into a new
     * Properties object.
     */
    public static Properties loadConfigProperties(String codebase, String filename) {
        Properties properties = new Properties();
        if (null == codebase || null == filename) {
            LOGGER.info("Invalid codebase = " + codebase + " or filename = "
                    + filename);
            throw new IllegalArgumentException("Invalid codebase = "
                    + codebase + " or filename = " + filename);
        }
        try {
            URL url = null;
            // A URL resolution failure is logged and wrapped here. The outer catch then wraps it
            // again, so callers see "Failed to load configuration properties" with the inner
            // exception as its cause.
            try {
                url = ConfigurationLoader.getCodeBaseConfigURL(codebase,
                        filename);
            } catch (Exception e) {
            	LOGGER.log(Level.SEVERE, "Invalid url. url "+codebase + filename);
                throw new RuntimeException("Invalid url", e);
            }
            LOGGER.info("Loading config from :[" + url.toString() + "]");
            if (null != filename) {
                try {
                    LOGGER.info("URL : " + codebase + filename);
                    url = ConfigurationLoader.getCodeBaseConfigURL(codebase,
                            filename);
                    // A failure while reading the file is wrapped in "Failed to load properties
                    // file". The outer catch wraps it once more.
                    Properties p = loadProperties(url);

                    properties.putAll(p);
                } catch (Exception e) {
                	LOGGER.log(Level.SEVERE, 
                			"error in loading properties file. url "
                    + codebase + filename);
                    throw new RuntimeException(
                            "Failed to load properties file", e);
                }
            }
        } catch (Exception e) {
        	LOGGER.log(Level.SEVERE, "Properties file failure.", e);
            throw new RuntimeException("Failed to load configuration properties", e);
        }
        return properties;
    }

    /**
     * Reads the URL's stream in standard java.util.Properties key=value format. Any failure,
     * including an unreachable URL, is logged and rethrown as RuntimeException.
     */
    public static Properties loadProperties(URL url) {
        Properties properties = new Properties();
        try {
        	LOGGER.info("Loading properties from :[" + url.toString() + "]");

            BufferedInputStream bis = null;
            bis = new BufferedInputStream(url.openStream());
            properties.load(bis);

        } catch (Exception e) {
        	LOGGER.log(Level.SEVERE, "Properties file failure.", e);
            throw new RuntimeException("Failed to load properties file", e);
        }
        return properties;
    }
	/**
	 * Reads every setting from JVM system properties. Most settings have no default and become
	 * null when unset. The exceptions are DBPrefetchSize 10, CANCEL_REQUEST_TIMEOUT "5",
	 * defaultQuoteCacheSize "10" and whiteListUrl, which falls back to
	 * WhiteListToSet.WhiteListUrlDefault.
	 */
	private void load() {
		try {
			LOGGER
					.info(" Setting values for entitlement in constructor. ");
			
			fpGUIVersion = System.getProperty("NEW_FP_GUI_VERSION");
			LOGGER.info(" fpGUIVersion = "
					+ System.getProperty("NEW_FP_GUI_VERSION"));

			oldVersionCheck = System.getProperty("OLD_VERSION_CHECK");
			oldAppletVersionCheck = System.getProperty("OLD_APPLET_VERSION_CHECK");
			rfqInfoDelay = System.getProperty("RFQInfo_delay");
			rfqInfoRetryTime = System.getProperty("RFQInfo_retrytime");
			guiVersionSystemTimeout = System
					.getProperty("GUI_Version_System_TimeOut");
			maxIdleSystemTimeOut = System.getProperty("maxIdleSystemTimeOut");
			reloginTimeOutValue = System.getProperty("reloginTimeOutValue");
			exclusionList = System.getProperty("Exclusion_List");
			// Each comma-separated property is stored both as its raw string and as the parsed
			// list that the getters expose.
			getListFromProperty(exclusionList, entityNameList);
			exclusionListForFractional = System
					.getProperty("exclusionListForFractional");
			getListFromProperty(exclusionListForFractional,
					exclusionListFractionalList);
			exclusionListForFractionalForward = System
			        .getProperty("exclusionListForFractionalForward");
			getListFromProperty(exclusionListForFractionalForward,
			        exclusionListFractionalForwardList);
			sspTimeout = System.getProperty("SSP_TIMEOUT");

			twoWayDirectionBank = System.getProperty("TWO_WAY_BANKS");
			getListFromProperty(twoWayDirectionBank, twoWayDirectionBankList);

			twoWayBlockedBank = System.getProperty("TWO_WAY_BLOCKED_BANKS");
			getListFromProperty(twoWayBlockedBank, twoWayBlockedBankList);

			clientInclusion = System.getProperty("CLIENT_INCL_FOR_FRACT");
			getListFromProperty(clientInclusion, clientInclusionList);

			bankInclusion = System.getProperty("BANK_INCL_FOR_FRACT");
			getListFromProperty(bankInclusion, bankInclusionList);

			bankExclusionForSettlementCcy = System
					.getProperty("BANK_EXCLUDE_FOR_SETTLE_CCY");
			getListFromProperty(bankExclusionForSettlementCcy,
					bankExclusionSettlementCcyList);

			globalSefString = System.getProperty("GLOBAL_SEF");
			sefVersionString = System.getProperty("SEF_VERSION_CHECK");
			sefTCCIVersionString = System.getProperty("SEF_VERSION_CHECK_TCCI");
			sefVersionMessageString = System
					.getProperty("SEF_VERSION_CHECK_MESSAGE");
			sefTCCIVersionMessageString = System
					.getProperty("SEF_VERSION_CHECK_TCCI_MESSAGE");
			waitingQueueSize = System.getProperty("WAITING_QUEUE_SIZE");
			executingQueueSize = System.getProperty("EXECUTING_QUEUE_SIZE");

			optionBankName = System.getProperty("OPTION_BANK_NAME");

			// A DBPrefetchSize that is not an integer throws NumberFormatException here. The catch
			// turns it into a RuntimeException, which fails construction of the shared instance
			// and therefore class initialisation.
			dbPrefetchSize = Integer.parseInt(System.getProperty(
					"DBPrefetchSize", "10"));

			STR_OB_BUILD = System.getProperty("STR_OB_BUILD");
			STR_SALES_BUILD = System.getProperty("STR_SALES_BUILD");
			STR_MIBEVO_BUILD = System.getProperty("STR_MIBEVO_BUILD");

			mailHost = System.getProperty("mail.smtp.host");
			mailDebug = System.getProperty("mail.debug");
			mailAbFrom = System.getProperty("mail.ab.from");
			mailAbTo = System.getProperty("mail.ab.to");
			mailAbCC = System.getProperty("mail.ab.cc");
			mailABSubject = System.getProperty("mail.ab.subject");
			mailAppSupportFrom = System.getProperty("mail.appsupportalerts.from");
			mailAppSupportTo = System.getProperty("mail.appsupportalerts.to");
			mailAppSupportCC = System.getProperty("mail.appsupportalerts.cc");
			mailAppSupportBCC = System.getProperty("mail.appsupportalerts.bcc");

			mail1008Subject = System.getProperty("mail.1008.subject");
			mail1009Subject = System.getProperty("mail.1009.subject");
			mail1113Subject = System.getProperty("mail.1113.subject");
			mail1108Subject = System.getProperty("mail.1108.subject");
			mail1504Subject = System.getProperty("mail.1504.subject");
			mail1118Subject = System.getProperty("mail.1118.subject");
			
			mail1122Subject=System.getProperty("mail.1122.subject");
            
            mail1123Subject=System.getProperty("mail.1123.subject");
			mail1701Subject = System.getProperty("mail.1701.subject");
			
			mail1203Subject = System.getProperty("mail.1203.subject");
			
			ackEnabledForSubmitAndAccept = System.getProperty("ENABLE_ACK_FOR_SUBMIT_AND_ACCEPT");

			legacyEntities = System.getProperty("legacy_ccyAndTenor_check_entity_list");
            cancelRequestTimeout = System.getProperty("CANCEL_REQUEST_TIMEOUT","5");
			
			// Boolean.getBoolean is true only when the named system property equals "true",
			// ignoring case. Unset or any other value gives false.
			creditCheckEnabled = Boolean.getBoolean("com.mibevo.credit.check.enabled");
			defaultQuoteCacheSize = System.getProperty("defaultQuoteCacheSize","10");
			whiteListURL = System.getProperty("whiteListUrl", WhiteListToSet.WhiteListUrlDefault);

		} catch (Exception e) {
			LOGGER.log(Level.SEVERE,
					"Failure to get Entitlement Properties in constructor", e);
			throw new RuntimeException("Failed to load properties file", e);
		}
	}

	/**
	 * Mirrors load() key by key but reads from the given Properties. Assignments happen in order,
	 * so an exception part way through leaves the earlier fields already replaced and the later
	 * ones unchanged.
	 */
	private void reloadAttributes(Properties prop) {
		try {
			LOGGER.info(" Setting values for entitlement in reloadAttributes. ");

			fpGUIVersion = prop.getProperty("NEW_FP_GUI_VERSION");
			LOGGER.info(" fpGUIVersion = "
					+ prop.getProperty("NEW_FP_GUI_VERSION"));

			oldVersionCheck = prop.getProperty("OLD_VERSION_CHECK");
			oldAppletVersionCheck = prop.getProperty("OLD_APPLET_VERSION_CHECK");
			rfqInfoDelay = prop.getProperty("RFQInfo_delay");
			rfqInfoRetryTime = prop.getProperty("RFQInfo_retrytime");
			guiVersionSystemTimeout = prop
					.getProperty("GUI_Version_System_TimeOut");
			maxIdleSystemTimeOut = prop.getProperty("maxIdleSystemTimeOut");
			reloginTimeOutValue = prop.getProperty("reloginTimeOutValue");
			exclusionList = prop.getProperty("Exclusion_List");
			getListFromProperty(exclusionList, entityNameList);
			exclusionListForFractional = prop
					.getProperty("exclusionListForFractional");
			getListFromProperty(exclusionListForFractional,
					exclusionListFractionalList);
			exclusionListForFractionalForward = prop
					.getProperty("exclusionListForFractionalForward");
			getListFromProperty(exclusionListForFractionalForward,
					exclusionListFractionalForwardList);
			sspTimeout = prop.getProperty("SSP_TIMEOUT");

			twoWayDirectionBank = prop.getProperty("TWO_WAY_BANKS");
			getListFromProperty(twoWayDirectionBank, twoWayDirectionBankList);

			twoWayBlockedBank = prop.getProperty("TWO_WAY_BLOCKED_BANKS");
			getListFromProperty(twoWayBlockedBank, twoWayBlockedBankList);

			clientInclusion = prop.getProperty("CLIENT_INCL_FOR_FRACT");
			getListFromProperty(clientInclusion, clientInclusionList);

			bankInclusion = prop.getProperty("BANK_INCL_FOR_FRACT");
			getListFromProperty(bankInclusion, bankInclusionList);

			bankExclusionForSettlementCcy = prop
					.getProperty("BANK_EXCLUDE_FOR_SETTLE_CCY");
			getListFromProperty(bankExclusionForSettlementCcy,
					bankExclusionSettlementCcyList);

			globalSefString = prop.getProperty("GLOBAL_SEF");
			sefVersionString = prop.getProperty("SEF_VERSION_CHECK");
			sefTCCIVersionString = prop.getProperty("SEF_VERSION_CHECK_TCCI");
			sefVersionMessageString = prop
					.getProperty("SEF_VERSION_CHECK_MESSAGE");
			sefTCCIVersionMessageString = prop
					.getProperty("SEF_VERSION_CHECK_TCCI_MESSAGE");
			waitingQueueSize = prop.getProperty("WAITING_QUEUE_SIZE");
			executingQueueSize = prop.getProperty("EXECUTING_QUEUE_SIZE");

			optionBankName = prop.getProperty("OPTION_BANK_NAME");

			// Missing keys fall back to 10, but a value that is not an integer aborts the reload
			// at this point, after the lists and strings above have already been refilled.
			dbPrefetchSize = Integer.parseInt(prop.getProperty("DBPrefetchSize",
					"10"));

			mailHost = prop.getProperty("mail.smtp.host");
			mailDebug = prop.getProperty("mail.debug");
			mailAbFrom = prop.getProperty("mail.ab.from");
			mailAbTo = prop.getProperty("mail.ab.to");
			mailAbCC = prop.getProperty("mail.ab.cc");
			mailABSubject = prop.getProperty("mail.ab.subject");
			mailAppSupportFrom = prop.getProperty("mail.appsupportalerts.from");
			mailAppSupportTo = prop.getProperty("mail.appsupportalerts.to");
			mailAppSupportCC = prop.getProperty("mail.appsupportalerts.cc");
			mailAppSupportBCC = prop.getProperty("mail.appsupportalerts.bcc");

			mail1008Subject = prop.getProperty("mail.1008.subject");
			mail1009Subject = prop.getProperty("mail.1009.subject");
			mail1113Subject = prop.getProperty("mail.1113.subject");
			mail1108Subject = prop.getProperty("mail.1108.subject");
			mail1504Subject = prop.getProperty("mail.1504.subject");
			mail1118Subject = prop.getProperty("mail.1118.subject");
			
			mail1122Subject=prop.getProperty("mail.1122.subject");
	            
	            mail1123Subject=prop.getProperty("mail.1123.subject");
			mail1701Subject = prop.getProperty("mail.1701.subject");
			
			mail1203Subject = prop.getProperty("mail.1203.subject");
			

			STR_OB_BUILD = prop.getProperty("STR_OB_BUILD");
			STR_SALES_BUILD = prop.getProperty("STR_SALES_BUILD");
			STR_MIBEVO_BUILD = prop.getProperty("STR_MIBEVO_BUILD");

			ackEnabledForSubmitAndAccept = prop.getProperty("ENABLE_ACK_FOR_SUBMIT_AND_ACCEPT");
			legacyEntities = prop.getProperty("legacy_ccyAndTenor_check_entity_list");

			cancelRequestTimeout = prop.getProperty("CANCEL_REQUEST_TIMEOUT","5");
			
			// parseBoolean of a missing key (null) gives false, so credit checks are off unless
			// the file says "true" in any letter case.
			creditCheckEnabled = Boolean.parseBoolean(prop.getProperty("com.mibevo.credit.check.enabled"));
			defaultQuoteCacheSize = prop.getProperty("defaultQuoteCacheSize","10");
			whiteListURL = prop.getProperty("whiteListUrl", WhiteListToSet.WhiteListUrlDefault);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE,
					"Failure to get Entitlement Properties in constructor", e);
			throw new RuntimeException("Failed to load properties file", e);
		}
	}

	/**
	 * Clears the target list first, so an unset or empty property yields an empty list rather than
	 * keeping old entries. StringTokenizer drops empty tokens but keeps surrounding spaces: "A,
	 * B,,C" gives "A", " B" and "C".
	 */
	private void getListFromProperty(String propertyString,
			ArrayList listProp) {
		listProp.clear();
		if (propertyString != null && (propertyString.length() > 0)) {
			StringTokenizer stringToken = new StringTokenizer(propertyString,
					",");
			while (stringToken.hasMoreTokens()) {
				String newToken = stringToken.nextToken();
				listProp.add(newToken);
			}
		}
	}

	/**
	 * 
	 * @return FP GUI Version string
	 */
	public String getNewFPGUIVersion() {
	
		return fpGUIVersion;
	}

	public String getOldVersionCheck() {
		
		return oldVersionCheck;
	}

	public String getOldAppletVersionCheck() {
		
		return oldAppletVersionCheck;
	}

	/**
	 * 
	 * @return Rfq Info Message wait timeout as string
	 */
	public String getRFQInfoDelay() {
		return rfqInfoDelay;
	}

	/**
	 * 
	 * @return Rfq Info Message retry time as string
	 */
	public String getRFQInfoRetryTime() {
		return rfqInfoRetryTime;
	}

	/**
	 * 
	 * @return Time out for waiting for the GUI version message
	 */
	public String getGUIVersionSystemTimeOut() {
		return guiVersionSystemTimeout;
	}

	/**
	 * @return Time out for max idle system allowed
	 */
	public String getMaxIdleSystemTimeOut() {
		return maxIdleSystemTimeOut;
	}

	public String getReloginTimeOutValue() {
		return reloginTimeOutValue;
	}

	/**
	 * @returns customer/sub customer names for whom entitlement is to be
	 *          checked
	 */
	public ArrayList getExclList() {
		// Returns the live list, so changes made by callers are visible to every other user of it,
		// and the next load or reload clears them.
		return entityNameList;
	}

	public void addToExclList(String clientName) {
		// The added name lasts only until the next reload, because getListFromProperty clears this
		// list before refilling it from the file.
		entityNameList.add(clientName);
	}

	/**
	 * @returns customer names for whom fractional rfq is not allowed
	 */
	public ArrayList getExclListForFractional() {
		return exclusionListFractionalList;
	}
	// customers who are not allowed to submit fractional forward rfq
	public ArrayList getExclListForFractionalForward() {
		return exclusionListFractionalForwardList;
	}

	public ArrayList getTwoWayBankList() {
		return twoWayDirectionBankList;
	}

	public ArrayList getTwoWayBlockedBankList() {
		return twoWayBlockedBankList;
	}

	/**
	 * 
	 * @return timeout for waiting for ssp response
	 */
	public String getSSPTimeOut() {
		return sspTimeout;
	}

	/**
	 * 
	 * @return client inclusion list for fractional
	 */
	public ArrayList getClientInclusionList() {
		return clientInclusionList;
	}

	/**
	 * 
	 * @return bank inclusion list for fractional
	 */
	public ArrayList getBankInclusionList() {
		return bankInclusionList;
	}
	
    /**
    *
    * @return default quote cache size
    */
   public String getDefaultQuoteCacheSize() {
       return defaultQuoteCacheSize;
   }

   public String getWhiteListUrl(){
   		return whiteListURL;
   }


	/**
	 * 
	 * @return bank exclusion list for settlement currency exceptions
	 */
	public ArrayList getBankExclusionSettlementCcyList() {
		return bankExclusionSettlementCcyList;
	}

	/**
	 * 
	 * @return Option Bank Name
	 */
	public String getOptionBankName() {
		return optionBankName;
	}



	/**
	 * 
	 * @return prefetch size setting
	 */
	public int getDBPrefetchSize() {
		return dbPrefetchSize;
	}

	/**
	 * @return SEF Compatible Binary Indicator. true flag is set to on else it is off.
	 */
	public boolean getGlobalSEFFlag() {

		// Matches the word regardless of case. "on" gives true, while "OFF", null or any other
		// text gives false.
		if ("OFF".equalsIgnoreCase(globalSefString)) {
			return false;
		} else if ("ON".equalsIgnoreCase(globalSefString)) {
			return true;

		}
		// default does not exist, return false.
		return false;
	}


	/**
	 * @return SEF Version
	 */
	public String getSEFVersion() {
		return sefVersionString;
	}

	/**
	 * @return SEF Version TCCI Version
	 */
	public String getTCCISEFVersion() {
		return sefTCCIVersionString;
	}

	/**
	 * @return SEF Version message
	 */
	public String getSEFVersionMessage() {
		return sefVersionMessageString;
	}

	/**
	 * @return SEF TCCI Version message
	 */
	public String getTCCISEFVersionMessage() {
		return sefTCCIVersionMessageString;
	}

	/**
	 * @return WaitinQueue Size
	 */
	public int getWaitinQueueSize() {
		// Falls back to 100 when the value is null, empty, not an integer, or not positive. For
		// example, "250" gives 250, while "0" and "abc" both give 100.
		try {
			if (waitingQueueSize != null && waitingQueueSize.length() > 0
					&& Integer.parseInt(waitingQueueSize) > 0) {
				return Integer.parseInt(waitingQueueSize);
			} else {
				return 100;
			}
		} catch (NumberFormatException e) {
			return 100;
		}
	}

	/**
	 * @return Executing QueueSize
	 */
	public int getExecutingQueueSize() {
		// Applies the same rule as getWaitinQueueSize with a fallback of 50. For example, "-3"
		// gives 50 and "20" gives 20.
		try {
			if (executingQueueSize != null && executingQueueSize.length() > 0
					&& Integer.parseInt(executingQueueSize) > 0) {
				return Integer.parseInt(executingQueueSize);
			} else {
				return 50;
			}
		} catch (NumberFormatException e) {
			return 50;
		}
	}



	/**
	 * Stores the GUI version reported for the given user
	 */
	public void setVersionForUser(String userName, String version) {
		// ConcurrentHashMap rejects null keys and values, so a null userName or version throws
		// NullPointerException. A repeat call for the same user replaces the stored version.
		userVersionMap.put(userName, version);
	}

	/**
	 * 
	 * @return GUI Version corresponding to the userName
	 */
	public String getVersion(String userName) {
		// Returns null for a user whose version was never set.
		return (String) userVersionMap.get(userName);
	}

	// Returns the part after the last '@', or the name itself if there is none
	private static String getCustomerName(String longName) {
		if (null == longName) {
			return null;
		}

		// Uses the last '@' only, so "u1@CUST1" gives "CUST1" and "a@b@c" gives "c". A name
		// without '@' is used whole.
		int index = longName.lastIndexOf("@");
		if (index != -1) {
			return longName.substring(index + 1);
		}
		return longName;
	}

	/**
	 * User information is set by this method
	 * 
	 * @param isSefNDFFlag
	 */
	public void setUserSEFNDFFlag(String userName, boolean isSefNDFFlag) {
		// Stores under the customer part of the name, so a later call for another user of the same
		// customer overwrites this flag. A null userName maps to a null key, which
		// ConcurrentHashMap rejects.
		userSEFNDFMap.put(getCustomerName(userName), Boolean.valueOf(isSefNDFFlag));
	}

	/**
	 * 
	 * @param userName
	 * @return SEF NDF flag stored for the customer of the given user
	 */
	public boolean getSEFNDFFlag(String userName) {
		// A flag must already be stored for this user's customer. A missing entry comes back as
		// null, and unboxing it throws NullPointerException.
		return ((Boolean) userSEFNDFMap.get(getCustomerName(userName)))
				.booleanValue();
	}

	/**
	 * @return Onboarding System Build Name
	 */
	public String getOnboarding() {
		return STR_OB_BUILD;
	}

	/**
	 * @return Sales System Build Name
	 */
	public String getSales() {
		return STR_SALES_BUILD;
	}

	/**
	 * @return MibeVo account for at address
	 */
	public String getAtAddress() {
		return STR_MIBEVO_BUILD;
	}

	/**
	 * 
	 * @return whether acknowledgement is enabled for submit and accept
	 */
	public boolean isAckEnabledForSubmitAndAccept() {
		// True only when the property text is "true" in any letter case. Null or any other value
		// gives false.
		return ackEnabledForSubmitAndAccept != null && Boolean.parseBoolean(ackEnabledForSubmitAndAccept);
	}

	/**
	 * 
	 * @return comma separated list of entities which have allowed legacy behaviour
	 */
	public String getLegacyEntities() {
		// Returns the raw comma-separated text unparsed, unlike the exclusion and inclusion
		// settings, which are also exposed as lists.
		return legacyEntities;
	}

	/**
	 * @return Mail Properties respective methods
	 */
	public String getMail1008Subject() {
		return mail1008Subject;
	}

	public String getMail1009Subject() {
		return mail1009Subject;
	}

	public String getMail1108Subject() {
		return mail1108Subject;
	}

	public String getMail1203Subject() {
		return mail1203Subject;
	}

	public String getMail1504Subject() {
		return mail1504Subject;
	}

	public String getMail1113Subject() {
		return mail1113Subject;
	}

	public String getMail1118Subject() {
		return mail1118Subject;
	}

	public String getMail1122Subject() {
		return mail1122Subject;
	}

    public String getMail1123Subject() {
        return mail1123Subject;
    }
	public String getMailABCC() {
		return mailAbCC;
	}

	public String getMailABFrom() {
		return mailAbFrom;
	}

	public String getMailABSubject() {
		return mailABSubject;
	}

	public String getMailABTo() {
		return mailAbTo;
	}

	public String getMailAppSupportBCC() {
		return mailAppSupportBCC;
	}

	public String getMailAppSupportCC() {
		return mailAppSupportCC;
	}

	public String getMailAppSupportFrom() {
		return mailAppSupportFrom;
	}

	public String getMailAppSupportTo() {
		return mailAppSupportTo;
	}

	/**
	 * @return Mail Debug value
	 */
	public String getMailDebug() {
		return mailDebug;
	}

	/**
	 * @return Mail Host Value
	 */
	public String getMailHost() {
		return mailHost;
	}



    /**
     * Holds "5" when the key is absent from the current source, and is returned as text for the
     * caller to parse.
     */
    public String getCancelRequestTimeout() {
        return cancelRequestTimeout;
    }

	/**
	 * Reflects whichever source was applied last: the system property at start-up, or the file
	 * after a reload.
	 */
	public boolean isCreditChecksEnabled() {
		return creditCheckEnabled;
	}

	
	/**
	 * Static, unlike the other getters, so it can be called without the shared instance. Its value
	 * still comes from load() or reloadAttributes.
	 */
	public static String getMail1701Subject() {
		return mail1701Subject;
	}

	/**
	 * Replaces the shared subject directly. The next load or reload overwrites it with the
	 * configured value, or with null if the key is absent.
	 */
	public static void setMail1701Subject(String mail1701Subject) {
		ReloadEntitlement.mail1701Subject = mail1701Subject;
	}

	
}
