/*
 * Runs an RFQSefGatewayAdapter inside a container lifecycle. The container must set codeBase and
 * propsFiles before initialize runs. initialize loads the configuration files and copies every
 * entry into JVM system properties. It then builds the adapter from those system properties,
 * starts it with an HTTP port and login, and tries to preload entitlement reference data. destroy
 * stops the adapter, so it needs initialize to have created one.
 */
package com.mibevo.tcci;

import com.mibevo.server.entitlerefdata.EntitleReferenceServiceImpl;
import com.mibevo.tcci.rfq.RFQSefGatewayAdapter;
import com.mibevo.util.ConfigurationLoader;

import java.util.Enumeration;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;

public class RFQSefGatewayTcciAgent {
  private static Logger LOGGER = Logger.getLogger(RFQSefGatewayTcciAgent.class.getName());
  private static final String VERSION = "$Id: RFQSefGatewayTcciAgent.java 17192 2014-05-30 21:16:48Z devuser $";
  static {
    LOGGER.info(VERSION);
  }
  private RFQSefGatewayAdapter tcciAgent = null;
  protected String codeBase ;
  protected String propsFiles;
  protected Properties properties = null;
  protected String[] requiredProperties = null;
  
  public void setCodeBase(String codeBase) {
		this.codeBase = codeBase;
	}

	public String getCodeBase() {
		return codeBase;
	}

	public void setPropsFiles(String propsFiles) {
		this.propsFiles = propsFiles;
	}

	public String getPropsFiles() {
		return propsFiles;
	}
  
  /**
   * Runs only after properties has been loaded. codeBase is published as well, so later readers of
   * system properties see the same base directory. Values from the files overwrite any existing
   * system property of the same name.
   */
  private void setSystemProperties() {
		System.setProperty("codeBase", codeBase);
		Enumeration names = properties.propertyNames();
		while (names.hasMoreElements()) {
			String name = (String) names.nextElement();
			LOGGER.info("MibeVoRemoteService::setSystemProperties: setting " + name + " to " + properties.getProperty(name));
			System.setProperty(name, properties.getProperty(name));
		}
	}
  
  public RFQSefGatewayTcciAgent() {
    LOGGER.info("RFQSefGatewayTcciAgent constructed.");
  }

  @PostConstruct
  public void initialize() throws Exception {
    LOGGER.info("RFQSefGatewayTcciAgent.initialize(): Initializing service");
    // Order matters: loadProperties(true) must publish the system properties before startAgent
    // reads them.
    loadProperties(true);
    startAgent();
    // A reference data failure is only logged, so the agent stays up and the data is loaded later
    // as needed.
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
   * Throws a RuntimeException when codeBase or propsFiles is unset. It throws again when
   * requiredProperties is set and ConfigurationLoader reports a missing entry. requiredProperties
   * is left null here, so that check runs only if something assigns it.
   */
  protected void loadProperties(boolean setSystemProperties) {
		LOGGER.info( "codebase: " + codeBase + " config: " + propsFiles );
		if (codeBase == null || propsFiles == null) {
			LOGGER.severe("codebase/configuration cannot be null");
			throw new RuntimeException("configuration is null");
		}
		properties = ConfigurationLoader.loadConfigProperties(codeBase, propsFiles);
		if (requiredProperties != null) {
			if (!ConfigurationLoader.checkRequiredProperties(properties, requiredProperties)) {
				throw new RuntimeException("Required properties not set");
			}
		}

		if (setSystemProperties) {
			setSystemProperties();
		} else {
			LOGGER.info("System properties deliberately not set.");
		}
	}

  @PreDestroy
  public void destroy() {
    LOGGER.info("RFQSefGatewayTcciAgent.destroy(): Cleaning up service");
    tcciAgent.stop();
    tcciAgent = null;
  }

  private void startAgent() throws Exception {
    LOGGER.info("startAgent() executing.");
    // Integer.valueOf throws NumberFormatException if aggInitialDelay, aggRetryInterval or
    // aggNumRetries is missing or not numeric, which aborts initialize before the port is set.
    tcciAgent = new RFQSefGatewayAdapter(System.getProperty("EMB_CONFIG"), 
    		System.getProperty("agg_rfq_ctrl"),
    		System.getProperty("rfq_agg_ctrl"),
    		System.getProperty("rfq_agg_md"),
    		System.getProperty("emb_sourceid"),
    		Integer.valueOf(System.getProperty("aggInitialDelay")),
    		Integer.valueOf(System.getProperty("aggRetryInterval")),
    		Integer.valueOf(System.getProperty("aggNumRetries")));
    
    // AGENT_PORT overrides the fixed port 9095; a non-numeric value makes parseInt throw.
    if ( System.getProperty("AGENT_PORT") != null ) {
      LOGGER.info("startAgent() setting port to default:" + System.getProperty("AGENT_PORT"));
      tcciAgent.setHttpPort(Integer.parseInt(System.getProperty("AGENT_PORT")));
    }
    else {
      LOGGER.info("startAgent() setting port to default:" + 9095);
      tcciAgent.setHttpPort(9095);
    }
    tcciAgent.setHttpLogin(System.getProperty("AGENT_USER"), System.getProperty("AGENT_PASSWORD"));
    LOGGER.info("startAgent() starting agent.");
    // start is called before startServices; destroy only calls stop.
    tcciAgent.start();
    tcciAgent.startServices();
    LOGGER.info("startAgent() started agent."); 
  }

}
