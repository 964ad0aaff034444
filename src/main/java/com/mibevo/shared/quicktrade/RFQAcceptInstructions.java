/*
 * A batch of RFQAcceptInstruction objects under an optional batch id. Serialization writes the
 * values map, the batch id and the instruction list, in that order. toXML emits the BatchId
 * element and then each instruction's own XML in list order.
 */
package com.mibevo.shared.quicktrade;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

/**
 * This class is a container object for multiple single orders that will be accepted together.<br/><br/>
 * Client should use instructions container to accept multiple deals using single event.
 *
 */
public class RFQAcceptInstructions
implements Externalizable, RFQInstructions
{
    private static final Logger LOGGER = Logger.getLogger(RFQAcceptInstructions.class.getName());
    private static final String VERSION = "$Id$";
    static
    {
        LOGGER.info(VERSION);
    }

    private static final long serialVersionUID = 4670681698938857236L;
    protected Map values = new HashMap();

    private String batchId;

    /**
     * getInstructions returns this list itself, so a caller that changes it changes the batch. The
     * same instruction can be added twice.
     */
    private List<RFQAcceptInstruction> instructions = new ArrayList<RFQAcceptInstruction>();

    public RFQAcceptInstructions() {
    }

    public RFQAcceptInstructions(RFQAcceptInstruction instruction) {
        // Starts the batch with one instruction and no batch id.
        addInstruction(instruction);
    }

    public String getBatchId() {
        return batchId;
    }

    public void setBatchId(final String batchId) {
        this.batchId = batchId;
    }

    public void addInstruction(RFQAcceptInstruction instruction) {
        instructions.add(instruction);
    }

    public void removeInstruction(RFQAcceptInstruction instruction) {
        // RFQAcceptInstruction does not override equals, so this matches by identity and removes
        // only the first occurrence.
        instructions.remove(instruction);
    }

    public List<RFQAcceptInstruction> getInstructions() {
        return instructions;
    }

    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
    {
        values = (Map) in.readObject();
        batchId = (String) in.readObject();
        // An unchecked cast. The list read from the stream replaces the ArrayList created at
        // construction.
        instructions = (List<RFQAcceptInstruction>) in.readObject();
    }

    public void writeExternal(ObjectOutput out) throws IOException
    {
        out.writeObject(values);
        out.writeObject(batchId);
        out.writeObject(instructions);
    }

    public String toXML() {
        StringBuilder sb = new StringBuilder(128);
        sb.append("<RFQAcceptInstructions>");
        // A null batchId is appended as the text "null". For example, batch id B1 with two
        // instructions gives <RFQAcceptInstructions><BatchId>B1</BatchId>, then the two
        // instructions' XML, then the closing tag.
        sb.append("<BatchId>").append(batchId).append("</BatchId>");
        if (instructions != null) {
            for (RFQAcceptInstruction instruction : instructions) {
                sb.append(instruction.toXML());
            }
        }
        sb.append("</RFQAcceptInstructions>");
        return sb.toString();
    }
}
