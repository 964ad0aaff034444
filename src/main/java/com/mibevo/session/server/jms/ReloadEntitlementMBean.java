/*
 * Declares a JMX management interface. Each getter becomes a read-only attribute showing a cached
 * configuration value. The two void methods, reloadEntitlementProperties and addToExclList, are
 * operations that change server state. The Help annotations supply the text shown on the JMX page
 * for the interface and for getNewFPGUIVersion. The interface fixes only types, so how values are
 * cached and reloaded is left to whatever implements it.
 */
package com.mibevo.session.server.jms;

import com.mibevo.jmx.AnnotationWrapperMBean;

@AnnotationWrapperMBean.Help("<font color = green size='+2'>Use this JMX page to reload configuration data cached from the EntitleReferenceServer.properties file.<BR/>This will only refresh the cache on this server.  You need to rerun these actions on all Tomcat and TCPI servers.<BR/>NOTE: You can click on the JMX attribute and method links below to get more help info.</font>")
public interface ReloadEntitlementMBean {

	@AnnotationWrapperMBean.Help("GUIs at or below this version will not be allowed to use Fractional Pricing")
	public String getNewFPGUIVersion();
	
	public String getOldVersionCheck();
	
	public String getOldAppletVersionCheck();
	
	public String getRFQInfoDelay();
	
	public String getRFQInfoRetryTime();
	
	/**
	 * Timeouts and delays are exposed as Strings, so any conversion to a number happens on the
	 * caller's side.
	 */
	public String getGUIVersionSystemTimeOut();	

	public String getMaxIdleSystemTimeOut();	
	
	public String getReloginTimeOutValue();

    /**
     * The exclusion and inclusion lists use the raw ArrayList type, so this interface does not fix
     * the element type and callers must cast each element they read.
     */
    public java.util.ArrayList getExclList();
    public java.util.ArrayList getExclListForFractional();
    public java.util.ArrayList getExclListForFractionalForward();

    public String getSSPTimeOut();

    /**
     * Operation that rereads the cached settings. The page help text says it affects only the
     * server it runs on, so it has to be invoked on each server separately.
     */
    public void reloadEntitlementProperties();

    public void addToExclList(java.lang.String element);

    public java.util.ArrayList getClientInclusionList();

    public java.util.ArrayList getBankInclusionList();

    public java.util.ArrayList getTwoWayBlockedBankList();

    public java.util.ArrayList getBankExclusionSettlementCcyList();

    public java.lang.String getOptionBankName();

    public int getDBPrefetchSize();

    public boolean getGlobalSEFFlag();

    public String getSEFVersion();

    public String getTCCISEFVersion();

    public int getWaitinQueueSize();

    public int getExecutingQueueSize();

    public java.lang.String getMailHost();

    public java.lang.String getMailDebug();

    public java.lang.String getMailABFrom();

    public java.lang.String getMailABTo();

    public java.lang.String getMailABCC();

    public java.lang.String getMailABSubject();

    public java.lang.String getMailAppSupportFrom();

    public java.lang.String getMailAppSupportTo();

    public java.lang.String getMailAppSupportCC();
    
    public java.lang.String getMailAppSupportBCC();
    
    public java.lang.String getMail1008Subject();

    public java.lang.String getMail1009Subject();

    public java.lang.String getMail1113Subject();

    public java.lang.String getMail1108Subject();

    public java.lang.String getMail1118Subject();

    public java.lang.String getMail1122Subject();

    public java.lang.String getMail1123Subject();

    public java.lang.String getDefaultQuoteCacheSize();

}
