/*
 * Groups several RFQSubmitInstruction objects into one submission with shared settings: a submit
 * mode, an order reference, provider names and a two-way flag, plus a string-keyed map read and
 * written through setValue and getValue. Instructions keep the order they were added in, since
 * they live in an ArrayList. Serialization writes the map, then the shared fields, then the whole
 * list as one object, and toXML wraps each instruction's own XML in an RFQInstruction element
 * after the shared fields.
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

public class RFQSubmitInstructions implements Externalizable, RFQInstructions {

    private static final Logger LOGGER = Logger.getLogger(RFQSubmitInstructions.class.getName());

    private static final String VERSION = "$Id$";

    static {
        LOGGER.info(VERSION);
    }

    private static final long serialVersionUID = -5360706382990202766L;

    protected Map values = new HashMap();

    private List<RFQSubmitInstruction> instructions = new ArrayList<RFQSubmitInstruction>();
    /**
     * Has no default, unlike the single instruction's SINGLE, so it stays null until set or read.
     */
    private RFQSubmitMode submitMode;
    private String orderReference;
    private String[] providers;
    private boolean twoWay;

    public RFQSubmitInstructions() {
    }

    /**
     * Starts the list holding just this instruction.
     */
    public RFQSubmitInstructions(RFQSubmitInstruction instruction) {
        addInstruction(instruction);
    }

    public RFQSubmitMode getSubmitMode(){
        return submitMode;
    }
    public void setSubmitMode(RFQSubmitMode submitMode){
        this.submitMode = submitMode;
    }

    public String getOrderReference()
    {
        return orderReference;
    }
    public void setOrderReference(String orderReference)
    {
        this.orderReference = orderReference;
    }

    public String[] getProviders(){
        return providers;
    }
    public void setProviders(String providers[])
    {
        this.providers = providers;
    }

    public boolean isTwoWay()
    {
        return twoWay;
    }

    public void setTwoWay(boolean twoWay)
    {
        this.twoWay = twoWay;
    }

    public void addInstruction(RFQSubmitInstruction instruction) {
        instructions.add(instruction);
    }

    /**
     * Removes only the first element equal to the argument under equals; nothing happens if none
     * matches.
     */
    public void removeInstruction(RFQSubmitInstruction instruction) {
        instructions.remove(instruction);
    }

    /**
     * Returns the live list, so changes made by the caller affect this object and what gets
     * serialized.
     */
    public List<RFQSubmitInstruction> getInstructions() {
        return instructions;
    }

    public void setValue(String name, Object value){
        values.put(name, value);
    }
    public Object getValue(String name){
        return values.get(name);
    }

    public void readExternal(ObjectInput in) 
    throws IOException, ClassNotFoundException {
    	values = (Map)in.readObject();
        submitMode = (RFQSubmitMode)in.readObject();
        orderReference = (String)in.readObject();
        providers = (String[])in.readObject();
        twoWay = in.readBoolean();
        // Takes whatever List was written, so after reading this is the deserialized list rather
        // than the ArrayList from construction; a null written here makes toXML skip the
        // instructions.
        instructions = (List)in.readObject();
    }

    public void writeExternal(ObjectOutput out) 
    throws IOException {
    	out.writeObject(values);
        out.writeObject(submitMode);
        out.writeObject(orderReference);
        out.writeObject(providers);
        out.writeBoolean(twoWay);
        out.writeObject(instructions);
    }

    public String toXML(){
        StringBuilder sb = new StringBuilder(128);

        sb.append("<RFQSubmitInstructions>");

        // A null mode or order reference is appended as the text null.
        sb.append("<SubmitMode>").append(submitMode).append("</SubmitMode>");
        sb.append("<OrderReference>").append(orderReference).append("</OrderReference>");

        sb.append("<Providers>");

        if(providers != null && providers.length > 0)
        {
            for(String provider : providers)
            {
                sb.append("<Provider>").append(provider).append("</Provider>");
            }
        }

        sb.append("</Providers>");

        sb.append("<TwoWay>").append(twoWay).append("</TwoWay>");

        if(instructions != null)
        {
            for(RFQSubmitInstruction instruction : instructions)
            {
                sb.append("<RFQInstruction>").append(instruction.toXML()).append("</RFQInstruction>");
            }
        }

        sb.append("</RFQSubmitInstructions>");
        
        return sb.toString();
    }
}
