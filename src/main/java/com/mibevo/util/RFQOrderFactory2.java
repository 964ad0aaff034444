/*
 * Declares a class whose only member is a static logger named after the class.
 */
package com.mibevo.util;

import java.util.logging.Logger;

public class RFQOrderFactory2 {
	
	private static Logger LOGGER = Logger.getLogger(RFQOrderFactory2.class.getName());
	
}
