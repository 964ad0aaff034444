/*
 * Collects the application type, name, version and OS version through setters. When apply is
 * called, it publishes them as JVM-wide system properties that any code in the process can read.
 */
package com.mibevo.shared.quicktrade;

import java.io.Serializable;
import java.util.Properties;
import java.util.logging.Logger;

public class ApplicationDetails implements Serializable {
	private static final Logger LOGGER = Logger.getLogger(ApplicationDetails.class.getName());
	private static final String VERSION = "";
	static {
		LOGGER.info(VERSION);
	}
	private String appType = null;
	private String appName = null;
	private String appVersion = null;
	private String osVersion = null;

	public void setAppType(String appType) {
		this.appType = appType;
	}
	
	public void setAppName(String appName) {
		this.appName = appName;
	}
	
	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}
	
	public void setOSVersion(String osVersion) {
		this.osVersion = osVersion;
	}

	public void apply() {
		Properties sysprops = System.getProperties();
		
		// Null or empty values are skipped, so an earlier value under the same key is left in
		// place rather than cleared. The keys are appType, appName, appVersion and osVersion.
		if (appType != null && appType.length() != 0)
			sysprops.put("appType", appType);
		if (appName != null && appName.length() != 0) {
			sysprops.put("appName", appName);
		}
		if (appVersion != null && appVersion.length() != 0) {
			sysprops.put("appVersion", appVersion);
		}
		if (osVersion != null && osVersion.length() != 0) {
			sysprops.put("osVersion", osVersion);
		}
	}
}
