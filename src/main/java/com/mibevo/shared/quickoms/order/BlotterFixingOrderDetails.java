package com.mibevo.shared.quickoms.order;

import java.util.Map;

public interface BlotterFixingOrderDetails {

    // key values for rates map.
    public static final String RATE_COUNT   = "RATE_COUNT";
    /**
     * The rate type names are also the key suffixes: leg 0 spot rate is stored under
     * "0.SPOT_RATE".
     */
    public static final String SPOT_RATE    = "SPOT_RATE";
    public static final String FORWARD_PTS  = "FORWARD_PTS";
    public static final String ALL_IN_RATE  = "ALL_IN_RATE";

    public String getTradeId();
    public void setTradeId(String tradeId);

    /**
     * Get the name of the fixing series the order is linked to.
     * @return the fixing series name else null.
     */
    public String getFixingSeries();

    /**
     * Set the fixing series name the order is linked to.
     * @param fixingSeries the fixing series name.
     */
    public void setFixingSeries(String fixingSeries);

    /**
     * Get the date the fixing is being done.
     */
    public String getFixingDate();

    /**
     * Set the date the fixing is being done.
     */
    public void setFixingDate(String date);

    /**
     * Get the time the fixing is being done.
     */
    public String getFixingTime();

    /**
     * Set the time the fixing is being done.
     */
    public void setFixingTime(String time);

    /**
     * Get the timezone associated to the fixing time.
     */
    public String getFixingTimeZone();

    /**
     * Set the timezone associated to the fixing time.
     */
    public void setFixingTimeZone(String timeZone);

    /**
     * Set the map of the rates and other associated data.
     *
     * The map holds the rate count under RATE_COUNT and the rates under <leg>.<Type> keys.
     */
    public void setRates(Map rates);

    /**
     * Get the map of rates and other associated data, as posted by the set method.
     */
    public Map getRates();

    /**
     * Get number of rates to be expected in the rates Map.
     */
    public int getRateCount();

    /**
     * Get the spot, forward or spot + forward rate for the leg.  This will return the rate based on the leg and
     * type sent. The expected format for the leg in the rates will be <leg>.<Type>.
     *
     * The legId will be zero based.
     *
     * @param legId the leg index the rate is to be returned for.
     * @param type the type of rate to be returned SPOT_RATE, FORWARD_PTS or ALL_IN_RATE
     * @return the rate for the 	leg else null.
     */
    public String getRate(int legId, String type);


    /**
     * Get the provider name the order was executed at.
     */
    public String getProvider();

    /**
     * Set the provider name the order was executed at.
     */
    public void setProvider(String provider);
    /**
     * Get the key that will be assigned to the fixing order from the maker's
     * service.
     */
    public String getMakerFixingKey();

    /**
     * Set the makers fixing key.
     */
    public void setMakerFixingKey(String key);

    /** set a generic value on this object
      */
    public void setValue(String key, Object value);

    /** Get a generic value from this object
     */
    public Object getValue(String key);

    /**
     * Dump the rate details to a XML format.
     */
    public String toXML();
}
