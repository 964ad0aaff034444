/*
 * Defines six extra logging levels, all above SEVERE, so a logger or handler filtering at SEVERE
 * still passes them.
 */
package com.mibevo.util.log;

import java.util.logging.Level;

public class MibeVoLevel extends Level {
	
	/**
	 * With SEVERE at 1000, the TRADING group is 1110 to 1130 and the TRADING_EVENT group 1210 to
	 * 1230.
	 */
	public static final Level TRADING = new MibeVoLevel("TRADING", Level.SEVERE.intValue() + 110);
	public static final Level TRADING_WARNING = new MibeVoLevel("TRADING_WARNING", Level.SEVERE.intValue() + 120);
	public static final Level TRADING_SEVERE = new MibeVoLevel("TRADING_SEVERE", Level.SEVERE.intValue() + 130);
	public static final Level TRADING_EVENT = new MibeVoLevel("TRADING_EVENT", Level.SEVERE.intValue() + 210);
	public static final Level TRADING_EVENT_WARNING = new MibeVoLevel("TRADING_EVENT_WARNING", Level.SEVERE.intValue() + 220);
	public static final Level TRADING_EVENT_SEVERE = new MibeVoLevel("TRADING_EVENT_SEVERE", Level.SEVERE.intValue() + 230);

	private MibeVoLevel(String name, int value){
		super(name, value);
	}

}
