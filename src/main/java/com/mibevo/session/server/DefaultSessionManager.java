/*
 * Tracks live client sessions for a server and ends them when they go stale, when the same user
 * logs in again, or when the AAA login service reports them invalid. create authenticates the
 * request, destroys or refuses any existing session for the user, builds the new one through the
 * factory and records it in two shared maps, user name to ID and ID to session. start launches
 * daemon threads that scan the ID map: one destroys stale sessions, and the other, only when the
 * AAA property is set, sends heartbeats for AAA sessions. destroySession drops a session from both
 * maps and keeps a bounded history, while stop destroys everything and blocks any later start.
 */
package com.mibevo.session.server;

import EDU.oswego.cs.dl.util.concurrent.ConcurrentHashMap;
import EDU.oswego.cs.dl.util.concurrent.CopyOnWriteArrayList;
import EDU.oswego.cs.dl.util.concurrent.PooledExecutor;

import com.mibevo.session.client.SessionRequest;
import com.mibevo.session.client.SessionRequest2;
import com.mibevo.session.server.jms.ReloadEntitlement;
import com.mibevo.sso.AAALoginServiceAdapter;
import com.mibevo.sso.AAALoginSvcReqResult;
import com.mibevo.sso.AAALoginSvcReqStatus;
import com.mibevo.sso.AAASessionNotificationHandler;
import com.mibevo.sso.SessionAuthType;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.management.MBeanRegistration;
import javax.management.MBeanServer;
import javax.management.ObjectName;

/**
 * <code>DefaultSessionManager</code> <p> This is the backbone of managing the
 * <code>Session</code>s. Mebers are provided to allow the JMX container to
 * control this class. </p>
 *
 */
public class DefaultSessionManager
    implements DefaultSessionManagerMBean, MBeanRegistration,
             AAASessionNotificationHandler {
  private static Logger LOGGER = Logger.getLogger(DefaultSessionManager.class.getName());

  /**
   * Logged once when the class loads.
   */
  private static final String VERSION = "$Id: DefaultSessionManager.java 869 2011-06-28 21:27:59Z devuser $";
  protected long pingPeriod = 10 * 1000L;
  protected long maxIdleTimeout = 30 * 1000L;
  protected SessionFactory sessionFactory;
  protected Authenticator authenticator;
  protected Object sessionsListLock = new Object();
  protected List sessionsList = new ArrayList();
  /**
   * Destroy records of ended sessions, oldest first; copy-on-write, so getSessionHistory reads a
   * snapshot while destroySession appends.
   */
  protected List sessionHistory = new CopyOnWriteArrayList();
  /**
   * Session ID to live session; cleanup, AAA heartbeats, stop, getSessionCount and getSessions all
   * walk this map.
   */
  protected Map idToSessionMap = new ConcurrentHashMap();
  /**
   * User name to that user's current session ID, one entry per user; create overwrites it on each
   * new login.
   */
  protected Map usernameToIdMap = new ConcurrentHashMap();
  /**
   * Set only by preRegister; while it is null, sessions are not registered as MBeans.
   */
  MBeanServer mBeanServer;

  protected SessionCleanupThread cleanupThread;
  protected AAASessionActivityNotifierThread notifierThreadAAA;
  /**
   * Nothing clears this once stop sets it, so from then on create returns null and start throws.
   */
  private boolean isStopping = false;
  /**
   * Milliseconds an existing non-AAA session may sit idle and still block a new login for the same
   * user. It stays 0 when the value from ReloadEntitlement is null or empty, so any existing
   * session idle for more than 0 ms is replaced.
   */
  protected static long reloginTimeOutValue = 0;

  /**
   * Worker count for AAA heartbeat tasks, from AAA_Thread_Count (default 10).
   */
  private static int numberOfThreads;
  /**
   * Milliseconds between AAA heartbeat scans, from AAA_Check_Frequency (default 60000).
   */
  private static int notificationCheck;
  /**
   * Milliseconds without user activity after which an AAA session gets no heartbeat, from
   * AAA_Activity_Timeout (default 300000).
   */
  private static int minAAAActivityTimeout;

  static {
    LOGGER.info(VERSION);

    // A non-numeric value here or in the properties below makes parsing throw, which fails class
    // initialisation and leaves the class unusable.
    String timeOutValueString = ReloadEntitlement.getInstance().getReloginTimeOutValue();
    if ( timeOutValueString != null && timeOutValueString.length() > 0 )
      reloginTimeOutValue = Long.parseLong(timeOutValueString);

    numberOfThreads = Integer.parseInt(System.getProperty("AAA_Thread_Count",
                                                          "10"));
    notificationCheck = Integer.parseInt(System.getProperty("AAA_Check_Frequency",
                                                            "60000"));
    minAAAActivityTimeout = Integer.parseInt(System.getProperty(
        "AAA_Activity_Timeout", "300000"));
  }

  /**
   * Either argument may be null: without an authenticator every request passes, and without a
   * factory create always returns null.
   */
  public DefaultSessionManager(SessionFactory sessionFactory,
                               Authenticator authenticator) {
    this.sessionFactory = sessionFactory;
    this.authenticator = authenticator;
  }

  /**
   * Each background thread starts at most once per instance. The AAA notifier thread and the event
   * registration happen only when the AAA property is set, and an IllegalStateException is thrown
   * once stop has run.
   */
  public synchronized void start() throws RemoteException {
    if (isStopping)
      throw new IllegalStateException("SessionManager Stopped!");

    if (AAALoginServiceAdapter.isAAAPropertySet()) {
      if (null == notifierThreadAAA) {
        notifierThreadAAA = new AAASessionActivityNotifierThread();
        notifierThreadAAA.start();
      }
    }

    if (null == cleanupThread) {
      cleanupThread = new SessionCleanupThread();
      cleanupThread.start();
    }

    if (AAALoginServiceAdapter.isAAAPropertySet())
      AAALoginServiceAdapter.getInstance().registerForAAASessionEvents(this);
  }

  /**
   * Each thread field is nulled as well as interrupted, because both run loops end when their
   * field is null. Every session in the ID map is then destroyed, and both maps are cleared
   * afterwards so no entry survives, whatever the destroy calls leave behind.
   */
  public synchronized void stop() throws RemoteException {
    LOGGER.info("Stopping session mananger");
    this.isStopping = true;

    if (null != cleanupThread) {
      cleanupThread.interrupt();
      cleanupThread = null;
    }

    if (null != notifierThreadAAA) {
      notifierThreadAAA.interrupt();
      notifierThreadAAA = null;
    }

    Iterator i = idToSessionMap.values().iterator();
    while (i.hasNext()) {
      Session session = (Session) i.next();
      LOGGER.info("Destroying Session: [" + getSessionInfo(session) + "]");

      // Auto-reconnect sessions get destroyImmediately instead of destroy; every destroy site in
      // this class makes the same choice.
      if (session instanceof AutoReconnectSession)
        ( (AutoReconnectSession) session).destroyImmediately();
      else
        session.destroy();
    }
    usernameToIdMap.clear();
    idToSessionMap.clear();
    LOGGER.info("Session mananger stopped");
  }

  /**
   * Builds one log line of user, ID, last access, uptime and latency from the session's getters.
   */
  protected String getSessionInfo(Session session) {
    return new StringBuffer(128).append("Session User: ")
        .append(session.getUsername())
        .append(", SessionId: ")
        .append(session.getSessionID())
        .append(", LastAccessTime: ")
        .append(session.getLastAccessTime())
        .append(", UpTime: ")
        .append(session.getUptime())
        .append(", Latency: ")
        .append(session.getLatency())
        .toString();

  }

  /**
   * Returns null on every refusal: manager stopping, failed authentication, an existing session
   * still within the relogin timeout, no factory, or a null from the factory. A plain
   * SessionRequest carries no password, so it is authenticated with an empty one.
   */
  public Session create(SessionRequest sessionRequest)
      throws RemoteException {
    LOGGER.info(sessionRequest.toString());

    if (isStopping) {
      LOGGER.info("Can not create new session. Session Manager is stopping!");
      return null;
    }

    // Authenticate
    if (authenticator != null) {
      String password = "";
      if (sessionRequest instanceof SessionRequest2) {
        password = ( (SessionRequest2) sessionRequest).getPassword();
      }
      // A SessionRequest2 with a null password is handled like a missing one, so toCharArray never
      // sees null.
      if (password == null) {
        password = "";
      }
      if (!authenticator.authenticate(sessionRequest.getUserName(),
                                      password.toCharArray())) {
        return null;
      }
    }

    String username = sessionRequest.getUserName();
    // The ID is generated before the existence check, so a refused request still calls the
    // generator.
    String sessionID = generateSessionID(username, sessionRequest);

    // This check may destroy the user's current session as a side effect.
    if (isExistBeforeCreate(username)) {
      LOGGER.info("user [" + username + "] session already exists.");
      return null;
    }

    Session session = null;
    if (sessionFactory != null) {
      session = sessionFactory.create(sessionID, sessionRequest);
      if (session != null) {
        // The back reference is set before the session is published in either map.
        session.setSessionManager(this);
        registerMBean(session);

        // sessions for apiVersion "TCCI SEF 1.0" are kept out of the session map
        boolean apiVersionCheck = false;
        String apiVersion = sessionRequest.getApiVersion();
        if (apiVersion != null)
          apiVersionCheck = sessionRequest.getApiVersion().equalsIgnoreCase(
              "TCCI SEF 1.0");
        // A session kept out of the ID map is also invisible to getSessionForUser, the cleanup and
        // AAA threads, stop and getSessionCount, even though its user name entry is still written
        // below.
        if (apiVersionCheck == false)
          idToSessionMap.put(sessionID, session);

        // This replaces any earlier ID for the user, including one left by a session destroyed
        // during the existence check.
        usernameToIdMap.put(username, sessionID);
      }
    }

    return session;
  }

  public long getMaxIdleTime()
      throws RemoteException {
    return maxIdleTimeout;
  }

  public void setMaxIdleTime(long maxIdleTime)
      throws RemoteException {
    this.maxIdleTimeout = maxIdleTime;
  }

  public long getPingPeriod()
      throws RemoteException {
    return pingPeriod;
  }

  public void setPingPeriod(long pingPeriod)
      throws RemoteException {
    this.pingPeriod = pingPeriod;
  }

  /**
   * Reports SessionManagerVersion's parsed tag, not the VERSION string logged at class load.
   */
  public String getVersion()
      throws RemoteException {
    return SessionManagerVersion.getVersion();
  }

  /**
   * Ignores the user name: every ID comes from SessionIdGenerator.nextId. Subclasses may override
   * either overload, and create always calls the two-argument one.
   */
  protected String generateSessionID(String username) {
    return SessionIdGenerator.nextId();
  }

  /**
   * By default this drops the request and defers to the one-argument form.
   */
  protected String generateSessionID(String username, SessionRequest sessionRequest) {
    return generateSessionID(username);
  }

  /** @deprecated */
  @Deprecated
  protected boolean isExist(String username) {
    return isExistBeforeCreate(username);
  }

  /**
   * Returns true only for a non-AAA session whose idle time is within reloginTimeOutValue, which
   * makes create refuse the login. With a limit of 60000 ms, a session idle 45000 ms is kept and
   * true is returned; one idle 90000 ms is destroyed and false is returned. AAA sessions and
   * destroy-pending auto-reconnect sessions are destroyed and yield false.
   */
  protected boolean isExistBeforeCreate(String username) {

    Session sessionCurrent = getSessionForUser(username);
    if ( sessionCurrent == null ) return false;

    // a session pending destruction is destroyed right away and does not count
    if ( sessionCurrent instanceof AutoReconnectSession &&
         ((AutoReconnectSession) sessionCurrent).isDestroyPending() ) {
      // destroy it, return false
      ((AutoReconnectSession) sessionCurrent).destroyImmediately();
      return false;
    }

    if (sessionCurrent.getSessionAuthType() != SessionAuthType.AAA) {  // not AAA

      // try to compute idleTime
      long idleTime = System.currentTimeMillis() - sessionCurrent.getLastAccessTime().getTime();
      // The comparison is strict, so at the default of 0 only a session idle exactly 0 ms is kept.
      if ( idleTime > this.reloginTimeOutValue ) {
        LOGGER.info("DefaultSessionManager.isExistBeforeCreate(): Destroying session: "+ sessionCurrent.getSessionID() + " userName: " + sessionCurrent.getUsername() + " reloginTimeOutValue: "+this.reloginTimeOutValue + " idle: " + idleTime + " to allow relogin");
        if (sessionCurrent instanceof AutoReconnectSession)
          ( (AutoReconnectSession) sessionCurrent).destroyImmediately();
        else
          sessionCurrent.destroy();

        // give the destroy of the previous session a moment to complete
        try {
          // The pause runs on the caller's thread, adding half a second to each such login.
          Thread.sleep(500);
        } catch (InterruptedException e) { }

        return false;
      } else {
        LOGGER.info("DefaultSessionManager.isExistBeforeCreate(): Keeping valid existing Session: "+ sessionCurrent.getSessionID() + " userName: " + sessionCurrent.getUsername() + " reloginTimeOutValue: "+this.reloginTimeOutValue + " idle: " + idleTime);
        return true;
      }
    } else {
      // AAA session: destroy current session and allow new one
      LOGGER.info("DefaultSessionManager.isExistBeforeCreate(): Destroying current AAA Session: "+ sessionCurrent.getSessionID() + " userName: " + sessionCurrent.getUsername() + " to allow relogin");
      if (sessionCurrent instanceof AutoReconnectSession)
        ( (AutoReconnectSession) sessionCurrent).destroyImmediately();
      else
        sessionCurrent.destroy();

      return false;
    }
  }

  /**
   * Two lookups; returns null when the user has no ID entry or the ID no longer maps to a session.
   */
  public Session getSessionForUser(String username) {
    String sessionID = (String) usernameToIdMap.get(username);
    return (sessionID == null ? null : (Session) idToSessionMap.get(sessionID));
  }

  public Session getSessionForID(String sessionID) {
    return (Session) idToSessionMap.get(sessionID);
  }

  /**
   * The name is keyed by user name, session ID and auth type. Any failure, such as a value the
   * name syntax rejects or a name already registered, is only logged, and create still returns the
   * session.
   */
  protected void registerMBean(Session session) {
    if (mBeanServer != null) {
      try {
        ObjectName objectname = ObjectName.getInstance("mibevo:name="
            + session.getUsername() + ", sessionID=" + session.getSessionID() +
            ", authType=" + session.getSessionAuthType());
        mBeanServer.registerMBean(session, objectname);
      } catch (Exception e) {
        LOGGER.log(Level.WARNING, "Register Session MBean", e);
      }
    }
  }

  /**
   * Keeps the server so later sessions can be registered, and returns the given name unchanged.
   */
  public ObjectName preRegister(MBeanServer mBeanServer, ObjectName objectName)
      throws Exception {
    this.mBeanServer = mBeanServer;
    return objectName;
  }

  public void postRegister(Boolean aBoolean) {
  }

  public void preDeregister()
      throws Exception {
  }

  public void postDeregister() {
  }

  /**
   * Copies the history into a fresh array, so later destroys do not change what the caller holds.
   */
  public SessionRecord[] getSessionHistory() {
    return (SessionRecord[]) sessionHistory.toArray(new SessionRecord[0]);
  }

  /**
   * Counts only sessions in the ID map.
   */
  public int getSessionCount() {
    return idToSessionMap.size();
  }

  /**
   * Read-only view over the ID map's values; remove throws UnsupportedOperationException, so
   * sessions must be ended through destroy.
   */
  public Iterator getSessions() {
    return new Iterator() {
      Iterator i = idToSessionMap.values().iterator();

      public boolean hasNext() {
        return i.hasNext();
      }

      public Object next() {
        return i.next();
      }

      public void remove() {
        throw new UnsupportedOperationException();
      }
    };
  }

  /**
   * The result is the session's own isStale answer alone; the comparison with its max idle timeout
   * and the isIdle check only decide which log line is written.
   */
  public boolean isStale(final Session session) {

    boolean isStale = session.isStale();

    if (session.isActive()) {
      final long idleTime = System.currentTimeMillis() -
          session.getLastAccessTime().getTime();
      if (idleTime > session.getMaxIdleTimeout()) {

        LOGGER.info("Destroying Stale Session : ID : " + session.getSessionID() +
               " UserName : " + session.getUsername() + " Max Time Out Parameter" + session.getMaxIdleTimeout() + "Idle : " + idleTime );

      } else if (session.isIdle()) {

        LOGGER.info("Session : ID : " + session.getSessionID() +
                      " for UserName : " + session.getUsername() + " has Idle Time " + idleTime);

      }
    } else {
        LOGGER.info("Stale Session : " + session.getUsername());

    }

    return isStale;
  }

  /**
   * Inactive sessions count as idle. Otherwise a session is idle once at least
   * minAAAActivityTimeout ms have passed since the last user access: with the 300000 default,
   * access 200000 ms ago gives false and the session gets a heartbeat, while 300000 ms ago gives
   * true.
   */
  public boolean isIdleAAASession(Session session) {
    if (!session.isActive())
      return true;

    long idleTime = System.currentTimeMillis() - session.getLastUserAccessTime();
    if (idleTime >= minAAAActivityTimeout) {
      return true;
    } else {
      return false;
    }

  }

  /**
   * Every 5 seconds, checks each session in the ID map with isStale and hands the destroy of each
   * stale one to a pool of up to 10 workers, so the scan does not run the destroys itself.
   */
  class SessionCleanupThread
      extends Thread {
    public final PooledExecutor executor = new PooledExecutor(10);

    public SessionCleanupThread() {
      super("SessionCleanupThread");
      // When no worker can take a task, execute waits instead of refusing, and the scanning thread
      // pauses until one frees up.
      executor.waitWhenBlocked();
      setDaemon(true);
    }

    public void run() {
      LOGGER.info("Starting " + getName());
      // Reads the outer field, so stop nulling it ends the loop even when the interrupt arrives
      // outside the sleep.
      while (cleanupThread != null) {
        try {
          // Because the sleep comes first, the first check runs 5 seconds after start.
          Thread.sleep(5000);
        }
        catch (InterruptedException e) {
          break;
        }

        Iterator i = idToSessionMap.values().iterator();

        while (i.hasNext()) {
          final Session session = (Session) i.next();

          if ( isStale(session) ) {
            try {
              executor.execute(new Runnable() {
                public void run() {
                  if (session instanceof AutoReconnectSession)
                    ( (AutoReconnectSession) session).destroyImmediately();
                  else
                    session.destroy();
                }
              });
            }
            catch (InterruptedException e) {
              // ok to lose out
            }
          }
        }
      }
      LOGGER.info("Stopping " + getName());
    }
  }

  // to process session timeout from AAA server
    class AAASessionActivityNotifierThread
      extends Thread {
    /**
     * Pool size comes from AAA_Thread_Count, read once at class load.
     */
    private PooledExecutor pooledExecutorForAAA = new PooledExecutor(numberOfThreads);

      public AAASessionActivityNotifierThread() {
          super("AAASessionActivityNotifierThread");

          // execute waits for a free worker instead of rejecting, which holds the scan to the
          // pool's pace.
          pooledExecutorForAAA.waitWhenBlocked();
          setDaemon(true);
      }

    /**
     * Scans first and then sleeps notificationCheck ms, so the first heartbeats go out as soon as
     * the thread starts. A task is submitted for every session, and non-AAA ones return at once.
     * An AAA session is destroyed when the AAA server has been out of contact too long, skipped
     * when idle, and otherwise sent a heartbeat; only a non-null result whose status is neither
     * SUCCESS nor WEB_REQUEST_ERROR ends it.
     */
    public void run() {
        LOGGER.info("Starting " + getName());
        // Same stop signal as the cleanup thread: stop nulls this field and interrupts the thread.
        while (notifierThreadAAA != null) {
            try {
                Iterator<Session> sessionIterator = idToSessionMap.values().
                    iterator();
                while (sessionIterator.hasNext()) {
                    final Session session = sessionIterator.next();
                    try {
                        pooledExecutorForAAA.execute(new Runnable() {
                            public void run() {
                              String userName =  session.getUsername();

                              // only perform check on AAA sessions
                              if (SessionAuthType.AAA != session.getSessionAuthType())
                                return;

                              // Checked before idleness, so idle sessions are destroyed too when
                              // contact is lost.
                              if(AAALoginServiceAdapter.getInstance().isAAAServerDisconnTimeExceeded()) {
                                LOGGER.info("DefaultSessionManager.AAASessionActivityNotifierThread: No contact with AAA server within max disconnect time.  Destroying session for user : " + userName);
                                if (session instanceof AutoReconnectSession)
                              ( (AutoReconnectSession) session).destroyImmediately();
                                else
                                  session.destroy();
                                return;
                              }

                                // Idle sessions get no heartbeat and are not destroyed here.
                                if (isIdleAAASession(session))
                                    return;

                                LOGGER.info("Sending Activity Heartbeat Notification to AAA for user : " +
                                       userName );

                                AAALoginSvcReqResult result = null;
                                try {
                                    result = AAALoginServiceAdapter.getInstance().sendActivityHeartbeat(userName);
                            } catch (Exception e) {
                                LOGGER.log(Level.SEVERE, "Got exception: ", e);
                            }

                                // An exception from the heartbeat leaves result null, which keeps
                                // the session.
                                if (result == null)
                                    return;

                                if (result.status == AAALoginSvcReqStatus.SUCCESS)
                                    return;
                                else if (result.status ==
                                         AAALoginSvcReqStatus.WEB_REQUEST_ERROR)
                                // Don't destroy session on web request error
                                return;

                              LOGGER.log(Level.INFO, "DefaultSessionManager.AAASessionActivityNotifierThread: AAA Session is no longer valid.  Destroying session for user: " + userName);

                                if (session instanceof AutoReconnectSession) {
                                    ( (AutoReconnectSession) session).
                                        destroyImmediately();
                                } else
                                    session.destroy();
                            }
                        });
                    } catch (InterruptedException e) {
                        // ok to lose out
                    }
                }
                try {
                    Thread.sleep(notificationCheck);
                }
                catch (InterruptedException e) {
                    break;
                }
            } catch (Exception e) { //catch all - else kills entire thread
                LOGGER.severe("Exception processing session cleanup AAA: " + e);
            }
        }
        LOGGER.info("Stopping " + getName());
    }
  }

  /**
   * Destroy a session and removes it from the table.
   * @param session Session
   */
  public void destroySession(Session session) {
    try {
      // Removal uses the session's own ID and user name, so neither lookup nor the scans find it
      // afterwards.
      idToSessionMap.remove(session.getSessionID());
      usernameToIdMap.remove(session.getUsername());
      sessionHistory.add(session.getDestroyRecord());
      // Caps the history: the add that brings it to 500 drops the oldest record, leaving 499
      // between calls.
      if (sessionHistory.size() == 500) {
        sessionHistory.remove(0);
      }

      // AAA sessions are also passed by user name to the adapter's cleanupAAASessionForFXalluser.
      if (session.getSessionAuthType() == SessionAuthType.AAA) {
        AAALoginServiceAdapter.getInstance().cleanupAAASessionForFXalluser(
            session.getUsername());
      }
    } catch (Exception e) {
      // A failure at any step is logged and skips the steps after it; removals already done stay
      // done.
      LOGGER.log(Level.WARNING, "Error in destroy session for " + session.getUsername() + ":" + session.getSessionID(), e);
    }
  }

  /**
   * Entry point for AAA session notifications, for which start registers this manager. It finds
   * the user's session through both maps and destroys it, and only logs a warning when either
   * lookup misses.
   */
  public void handleAAASessionNotificationEvent(String mibevoUsername) {
    String sessionId = (String) usernameToIdMap.get(mibevoUsername);

    if (null == sessionId) {
        LOGGER.log(Level.WARNING,"DefaultSessionManager.handleAAASessionNotificationEvent(): Session Id not found for username : " +
                                mibevoUsername + "! Ignoring...");
        return;
    }

    Session session = (Session) idToSessionMap.get(sessionId);
    if (null != session) {
      LOGGER.info("DefaultSessionManager.handleAAASessionNotificationEvent(): Got AAA Session notification for user " + mibevoUsername + ":" + sessionId + ".  Destroying session...");
      if (session instanceof AutoReconnectSession)
        ( (AutoReconnectSession) session).destroyImmediately();
      else
        session.destroy();

    } else {
        LOGGER.log(Level.WARNING,"DefaultSessionManager.handleAAASessionNotificationEvent(): Session not found for user : " + mibevoUsername + ":" + sessionId + "! Ignoring...");
    }
  }
}
