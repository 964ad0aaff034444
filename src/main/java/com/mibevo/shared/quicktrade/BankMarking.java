/*
 * Lists the bank marking modes, each carrying its name as a string.
 */
package com.mibevo.shared.quicktrade;

public enum BankMarking {
    ALWAYS("ALWAYS"),
    TCA("TCA"),
    RANDOM("RANDOM"),
    AD_HOC("AD_HOC"),
    NOT_USED("NOT_USED"),
    NONE("NONE");

    private String marking;

    private BankMarking(String s) {
        marking = s;
    }

    public String getString() {
        return marking;
    }

    /**
     * Matches ignoring case, so "tca" gives TCA; null or an unknown string gives NONE rather than
     * null.
     */
    public static BankMarking fromString(String s) {
        if (s != null) {
            for (BankMarking bm : BankMarking.values()) {
                if (bm.marking.equalsIgnoreCase(s)) {
                    return bm;
                }
            }
        }
        return NONE;
    }
}
