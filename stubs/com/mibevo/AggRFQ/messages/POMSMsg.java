// Part of the stand-in for the EMB bus client library com.mibevo.AggRFQ.messages (the EMB bus is a
// server outside this program): common base of the stand-in message classes.
package com.mibevo.AggRFQ.messages;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.logging.Logger;

/**
 * Holds the user session and prints the fields of the concrete message.
 */
public abstract class POMSMsg implements IPOMSMsg {

	private static final long serialVersionUID = 1L;

	private static Logger LOGGER = Logger.getLogger(POMSMsg.class.getName());

	private String userSession;

	public String getUserSession() {
		return userSession;
	}

	public void setUserSession(String userSession) {
		this.userSession = userSession;
	}

	public void Print() {
		LOGGER.info(toString());
	}

	/**
	 * Class name and every field with its value, e.g. "MsgZ{quoteReqID=Q1, quoteID=null, userSession=S1}".
	 */
	public String toString() {
		return describe(this);
	}

	/**
	 * Also used by the groups Leg and Alloc.
	 */
	static String describe(Object o) {
		StringBuilder sb = new StringBuilder(o.getClass().getSimpleName()).append('{');
		String sep = "";
		for (Class c = o.getClass(); c != Object.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				if (Modifier.isStatic(f.getModifiers())) {
					continue;
				}
				f.setAccessible(true);
				Object value;
				try {
					value = f.get(o);
				} catch (IllegalAccessException e) {
					value = "?";
				}
				if (value instanceof Object[]) {
					value = Arrays.toString((Object[]) value);
				}
				sb.append(sep).append(f.getName()).append('=').append(value);
				sep = ", ";
			}
		}
		return sb.append('}').toString();
	}
}
