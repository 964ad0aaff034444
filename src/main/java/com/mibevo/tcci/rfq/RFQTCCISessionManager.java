/*
 * Runs the JMS session manager for TCCI clients and keeps their sessions in step with end-of-day
 * and real-time notification (RTN) events. The constructor hands the superclass a session factory
 * and an authenticator, and then init starts the manager, loads roles, gets the end-of-day task
 * manager, loads currency data and starts the RTN dispatch thread. The nested factory
 * authenticates QT requests and non-SSO tunnel requests, converting the tunnel requests into QT
 * requests, and then builds each TCCISession. handleRtnsEvent refreshes routing rules directly for
 * type 4 and queues every other event for the daemon thread, which reloads reference data in each
 * matching active session. The static roleManager and eodTaskMgr are shared by the manager, its
 * authenticators and the factory.
 */
package com.mibevo.tcci.rfq;

import com.mibevo.authentication.AuthenticationException;
import com.mibevo.exception.ServiceNotFoundException;
import com.mibevo.http2.rfq.QTSessionRequest;
import com.mibevo.http2.rfq.RFQTunnelSessionRequest;
import com.mibevo.rpc.LocalQueue;
import com.mibevo.rpc.Queue;
import com.mibevo.rtn.event.RFQRTNHandler;
import com.mibevo.rtn.event.RTNEvent;
import com.mibevo.server.authenticator.RFQAuthenticator;
import com.mibevo.server.authenticator.RFQLDAPAuthenticator;
import com.mibevo.server.authenticator.RFQTrapiAuthenticator;
import com.mibevo.server.authenticator.RoleManager;
import com.mibevo.server.date.calculator.DateCalculator;
import com.mibevo.server.endofday.EndOfDayEventSvcHandler;
import com.mibevo.server.endofday.EndOfDayTaskManager;
import com.mibevo.server.entitlerefdata.User;
import com.mibevo.server.rfq.streaming.JGroupConnector;
import com.mibevo.server.routing.MibeVoTradeRouterLocal;
import com.mibevo.session.client.SessionRequest;
import com.mibevo.session.server.Session;
import com.mibevo.session.server.SessionFactory;
import com.mibevo.session.server.jms.JMSSessionManager;
import com.mibevo.tcci.RFQFXallInterfaceImpl;
import com.mibevo.tcci.shared.jms.TopicNameUtil;
import com.mibevo.util.ConfigurationLoader;
import com.mibevo.util.RoleRoller;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.rmi.RemoteException;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.jms.JMSException;

/**
 * Manages TCCI sessions. Session creation is delegated to JMSTCCISessionFactory,
 * which authenticates the request and creates TCCISession objects.
 */
public class RFQTCCISessionManager extends JMSSessionManager implements RFQTCCISessionManagerMBean, RFQRTNHandler, EndOfDayEventSvcHandler {

    /**
     * Static, so the static nested session factory can log through it as well.
     */
    private static Logger LOGGER = Logger.getLogger(RFQTCCISessionManager.class.getName());

    private static final String VERSION = "$Id$";

    /**
     * Shared by the authenticator passed to the superclass, every LDAP authenticator the factory
     * creates, and the reference data lookups; initRoleManager fills it at startup.
     */
    private static RoleManager roleManager = new RoleManager();

    /**
     * Handoff between handleRtnsEvent, which enqueues, and RTNThread, which dequeues.
     */
    private Queue RTNQueue = new LocalQueue();

    /**
     * Also serves as the dispatch thread's run flag: RTNThread loops only while this is non-null,
     * and stopRTNS sets it to null.
     */
    private Thread rtnDispatchingThread = null;

    private boolean tradingJMSConnected = false;

    /**
     * Used by convertToQTSessionRequest: a tunnel request with API version 2.1 becomes app type
     * "API", app name "TCCI" and app version "TCCI:2.1".
     */
    public static final String appType = "API";

    public static final String appName = "TCCI";

    public static final String appSeparator = ":";

    /**
     * Set in init; the static getAllCcyEodTime and getEodMap read it, so they depend on init
     * having run first.
     */
    static EndOfDayTaskManager eodTaskMgr = null;

    public String getVersion() {
        return VERSION;
    }

    static {
        // Logs the version once, when the class is loaded.
        LOGGER.info(VERSION);
    }

    /**
     * The superclass listens on the session manager request topic; init then runs the remaining
     * startup and can throw ServiceNotFoundException while it loads currency data.
     */
    public RFQTCCISessionManager(String url) throws JMSException, ServiceNotFoundException {
        super(url, TopicNameUtil.getSessionManagerRequestTopic(), new JMSTCCISessionFactory(url), new RFQTrapiAuthenticator(roleManager));
        init();

    }

    /**
     * Runs the startup steps in order: start, roles, end-of-day manager, currency data, RTN
     * dispatch, trade router. A RemoteException from start is only logged, and the later steps
     * still run.
     */
    public void init() throws ServiceNotFoundException {

        try {
            start();
        }
        catch (RemoteException e1) {
            LOGGER.severe("Could not start Default SessionManager");
        }
        initRoleManager();

        LOGGER.info("RFQTunnelSessionManager.start() creating EndOfDayTaskManager");
        // Passes this manager to the end-of-day task manager and keeps the returned instance for
        // the static end-of-day queries.
        eodTaskMgr = EndOfDayTaskManager.getInstance(this);
        reloadCurrencyData();
        startRTNS();
        // Obtains the trade router instance at startup; the result is not kept.
        MibeVoTradeRouterLocal.getInstance();

    }

    public boolean isTradingJMSConnected() {
        return tradingJMSConnected;
    }

    /**
     * The codeBase property must be set, because it is read outside the try block. Any failure to
     * find, open or parse the config file is logged, and roleManager is left with whatever roles
     * it already has.
     */
    private void initRoleManager() {
        // authentication config file and code base come from system properties
        String authenticationConfigFile = System.getProperty("authentication_config");
        String codeBase = System.getProperty("codeBase");
        // Makes sure the base ends in a slash before the file name is appended: "conf" becomes
        // "conf/", while "conf/" is left as it is.
        if (codeBase.lastIndexOf("/") != codeBase.length() - 1)
            codeBase += "/";

        try {
            LOGGER.info("codeBase+authenticationConfigFile..." + codeBase + authenticationConfigFile);
            URL url = ConfigurationLoader.getCodeBaseConfigURL(codeBase, authenticationConfigFile);
            InputStream in = url.openStream();

            Reader stream = new InputStreamReader(in);
            roleManager.addRoles(stream);

        }
        catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Failed to load authentication config file", e);
        }
    }

    // called on init and on every end of day process
    private void reloadCurrencyData() throws ServiceNotFoundException {
        LOGGER.info("Reloading currency data");
        RFQFXallInterfaceImpl.loadCcyData();
        RFQFXallInterfaceImpl.loadCcypairData();
    }

    public synchronized void start() throws RemoteException {
        super.start();
    }

    /**
     * Stops RTN dispatching before the superclass shuts down.
     */
    public void stop() throws RemoteException {
        stopRTNS();
        super.stop();
    }

    /**
     * Static nested, so it can use only static state from the manager; the url it keeps is passed
     * to every TCCISession it builds.
     */
    static class JMSTCCISessionFactory implements SessionFactory {

        String url;

        JMSTCCISessionFactory(String url) {
            this.url = url;
        }

        /**
         * Returns null when a required field is missing, when authentication fails or throws, or
         * when session construction throws. An SSO QT request skips authentication but still gets
         * roles and reference data. An SSO tunnel request is passed through unchanged, and any
         * other request type goes straight to TCCISession with no checks.
         */
        public Session create(String sessionID, SessionRequest sessionRequest) {

            // A new authenticator is built for each request, but every one shares the static
            // roleManager.
            RFQLDAPAuthenticator ldapAuthenticator = new RFQLDAPAuthenticator(roleManager);

            // Does not use tunnel session request.
            if ((ldapAuthenticator != null) && (sessionRequest instanceof QTSessionRequest)) {

                QTSessionRequest qtSessionRequest = (QTSessionRequest) sessionRequest;

                if (!qtSessionRequest.isSSO() && ldapAuthenticator instanceof RFQAuthenticator) {

                    RFQLDAPAuthenticator authenticator = ldapAuthenticator;

                    // Checks source, then username, then password; the first one missing is logged
                    // with the request URL, and the other checks are skipped.
                    if (qtSessionRequest.getSource() == null) {
                        LOGGER.info("User " + qtSessionRequest.getUrl() + " does not have a source.  Failing authentication");
                        return null;
                    }
                    if (qtSessionRequest.getUserName() == null) {
                        LOGGER.info("User " + qtSessionRequest.getUrl() + " does not have a username.  Failing authentication");
                        return null;
                    }
                    if (qtSessionRequest.getPassword() == null) {
                        LOGGER.info("User " + qtSessionRequest.getUrl() + " does not have a password.  Failing authentication");
                        return null;
                    }
                    try {
                        // Passes username, password as a char array, source, version and app name;
                        // a false result or an AuthenticationException both end with a null
                        // session.
                        if (!((RFQAuthenticator) authenticator).authenticate(qtSessionRequest.getUserName(), qtSessionRequest.getPassword().toCharArray(),
                                qtSessionRequest.getSource(), qtSessionRequest.getVersion(), qtSessionRequest.getAppName())) {
                            return null;
                        }
                    }
                    catch (AuthenticationException e) {
                        e.printStackTrace();
                        return null;
                    }
                }
                try {
                    // A failed role lookup is logged at INFO and does not stop session creation;
                    // reference data is still set.
                    qtSessionRequest.setUserRoles(RoleRoller.roll(qtSessionRequest.getUserName()));
                }
                catch (Exception e) {
                    //$JL-EXC$ logging exceptioin
                    LOGGER.log(Level.INFO, "Error geting user roles", e);
                }

                // Reference data is looked up by the request's source and version.
                qtSessionRequest.setRefData(roleManager.getRefData(qtSessionRequest.getSource(), qtSessionRequest.getVersion()));
            }
            else if ((ldapAuthenticator != null) && sessionRequest instanceof RFQTunnelSessionRequest) {
                RFQTunnelSessionRequest rfqSessionRequest = (RFQTunnelSessionRequest) sessionRequest;
                if (!rfqSessionRequest.isSSO() && ldapAuthenticator instanceof RFQAuthenticator) {

                    RFQLDAPAuthenticator authenticator = ldapAuthenticator;

                    // The converted request carries app name "TCCI", which is what the
                    // authenticator receives for tunnel clients.
                    QTSessionRequest qtSessionRequest = convertToQTSessionRequest(rfqSessionRequest);

                    if (qtSessionRequest.getSource() == null) {
                        LOGGER.info("User " + qtSessionRequest.getUrl() + " does not have a source.  Failing authentication");
                        return null;
                    }
                    if (qtSessionRequest.getUserName() == null) {
                        LOGGER.info("User " + qtSessionRequest.getUrl() + " does not have a username.  Failing authentication");
                        return null;
                    }
                    if (qtSessionRequest.getPassword() == null) {
                        LOGGER.info("User " + qtSessionRequest.getUrl() + " does not have a password.  Failing authentication");
                        return null;
                    }
                    try {
                        if (!((RFQAuthenticator) authenticator).authenticate(qtSessionRequest.getUserName(), qtSessionRequest.getPassword().toCharArray(),
                                qtSessionRequest.getSource(), qtSessionRequest.getVersion(), qtSessionRequest.getAppName())) {
                            return null;
                        }
                    }
                    catch (AuthenticationException e) {
                        // Unlike the QT path, this failure is not printed.
                        return null;
                    }

                    // From here on TCCISession receives the converted QT request instead of the
                    // tunnel request.
                    sessionRequest = qtSessionRequest;

                    try {
                        qtSessionRequest.setUserRoles(RoleRoller.roll(qtSessionRequest.getUserName()));
                    }
                    catch (Exception e) {
                        //$JL-EXC$ logging exceptioin
                        LOGGER.log(Level.INFO, "Error geting user roles", e);
                    }

                    // Overwrites the reference data copied over by convertToQTSessionRequest.
                    qtSessionRequest.setRefData(roleManager.getRefData(qtSessionRequest.getSource(), qtSessionRequest.getVersion()));
                }
            }

            try {
                // An Exception is logged with its message, and any other Throwable is printed to
                // stderr; both give a null session.
                return new TCCISession(sessionID, sessionRequest, url);
            }
            catch (Exception e) {
                LOGGER.log(Level.SEVERE, e.getMessage(), e);
                return null;
            }
            catch (Throwable allErrors) {
                LOGGER.severe("Error Creating Session!");
                allErrors.printStackTrace();
                return null;
            }
        }

        /**
         * Copies the client fields one for one and fixes app type, name and version from the class
         * constants rather than from the tunnel request.
         */
        private QTSessionRequest convertToQTSessionRequest(RFQTunnelSessionRequest rfqSessionRequest) {
            QTSessionRequest qtSessionRequest = new QTSessionRequest();
            qtSessionRequest.setApiVersion(rfqSessionRequest.getApiVersion());
            qtSessionRequest.setAppType(appType);
            qtSessionRequest.setAppName(appName);
            StringBuilder appVersion = new StringBuilder(appName);
            appVersion.append(appSeparator).append(rfqSessionRequest.getApiVersion());
            qtSessionRequest.setAppVersion(appVersion.toString());
            qtSessionRequest.setJavaVersion(rfqSessionRequest.getJavaVersion());
            qtSessionRequest.setOs(rfqSessionRequest.getOs());
            qtSessionRequest.setPassword(rfqSessionRequest.getPassword());
            qtSessionRequest.setRefData(rfqSessionRequest.getRefData());
            qtSessionRequest.setSource(rfqSessionRequest.getSource());
            qtSessionRequest.setSSO(rfqSessionRequest.isSSO());
            qtSessionRequest.setTunnelSessionID(rfqSessionRequest.getTunnelSessionID());
            qtSessionRequest.setUrl(rfqSessionRequest.getUrl());
            qtSessionRequest.setUserName(rfqSessionRequest.getUserName());
            qtSessionRequest.setUsingHttpProxy(rfqSessionRequest.isUsingHttpProxy());
            qtSessionRequest.setUsingSocksProxy(rfqSessionRequest.isUsingSocksProxy());
            qtSessionRequest.setVersion(rfqSessionRequest.getVersion());

            return qtSessionRequest;
        }
    }

    public void clearSessions() throws Exception {
    }

    /* (non-Javadoc)
       * @see com.mibevo.tcci.rfq.RFQTCCISessionManagerMBean#clearSession(java.lang.String)
       */
    public void clearSession(String client) throws Exception {
    }

    public Date getEndOfDayForAllCurrencies() {
        return getAllCcyEodTime();
    }

    public Map getEndOfDayMap() {
        return getEodMap();
    }

    public void doEndOfDayProcess() throws ServiceNotFoundException {
        doEndOfDayProcess("General EOD");
    }

    /**
     * Currency data is reloaded before sessions are notified, so each session's end-of-day
     * handling sees the new data. Every session is cast to TCCISession, which is the only type the
     * factory creates.
     */
    public void doEndOfDayProcess(String msg) throws ServiceNotFoundException {
        LOGGER.info("*******************************");
        LOGGER.info("***** Running end of day: " + msg);
        LOGGER.info("*******************************");
        reloadCurrencyData();
        Iterator it = getSessions();
        while (it.hasNext()) {
            TCCISession session = (TCCISession) it.next();
            session.doEndOfDayProcess(msg);
        }
    }

    /**
     * Keeps today's date and current milliseconds, takes hour, minute and second from the given
     * time, and moves to tomorrow if that moment has passed. With a given time of 17:00:00, at
     * 18:30 the result is tomorrow at 17:00; at 09:00 it is today at 17:00.
     */
    private Date convertToNextDay(Date time) {
        // today at the time of day of the given date, moved to tomorrow if that time has already passed
        Calendar cal = Calendar.getInstance();
        cal.setTime(time);
        Date todayDate = new Date();
        Calendar today = Calendar.getInstance();
        today.setTime(todayDate);
        today.set(Calendar.HOUR_OF_DAY, cal.get(Calendar.HOUR_OF_DAY));
        today.set(Calendar.MINUTE, cal.get(Calendar.MINUTE));
        today.set(Calendar.SECOND, cal.get(Calendar.SECOND));
        time = today.getTime();

        // Strictly after, so a time equal to now stays today; on the last day of a month, the
        // lenient Calendar rolls day+1 over into the next month.
        if (todayDate.after(time)) {
            today.set(Calendar.DAY_OF_MONTH, today.get(Calendar.DAY_OF_MONTH) + 1);
        }
        return today.getTime();
    }

    public static Date getAllCcyEodTime() {
        return eodTaskMgr.getAllCcyEodTime();

    }

    public static Map getEodMap() {
        return eodTaskMgr.getEodMap();
    }

    /**
     * Registers this manager as the JGroups RTN handler and starts a new dispatch thread; always
     * returns true.
     */
    public boolean startRTNS() {
        JGroupConnector.getInstance().setRfqRTNHandler(this);
        rtnDispatchingThread = new RTNThread();
        rtnDispatchingThread.start();

        LOGGER.info("Realtime Notification Event Dispatch Thread Started.");
        return true;
    }

    /**
     * Setting the field to null ends the run loop at its next check, and the interrupt is sent to
     * the same thread.
     */
    public boolean stopRTNS() {
        JGroupConnector.getInstance().setRfqRTNHandler(this);
        if (rtnDispatchingThread != null) {
            rtnDispatchingThread.interrupt();
            rtnDispatchingThread = null;
        }
        return true;
    }

    public void handleRtnsEvent(RTNEvent rtnEvent) {
        LOGGER.info("Receiving RTNEvent : " + rtnEvent);

        // Type 4 is handled right here, on the calling thread; every other type is queued for the
        // dispatch thread.
        switch (rtnEvent.getType()) {
            // routing configuration changed
            case 4:
                LOGGER.info("RTN Event[" + rtnEvent.getType() + "]: refreshing routing rules");
                MibeVoTradeRouterLocal.getInstance().getRoutingAdmin().refresh();
                break;
            default: {
                RTNQueue.enqueue(new RTNTask(rtnEvent.getType(), rtnEvent.getSubType(), rtnEvent.getPrimaryId(), rtnEvent.getSecondaryId()));

                LOGGER.info("RTN Event[" + rtnEvent.getType() + "]: Added to RTNQueue");
            }
        }

    }

    /**
     * What primaryId and secondaryId hold depends on type, as valid() shows: a customer id,
     * account id, user id or provider key.
     */
    class RTNTask {

        public int type;

        public int subType;

        public String primaryId;

        public String secondaryId;

        public RTNTask(int type, int subType, String primaryId, String secondaryId) {
            this.type = type;
            this.subType = subType;
            this.primaryId = primaryId;
            this.secondaryId = secondaryId;
        }

    }

    class RTNThread extends Thread {

        RTNThread() {
            super("Real-Time Notification Thread");
            // Daemon, so the thread does not keep the JVM alive on shutdown.
            setDaemon(true);
        }

        /**
         * Types 3 and below need primaryId to equal the session's customer id; type 2 also needs
         * secondaryId to be one of the user's accounts, type 3 needs secondaryId to equal the user
         * id, and type 4 needs provider data for primaryId. Example: type 2 with a matching
         * customer but an unknown account returns false. Types above 4 match every session that
         * has an entitlement.
         */
        private boolean valid(RTNTask task, TCCISession session) {

            User user = session.getEntitlement();

            if (user == null) {
                LOGGER.info("user entitlement is null");
                return false;
            }

            // event types up to 3 must belong to the user's customer
            if (task.type <= 3 && !task.primaryId.equals(user.getCustInfo().getCustomerId()))
                return false;

            if (task.type == 2 && user.getAccounts().getAccount(task.secondaryId) == null)
                return false;

            if (task.type == 3 && !task.secondaryId.equals(user.getUserInfo().getUserId()))
                return false;

            if (task.type == 4 && user.getAccounts().getUserProviderData(task.primaryId) == null)
                return false;

            return true;
        }

        public void run() {
            RTNTask task = null;
            while (rtnDispatchingThread != null) {
                // A null task ends the thread; the loop also ends once stopRTNS has cleared the
                // field.
                task = (RTNTask) RTNQueue.dequeue();
                if (task == null)
                    break;

                LOGGER.info("Reloading ReferenceData....");
                Iterator it = getSessions();

                while (it.hasNext()) {
                    TCCISession session = (TCCISession) it.next();
                    try {
                        // Inactive sessions are skipped, and an exception in one session is logged
                        // so the remaining sessions are still processed.
                        if (session.isActive()) {
                            if (valid(task, session)) {
                                LOGGER.info("Reloading reference data for session : " + session.getSessionID());
                                session.reloadReferenceData();
                            }
                        }
                    }
                    catch (Exception e) {
                        //$JL-EXC$ a single failure should not stop the thread, but it will be logged as an error
                        LOGGER.log(Level.WARNING, "reloadReferenceData", e);
                    }
                }
            }
        }

    }

    /* (non-Javadoc)
    * @see com.mibevo.tcci.rfq.RFQTCCISessionManagerMBean#reInitDateService()
    */
    public void reInitDateService() throws ServiceNotFoundException {
        // Reinitializes the date calculator, then runs the full end-of-day process labelled
        // "General EOD" for all sessions.
        DateCalculator.getInstance().reInitialize();
        doEndOfDayProcess();
    }

}
