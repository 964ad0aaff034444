/*
 * Defines a fixed set of named tenors, each pairing a display name with a short code, and lets
 * callers resolve a code back to its constant. Because the constructor is private, instances come
 * only from the static fields below. Equality and hashing use the short code alone, so two Tenor
 * objects with the same code compare equal and share a hash bucket, a deserialized copy included.
 * The lookup method matches codes case-insensitively against a chain of those constants.
 */
package com.mibevo.util;

import java.io.Serializable;

public class Tenor implements Serializable {
    public static Tenor TODAY = new Tenor("Today", "TODAY");
    public static Tenor TOMORROW = new Tenor("Tomorrow", "TOM");
    public static Tenor TOM_NEXT = new Tenor("Tomorrow Next", "TN");
    public static Tenor SPOT = new Tenor("Spot", "SPOT");
    public static Tenor SPOT_NEXT = new Tenor("Spot Next", "SN");
    public static Tenor ONE_WEEK = new Tenor("One Week ", "1W");
    public static Tenor TWO_WEEK = new Tenor("Two Week ", "2W");
    public static Tenor THREE_WEEK = new Tenor("Three Week ", "3W");
    public static Tenor ONE_MONTH = new Tenor("One Month ", "1M");
    public static Tenor TWO_MONTH = new Tenor("Two Month ", "2M");
    public static Tenor THREE_MONTH = new Tenor("Three Month ", "3M");
    public static Tenor SIX_MONTH = new Tenor("Six Month ", "6M");
    public static Tenor NINE_MONTH = new Tenor("Nine Month ", "9M");
    public static Tenor TWELVE_MONTH = new Tenor("Twelve month ", "12M");
    public static Tenor ONE_YEAR = new Tenor("One Year", "1Y");
    public static Tenor BROKEN = new Tenor("Broken", "BROKEN");
    public static Tenor EIGHTEEN_MONTH = new Tenor("Eighteen month", "18M");
    public static Tenor TWO_YEAR = new Tenor("Two Year", "2Y");
    public static Tenor THREE_YEAR = new Tenor("Three Year", "3Y");
    public static Tenor MAR_IMM = new Tenor("Mar IMM", "MAR IMM");
    public static Tenor JUN_IMM = new Tenor("Jun IMM", "JUN IMM");
    public static Tenor SEP_IMM = new Tenor("Sep IMM", "SEP IMM");
    public static Tenor DEC_IMM = new Tenor("Dec IMM", "DEC IMM");
    public static Tenor _1ME = new Tenor("1ME", "1ME");
    public static Tenor _2ME = new Tenor("2ME", "2ME");
    public static Tenor _3ME = new Tenor("3ME", "3ME");
    public static Tenor _4ME = new Tenor("4ME", "4ME");
    public static Tenor _5ME = new Tenor("5ME", "5ME");
    public static Tenor _6ME = new Tenor("6ME", "6ME");
    public static Tenor _7ME = new Tenor("7ME", "7ME");
    public static Tenor _8ME = new Tenor("8ME", "8ME");
    public static Tenor _9ME = new Tenor("9ME", "9ME");
    public static Tenor _10ME = new Tenor("10ME", "10ME");
    public static Tenor _11ME = new Tenor("11ME", "11ME");
    public static Tenor _1YE = new Tenor("1YE", "1YE");
    
    /**
     * Stores both names as given; every constant passes non-null values, which equals, hashCode
     * and the lookup rely on.
     */
    private Tenor(String fName, String sName) {
        this.fullName = fName;
        this.shortName = sName;
    }
    
    public String getFullName() { 
        return this.fullName; 
    }
    
    public String getShortName() { 
        return this.shortName; 
    }
    
    /**
     * Joins code and display name, so SPOT prints as "SPOT:Spot" and ONE_WEEK as "1W:One Week ",
     * keeping the display name's trailing space.
     */
    public String toString() { 
        return this.shortName + ":" + this.fullName;
    }
    
    public boolean equals(Object o) {
        if (o == null)
            return false;
        
        // Requires the exact same runtime class, so a subclass instance never equals a Tenor even
        // when the codes match.
        if (o.getClass().equals(this.getClass())) {
            Tenor t = (Tenor)o;
            if (t.getShortName().equals(this.getShortName())) {
                return true;
            }
            else {
                return false;
            }
        }
        else {
            return false;
        }
    }
    
    /**
     * Hashes the same field that equals compares, so equal tenors always produce equal hash codes.
     */
    public int hashCode() {
        return this.shortName.hashCode();
    }
    
    /**
     * Tests the constants in order and returns the first whose code matches ignoring case, so "tn"
     * gives TOM_NEXT. A null argument never matches, because equalsIgnoreCase returns false for
     * null, so it gives null. Codes the chain does not test also give null, including those of
     * BROKEN, TWELVE_MONTH and _1ME through _1YE.
     */
    public static Tenor getTenorByShortName(String shortName) {
        if (TOMORROW.getShortName().equalsIgnoreCase(shortName)) return TOMORROW;
        if (TOM_NEXT.getShortName().equalsIgnoreCase(shortName)) return TOM_NEXT;
        if (SPOT.getShortName().equalsIgnoreCase(shortName)) return SPOT;
        if (TODAY.getShortName().equalsIgnoreCase(shortName)) return TODAY;
        if (SPOT_NEXT.getShortName().equalsIgnoreCase(shortName)) return SPOT_NEXT;
        if (ONE_WEEK.getShortName().equalsIgnoreCase(shortName)) return ONE_WEEK;
        if (TWO_WEEK.getShortName().equalsIgnoreCase(shortName)) return TWO_WEEK;
        if (THREE_WEEK.getShortName().equalsIgnoreCase(shortName)) return THREE_WEEK;
        if (ONE_MONTH.getShortName().equalsIgnoreCase(shortName)) return ONE_MONTH;
        if (TWO_MONTH.getShortName().equalsIgnoreCase(shortName)) return TWO_MONTH;
        if (THREE_MONTH.getShortName().equalsIgnoreCase(shortName)) return THREE_MONTH;
        if (SIX_MONTH.getShortName().equalsIgnoreCase(shortName)) return SIX_MONTH;
        if (NINE_MONTH.getShortName().equalsIgnoreCase(shortName)) return NINE_MONTH;
        if (ONE_YEAR.getShortName().equalsIgnoreCase(shortName)) return ONE_YEAR;
        if (EIGHTEEN_MONTH.getShortName().equalsIgnoreCase(shortName)) return EIGHTEEN_MONTH;
        if (TWO_YEAR.getShortName().equalsIgnoreCase(shortName)) return TWO_YEAR;
        if (THREE_YEAR.getShortName().equalsIgnoreCase(shortName)) return THREE_YEAR;
        if (MAR_IMM.getShortName().equalsIgnoreCase(shortName)) return MAR_IMM;
        if (JUN_IMM.getShortName().equalsIgnoreCase(shortName)) return JUN_IMM;
        if (SEP_IMM.getShortName().equalsIgnoreCase(shortName)) return SEP_IMM;
        if (DEC_IMM.getShortName().equalsIgnoreCase(shortName)) return DEC_IMM;
        
        return null;
    }
    
    /**
     * Set once by the constructor; shortName is the identity used by equals, hashCode and the
     * lookup.
     */
    private String fullName;
    private String shortName;
}
