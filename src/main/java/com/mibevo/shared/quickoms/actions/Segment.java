package com.mibevo.shared.quickoms.actions;

import java.io.Serializable;

/**
 * Marks one piece of a list or action that was split for sending: all pieces share the id, and
 * sequence (1-based) gives the place of this piece among count pieces.
 */
public class Segment implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private int sequence;
    private int count;

    /**
     * A new Segment has sequence and count 0, both outside the 1-based range.
     */
    public Segment() {
    }

    public String getId() {
        return id;
    }

    public int getSequence() {
        return sequence;
    }

    public int getCount() {
        return count;
    }

    public String toXML() {
        StringBuffer sb = new StringBuffer(64);
        sb.append("<segment>");
        // A null id is written as the text "null".
        sb.append("<id>").append(id).append("</id>");
        sb.append("<sequence>").append(sequence).append("</sequence>");
        sb.append("<count>").append(count).append("</count>");
        sb.append("</segment>");
        return sb.toString();
    }
}
