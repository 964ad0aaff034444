package com.mibevo.tcci.rfq;

import java.util.TimerTask;

/**
 * Counts down on each run and, when the time is used up, sends a
 * nothing-done for the id without its last "." suffix.
 */
class TimerRFQAPI extends TimerTask {

	private int timeRemaining;
	private String strId = null ;
	private String mibevoId = null ;
	private TCCISession tcciSession = null ;
	private final String concatSymbol = "." ;

	TimerRFQAPI(int timeRemainingLimit, TCCISession session, String id ) {
		timeRemaining = timeRemainingLimit;
		strId = id;
		tcciSession = session;
	}

	/**
	 * Each run subtracts one. With a limit of N the Nth run acts, and a limit of 0 or less acts on
	 * the first run.
	 */
	public void run() {

		-- timeRemaining;
		if( timeRemaining <= 0 ) {	//timeout
			// Cancelling first stops later runs from sending a second nothing-done.
			cancel(); //cancel the timer
			String guiId = null ;
			if ( strId != null )
			{
				// "ABC.2" gives "ABC"; everything from the last "." on is removed.
				guiId = strId.substring(0, strId.lastIndexOf(concatSymbol));
			}
			if ( guiId != null )
			{
				TCCIEMBTranslator.NothingDone( guiId, tcciSession ) ;
			}
		}
	}

	public void setMibevoId( String mibevoId )
	{
		this.mibevoId = mibevoId ;
	}
}
