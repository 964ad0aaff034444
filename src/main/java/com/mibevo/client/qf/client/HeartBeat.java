package com.mibevo.client.qf.client;

public class HeartBeat
{
    /** All is well, connection to server is good. */
    public static final String GOOD = "OK";

    /** Heart beats from the server have been missed. */
    public static final String WARNING = "WARNING";

    /** Connection to the server is considered lost. */
    public static final String FAILURE = "FAILURE";

    private String status;

    /**
     * Constructor, specifying the current status of the connection.
     * @param status The current status of the connection.
     */
    public HeartBeat(String status)
    {
        this.status = status;
    }

    /**
     * getStatus returns the current status of the connection.
     * Will be either GOOD, WARNING, or FAILURE.
     * @return String The current status of the connection.
     */
    public String getStatus()
    {
        return status;
    }
    
    /**
     * This overloads rather than overrides Object.equals, so collections and equals(Object) still
     * compare by identity.
     */
    public boolean equals(HeartBeat hb) {
        if (hb == null) return false;
        // Throws NullPointerException if this heart beat was built with a null status.
        return (this.status.equals(hb.getStatus()));
    }

    public String toString()
    {
        return status;
    }
}
