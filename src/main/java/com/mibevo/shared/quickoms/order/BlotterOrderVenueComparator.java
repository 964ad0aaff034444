/*
 * Orders blotter orders by regulatory venue, taken from each order's REG_VENUE value, with None
 * when that is absent. Orders at different venues sort by the venue's position in the supplied
 * list, and venues not in the list sort last. Orders at the same venue sort newest first by the
 * modify date GiantGrouper supplies.
 */
package com.mibevo.shared.quickoms.order;

import com.mibevo.oms.grouping.GiantGrouper;
import com.mibevo.regulatory.enums.RegVenue;

import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class BlotterOrderVenueComparator implements Comparator<BlotterOrder> {
	
	private static Logger LOGGER = Logger.getLogger(
			BlotterOrderVenueComparator.class.getName());
	
	List<RegVenue> sortOrder;
	
    public BlotterOrderVenueComparator(List<RegVenue> sortOrder){
        this.sortOrder = sortOrder;
    }


    /**
     * Example: with sortOrder [A, B], an A order gets index 0 and a B order index 1, so the result
     * is -1 and the A order sorts first.
     */
    public int compare(BlotterOrder c1, BlotterOrder c2) {
        if (getVenueForOrder(c1).equals(getVenueForOrder(c2))) {
            // same venue: newest modify date first
        	Date md1, md2;
        	try {
        		md1 = GiantGrouper.getModifyDate(c1);
        		md2 = GiantGrouper.getModifyDate(c2);
        	} catch (Exception e) {
        		LOGGER.log(Level.WARNING,"",e);
        		// A failure reading either date makes the pair compare equal.
        		return 0;
        	}
            // missing dates count as equal
            if ( md1 != null && md2 != null){
                return (  md1.compareTo(md2) ) * -1;
            } else {
                return 0;
            }
        } else {
            // different venues: sort by their position in the preferred order
        	RegVenue v1 = RegVenue.getEnumByString(getVenueForOrder(c1)); 
        	RegVenue v2 = RegVenue.getEnumByString(getVenueForOrder(c2));
            int index1 = -2;
            int index2 = -2;   
            try {
                index1 = sortOrder.indexOf(v1);
                index2 = sortOrder.indexOf(v2);
            } catch (Exception e) {
            	
            }
            // venues missing from the list sort last
            if ( index1 == -1){
            	LOGGER.info("RegVenue1 missing from customerPreferences=" + v1.getName()) ;
            	index1 = Integer.MAX_VALUE;
            }
            if ( index2 == -1){
            	LOGGER.info("RegVenue2 missing from customerPreferences=" + v2.getName()) ;
            	index2 = Integer.MAX_VALUE;
            }
            return index1-index2;
        }
    }

	/**
	 * An absent REG_VENUE maps to the None venue's name, so orders without a venue compare as the
	 * same venue.
	 */
	private String getVenueForOrder(BlotterOrder bo){
    	if ( null == bo.getValue("REG_VENUE")){
    		return RegVenue.None.getName();
    	} else {
    		return (String) bo.getValue("REG_VENUE");
    	}
    }

}
