/*
 * Holds one leg of an FX order as mutable fields: a direction flag, dates, currencies and amounts
 * kept as strings, bid and ask indicative spot, forward and all-in prices, rate component and
 * requirement arrays, and an open map of extra values. The main constructor checks only that one
 * or two rate components are given. clone copies both arrays element by element, while the values
 * map reference stays shared between the original and the copy. writeExternal and readExternal
 * move every field, including the values map, through a stream in one fixed order that both
 * methods must keep identical.
 */
package com.mibevo.shared.ab.order;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

/**
 * FXLeg represents a single leg of an FX order.
 *
 */
public class FXLeg implements Externalizable, Cloneable
{
    /**
     * With Externalizable the field values are written by hand, but this id still takes part in
     * the class identity check when a stream is read back.
     */
    private static final long serialVersionUID = -1259240352855670627L;
    private static final Logger LOGGER = Logger.getLogger(FXLeg.class.getName());
    private static final String VERSION = "$Id$";
    static
    {
        // Runs once, when the class is first loaded by a class loader, not once per instance.
        LOGGER.info(VERSION);
    }

    /**
     * Set to 0 by the constructor without an id parameter and by the no-arg constructor;
     * containsRequirementID does not look at this field but at the ids of the requirements.
     */
    private int id;
    /**
     * Boxed so it can be null as a third state; unboxing a null value into a boolean would throw
     * NullPointerException.
     */
    private Boolean takerBuysBase;
    private String spotDate;
    private String valueDate;
    private String valueDateType;
    private String fixingDate;
    private String dealtCurrency;
    private String dealtAmount;
    private String contraAmount;
    private String riskCurrency;
    private String riskAmount;
    private FXRateComponent[] rateComponents;
    private FXRequirement[] requirements;
    private String bidIndSpot;
    private String bidIndFwd;
    private String bidIndAllIn;
    private String askIndSpot;
    private String askIndFwd;
    private String askIndAllIn;

    // A key for fetching the UPI code in the values map.
    public static final String LEG_UPI = "LEG_UPI";
    
    /**
     * Another key for the values map, used like LEG_UPI; nothing in this class reads it itself.
     */
    public static final String SPLIT_VALUE_DATE = "SPLIT_VALUE_DATE";
    
    //Extra information about the Leg
    protected Map values = new HashMap();

    /**
     * Externalizable deserialization needs this public no-arg constructor and then calls
     * readExternal to fill the fields; until then every field is null or 0 and values is an empty
     * map.
     */
    public FXLeg()
    {
    }
    
    /**
     * Fields are assigned before the check below, so a bad array still throws after assignment; a
     * null rateComponents throws NullPointerException at the length check, while requirements may
     * be null.
     */
    public FXLeg(int id,
                 Boolean takerBuysBase,
                 String spotDate,
                 String valueDate,
                 String valueDateType,
                 String dealtCurrency,
                 String dealtAmount,
                 String contraAmount,
                 String riskCurrency,
                 String riskAmount,
                 String bidIndSpot,
                 String bidIndFwd,
                 String bidIndAllIn,
                 String askIndSpot,
                 String askIndFwd,
                 String askIndAllIn,
                 String fixingDate,
                 FXRateComponent[] rateComponents,
                 FXRequirement[] requirements)
    {
        this.id = id;
        this.takerBuysBase = takerBuysBase;
        this.spotDate = spotDate;
        this.valueDate = valueDate;
        this.valueDateType = valueDateType;
        this.dealtCurrency = dealtCurrency;
        this.dealtAmount = dealtAmount;
        this.contraAmount = contraAmount;
        this.riskCurrency = riskCurrency;
        this.riskAmount = riskAmount;
        this.bidIndSpot = bidIndSpot;
        this.bidIndFwd = bidIndFwd;
        this.bidIndAllIn = bidIndAllIn;
        this.askIndSpot = askIndSpot;
        this.askIndFwd = askIndFwd;
        this.askIndAllIn = askIndAllIn;
        this.fixingDate = fixingDate;
        this.rateComponents = rateComponents;
        this.requirements = requirements;
        // Only lengths 1 and 2 pass; for example a length of 0 or 3 throws
        // IllegalArgumentException.
        if ((rateComponents.length != 2) && (rateComponents.length != 1)) {
            throw new IllegalArgumentException("An FXLeg must have one or two rate components");
        }
    }

    /**
     * Delegates with id 0; note that fixingDate comes last here but sits before the two arrays in
     * the main constructor, so callers must match each signature's order.
     */
    public FXLeg(Boolean takerBuysBase,
                 String spotDate,
                 String valueDate,
                 String valueDateType,
                 String dealtCurrency,
                 String dealtAmount,
                 String contraAmount,
                 String riskCurrency,
                 String riskAmount,
                 String bidIndSpot,
                 String bidIndFwd,
                 String bidIndAllIn,
                 String askIndSpot,
                 String askIndFwd,
                 String askIndAllIn,
                 FXRateComponent[] rateComponents,
                 FXRequirement[] requirements,
                 String fixingDate)
    {
        this(0,
             takerBuysBase,
             spotDate,
             valueDate,
             valueDateType,
             dealtCurrency,
             dealtAmount,
             contraAmount,
             riskCurrency,
             riskAmount,
             bidIndSpot,
             bidIndFwd,
             bidIndAllIn,
             askIndSpot,
             askIndFwd,
             askIndAllIn,
             fixingDate,
             rateComponents,
             requirements);
    }

    /**
     * Get the taker buys base flag.
     * <ul>
     * <li>true: Taker buys base/ sells contra</li>
     * <li>false: Taker sells base / buys contra</li>
     * </ul>
     */
    public Boolean takerBuysBase()
    {
        // Returns the same field as getTakerBuysBase, possibly null.
        return takerBuysBase;
    }

    public void setTakerBuysBase(Boolean takerBuysBase)
    {
        this.takerBuysBase = takerBuysBase;
    }

    public String getSpotDate()
    {
        return spotDate;
    }

    public String getValueDate()
    {
        return valueDate;
    }

    public void setValueDate(String vd)
    {
        valueDate = vd;
    }
    
    public void setFixingDate(String fixingDate)
    {
    	this.fixingDate = fixingDate;
    }
    
    public String getFixingDate()
    {
    	return fixingDate;
    }
    
    public String getValueDateType()
    {
        return valueDateType;
    }

    public void setValueDateType(String vdt)
    {
        valueDateType = vdt;
    }

    public String getDealtCurrency()
    {
        return dealtCurrency;
    }

    public String getDealtAmount()
    {
        return dealtAmount;
    }

    public void setDealtAmount(String dealtAmount)
    {
        this.dealtAmount = dealtAmount;
    }

    public String getContraAmount()
    {
        return contraAmount;
    }

    public void setContraAmount(String contraAmount)
    {
        this.contraAmount = contraAmount;
    }

    public String getRiskCurrency()
    {
        return riskCurrency;
    }

    public String getRiskAmount()
    {
        return riskAmount;
    }

    public void setRiskAmount(String riskAmount)
    {
        this.riskAmount = riskAmount;
    }

    public String getBidIndSpot()
    {
        return bidIndSpot;
    }

    public String getBidIndFwd()
    {
        return bidIndFwd;
    }

    public String getBidIndAllIn()
    {
        return bidIndAllIn;
    }

    public String getAskIndSpot()
    {
        return askIndSpot;
    }

    public String getAskIndFwd()
    {
        return askIndFwd;
    }

    public String getAskIndAllIn()
    {
        return askIndAllIn;
    }

    public FXRateComponent[] getRateComponents()
    {
        return rateComponents;
    }

    /**
     * Unlike the constructor, this does not enforce one or two components, so any length or null
     * is accepted.
     */
    public void setRateComponents(FXRateComponent[] rateComponents)
    {
        this.rateComponents = rateComponents;
    }

    public FXRequirement[] getRequirements()
    {
        // A null field yields a fresh empty array so callers can loop without a null check;
        // otherwise the internal array itself is returned, so changing its elements changes this
        // leg.
        return (requirements != null) ? requirements : new FXRequirement[0];
    }

    public void setRequirements(FXRequirement[] requirements)
    {
        this.requirements = requirements;
    }

    public String toString()
    {
        // The text leaves out the indicative prices, fixingDate and the values map; entries are
        // separated by newlines or tabs as written.
        StringBuffer strBuf = new StringBuffer();
        strBuf.append("\nid = " + id);
        strBuf.append("\ntakerBuysBase = " + takerBuysBase);
        strBuf.append("\tspotDate = " + spotDate);
        strBuf.append("\nvalueDate = " + valueDate);
        strBuf.append("\tvalueDateType = " + valueDateType);
        strBuf.append("\ndealtCurrency = " + dealtCurrency);
        strBuf.append("\tdealtAmount = " + dealtAmount);
        strBuf.append("\ncontraAmount = " + contraAmount);
        strBuf.append("\nriskCurrency = " + riskCurrency);
        strBuf.append("\triskAmount = " + riskAmount);
        // Null arrays are skipped rather than printed.
        if (rateComponents != null) {
            strBuf.append("\nnum rateComponents = " + rateComponents.length);
            for (int i = 0; i < rateComponents.length; i++) {
                strBuf.append("\nrateComponent " + i + ": " + rateComponents[i]);
            }
        }
        if (requirements != null) {
            strBuf.append("\nnum requirements = " + requirements.length);
            for (int i = 0; i < requirements.length; i++) {
                strBuf.append("\nrequirements " + i + ": " + requirements[i]);
            }
        }
        return strBuf.toString();
    }

    /**
     * Scans in order and stops at the first match; a null requirements array gives false, and a
     * null element inside the array would throw NullPointerException.
     */
    public boolean containsRequirementID(int id)
    {
        boolean reqIDPresent = false;
        if (requirements != null) {
            for (int i = 0; i < requirements.length; i++) {
                if (requirements[i].getId() == id) {
                    reqIDPresent = true;
                    break;
                }
            }
        }
        return reqIDPresent;
    }
    
    public Object clone()
        throws CloneNotSupportedException
    {
        // super.clone copies every field, so strings and the Boolean are shared, which is harmless
        // because they are immutable, while the arrays and the map start out shared.
        FXLeg clonedLeg = (FXLeg)super.clone();
        if (rateComponents != null) {
            // A new array with cloned elements lets the copy's rate components change without
            // touching the original; each element must be non-null for its clone call.
            clonedLeg.rateComponents = new FXRateComponent[rateComponents.length];
            for (int i = 0; i < rateComponents.length; i++) {
                clonedLeg.rateComponents[i] = (FXRateComponent)rateComponents[i].clone();
            }
        }
        // Requirements get the same treatment as rate components; a null array stays null in the
        // copy.
        if (requirements != null) {
            clonedLeg.requirements = new FXRequirement[requirements.length];
            for (int i = 0; i < requirements.length; i++) {
                clonedLeg.requirements[i] = (FXRequirement)requirements[i].clone();
            }
        }
        return clonedLeg;
    }
    
    public void readExternal(ObjectInput in)
        throws IOException, ClassNotFoundException
    {
        // Reads must follow writeExternal's order exactly: for example fixingDate is the fifth
        // object, right after valueDateType, and adding a field to only one of the two methods
        // shifts every later value into the wrong field.
        this.id = in.readInt();
        this.takerBuysBase = (Boolean)in.readObject();
        this.spotDate = (String)in.readObject();
        this.valueDate = (String)in.readObject();
        this.valueDateType = (String)in.readObject();
        this.fixingDate = (String)in.readObject();
        this.dealtCurrency = (String)in.readObject();
        this.dealtAmount = (String)in.readObject();
        this.contraAmount = (String)in.readObject();
        this.riskCurrency = (String)in.readObject();
        this.riskAmount = (String)in.readObject();
        // These casts throw ClassCastException if the stream holds a different type at this
        // position.
        this.rateComponents = (FXRateComponent[])in.readObject();
        this.requirements = (FXRequirement[])in.readObject();        
        bidIndSpot = (String)in.readObject();
        bidIndFwd = (String)in.readObject();
        bidIndAllIn = (String)in.readObject();
        askIndSpot = (String)in.readObject();
        askIndFwd = (String)in.readObject();
        askIndAllIn = (String)in.readObject();
        // Replaces the map created by the field initializer; if a null map was written, values is
        // null afterwards and setValue and getValue would then throw NullPointerException.
        values = (Map) in.readObject();
    }

    public void writeExternal(ObjectOutput out)
        throws IOException
    {
        // Write order is the contract that readExternal mirrors; the id goes out as a primitive
        // int, everything else as objects that may be null.
        out.writeInt(id);
        out.writeObject(takerBuysBase);
        out.writeObject(spotDate);
        out.writeObject(valueDate);
        out.writeObject(valueDateType);
        out.writeObject(fixingDate);
        out.writeObject(dealtCurrency);
        out.writeObject(dealtAmount);
        out.writeObject(contraAmount);
        out.writeObject(riskCurrency);
        out.writeObject(riskAmount);
        out.writeObject(rateComponents);
        out.writeObject(requirements);
        out.writeObject(bidIndSpot);
        out.writeObject(bidIndFwd);
        out.writeObject(bidIndAllIn);
        out.writeObject(askIndSpot);
        out.writeObject(askIndFwd);
        out.writeObject(askIndAllIn);
        // Every key and value in the map must be serializable, or writing fails with
        // NotSerializableException.
        out.writeObject(values);
    }
    
    public int getId()
    {
        return id;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    /**
     * Same field as takerBuysBase(), offered under the usual getter name.
     */
    public Boolean getTakerBuysBase()
    {
        return takerBuysBase;
    }

    public void setAskIndAllIn(String askIndAllIn)
    {
        this.askIndAllIn = askIndAllIn;
    }

    public void setAskIndFwd(String askIndFwd)
    {
        this.askIndFwd = askIndFwd;
    }

    public void setAskIndSpot(String askIndSpot)
    {
        this.askIndSpot = askIndSpot;
    }

    public void setBidIndAllIn(String bidIndAllIn)
    {
        this.bidIndAllIn = bidIndAllIn;
    }

    public void setBidIndFwd(String bidIndFwd)
    {
        this.bidIndFwd = bidIndFwd;
    }

    public void setBidIndSpot(String bidIndSpot)
    {
        this.bidIndSpot = bidIndSpot;
    }

    public void setDealtCurrency(String dealtCurrency)
    {
        this.dealtCurrency = dealtCurrency;
    }

    public void setRiskCurrency(String riskCurrency)
    {
        this.riskCurrency = riskCurrency;
    }

    public void setSpotDate(String spotDate)
    {
        this.spotDate = spotDate;
    }

    /**
     * The map is a raw HashMap, so any object can be stored and a put under an existing name
     * replaces the earlier value.
     */
    public void setValue(String name, Object value) {
        values.put(name, value);
    }

    public Object getValue(String name) {
        // Returns null both when the name is absent and when null was stored, so callers cannot
        // tell those cases apart from this result.
        return values.get(name);
    }
}
