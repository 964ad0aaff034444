package com.mibevo.shared.ab.order;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

/**
 * Additional info for emerging market trades.
 *
 */
public class FXEmergingMarketDetails implements Externalizable, Cloneable {

    private static final long serialVersionUID = 6458694438952327633L;
    private static final Logger LOGGER = Logger.getLogger(FXEmergingMarketDetails.class.getName());
    private static final String VERSION = "$Id$";

    static {
        LOGGER.info(VERSION);
    }

    /**
     * isDeliverable is a primitive and defaults to false. isOnshoreMarket is a Boolean where null
     * means unknown.
     */
    private boolean isDeliverable;
    private Boolean isOnshoreMarket;
    /**
     * The fixing date and reference are kept as plain strings with no parsing or format check.
     */
    private String fixingDate;
    private String fixingReference;

    public FXEmergingMarketDetails() {
        super();
    }

    /**
     * @param isDeliverable
     * @param isOnshoreMarket
     * @param fixingDate
     * @param fixingReference
     */
    public FXEmergingMarketDetails(final boolean isDeliverable, final Boolean isOnshoreMarket, final String fixingDate,
            final String fixingReference) {
        super();
        this.isDeliverable = isDeliverable;
        this.isOnshoreMarket = isOnshoreMarket;
        this.fixingDate = fixingDate;
        this.fixingReference = fixingReference;
    }

    /**
     * Standard getter GetFixingDate
     *
     * @return Returns the fixingDate.
     */
    public String getFixingDate() {
        return fixingDate;
    }

    /**
     * Standard setter SetFixingDate
     *
     * @param fixingDate The fixingDate to set.
     */
    public void setFixingDate(final String fixingDate) {
        this.fixingDate = fixingDate;
    }

    /**
     * Standard getter GetFixingReference
     *
     * @return Returns the fixingReference.
     */
    public String getFixingReference() {
        return fixingReference;
    }

    /**
     * Standard setter SetFixingReference
     *
     * @param fixingReference The fixingReference to set.
     */
    public void setFixingReference(final String fixingReference) {
        this.fixingReference = fixingReference;
    }

    /**
     * Is this deliverable
     *
     * @return true if deliverable
     */
    public boolean isDeliverable() {
        return isDeliverable;
    }

    /**
     * Is this an onshore market.
     *
     * @return Is this an onshore market. Null means unknown.
     */
    public Boolean getIsOnshoreMarket() {
        return isOnshoreMarket;
    }

    /**
     * Standard setter SetDeliverable
     *
     * @param isDeliverable The isDeliverable to set.
     */
    public void setDeliverable(final boolean isDeliverable) {
        this.isDeliverable = isDeliverable;
    }

    /**
     * Standard setter SetIsOnshoreMarket
     *
     * @param isOnshoreMarket The isOnshoreMarket to set.
     */
    public void setIsOnshoreMarket(final Boolean isOnshoreMarket) {
        this.isOnshoreMarket = isOnshoreMarket;
    }

    /*
     * (non-Javadoc)
     *
     * @see java.lang.Object#clone()
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        // This is a shallow copy, so the clone shares the values map with the original. The String
        // and Boolean fields are immutable, so sharing them leaves each copy unaffected.
        return super.clone();
    }

    /*
     * (non-Javadoc)
     *
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        // Every field is printed on its own line, and null fields print as "null".
        StringBuffer strBuf = new StringBuffer();
        strBuf.append("\nisDeliverable " + isDeliverable);
        strBuf.append("\nisOnshoreMarket " + isOnshoreMarket);
        strBuf.append("\nfixingDate " + fixingDate);
        strBuf.append("\nfixingReference " + fixingReference);
        return strBuf.toString();
    }

    protected Map values = new HashMap();

    /* (non-Javadoc)
     * @see java.io.Externalizable#readExternal(java.io.ObjectInput)
     */
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        // The boolean is read with readBoolean and the rest as objects. Each call's order and type
        // must mirror writeExternal, or reads fail or fields get mixed up.
        this.isDeliverable = in.readBoolean();
        this.isOnshoreMarket = (Boolean) in.readObject();
        this.fixingDate = (String) in.readObject();
        this.fixingReference = (String) in.readObject();

        values = (Map) in.readObject();
    }

    /* (non-Javadoc)
     * @see java.io.Externalizable#writeExternal(java.io.ObjectOutput)
     */
    public void writeExternal(ObjectOutput out) throws IOException {
        out.writeBoolean(isDeliverable);
        out.writeObject(isOnshoreMarket);
        out.writeObject(fixingDate);
        out.writeObject(fixingReference);

        out.writeObject(values);
    }

}
