/*
 * Carries one RFQ order to submit together with the provider names to ask, a two-way flag and a
 * submit mode that starts as SINGLE. It serializes a string-keyed map followed by those four
 * fields, and toXML embeds the order's own XML before the providers, the flag and the mode.
 */
package com.mibevo.shared.quicktrade;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

public class RFQSubmitInstruction implements Externalizable, RFQInstruction {

    private static final Logger LOGGER = Logger.getLogger(RFQSubmitInstruction.class.getName());
    private static final String VERSION = "$Id$";

    static {
        LOGGER.info(VERSION);
    }

    private static final long serialVersionUID = -1502273253279048367L;

    private RFQOrder order;
    private String[] providers;
    private boolean twoWay;
    private RFQSubmitMode submitMode = RFQSubmitMode.SINGLE;

    /**
     * Protected and serialized first; this class has no accessors for it, so only subclasses or
     * code in this package can fill it.
     */
    protected Map values = new HashMap();

    public RFQSubmitInstruction() {
    }

    /**
     * Leaves providers null and twoWay false; toXML then writes an empty Providers element.
     */
    public RFQSubmitInstruction(RFQOrder order) {
        this(order, null, false);
    }

    public RFQSubmitInstruction(RFQOrder order, String providers[], boolean twoWay) {
        this.order = order;
        this.providers = providers;
        this.twoWay = twoWay;
    }

    public RFQOrder getOrder(){
        return order;
    }
    public void setOrder(RFQOrder order)
    {
        this.order = order;
    }

    public String[] getProviders(){
        return providers;
    }
    public void setProviders(String providers[])
    {
        this.providers = providers;
    }

    public RFQSubmitMode getSubmitType(){
        return submitMode;
    }
    public void setSubmitType(RFQSubmitMode submitMode)
    {
        this.submitMode = submitMode;
    }

    public boolean getTwoWay(){
        return twoWay;
    }
    public void setTwoWay(boolean twoWay)
    {
        this.twoWay = twoWay;
    }

    /**
     * Reads in the same order writeExternal writes, and replaces the SINGLE default with whatever
     * mode was stored, which may be null.
     */
    public void readExternal(ObjectInput in) throws IOException,
                                                    ClassNotFoundException {
    	values = (Map)in.readObject();
        order = (RFQOrder)in.readObject();
        providers = (String[])in.readObject();
        twoWay = in.readBoolean();
        submitMode = (RFQSubmitMode)in.readObject();
    }

    public void writeExternal(ObjectOutput out) throws IOException {
    	out.writeObject(values);
        out.writeObject(order);
        out.writeObject(providers);
        out.writeBoolean(twoWay);
        out.writeObject(submitMode);
    }

    /**
     * Requires order and submitMode to be non-null, since both are dereferenced here; a null or
     * empty providers array yields an empty Providers element.
     */
    public String toXML(){
        StringBuilder sb = new StringBuilder(128);

        sb.append("<RFQSubmitInstruction>");

        sb.append(order.toXML());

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
        sb.append("<SubmitType>").append(submitMode.toString()).append("</SubmitType>");

        sb.append("</RFQSubmitInstruction>");

        return sb.toString();
    }


}
