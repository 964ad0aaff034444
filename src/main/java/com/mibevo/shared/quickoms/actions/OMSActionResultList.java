package com.mibevo.shared.quickoms.actions;

import com.mibevo.shared.quickoms.result.Result;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 *
 * A list of OMS results, each mapped to the OMSAction that produced it.
 *
 * @see OMSActionList
 */
public class OMSActionResultList implements Externalizable {

    private static Logger LOGGER = Logger.getLogger(OMSActionResultList.class.getName());
    private static final String VERSION = "$Id$";

    static {
        LOGGER.info(VERSION);
    }

    private static final long serialVersionUID = -5655544177196494985L;
    
    protected Map values = new HashMap();

    /**
     * Keyed by action instance, so lookups depend on the equals and hashCode of the action
     * classes; adding the same key again replaces its result.
     */
    private Map omsActionResultMap = new HashMap();
    private boolean success = true;

    /**
     * The Object handed back to the caller together with the results.
     */
    private Object handback;
    private Segment segment = null;

    /** Default constructor */
    public OMSActionResultList() {
    }

    public OMSActionResultList(Object handback) {

        this.handback = handback;
    }

    /**
     * Returns where the operation was successful or not.
     *
     * @return true if successful
     */
    public boolean isSuccess() {

        return success;
    }

    /**
     * Whether or not the OMS operation was successful.
     */
    public void setSuccess(boolean success) {

        this.success = success;
    }

    /**
     * Sets the handback object.
     *
     * @param handback the handback object
     */
    public void setHandback(Object handback) {
        this.handback = handback;
    }

    public Map getOmsActionResultMap() {
        return omsActionResultMap;
    }

    public Object getHandback() {
        return handback;
    }

    /**
     * Adds the OMSActionResult to the result list.
     *
     * @param action the OMSAction
     * @param result the result of that OMSAction
     */
    public void addOMSActionResult(OMSAction action, Result result) {

        omsActionResultMap.put(action, result);
    }

    /**
     * Remove the OMSActionResult from the map of them.
     *
     * @param action the OMSActionResult
     */
    public void removeOMSActionResult(OMSAction action) {

        omsActionResultMap.remove(action);
    }

    /**
     * Retrieves the result for the given action.
     *
     * @param action the action to retrieve the result of
     * @return the result
     */
    public Result getResultsForAction(OMSAction action) {

        return (Result) omsActionResultMap.get(action);
    }

    /**
     * Returns the segment
     *
     * @return segment
     */
    public Segment getSegment() {

        return segment;
    }

    /**
     * Sets the segment
     *
     * @param segment the segment
     */
    public void setSegment(Segment segment) {

        this.segment = segment;
    }

    /**
     * Returns all results in a collection.
     *
     * @return the all results
     */
    public Collection getAllResults() {

        // This is a live view of the map's values, not a copy.
        return omsActionResultMap.values();
    }

    /**
     * Collects all actions of this result list into a new action list.
     * @return a new list holding every action
     */
    public OMSActionList getAllActions() {

        Set actionSet = omsActionResultMap.keySet();
        HeterogenousActions retList = new HeterogenousActions();
        
        for (Iterator it = actionSet.iterator(); it.hasNext();) {

            OMSAction omsAction = (OMSAction) it.next();
            retList.addAction(omsAction);
        }

        return retList;
    }

    /**
     * To XML; the actions and results are only written in full when INFO logging is enabled.
     * @return xml
     */
    public String toXML() {

        if(LOGGER.isLoggable(Level.INFO)){

            StringBuffer sb = new StringBuffer(2048);
            sb.append("<OMSActionResultList>");
            if (omsActionResultMap.size() > 0) {
                sb.append("<OMSActionResult>");

                if (segment != null) {
                    sb.append(segment.toXML());
                }

                sb.append("<success>").append(success).append("</success>");
                sb.append("<handback>").append(handback).append("</handback>");
                Set actionSet = omsActionResultMap.keySet();
                for (Iterator it = actionSet.iterator(); it.hasNext();) {
                    OMSAction action = (OMSAction) it.next();
                    sb.append("<OMSAction>");
                    sb.append(action.toXML());
                    sb.append("<OMSERROR>");
                    // The flag is inverted, so true here means the action reported failure.
                    sb.append(!action.isActionSuccessful());
                    sb.append("</OMSERROR>");
                    sb.append("</OMSAction>");
                    Result res = getResultsForAction(action);
                    sb.append("<Result>");
                    sb.append(res.toXML());
                    sb.append("</Result>");
                }

                sb.append("</OMSActionResult>");
            }

            sb.append("</OMSActionResultList>");
            return sb.toString();

        } else {

            StringBuffer sb = new StringBuffer(1024);
            sb.append("<OMSActionResultList>");
            if (omsActionResultMap.size() > 0) {
                sb.append("<OMSActionResult>");

                if (segment != null) {
                    sb.append(segment.toXML());
                }

                sb.append("<success>").append(success).append("</success>");
                sb.append("<handback>").append(handback).append("</handback>");
                sb.append("<OMSAction>").append(omsActionResultMap.size()).append("</OMSAction>");

                sb.append("</OMSActionResult>");
            }

            sb.append("</OMSActionResultList>");
            return sb.toString();

        }
    }

    /**
     * The read order must match writeExternal: values, segment, result map, success, handback.
     */
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        values=(Map)in.readObject();
        segment = (Segment) in.readObject();
        omsActionResultMap = (Map) in.readObject();
        success = in.readBoolean();
        handback = in.readObject();
    }

    public void writeExternal(ObjectOutput out) throws IOException {
        out.writeObject(values);
        out.writeObject(segment);
        out.writeObject(omsActionResultMap);
        out.writeBoolean(success);
        out.writeObject(handback);
    }

    public Map getStoredValues() {

        return values;
    }
}
