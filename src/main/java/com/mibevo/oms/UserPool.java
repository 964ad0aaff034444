package com.mibevo.oms;

import com.mibevo.server.entitlerefdata.User;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The entitlements of the users logged in to this server, by user id.
 */
public class UserPool {

	/**
	 * Static and shared by all threads; nothing here ever removes an entry.
	 */
	private static final Map<String, User> users = new ConcurrentHashMap<String, User>();

	/** Keeps the user, replacing an earlier copy. */
	public static void cacheUser(User user) {
		// A null user is ignored; a null user id throws, as ConcurrentHashMap rejects null keys.
		if (user != null)
			users.put(user.getUserId(), user);
	}

	/** The cached user, or null. */
	public static User getUser(String userId) {
		return userId == null ? null : users.get(userId);
	}
}
