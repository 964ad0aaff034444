package com.mibevo.comm;

public class LatencyData
{
    /**
     * All three values default to 0 until they are set, and there is no range check on them.
     */
    protected int shortTerm;
    protected int medTerm;
    protected int longTerm;

    public LatencyData()
    {
        super();
    }

    /**
     * Set the Clients perceived latency.
     * @param latency the Latency in ms
     */
    public void setLongTerm(int latency)
    {
        longTerm = latency;
    }

    /**
     * Set the Clients perceived latency.
     * @param latency the Latency in ms
     */
    public void setMedTerm(int latency)
    {
        medTerm = latency;
    }

    /**
     * Set the Clients perceived latency.
     * @param latency the Latency in ms
     */
    public void setShortTerm(int latency)
    {
        shortTerm = latency;
    }

    /**
     * The Clients perceived latency in ms over the long term.
     * @return the latency in ms
     */
    public int getLongTerm()
    {
        return longTerm;
    }

    /**
     * The Clients perceived latency in ms over the medium term.
     * @return the latency in ms
     */
    public int getMedTerm()
    {
        return medTerm;
    }

    /**
     * The Clients perceived latency in ms over the short term.
     * @return the latency in ms
     */
    public int getShortTerm()
    {
        return shortTerm;
    }

    /**
     * Example output for values 5, 10 and 20 is "Short:5, Med:10, Long:20".
     */
    public String toString()
    {
        return new StringBuffer(64).append("Short:").
                append(shortTerm).append(", Med:").
                append(medTerm).append(", Long:").
                append(longTerm).toString();
    }
}
