/*
 * Hosts an RFQTCCIAdapter as a MibeVoRemoteService and ties its session manager to the health of a
 * JMS connection. The constructor hands REQUIRED_PROPERTIES to the base class. initialize then
 * loads the configuration into system properties and starts the adapter. It registers a fault
 * detection handler that monitors the jmshost connection under the id "provider", creates the JMS
 * event producer and preference handler, and preloads reference data. The handler calls
 * serviceFailure and serviceSuccess, which stop or restart the session manager. destroy
 * unregisters fault detection before stopping the adapter.
 */
package com.mibevo.tcci;

import com.mibevo.client.userpreferences.PrefsDBHandler;
import com.mibevo.empire.DefaultFaultDetectionHandler;
import com.mibevo.empire.FastJMSMonitor;
import com.mibevo.monitor.FaultDetectionListener;
import com.mibevo.oms.notification.handler.JMSEventProducer;
import com.mibevo.server.MibeVoRemoteService;
import com.mibevo.server.entitlerefdata.CurrencyDataManager;
import com.mibevo.server.entitlerefdata.EntitleReferenceServiceImpl;
import com.mibevo.tcci.rfq.RFQTCCIAdapter;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;

public class RFQTcciAgent extends MibeVoRemoteService  implements FaultDetectionListener{
  private static Logger LOGGER = Logger.getLogger(RFQTcciAgent.class.getName());
  private static final String VERSION = "$Id$";
  static {
    LOGGER.info(VERSION);
  }
  /**
   * Handed to the MibeVoRemoteService constructor; it includes the ping credentials and jmshost
   * read by startFaultDetection and the port read by startAgent.
   */
  private static final String [] REQUIRED_PROPERTIES = {
  	"AGENT_PORT", "TCCI_PINGPASS", "TCCI_PINGUSER", "jmshost", "authentication_config","dateServiceFile"
  };
  
  private RFQTCCIAdapter tcciAgent = null;
  private DefaultFaultDetectionHandler fdh = null;
  
  /**
   * Id under which the JMS monitor is registered and dropped; the fault callbacks ignore events
   * carrying any other id.
   */
  private final String serviceID="provider";

  public RFQTcciAgent() {  
	super( REQUIRED_PROPERTIES);
    LOGGER.info("RFQTcciAgent constructed.");
  }

  @PostConstruct
  public void initialize() throws Exception {
    LOGGER.info("RFQTcciAgent.initialize(): Initializing service");
    // Order matters: the system properties must be set before startAgent and startFaultDetection
    // read them, and the adapter exists before monitoring begins. The callbacks also check
    // tcciAgent for null.
    loadProperties(true);
    startAgent();
    startFaultDetection();
    initEventConsumer();
    PrefsDBHandler.getInstance();
    try {
        EntitleReferenceServiceImpl.initializeReferenceData();
    }
    catch (Exception e) {
        LOGGER.log(Level.INFO,
                   "Error during EntitleReferenceServiceImpl.initializeReferenceData(). Intialization will continue.  (Data will be loaded as needed)",
                   e);
    }

  }
  
  /**
   * Only forces creation of the JMSEventProducer singleton; a failure is logged at SEVERE and
   * initialization continues.
   */
  private void initEventConsumer() {
	    try {
	        JMSEventProducer.getInstance();
	    }
	    catch (Exception e) {
	        LOGGER.log(Level.SEVERE, "", e);
	    }
	}  
  
  /**
   * Creating the CurrencyDataManager instance is the whole check; any exception becomes an
   * IOException with a fixed message, and the original cause is not attached.
   */
  public void advertise()throws IOException {
      try {
          CurrencyDataManager.getInstance();

      }
      catch(Exception snfx){
          String err = "advertise() failed due to EntitleReferenceService not found.";
          LOGGER.log(Level.SEVERE,err);
          throw new IOException(err);
          
      }
  }

  @PreDestroy
  public void destroy() {
    LOGGER.info("RFQTcciAgent.destroy(): Cleaning up service");
    stopFaultDetection();
    tcciAgent.stop();
    tcciAgent = null;
  }

  /**
   * The fdh guard stops a second call from registering a second handler. The FastJMSMonitor gets
   * the ping user and password, jmshost and 5000 as its last argument.
   */
  private void startFaultDetection() throws Exception {
    if ( fdh == null ) {
      LOGGER.info("startFaultDetection() found fdh==null");
      fdh = new DefaultFaultDetectionHandler();
      fdh.register(this);
      String username = System.getProperty("TCCI_PINGUSER");
      String password = System.getProperty("TCCI_PINGPASS");
      String url = System.getProperty("jmshost");
      fdh.monitor(new FastJMSMonitor(username, password, url, 5000), serviceID);	      	
    }
    else {
      LOGGER.info("startFaultDetection() found fdh is not null!");
    }
  }
  
  /**
   * Undoes startFaultDetection; a failure to drop the monitor is logged at INFO so destroy still
   * goes on to stop the adapter.
   */
  private void stopFaultDetection() {
    if ( fdh != null ) {
      LOGGER.info("stopFaultDetection(): " + serviceID);
      fdh.unregister(this);
      try {
        fdh.drop(serviceID);
      }
      catch (Exception e) {
        LOGGER.log(Level.INFO,
                "Error in dropping fault detection for service: " + serviceID,
                e);
      }
    }
    else {
      LOGGER.info("stopFaultDetection() found fdh is  null!");
    }
  }
  
  private void startAgent() throws Exception {
    LOGGER.info("startAgent() executing.");
    tcciAgent = new RFQTCCIAdapter();
    // AGENT_PORT overrides the fixed port 8095; a non-numeric value makes parseInt throw and
    // aborts initialize.
    if ( System.getProperty("AGENT_PORT") != null ) {
      LOGGER.info("startAgent() setting port to default:" + System.getProperty("AGENT_PORT"));
      tcciAgent.setHttpPort(Integer.parseInt(System.getProperty("AGENT_PORT")));
    }
    else {
      LOGGER.info("startAgent() setting port to default:" + 8095);
      tcciAgent.setHttpPort(8095);
    }
    tcciAgent.setHttpLogin(System.getProperty("AGENT_USER"), System.getProperty("AGENT_PASSWORD"));
    LOGGER.info("startAgent() starting agent.");
    tcciAgent.start();
    LOGGER.info("startAgent() started agent.");
  }

// The JMS monitor going down stops the session manager; recovery restarts it.
@Override
public void serviceFailure(Object service, Object serviceID) {
	
	// Acts only on a change of state: the session manager is stopped only while connected, so
	// repeated failure notices do nothing.
	if ( serviceID.equals(this.serviceID) && tcciAgent!=null && tcciAgent.isSessMgrConnected())
		tcciAgent.stopSessionManager();
}

@Override
public void serviceSuccess(Object service, Object serviceID) {
	// Restarts only while disconnected, so a success reported for an already connected session
	// manager is ignored.
	if ( serviceID.equals(this.serviceID) && tcciAgent!=null && !tcciAgent.isSessMgrConnected())
		tcciAgent.restartSessionManager();	
}
}
