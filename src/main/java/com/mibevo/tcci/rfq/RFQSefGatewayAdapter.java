/*
 * Bridges a TCCI RFQ session manager onto the EMB message bus inside an OrionAgent. The
 * constructor links a TCCIEMBTranslator singleton and a new Engine in both directions.
 * startServices then registers management beans, builds the session manager, logs the client
 * properties and finally hands that session manager to the translator. start and stop only log and
 * delegate to the agent, and start does not call startServices. Registration failures are logged
 * and do not stop the remaining steps.
 */
package com.mibevo.tcci.rfq;

import com.mibevo.AggRFQ.Engine;
import com.mibevo.aggregator.messaging.MessageBusTypes;
import com.mibevo.exception.ServiceNotFoundException;
import com.mibevo.jmx.AnnotationWrapperMBean;
import com.mibevo.jmx.OrionAgent;
import com.mibevo.server.rfq.streaming.JGroupConnector;
import com.mibevo.server.rfq.streaming.JGroupConnectorJMXDelegate;
import com.mibevo.session.server.jms.ReloadEntitlement;
import com.mibevo.session.server.jms.ReloadEntitlementMBean;
import com.mibevo.util.db.LocalRFQDataStoreService;
import com.mibevo.util.db.jmx.DBJMXUtils;
import com.mibevo.util.db.jmx.DBJMXUtilsMBean;

import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.jms.JMSException;
import javax.management.ObjectName;

public class RFQSefGatewayAdapter extends OrionAgent {

    private static Logger LOGGER = Logger.getLogger(RFQSefGatewayAdapter.class.getName());

    static {
        LOGGER.info("$Id: RFQSefGatewayAdapter.java 17407 2014-06-18 14:30:55Z devuser $");
    }

    private Engine embEngine;
    /**
     * Static and set from the singleton in each constructor, so all instances share one
     * translator.
     */
    private static TCCIEMBTranslator tcciEmbTranslator;
    private RFQTCCISessionManager sessionManager = null;

    ObjectName sessionMgrObject = null;

    public RFQSefGatewayAdapter(String embConfigPath, String aggRfqCtrl, String rfqAggCtrl, String rfqAggMd, String embSourceId, int delay, int retryInterval, int numRetries) throws Exception {
        // The translator is fetched before the Engine because the Engine takes it as two of its
        // arguments. Only afterwards can the Engine be set back on the translator, which closes
        // the two-way link.
        tcciEmbTranslator = TCCIEMBTranslator.getInstance();
        embEngine = new Engine(tcciEmbTranslator, MessageBusTypes.EMB_BUS, embConfigPath, aggRfqCtrl, rfqAggCtrl, embSourceId, tcciEmbTranslator, delay, retryInterval, numRetries);
        tcciEmbTranslator.setEngine(embEngine);
    }

    @Override
    public void start() {
        LOGGER.info("starting RFQSefGatewayAdapter adapter ");
        super.start();
    }

    @Override
    public void stop() {
        LOGGER.info("stopping RFQSefGatewayAdapter adapter ");
        super.stop();
    }


    /**
     * Order matters at the end: createSessionManager must have assigned sessionManager before it
     * is handed to the translator. A checked exception from building the session manager escapes
     * here, after the two earlier registrations, and skips the DB utilities, the client properties
     * and the translator step.
     */
    public void startServices() throws Exception {
        registerJgroupConnector();
        registerEntitlementManager();

        createSessionManager();

        registerDBJMXUtils();
        initClientProperties();

        tcciEmbTranslator.setSessionFactoryEngine(sessionManager);

    }

    /**
     * Wraps the JGroupConnector singleton in a JMX delegate and registers it. Any exception,
     * including a name already in use, is logged and swallowed.
     */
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


    /**
     * Creates the reload entitlement manager wrapper; it is not registered with the MBean server here.
     */
    private void registerEntitlementManager() {
        ReloadEntitlement reloadEntitlementBean = new ReloadEntitlement();
        ObjectName ReloadEntitlementName = null;
        try {
            new AnnotationWrapperMBean(reloadEntitlementBean, ReloadEntitlementMBean.class);
            ReloadEntitlementName = new ObjectName("ReloadEntitlement:name=ReloadEntitlementManager");
            LOGGER.info("Created " + ReloadEntitlementName);
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "", ex);
        }
    }


    private static final String VERSION = "$Id: RFQSefGatewayAdapter.java 17407 2014-06-18 14:30:55Z devuser $";

      /**
       * Passes null as the session manager's constructor argument. Construction errors propagate
       * to startServices, while a failed MBean registration is only printed to standard error and
       * leaves the created manager in place.
       */
      private void createSessionManager() throws JMSException, RemoteException, ServiceNotFoundException {
        sessionManager = new RFQTCCISessionManager(null);

        try {
            sessionMgrObject = ObjectName.getInstance("mibevo: name=SessionManager");
            mBeanServer.registerMBean(sessionManager, sessionMgrObject);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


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
     * Reads the client properties from the local RFQ data store and logs each name with its value.
     * The method is synchronized on the class, so two calls do not interleave their log lines, and
     * any failure is logged as SEVERE and ignored.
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
