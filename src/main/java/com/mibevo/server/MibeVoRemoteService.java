package com.mibevo.server;

import com.mibevo.util.ConfigurationLoader;

import java.util.Enumeration;
import java.util.Properties;
import java.util.logging.Logger;

/**
 * Base of the container-managed services. The container sets codeBase (a URL prefix) and
 * propsFiles (a comma or semicolon list of files under it); loadProperties reads them, checks the
 * required properties and copies everything, codeBase included, into the system properties.
 */
public class MibeVoRemoteService {
	private static Logger LOGGER = Logger.getLogger(MibeVoRemoteService.class.getName());

	protected String codeBase;
	protected String propsFiles;
	protected Properties properties = null;
	/**
	 * Properties that must be present and non-blank, else loadProperties fails.
	 */
	protected String[] requiredProperties = null;

	public MibeVoRemoteService(String[] requiredProperties) {
		this.requiredProperties = requiredProperties;
	}

	public void setCodeBase(String codeBase) {
		this.codeBase = codeBase;
	}

	public void setPropsFiles(String propsFiles) {
		this.propsFiles = propsFiles;
	}

	/**
	 * Copies every loaded property, and codeBase, into the system properties.
	 */
	private void setSystemProperties() {
		// Set first, and codeBase must not be null, since System.setProperty throws on a null
		// value; loadProperties checks it first.
		System.setProperty("codeBase", codeBase);
		// propertyNames also includes the defaults of the loaded Properties.
		Enumeration names = properties.propertyNames();
		while (names.hasMoreElements()) {
			String name = (String) names.nextElement();
			LOGGER.info("MibeVoRemoteService::setSystemProperties: setting " + name + " to " + properties.getProperty(name));
			// Overwrites any system property of the same name, so a service loaded later wins.
			System.setProperty(name, properties.getProperty(name));
		}
	}

	/**
	 * Throws RuntimeException when codeBase or propsFiles is unset, a file cannot be read or a
	 * required property is missing.
	 */
	protected void loadProperties(boolean setSystemProperties) {
		LOGGER.info("codebase: " + codeBase + " config: " + propsFiles);
		// Checked before loading, so no file is read against a null base or list.
		if (codeBase == null || propsFiles == null) {
			LOGGER.severe("codebase/configuration cannot be null");
			throw new RuntimeException("configuration is null");
		}
		properties = ConfigurationLoader.loadConfigProperties(codeBase, propsFiles);
		// A null requiredProperties skips the check entirely.
		if (requiredProperties != null) {
			if (!ConfigurationLoader.checkRequiredProperties(properties, requiredProperties)) {
				throw new RuntimeException("Required properties not set");
			}
		}

		// With false, the loaded values are only in the properties field.
		if (setSystemProperties) {
			setSystemProperties();
		} else {
			LOGGER.info("System properties deliberately not set.");
		}
	}
}
