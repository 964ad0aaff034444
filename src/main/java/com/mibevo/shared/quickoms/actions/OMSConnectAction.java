package com.mibevo.shared.quickoms.actions;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Logger;

/**
 * An OMS Action to indicate to the QuickOMS that we want to connect two existing orders together.
 *
 */
public class OMSConnectAction extends OMSOrderAction {

    private static final Logger LOGGER = Logger.getLogger(OMSConnectAction.class.getName());
    private static final String VERSION = "$Id$";

    static {

        LOGGER.info(VERSION);
    }

    private static final long serialVersionUID = 6286913477476095760L;

    /**
     * The Requirement ID of the fx all requirement which needs connecting to
     * the external order.
     */
    private String guiRequirementId;

    /** The external order ID of the dealt order. */
    private String orderId;

    /** The haply ID of the dealt order needed for the requirement ID. */
    private String requirementId;

    /** The currency pair */
    private String ccyPair;

    /** Source System Id */
    private String source;

    /**
     * Maps a GUI requirement id to a requirement id; innerXML casts both keys and values to
     * String.
     */
    private Map reqs = new HashMap();

    /**
     * Delegates to the no-arg constructor first so that the OMS_CONNECT type is set before the
     * fields are assigned.
     */
    public OMSConnectAction(String guiRequirementId, String orderId,
            String requirementId, String ccyPair, String source) {

        this();
        this.guiRequirementId = guiRequirementId;
        this.orderId = orderId;
        this.requirementId = requirementId;
        this.ccyPair = ccyPair;
        this.source = source;
    }

    public OMSConnectAction() {

        super(OMSActionType.OMS_CONNECT);
    }

    /**
     * Returns the fx all requirementId.
     *
     * @return the fx all requirementId
     */
    public String getGuiRequirementId() {

        return guiRequirementId;
    }

    /**
     * Sets the fx all requirementId
     *
     * @param guiRequirementId the fx all requirementId
     */
    public void setGuiRequirementId(String guiRequirementId) {

        this.guiRequirementId = guiRequirementId;
    }

    /**
     * Returns the haply requirementId.
     *
     * @return the haply requirementId
     */
    public String getRequirementId() {

        return requirementId;
    }

    /**
     * Sets the haply requirementId
     *
     * @param requirementId the haply requirementId
     */
    public void setRequirementId(String requirementId) {

        this.requirementId = requirementId;
    }

    /**
     * Returns the external orderId.
     *
     * @return the external orderId
     */
    public String getOrderId() {

        return orderId;
    }

    /**
     * Sets the external orderId
     *
     * @param orderId the external orderId
     */
    public void setOrderId(String orderId) {

        this.orderId = orderId;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getCcyPair() {
        return ccyPair;
    }

    public void setCcyPair(String ccyPair) {
        this.ccyPair = ccyPair;
    }

    public Map getReqs() {
        return reqs;
    }

    public void setReqs(Map reqs) {
        this.reqs = reqs;
    }

    /**
     * Subclass fields follow the base fields in the same order as writeExternal; reqs comes last.
     */
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        super.readExternal(in);
        guiRequirementId = (String) in.readObject();
        orderId = (String) in.readObject();
        requirementId = (String) in.readObject();
        ccyPair = (String) in.readObject();
        source = (String) in.readObject();
        reqs = (Map) in.readObject();
    }

    public void writeExternal(ObjectOutput out) throws IOException {
        super.writeExternal(out);
        out.writeObject(guiRequirementId);
        out.writeObject(orderId);
        out.writeObject(requirementId);
        out.writeObject(ccyPair);
        out.writeObject(source);
        out.writeObject(reqs);
    }

    /**
     * Null fields are written as the text "null". The reqs block is skipped when reqs is null or
     * empty, and each entry becomes a guiRequirementId/requirementId pair.
     */
    public String innerXML() {

        StringBuffer sb = new StringBuffer(128);

        sb.append("<guiRequirementId>").append(this.guiRequirementId).append("</guiRequirementId>");
        sb.append("<orderId>").append(orderId).append("</orderId>");
        sb.append("<requirementId>").append(this.requirementId).append("</requirementId>");
        sb.append("<ccyPair>").append(ccyPair).append("</ccyPair>");
        sb.append("<source>").append(source).append("</source>");
        if(reqs!=null && reqs.size()>0){
            
            sb.append("<reqs>");
            Iterator it = reqs.keySet().iterator();
            while (it.hasNext()) {
                // These locals shadow the fields of the same names inside this loop only.
                String guiRequirementId = (String) it.next();

                String requirementId = (String) reqs.get(guiRequirementId);

                sb.append("<guiRequirementId>").append(guiRequirementId).append("</guiRequirementId>");
                sb.append("<requirementId>").append( requirementId).append("</requirementId>");
            }
            sb.append("</reqs>");
        }

        return sb.toString();
    }
}
