package com.mibevo.qt.sef.model;

import com.mibevo.shared.util.Constant;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Logger;

/**
 * Typesafe enumeration of SEF venues.
 */
public class SEFVenue extends Constant {
	private static Logger LOGGER = Logger.getLogger(SEFVenue.class.getName());
	private static final String VERSION = "$Id: DealType.java 10974 2012-01-27 20:27:00Z devuser $";
	private static final long serialVersionUID = 1L;

	static {
		LOGGER.info(VERSION);
	}

	/**
	 * Registry used by readResolve; the first constant with a given name wins.
	 */
	private static Map<String, SEFVenue> venuesByName = new ConcurrentHashMap<String, SEFVenue>();
	
	public static final SEFVenue SEF = new SEFVenue("SEF", new Integer(1), true, true, true);
	/**
	 * Shares value 1 with SEF but needs no clearing or credit check; sameVenueAs treats the two as
	 * equal.
	 */
	public static final SEFVenue SEF_NO_CLEARING	 = new SEFVenue("SEF (No clearing)", new Integer(1), false, true, false);
	public static final SEFVenue OFFSEFNONDFA = new SEFVenue("OFFSEFNONDFA", new Integer(2), false, false, false);
	public static final SEFVenue OFFSEFCLEARED =  new SEFVenue("OFFSEFCLEARED", new Integer(3), true, true, true);
	public static final SEFVenue VOLUNTARY = new SEFVenue("VOLUNTARY", new Integer(4), false, false, false);
    public static final SEFVenue CLASSICRFQ = new SEFVenue("CLASSICRFQ", new Integer(5), false, false, false);
    public static final SEFVenue NONE = new SEFVenue("NONE", new Integer(6), false, false, false);

	// "OFF" has the same value as OFFSEFNONDFA, which is the more precise name.
	public static final SEFVenue OFF = new SEFVenue("OFF", new Integer(2), false, false, false);

	
	private boolean mustClear;
	private boolean mustReport;
	private boolean mustDoCreditCheck;

    private SEFVenue(String name, Object value, boolean mustClear, boolean mustReport, boolean mustDoCreditCheck) {
		super(name, value);
		this.mustClear = mustClear;
		this.mustReport = mustReport;
		this.mustDoCreditCheck = mustDoCreditCheck;
		
		// Only names are checked, so a second constant with the same value but a new name is still
		// registered.
		if (!venuesByName.containsKey(name))
			venuesByName.put(name, this);
	}
	
	/**
	 * Resolves a deserialized instance to the registered venue of the same name,
	 * so that there is never a duplicate.
	 */
	Object readResolve() {
		return getVenueByName(getName());
	}
	
	public String toString() {
		return getName();
	}
	
	
	/**
	 * An instance method though it uses only static state; returns null for an unknown name.
	 */
	public SEFVenue getVenueByName(String nameStr) {
		return venuesByName.get(nameStr);
	}
	
	/**
	 * In some situations SEF and SEF (no clearing) would behave the same and we want to not create an issue 
	 * when comparing them.
	 */
	public boolean sameVenueAs(SEFVenue aVenue) {
		if (this == SEF && aVenue == SEF_NO_CLEARING) return true;
		if (this == SEF_NO_CLEARING && aVenue == SEF) return true;
		if (this == aVenue) return true;
		return false;
	}
	
	/**
	 * Subject to DFA and not a SEF member gives NONE; not subject and a member gives VOLUNTARY,
	 * which callers then resolve.
	 */
	public static SEFVenue getInitialVenue(boolean isSubjectToDFA,  boolean isSEFMember) {
        if (isSubjectToDFA) {
            if (isSEFMember)
                return SEF;
            else 
                return NONE;
        } else {
            // Non-DFA
            if (isSEFMember) {
                return VOLUNTARY;
            } else {
                return OFFSEFNONDFA;
            }
        }
	}

    public boolean isMustClear() {
        return mustClear;
    }

    public boolean isMustReport() {
        return mustReport;
    }

    public boolean isMustDoCreditCheck() {
        return mustDoCreditCheck;
    }
	

	
}
