/*
 * Runs the TCCI RFQ adapter as an OrionAgent. The constructor starts a background credit-service
 * initialization, start builds a JMS-backed RFQTCCISessionManager from the jmshost system property
 * and registers it along with other management beans, and stop tears the manager down. Two flags
 * record whether the session manager is up: restartSessionManager checks them and leaves a running
 * manager alone, and stopSessionManager clears them so the next start rebuilds everything.
 * loadProps merges a config file into the system properties, which is one way jmshost can be
 * supplied before start.
 */
package com.mibevo.tcci.rfq;

import com.mibevo.creditservice.CreditUtil;
import com.mibevo.exception.ServiceNotFoundException;
import com.mibevo.jmx.AnnotationWrapperMBean;
import com.mibevo.jmx.OrionAgent;
import com.mibevo.server.entitlerefdata.jmx.ReloadReferenceData;
import com.mibevo.server.entitlerefdata.jmx.ReloadReferenceDataMBean;
import com.mibevo.server.rfq.JmsJMX.JmsJMXDelegate;
import com.mibevo.server.rfq.JmsJMX.JmsJMXDelegateMBean;
import com.mibevo.server.rfq.streaming.JGroupConnector;
import com.mibevo.server.rfq.streaming.JGroupConnectorJMXDelegate;
import com.mibevo.session.server.jms.JMSSessionManager;
import com.mibevo.session.server.jms.ReloadEntitlement;
import com.mibevo.session.server.jms.ReloadEntitlementMBean;
import com.mibevo.util.db.LocalRFQDataStoreService;
import com.mibevo.util.db.jmx.DBJMXUtils;
import com.mibevo.util.db.jmx.DBJMXUtilsMBean;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.jms.JMSException;
import javax.management.ObjectName;

public class RFQTCCIAdapter extends OrionAgent {

    private static Logger LOGGER = Logger.getLogger(RFQTCCIAdapter.class.getName());

    static {
        LOGGER.info("$Id$");
    }

    private RFQTCCISessionManager sessionManager = null;

    /**
     * Both flags are set true together once the session manager is constructed and cleared
     * together when it is stopped; nothing in this class sets them separately.
     */
    private boolean sessMgrConnected = false;
    private boolean tradingJMSConnected = false;

    /**
     * Name under which the current session manager is registered, or null when none is;
     * stopSessionManager uses it to unregister before a rebuild.
     */
    ObjectName sessionMgrObject = null;

    public RFQTCCIAdapter() {
        initEMBSession();
    }

    public boolean isSessMgrConnected() {
        return sessMgrConnected;
    }

    public boolean isTradingJMSConnected() {
        return tradingJMSConnected;
    }

    public JMSSessionManager getSessionManager() {
        return sessionManager;
    }

    /**
     * Does nothing while sessMgrConnected is true, so calling start twice keeps the existing
     * manager. Otherwise it clears any previous manager, builds a new one, registers the other
     * management beans and logs the client properties. A missing jmshost or a construction error
     * is caught here and printed, which leaves the flags false so a later call tries again. In
     * that case the registrations after it are skipped.
     */
    public synchronized void restartSessionManager() {
        if (sessMgrConnected)
            return;
        try {
            stopSessionManager();
            createSessionManager();

            registerJgroupConnector();
            registerRefDataManager();
            registerEntitlementManager();

            registerDBJMXUtils();
            registerJmsJMXManager();
            initClientProperties();


            LOGGER.info("Recreated sessionmanager");

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Stops the session manager and resets the connection flags.
     */
    public synchronized void stopSessionManager() {
        LOGGER.info("Stopping sessionmanager");
        try {
            // The manager's MBean is removed, so that a restart can register the new manager.
            if (sessionMgrObject != null) {
                if (mBeanServer.isRegistered(sessionMgrObject)) mBeanServer.unregisterMBean(sessionMgrObject);
                sessionMgrObject = null;
            }
            if (sessionManager != null) {
                sessionManager.stop();
                sessionManager = null;
                sessMgrConnected = false;
                tradingJMSConnected = false;

            }
        } catch (Exception e) {
            // Even when unregistering or stopping fails, the fields are cleared so that
            // restartSessionManager treats the adapter as disconnected.
            e.printStackTrace();
            sessionManager = null;
            sessMgrConnected = false;
            tradingJMSConnected = false;
        }
        LOGGER.info("sessionmanager stopped");
    }

    @Override
    public void start() {
        LOGGER.info("starting tcci adapter ");

        // The agent's own start runs first, then the session manager and management beans are
        // created.
        super.start();
        restartSessionManager();
    }

    @Override
    public void stop() {
        LOGGER.info("stopping tcci adapter ");

        // The session manager is stopped while the agent is still running, then the agent itself
        // stops.
        stopSessionManager();
        super.stop();
    }

    /**
     * Loads a property file, adding the contents to the default system properties.
     *
     * @param strPropertiesFile conifig file
     * @return true if the file was loaded
     */
    public boolean loadProps(String strPropertiesFile) {
        boolean bPropertiesLoaded = false;

        try {
            LOGGER.info("Using Config File:[" + strPropertiesFile + "]");

            // The current system properties become the defaults of the new set, so keys in the
            // file override them and all other keys still resolve. For example, a file with
            // jmshost=h1 makes System.getProperty("jmshost") return h1, while java.home still
            // comes from the old set. Returns false when the file is missing or unreadable, and
            // the system properties are then left unchanged.
            Properties oProperties = new Properties(System.getProperties());
            oProperties.load(new BufferedInputStream(new FileInputStream(strPropertiesFile)));
            System.setProperties(oProperties);

            bPropertiesLoaded = true;
        } catch (FileNotFoundException e) {
            LOGGER.severe("Config file not found.");
        } catch (IOException e) {
            LOGGER.severe("Config file IO failure");
            e.printStackTrace();
        }

        return bPropertiesLoaded;
    }


    private static final String VERSION = "$Id$";

    private void registerJgroupConnector() {
        JGroupConnector jgroupConnector = JGroupConnector.getInstance();
        JGroupConnectorJMXDelegate loadJgroupConnectorBean = new JGroupConnectorJMXDelegate(jgroupConnector);

        ObjectName loadJgroupConnector = null;
        try {
            loadJgroupConnector = new ObjectName("JGroupConnectorJMXDelegate:name=JgroupConnector");
            mBeanServer.registerMBean(loadJgroupConnectorBean, loadJgroupConnector);
            LOGGER.info("Created " + loadJgroupConnector);
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "", ex);
        }
    }

    private void registerJmsJMXManager() {

        // Like the other register methods, any exception is logged at SEVERE and swallowed, so one
        // failed registration does not stop the rest of the restart.
        JmsJMXDelegate jmsJMXDelegate = new JmsJMXDelegate();
        ObjectName jmsJmxNamedObject = null;
        try {
            Object mbean = new AnnotationWrapperMBean(jmsJMXDelegate, JmsJMXDelegateMBean.class);
            jmsJmxNamedObject = new ObjectName("Sonic JMS Connection JMX:name=JmsJMXDelegate");
            mBeanServer.registerMBean(mbean, jmsJmxNamedObject);
            LOGGER.info("Created " + jmsJmxNamedObject);
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "", ex);
        }

    }


    /**
     * register reload reference data manager used for reloading client refdata
     */
    private void registerRefDataManager() {
        ReloadReferenceData reloadRefDataBean = new ReloadReferenceData();
        ObjectName ReloadRefDataName = null;
        try {
            Object mbean = new AnnotationWrapperMBean(reloadRefDataBean, ReloadReferenceDataMBean.class);
            ReloadRefDataName = new ObjectName("ReloadReferenceData:name=ReloadRefDataManager");
            mBeanServer.registerMBean(mbean, ReloadRefDataName);
            LOGGER.info("Created " + ReloadRefDataName);
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "", ex);
        }
    }

    /**
     * register reload entitlement manager used for reloading client entitlements
     */
    private void registerEntitlementManager() {
        ReloadEntitlement reloadEntitlementBean = new ReloadEntitlement();
        ObjectName ReloadEntitlementName = null;
        try {
            Object mbean = new AnnotationWrapperMBean(reloadEntitlementBean, ReloadEntitlementMBean.class);
            ReloadEntitlementName = new ObjectName("ReloadEntitlement:name=ReloadEntitlementManager");
            mBeanServer.registerMBean(mbean, ReloadEntitlementName);
            LOGGER.info("Created " + ReloadEntitlementName);
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "", ex);
        }
    }


    /**
     * Throws IllegalStateException before anything is built when jmshost is unset. The flags are
     * set right after construction and before MBean registration, so a failed registration,
     * printed to standard error, still leaves the manager counted as connected.
     */
    private void createSessionManager() throws JMSException, RemoteException, ServiceNotFoundException {
        String jmshost = System.getProperty("jmshost");
        if (jmshost == null)
            throw new IllegalStateException("jmshost not set");
        sessionManager = new RFQTCCISessionManager(System.getProperty("jmshost"));
        sessMgrConnected = true;
        tradingJMSConnected = true;

        try {
            sessionMgrObject = ObjectName.getInstance("mibevo: name=SessionManager");
            LOGGER.info(sessionMgrObject.toString());
            mBeanServer.registerMBean(sessionManager, sessionMgrObject);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Runs CreditUtil initialization on a daemon thread, so the constructor returns at once and
     * the thread does not keep the JVM alive. Nothing in this class waits for it to finish.
     */
    private void initEMBSession() {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                LOGGER.info("Initializing EMB Client Credit Check Session");
                CreditUtil.getInstance().init();
            }
        };
        Thread t = new Thread(runnable, "CreditServiceThread");
        t.setDaemon(true);
        t.start();
    }

    /**
     * Register mbean for dbjmx utils.
     */

    private void registerDBJMXUtils() {
        DBJMXUtils dbJMXUtils = DBJMXUtils.getInstance();
        ObjectName dbJMXUtilsName = null;
        try {
            Object mbean = new AnnotationWrapperMBean(dbJMXUtils, DBJMXUtilsMBean.class);
            dbJMXUtilsName = new ObjectName("DBJMXUtils:name=DBJMXUtils");
            getmBeanServer().registerMBean(mbean, dbJMXUtilsName);
            LOGGER.info("Created " + dbJMXUtilsName);
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "", ex);
        }
    }

    /**
     * Logs each client property from the local RFQ data store as name = value. The lock is this
     * class's own static lock, and any failure is logged and ignored so the restart continues.
     */
    public synchronized static void initClientProperties() {
        try {
            LocalRFQDataStoreService ds = LocalRFQDataStoreService.getInstance();
            Properties clientProperties = ds.getClientProperties();

            Enumeration names = clientProperties.propertyNames();
            while (names.hasMoreElements()) {
                String propertyName = (String) names.nextElement();
                LOGGER.info(propertyName + " = " + clientProperties.getProperty(propertyName));
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Failed to Load Client Properties ", e);
        }

    }

}
