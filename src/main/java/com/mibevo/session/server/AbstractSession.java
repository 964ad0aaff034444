/*
 * Base session holding identity, timing and ping state for one user connection, exposed both as a
 * Session and as a JMX MBean. ping() refreshes the access time, keeps the latest PingInfo and
 * feeds its lastPingTime into the LatencyCalculator. isIdle and isStale compare that access time
 * against a fixed limit and a configurable one. preRegister captures the MBean server and name,
 * and cleanupJMX later uses them to unregister. destroy() snapshots the session into a
 * SessionRecord, marks it inactive, leaves JMX and hands itself to the SessionManager, so
 * setSessionManager must be called before destroy().
 */
package com.mibevo.session.server;

import com.mibevo.session.client.SessionRequest;
import com.mibevo.session.ping.PingInfo;
import com.mibevo.session.ping.Pingable;
import com.mibevo.sso.SessionAuthType;
import com.mibevo.util.LatencyCalculator;
import com.mibevo.util.TimeUtils;

import java.rmi.RemoteException;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.management.InstanceNotFoundException;
import javax.management.MBeanRegistration;
import javax.management.MBeanRegistrationException;
import javax.management.MBeanServer;
import javax.management.ObjectName;

public abstract class AbstractSession implements Session, SessionMBean, Pingable, MBeanRegistration
{
    private static Logger LOGGER = Logger.getLogger(AbstractSession.class.getName());
	private Date startupTime = new Date();
	/**
	 * Refreshed by touch(); getIdleTime, isIdle and isStale measure from it.
	 */
	private Date lastAccessTime = new Date();
	/**
	 * Set at construction and not updated anywhere in this class.
	 */
	protected long lastUserAccessTime = System.currentTimeMillis();
	protected String sessionID;
	protected SessionRequest sessionRequest;
	protected MBeanServer mBeanServer;
	protected ObjectName objectName;
	protected PingInfo pingInfo = new PingInfo();
	protected LatencyCalculator latencyCalculator = new LatencyCalculator();
	protected SessionManager sessionManager;
	public String logPrefix;
	private boolean isActive = true;
	private SessionRecord destroyRecord;
	/**
	 * 30,000 ms; isStale reports true once idle time exceeds it.
	 */
	private long maxIdleTimeout = 1000 * 30 ;
	protected SessionAuthType sessionAuthType = SessionAuthType.Unknown;

	@Override
	public String getUptimeHMS()
	{
		return TimeUtils.calcHMS(getUptime());
	}

	@Override
	public long getIdleTime()
	{
		return System.currentTimeMillis() - lastAccessTime.getTime();
	}

	/**
	 * 
	 * @param sessionID must not be null.
	 * @param sessionRequest must carry a user name.
	 */
	@Deprecated
	public AbstractSession(String sessionID, SessionRequest sessionRequest)
	{
		this.sessionID = sessionID;
		this.sessionRequest = sessionRequest;
		// Fields are assigned before the check, and a null sessionID short-circuits so getUserName
		// is not called in that case.
		if (sessionID == null || sessionRequest.getUserName() == null)
		{
			throw new IllegalArgumentException("Invalid sessionRequest:" + sessionRequest);
		}
		// For session "s1" and user "bob" this yields "[s1](bob)", used to tag log lines.
		this.logPrefix = "[" + sessionID + "]" + "(" + getUsername() + ")";

	}

	public AbstractSession(String sessionID, SessionRequest sessionRequest, boolean setSessionAuthType)
	{
		this(sessionID, sessionRequest);
		// When false, sessionAuthType stays Unknown until setSessionAuthType is called.
		if (setSessionAuthType)
		{
			this.sessionAuthType = sessionRequest.getSessionAuthType();
		}
	}

	
	@Override
	public boolean isActive()
	{
		return isActive;
	}
	
	@Override
	public LatencyCalculator getLatency()
	{
		return this.latencyCalculator;
	}
	
	@Override
	public SessionRecord getDestroyRecord()
	{
		return destroyRecord;
	}

	public void setActive(boolean isActive)
	{
		this.isActive = isActive;
	}

	@Override
	public void start()
	{
		isActive = true;
	}

	@Override
	public long getMaxIdleTimeout() {
		return maxIdleTimeout;
	}

	@Override
	public void setMaxIdleTimeout(long maxIdleTimeout) {
		this.maxIdleTimeout = maxIdleTimeout;
	}

	@Override
	public void setSessionManager(SessionManager manager) {
		this.sessionManager = manager;
	}

	@Override
	public long getUptime()
	{
		// Whole seconds, truncated: 125,999 ms since startup gives 125.
		return (new Date().getTime() - startupTime.getTime()) / 1000;
	}

	@Override
	public Date getStartupTime()
	{
		return startupTime;
	}

	@Override
	public Date getLastAccessTime()
	{
		return lastAccessTime;
	}

	@Override
	public synchronized void destroy()
	{
		try{
		LOGGER.info(logPrefix);
		try{
			// The record is built only on the first destroy call, so repeated calls keep the
			// original snapshot; a failure while building it is logged and teardown continues.
			if (destroyRecord == null) {
				destroyRecord = new SessionRecord(
						this.getSessionID(),
						this.getUsername(),
						this.getUptime(),
						this.getStartupTime(),
						this.getLastAccessTime(),
						this.getIdleTime(),
						this.getLatency(),
						this.getOS(),
						this.getJavaVersion(),
						this.getAPIVersion(),
						this.isUsingSocksProxy(),
						this.isUsingHttpProxy()
				     );
			}
		} catch (Exception e) {
       	 LOGGER.log(Level.WARNING, e.getMessage(), e);
		}
		// Marked inactive before leaving JMX and the manager, so isStale reports true from here
		// on.
		isActive = false;
		try{cleanupJMX();}catch (Exception e){
       	 LOGGER.log(Level.WARNING, e.getMessage(), e);
		}
		// Runs even when unregistering failed, since that exception is caught just above.
		sessionManager.destroySession(this);
		}finally{
			// The finally block logs whether or not the steps above threw.
			LOGGER.info("Session "+ destroyRecord.toString() + " has been destroyed. (Session ID: " + sessionID + 
					" Username: " + getUsername() + " Session class: " + this.getClass().getSimpleName() + " session auth type: "  
					+ sessionAuthType + ")");
		}
	}

	@Override
	public String getSessionID()
	{
		return sessionID;
	}

	protected void touch()
	{
		lastAccessTime = new Date();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString()
	{
		return sessionID;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.management.MBeanRegistration#preRegister(javax.management.MBeanServer, javax.management.ObjectName)
	 */
	@Override
	public ObjectName preRegister(MBeanServer mBeanServer, ObjectName objectName) throws Exception
	{
		// Kept so that cleanupJMX can unregister the same name later.
		this.mBeanServer = mBeanServer;
		this.objectName = objectName;
		return objectName;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.management.MBeanRegistration#postRegister(java.lang.Boolean)
	 */
	@Override
	public void postRegister(Boolean registrationDone)
	{}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.management.MBeanRegistration#preDeregister()
	 */
	@Override
	public void preDeregister() throws Exception
	{}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.management.MBeanRegistration#postDeregister()
	 */
	@Override
	public void postDeregister()
	{}

	protected void cleanupJMX() throws InstanceNotFoundException, MBeanRegistrationException
	{
		// Both are cleared after unregistering, so a second call does nothing; a session that was
		// never registered skips this entirely.
		if (mBeanServer != null && objectName != null)
		{
			mBeanServer.unregisterMBean(objectName);
			objectName = null;
			mBeanServer = null;
		}
	}
	
    @Override
    public String getOS()
    {
            return sessionRequest.getOs();
    }

    @Override
    public String getJavaVersion()
    {
    	return sessionRequest.getJavaVersion();
    }

    @Override
    public String getAPIVersion()
    {
    	return sessionRequest.getApiVersion();
    }
    
	@Override
	public String getUsername()
	{
		return sessionRequest.getUserName();
	}

	@Override
	public void ping(PingInfo pingData) throws RemoteException
	{
		// Each ping counts as access, which resets idle time for isIdle and isStale.
		touch();
		// The caller's object is stored by reference and returned by getPingData.
		pingInfo = pingData;
		// lastPingTime is narrowed to int before being recorded.
		latencyCalculator.addLatency((int) pingData.getLastPingTime());
	}


	@Override
	public PingInfo getPingData() throws RemoteException
	{
		return pingInfo;
	}
	
	@Override
	public void setSessionAuthType(SessionAuthType sessionAuthType) {
		this.sessionAuthType = sessionAuthType;
	}

	@Override
	public SessionAuthType getSessionAuthType() {
		return sessionAuthType;
	}

	@Override
	public long getLastUserAccessTime() {
		return lastUserAccessTime;
	}
	
	public String getUsernameAndSession()
	{
		return getUsername() + ":" + sessionID;
	}
	
    @Override
    public boolean isStale(){
    	// Inactive sessions are stale regardless of idle time.
    	if (isActive()==false) return true;
    	long idleTime = System.currentTimeMillis() - getLastAccessTime().getTime();
    	// Strictly greater: with the default 30,000 ms limit, 30,000 ms idle is not stale but
    	// 30,001 is.
    	if (idleTime>getMaxIdleTimeout()) return true;
    	return false;
    }

    // idle after more than 10 seconds without access
    @Override
    public boolean isIdle(){
    	long idleTime = System.currentTimeMillis() - getLastAccessTime().getTime();
    	// Unlike isStale, this ignores isActive and uses a fixed limit instead of maxIdleTimeout.
    	if (idleTime> 1000*10) return true;
    	return false;
    }
	
}
