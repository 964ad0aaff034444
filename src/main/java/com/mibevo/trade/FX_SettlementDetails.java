package com.mibevo.trade;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

/*
 * Class representing settlement details
 */


public class FX_SettlementDetails implements Serializable {
    private FX_SettlementType type;
    /**
     * Never null unless a subclass changes it; the null check in toString is only defensive.
     */
    private Vector lines = new Vector();

    /**
     * Returns the type.
     * @return FX_SettlementType
     */
    public FX_SettlementType getType() {
        return type;
    }

    /**
     * Returns the lines.
     * @return Vector
     */
    public Vector getLines() {
        // Returns the live vector, so caller changes affect these details.
        return lines;
    }

    /**
     * Returns the numLines.
     * @return int
     */
	public int getNumLines() {
        return lines.size();
    }

    /**
     * Sets the type.
     * @param type The type to set
     */
    public void setType(FX_SettlementType type) {
        this.type = type;
    }

    /**
     * Adds the given lines to the settlement lines.
     * @param newLines The lines to add
     */
    public void setLines(String[] newLines) {
        if(newLines == null)
            return;
            
        for(int i = 0; i < newLines.length; i++)
            addLine(newLines[i]);
    }

    /**
     * add a new settlement line to settlement lines
     * @param s The settlement line to add
     */
    public boolean addLine(String s) {
        lines.addElement(s);
        return true;
    }
    /**
     * remove a settlement line from the set of settlement lines
     * @param s The settlement line to remove
     */
    public boolean removeLine(String s) {
        // Removes the first line equal by String.equals and returns true even when no line
        // matched.
        lines.removeElement(s);
        return true;
    }

    public String toString() {
        StringBuffer strBuf = new StringBuffer();

        strBuf.append("<type>" + this.type + "</type>");
        if((this.lines != null) && this.lines.size() > 0) {
            Enumeration i = this.lines.elements();
            
            while(i.hasMoreElements())
                strBuf.append("<Line>" + i.nextElement() + "</Line>");
        }
            
        return strBuf.toString();
    }

}
