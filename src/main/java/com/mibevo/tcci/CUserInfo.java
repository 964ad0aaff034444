/*
 * Holds a user's login name and password, plus optional client details (application type, name and
 * version, Java version and operating system). It is Serializable, and MibeVoInterface.connect
 * takes it as its argument. The client details can be filled in through the long constructor or
 * through their setters.
 */
package com.mibevo.tcci;

import java.io.Serializable;

public class CUserInfo implements Serializable 
{
    private String newPassword;
    private String password;
    private String Username;
    private String appType;
    private String appName;
    private String appVersion;
    private String javaVersion;
    private String os;
    
    /**
     * The two-argument form leaves all five client-detail fields null, and toString then prints
     * them as "null".
     */
    public CUserInfo(String strUsername, String strPassword)
    {
        Username = strUsername;
        password = strPassword;
    }
    
    public CUserInfo(String strUsername, String strPassword, String appType, String appName, String appVersion, String javaVersion, String os)
    {
    	Username = strUsername;
        password = strPassword;
        this.appType = appType;
        this.appName = appName;
        this.appVersion = appVersion;
        this.javaVersion = javaVersion;
        this.os = os;
    }
        
    /**
     * Returns the password unmasked, unlike toString, so callers must not log this value.
     */
    public String password()
    {
        return password;
    }
    
    public String username()
    {
        return Username;
    }

    /**
     * Prints every field, with both passwords masked, so the result carries no credentials.
     */
    public String toString()
    {
    	StringBuilder buffer = new StringBuilder();
    	buffer.append("CUserInfo[");
    	buffer.append("newPassword = ").append(newPassword == null ? "null" : "****");
    	buffer.append(", password = ").append(password == null ? "null" : "****");
    	// The username is printed as is; only the two password fields are masked.
    	buffer.append(", Username = ").append(Username);
    	buffer.append(", appType = ").append(appType);
    	buffer.append(", appName = ").append(appName);
    	buffer.append(", appVersion = ").append(appVersion);
    	buffer.append(", javaVersion = ").append(javaVersion);
    	buffer.append(", os = ").append(os);
    	buffer.append("]");
    	return buffer.toString();
    }
    
	/**
	 * Each client-detail setter overwrites the value set by the seven-argument constructor, if
	 * any.
	 */
	public void setAppType(String appType) {
		this.appType = appType;
	}

	public String getAppType() {
		return appType;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getOs() {
		return os;
	}

	public void setOs(String os) {
		this.os = os;
	}

	public String getJavaVersion() {
		return javaVersion;
	}

	public void setJavaVersion(String javaVersion) {
		this.javaVersion = javaVersion;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public String getAppVersion() {
		return appVersion;
	}
}
