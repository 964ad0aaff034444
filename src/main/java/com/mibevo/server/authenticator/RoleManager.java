package com.mibevo.server.authenticator;

import java.io.IOException;
import java.io.Reader;
import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Logger;

/**
 * Sign-in rules per client source and version, read from the file the authentication_config
 * setting names. The file is in properties format:
 * <pre>
 * role.&lt;source&gt;.&lt;version&gt;=role (USER_ROLES.ROLE) a user needs to sign in from that client
 * refdata.&lt;source&gt;.&lt;version&gt;=reference data class the client's session is given
 * </pre>
 * The version "*" stands for any version of the source that has no entry of its own.
 */
public class RoleManager {
	private static final Logger LOGGER = Logger.getLogger(RoleManager.class.getName());

	private static final String ROLE = "role.";
	private static final String REFDATA = "refdata.";
	private static final String ANY_VERSION = "*";

	/** "source.version" to role */
	private final Map<String, String> roles = new ConcurrentHashMap<String, String>();
	/** "source.version" to reference data class */
	private final Map<String, String> refData = new ConcurrentHashMap<String, String>();

	public RoleManager() {
	}

	/**
	 * Adds the entries of a configuration file; an entry for a source and version already known
	 * replaces the earlier one.
	 */
	public void addRoles(Reader reader) throws IOException {
		Properties props = new Properties();
		props.load(reader);
		for (String key : props.stringPropertyNames()) {
			// Only values are trimmed. "role.FXT.2=TRADER" stores "FXT.2" -> "TRADER", which
			// getRole("FXT", "2") finds.
			String value = props.getProperty(key).trim();
			// Keys with neither prefix are logged and skipped, so the rest of the file still
			// loads.
			if (key.startsWith(ROLE))
				roles.put(key.substring(ROLE.length()), value);
			else if (key.startsWith(REFDATA))
				refData.put(key.substring(REFDATA.length()), value);
			else
				LOGGER.warning("RoleManager: unknown entry " + key);
		}
		LOGGER.info("RoleManager: roles " + roles + ", reference data " + refData);
	}

	/**
	 * The reference data class for the client, or null if the source is not configured.
	 */
	public String getRefData(String source, String version) {
		return lookup(refData, source, version);
	}

	/**
	 * The role a user needs to sign in from the client, or null if the source is not configured.
	 */
	public String getRole(String source, String version) {
		return lookup(roles, source, version);
	}

	/** Every role that allows signing in from some client. */
	public Set<String> getRoles() {
		// A new set on each call, so changes to it do not touch the rules, and a role used by
		// several clients appears once.
		Collection<String> values = roles.values();
		return new HashSet<String>(values);
	}

	private static String lookup(Map<String, String> map, String source, String version) {
		if (source == null)
			return null;
		// A null version skips the exact entry. For example, with only "role.FXT.*" configured,
		// getRole("FXT", "3") returns that role.
		String value = (version == null) ? null : map.get(source + "." + version);
		if (value == null)
			value = map.get(source + "." + ANY_VERSION);
		return value;
	}
}
