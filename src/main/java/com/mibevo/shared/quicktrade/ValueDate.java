package com.mibevo.shared.quicktrade;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

/**
 * This class represents a FX forward value date.
 * It supports an open ended map containing extra values.
 */
public class ValueDate implements Externalizable
{
    private static final Logger LOGGER = Logger.getLogger(ValueDate.class.getName());

    private static final String VERSION = "$Id$";

    static
    {
        LOGGER.info(VERSION);
    }

    /**
     * Externalizable still checks this id; changing it makes instances serialized with the old id
     * unreadable by this class.
     */
    private static final long serialVersionUID = 3526916067316851338L;

    private Date forwardDate;
    private Date spotDate;
    private String baseCcy;
    private String termsCcy;
    private String tenor;
    private String holidayCcy;
    private boolean holiday;

    /**
     * Extra attributes keyed by string. No constructor argument fills it, and readExternal
     * replaces it wholesale.
     */
    protected Map values = new HashMap();

    /**
     * Constructor
     */
    public ValueDate()
    {
    }

    /**
     * Constructor for ValueDate.
     * @param forwardDate
     * @param spotDate
     * @param baseCcy
     * @param termsCcy
     * @param tenor
     * @param holidayCcy
     * @param holiday
     */
    public ValueDate(
        Date forwardDate,
        Date spotDate,
        String baseCcy,
        String termsCcy,
        String tenor,
        String holidayCcy,
        boolean holiday)
    {
        super();

        this.forwardDate = forwardDate;
        this.spotDate = spotDate;
        this.tenor = tenor;
        this.baseCcy = baseCcy;
        this.termsCcy = termsCcy;
        this.holidayCcy = holidayCcy;
        this.holiday = holiday;
    }

    /**
     * debug function
     * @see java.lang.Object#toString()
     */
    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append("ValueDate[forwardDate=").append(forwardDate);
        sb.append(", spotDate=").append(spotDate);
        sb.append(", baseCCY=").append(baseCcy);
        sb.append(", termsCCY=").append(termsCcy);
        sb.append(", Tenor=").append(tenor).append(", holiday ccy=");
        sb.append(holidayCcy).append(", holiday=").append(holiday).append("]");

        return sb.toString();
    }

    /**
     * @return Returns the forwardDate.
     */
    public Date getForwardDate()
    {
        return forwardDate;
    }

    /**
     * @return Returns the spotDate.
     */
    public Date getSpotDate()
    {
        return spotDate;
    }

    /**
     * @return Returns the baseCcy.
     */
    public String getBaseCcy()
    {
        return baseCcy;
    }

    /**
     * @return Returns the tenor.
     */
    public String getTenor()
    {
        return tenor;
    }

    /**
     * @return Returns the termsCcy.
     */
    public String getTermsCcy()
    {
        return termsCcy;
    }

    /**
     * @return Returns the holiday.
     */
    public boolean isHoliday()
    {
        return holiday;
    }

    /**
     * @return Returns the holidayCcy.
     */
    public String getHolidayCcy()
    {
        return holidayCcy;
    }

    /**
     * Sets an extra attribute.
     * @param key
     * @param value
     */
    public void setValue(String key, Object value)
    {
        // The whole map is written as one object, so every value must be serializable for
        // writeExternal to succeed.
        values.put(key, value);
    }

    /**
     * Gets an extra attribute.
     * @param key
     * @return
     */
    public Object getValue(String key)
    {
        // Returns null both for a missing key and for a stored null.
        return values.get(key);
    }

    /** @see java.io.Externalizable#readExternal(java.io.ObjectInput) */
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
    {
        // Read order must match writeExternal exactly: the map first, then the fields in order,
        // then the boolean.
        values = (Map)in.readObject();
        forwardDate = (Date)in.readObject();
        spotDate = (Date)in.readObject();
        baseCcy = (String)in.readObject();
        termsCcy = (String)in.readObject();
        tenor = (String)in.readObject();
        holidayCcy = (String)in.readObject();
        // holiday is a primitive written with writeBoolean, so it must be read with readBoolean,
        // not readObject.
        holiday = in.readBoolean();
    }

    /** @see java.io.Externalizable#writeExternal(java.io.ObjectOutput) */
    public void writeExternal(ObjectOutput out) throws IOException
    {
        // Changing this order or adding a field changes the serialized layout; readExternal must
        // change in step, and peers using the other layout cannot read it.
        out.writeObject(values);
        out.writeObject(forwardDate);
        out.writeObject(spotDate);
        out.writeObject(baseCcy);
        out.writeObject(termsCcy);
        out.writeObject(tenor);
        out.writeObject(holidayCcy);
        out.writeBoolean(holiday);
    }
}
