package com.mibevo.client.qf.client;

import com.mibevo.util.log.service.FXTraceMgr;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * HeartbeatDaemon is the client-side heart beat.
 */
public class HeartbeatDaemon extends Thread {
	private static final Logger LOGGER = Logger.getLogger(HeartbeatDaemon.class.getName());
	
	/**
	 * Starts at 1 so the first dispatch in run() reports at least a warning until the server's
	 * first heartbeat resets it.
	 */
	private int connectionMissedCount = 1;

	/** The last status dispatched to the listener. */
	private String lastState = null;
	/** Receives the heart beat status changes. */
	private GuiHeartBeatListener listener = null;
	
    /** When this is true, the thread stops. */
    boolean stop = false;
    /** Amount of time in seconds to wait before checking.*/
    private int sleepTime = 12; 
    /** Missed heart beat count at which a warning is reported. */ 
    private int greenToYellow = 1; 
    /** Missed heart beat count at which a failure is reported. */
    private int yellowToRed = 2;
    
    // This entity name identifies the currency or session or client served by this daemon
	protected String m_sTargetKey;
    
    /**
     * Shared instances let dispatch compare by reference against goodHeartBeat.
     */
    private static HeartBeat goodHeartBeat = new HeartBeat(HeartBeat.GOOD);
    private static HeartBeat warningHeartBeat = new HeartBeat(HeartBeat.WARNING);
    private static HeartBeat failureHeartBeat = new HeartBeat(HeartBeat.FAILURE);


	/** Allows these values to be changed via System properties */
	public HeartbeatDaemon() {
		this.sleepTime = getSysProp("HeartbeatDaemon.SleepTime",this.sleepTime);
		this.greenToYellow = getSysProp("HeartbeatDaemon.GreenToYellowMissedHeartbeatCount",this.greenToYellow);
		this.yellowToRed = getSysProp("HeartbeatDaemon.YellowToRedMissedHeartbeatCount",this.yellowToRed);
		
		// Give this thread a useful name string to identify it in thread dumps
		String sourceClass = new Exception().getStackTrace()[1].getClassName();
		setName(HeartbeatDaemon.class.getName() + " - " + sourceClass);
		setDaemon(true);

		// Initialize the target key - used for logging
		// Remove the word "Client" which is typically used for our client side entities
		if (sourceClass!=null && sourceClass.length()>0) {
			int x = sourceClass.lastIndexOf('.');
			// For example, a caller class named "a.b.QuoteClient" gives the target key "Quote".
			String sTargetKey = sourceClass.substring(x+1).replaceAll("Client","");
			setTargetKey(sTargetKey);
		}
		
		FXTraceMgr.getInstance().log("aspect_heartbeat", "CREATED HeartbeatDaemon " + getTargetKeyStr() + " " + this 
				+ ", sleepTime=" + this.sleepTime 
				+ " greenToYellow=" + this.greenToYellow 
				+ " yellowToRed=" + this.yellowToRed 
				+ " Thread = \"" + getName() + "\"");
	}
	
	/** Convenience function */
	public int getSysProp(String name,int default_value) {
		int ret = default_value;
		try {
			// A missing or non-numeric property throws here, so the default is kept and written
			// back as the property.
			ret = Integer.valueOf(System.getProperty(name)).intValue();
			LOGGER.info("Set value of "+name+" to "+ret);
		} catch (Exception e) {
			LOGGER.info("Failed to get value of "+name+", may not be in System propreties? Using "+default_value);
			setSysProp(name, default_value);		
		}
		return ret;
	}
	
	/** Convenience function */
	public void setSysProp(String name, int value) {
		try {
			System.setProperty(name,Integer.toString(value));	
			LOGGER.info("Set value of "+name+" to "+value);
		} catch (Exception e) {
			LOGGER.info("Failed to set key "+name+" to "+value+" in System propreties");
		}
	}
	
	// ---------------------------------------------------------------------------------------
	/** Set a unique name for the currency or session or client for which this daemon is running. */
    public void setTargetKey(String sTargetKey) {
    	m_sTargetKey = sTargetKey;
    }
    /** Return a unique name for the currency or session or client for which this daemon is running. */
    public String getTargetKey() {
    	return m_sTargetKey;
    }
	/** Convenience method that returns an appropriately formatted string of the client key */
	protected String getTargetKeyStr() {
		if (m_sTargetKey==null) {
			return "";
		}
		return "<(" + m_sTargetKey + ")>";
	}
	// ---------------------------------------------------------------------------------------

    /**Sets the sleep time, in seconds, that the client will wait between checking
	* the server's connection. This can be used for tuning your application.
	* This can also be controlled by System properties.
	*/
    public void setSleepTime(int sleepTime) { 
    	this.sleepTime = sleepTime; 
    	setSysProp("HeartbeatDaemon.SleepTime",sleepTime);
    }
    
    /** Sets the number of heart beats to miss before a yellow light appears.*/
    public void setGreenToYellowMissedHeartbeatCount(int missedHeartbeatCount) {
    	greenToYellow = missedHeartbeatCount; 
    	setSysProp("HeartbeatDaemon.GreenToYellowMissedHeartbeatCount",missedHeartbeatCount);
    }
    
    /** Sets the number of heart beats to miss before a red light appears.*/
    public void setYellowToRedMissedHeartbeatCount(int missedHeartbeatCount) {
    	yellowToRed = missedHeartbeatCount; 
    	setSysProp("HeartbeatDaemon.YellowToRedMissedHeartbeatCount",missedHeartbeatCount);
    }
    
    public void start() {
    	super.start();
		FXTraceMgr.getInstance().log("aspect_heartbeat", "STARTED HeartbeatDaemon " + getTargetKeyStr() + " " + this + ", Thread = \"" + getName() + "\"");
    }
    
	/** 
	 * When the server sends a heartbeat, the missed count is reset
	 * so we don't report connection lost when there is a heart beat. 
	 */
	public void receivedConnectionHeartbeart() {
		if (FXTraceMgr.getInstance().canTrace("aspect_heartbeat")==0) {
			FXTraceMgr.getInstance().log("aspect_heartbeat", "HeartbeatDaemon: " + getTargetKeyStr() + " Got HB from server.");
		}
		// Dispatches only when recovering from missed beats, to avoid a callback on every server
		// heartbeat.
		if (connectionMissedCount != 0) {
	        connectionMissedCount = 0;
	        dispatchConnectionHeartbeatEvent();
		}
	}
	
    /**
     * Dispatch the connection (missing) heart beat to interested parties.
     * This differs from a (normal) heart beat from the server.
     */
    private void dispatchConnectionHeartbeatEvent()
    {
    	// Copies the field once so a concurrent setHeartBeatListener cannot change the listener
    	// between the null check and the call.
    	GuiHeartBeatListener theListener = listener;
		
    	if (theListener != null) {
	    	HeartBeat heartBeat = null;
	    	// The red check comes before yellow; if greenToYellow is at least yellowToRed, a
	    	// warning is never reported.
	    	if (connectionMissedCount >= yellowToRed) { // usually 2
	    		heartBeat = failureHeartBeat;
	    	} else if (connectionMissedCount >= greenToYellow) { // usually 1
	    		heartBeat = warningHeartBeat;
	    	} else {
	    		heartBeat = goodHeartBeat;
	    	}
    	
			// Only non-good states are logged, so healthy ticks do not fill the log.
			if (heartBeat != goodHeartBeat) {
		        String sMsg = "HeartbeatDaemon.dispatch(): " + getTargetKeyStr() + " " + heartBeat.toString() + " MissedHB=" + connectionMissedCount;
		        FXTraceMgr.getInstance().log("aspect_heartbeat", sMsg);
				LOGGER.warning("HeartbeatDaemon.dispatchConnectionHeartbeatEvent(): " + getTargetKeyStr() + " "
								+ heartBeat.toString() + " connectionMissedCount="
								+ connectionMissedCount);
			}
			
			// The listener is notified only on a change of status, so repeated warnings produce a
			// single callback; lastState starts null, so the first dispatch always notifies.
			if (!heartBeat.getStatus().equals(lastState)) {
				LOGGER.warning("HeartbeatDaemon.dispatchConnectionHeartbeatEvent(): " + getTargetKeyStr() + " "
								+ heartBeat.toString() + " status changed from "
								+ lastState + " to " + heartBeat.getStatus());

				theListener.onHeartBeat(heartBeat);
				lastState = heartBeat.getStatus();
			}
    	}
    }

    /**
     *setHeartBeatListener establishes the listener that will listen for heart beat.
     *@param listener The Class that will listen for the heart beats.
     */
    public void setHeartBeatListener(GuiHeartBeatListener listener)
    {
        this.listener = listener;
    }

    public void run() {
		try {
		    // stop is not volatile, so this thread may not see a change made from another thread
		    // until it next wakes.
		    while (!stop) {
				dispatchConnectionHeartbeatEvent();
				// The count rises once per sleep period and is reset only by
				// receivedConnectionHeartbeart. With the defaults, one missed period gives a
				// warning and two give a failure.
				connectionMissedCount++;
			    // With sleepTime given in seconds, the int product overflows above about 2,147,483
			    // seconds.
			    sleep(sleepTime * 1000);
		    }
		    // On a normal stop, the count is forced to the failure threshold so listeners see the
		    // connection as lost.
		    connectionMissedCount = yellowToRed;
		    dispatchConnectionHeartbeatEvent();
		} catch (InterruptedException ex) {
			// nothing to do
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE,ex.getMessage(),ex);
		}
    }

	/** Stops the heart beat daemon. */
    public void stopHeartbeat() { 
		if (!stop) {
			stop = true;
			FXTraceMgr.getInstance().log("aspect_heartbeat", "STOP HeartbeatDaemon: " + getTargetKeyStr() + " " + this);
			FXTraceMgr.getInstance().dump();
			// Reports a failure at once rather than waiting for the thread's next wake-up; the
			// second call to stopHeartbeat only logs.
			connectionMissedCount = yellowToRed;
			dispatchConnectionHeartbeatEvent();
		} else {
			LOGGER.warning("HeartbeatDaemon.stopHeartbeat(): Stopped heart beat");
		}
    }
}
