package com.mibevo.client.qf.client;

/**
 * GuiHeartBeatListener is the heart beat listener for the GUI.
 */

public interface GuiHeartBeatListener
{
    /**
     * onHeartBeat is called when the status of the connection heart beat changes.
     * Based upon the HeartBeat parameter, the client (session) may
     * take some extra step to keep up the integrity of the connection to
     * the server.
     */
    public void onHeartBeat(HeartBeat hb);
}
