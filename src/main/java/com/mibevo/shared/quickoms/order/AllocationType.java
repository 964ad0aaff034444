/*
 * Defines two fixed allocation kinds, pre-trade and post-trade, as shared instances of a Constant
 * subclass, each pairing a display name with an Integer value. The private constructor means no
 * other instances can be made, and toString shows the name.
 */
package com.mibevo.shared.quickoms.order;

import com.mibevo.shared.util.Constant;

import java.util.logging.Logger;

/**
 * Type safe class to distinguish the types of allocations.
 */
public class AllocationType extends Constant {
    private static Logger LOGGER = Logger.getLogger(AllocationType.class.getName());
    private static final String VERSION = "$Id: AllocationType.java 8551 2010-06-24 17:50:58Z jdoe $";


    private static final long serialVersionUID = -541437736204036788L;

    static {
        // Logs the version string once, when the class is first loaded.
        LOGGER.info(VERSION);
    }


    /**
     * Pre trade allocations.
     */
    public static final AllocationType PRE_TRADE = new AllocationType("Pre-Trade", new Integer(1));

    /**
     * Post trade allocations.
     */
    public static final AllocationType POST_TRADE = new AllocationType("Post-Trade", new Integer(2));


    /**
     * Hands the name and value to Constant, and toString later returns that name.
     */
    private AllocationType(String name, Object value) {
        super(name, value);
    }

    public String toString() {
        return getName();
    }
}
