package com.mibevo.util.order;

import com.mibevo.constants.PriceSide;
import com.mibevo.constants.TradingProtocol;
import com.mibevo.coreOrder.CFXLeg;
import com.mibevo.coreOrder.CFXOrder;
import com.mibevo.coreOrder.CFXRateComponent;
import com.mibevo.coreOrder.ICOrder;
import com.mibevo.shared.quickoms.order.BlotterOrder;
import com.mibevo.shared.quickoms.order.DealStatus;
import com.mibevo.shared.quicktrade.NDFLeg;
import com.mibevo.shared.quicktrade.RFQLeg;
import com.mibevo.shared.quicktrade.RFQOrder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;

/**
 * Static helpers for reading and classifying orders; they touch no state except the shared
 * formatters and the protocol list.
 */
public class OrderUtils {
    private final static Logger LOGGER = Logger.getLogger(OrderUtils.class.getName());
    /**
     * SimpleDateFormat is not thread-safe, so formatDate and formatTime lock the shared instance
     * while formatting.
     */
    private static SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyyMMdd");
    /**
     * "HH" is the 24-hour clock, so 14:05 and 02:05 format differently.
     */
    private static SimpleDateFormat timeFormatter = new SimpleDateFormat("HH:mm");
    private static final String zero ="0";
    /**
     * Only protocols in this list can be resolved by getProtocol; a protocol left out here always
     * maps to null.
     */
    private static List<TradingProtocol> protocolList = new ArrayList<TradingProtocol>() {{
        add(TradingProtocol.CLASSIC_RFQ);
        add(TradingProtocol.QUICK_TRADE);
        add(TradingProtocol.QUICK_FILL);
        add(TradingProtocol.ACCOUNTING_ENTRY);
        add(TradingProtocol.XCCY_FIX);
        add(TradingProtocol.FIXING_ORDER);
        add(TradingProtocol.ROLL);
        add(TradingProtocol.SEND_DETAILS);
        add(TradingProtocol.BACK_BOOK_SEND_DETAILS);
        add(TradingProtocol.XCCY);
        add(TradingProtocol.RESTING);
        add(TradingProtocol.APPLE_MANUAL_BOOKED_DEALS);
        add(TradingProtocol.MANUAL_BOOKED_DEALS);
    }};

    /**
     * Format a given date to an expected pattern
     * @param date
     * @return String
     */
    public static String formatDate(java.util.Date date) {
        synchronized (dateFormatter) {
            return dateFormatter.format(date);
        }
    }

    /**
     * Format a given time to an expected pattern
     * @param time
     * @return String
     */
    public static String formatTime(java.util.Date time) {
        synchronized (timeFormatter) {
            return timeFormatter.format(time);
        }
    }

    /**
     * Get Currency Pair from given order
     * @param order Order
     * @return String Currency Pair
     */
    public static String getCCYPair(ICOrder order){
    	String ccyPair = null;
    	// Only the first instrument order is examined: the loop returns on its first pass, so an
    	// order whose first entry is not a CFXOrder yields null even if a later entry is one.
    	for (Enumeration eInst = order.InstrumentOrders(); eInst.hasMoreElements();){
    		Object oInst = eInst.nextElement();
            if( oInst !=null && oInst instanceof CFXOrder){
            	CFXOrder fxOrder = (CFXOrder) oInst;
            	// Builds a pair such as "EUR.USD" from base EUR and terms USD.
            	ccyPair = fxOrder.BaseCurrency() + '.'+ fxOrder.TermsCurrency();            	
            }
			return ccyPair;
    	}
    	return null;
    }

    /**
     * Get dealt amount from given order
     * @param order ICOrder
     * @return String
     */
    public static String getOrderDltAmt(ICOrder order){
    	String dltAmt = null;
    	for (Enumeration eInst = order.InstrumentOrders(); eInst.hasMoreElements();){
    		Object oInst = eInst.nextElement();
            if( oInst !=null && oInst instanceof CFXOrder){
            	CFXOrder fxOrder = (CFXOrder) oInst;
            	dltAmt = fxOrder.DealtAmount();
            }
			return dltAmt;
    	}
    	return null;
    }

    /**
     * Get dealt currency from given order
     * @param order ICOrder
     * @return String
     */
    public static String getOrderDltCcy(ICOrder order){
    	String dltCcy = null;
    	for (Enumeration eInst = order.InstrumentOrders(); eInst.hasMoreElements();){
    		Object oInst = eInst.nextElement();
            if( oInst !=null && oInst instanceof CFXOrder){
            	CFXOrder fxOrder = (CFXOrder) oInst;
            	dltCcy = fxOrder.DealtCurrency();
            }
			return dltCcy;
    	}
    	return null;
    }

    /**
     * Get contra currency from given order
     * @param order ICOrder
     * @return String
     */
    public static String getOrderContraCcy(ICOrder order){
    	String contraCcy = null;
    	for (Enumeration eInst = order.InstrumentOrders(); eInst.hasMoreElements();){
    		Object oInst = eInst.nextElement();
            if( oInst !=null && oInst instanceof CFXOrder){
            	CFXOrder fxOrder = (CFXOrder) oInst;
            	String dealtCcy = fxOrder.DealtCurrency();
            	String baseCcy = fxOrder.BaseCurrency();
            	// The contra currency is whichever side was not dealt, e.g. base EUR, terms USD,
            	// dealt EUR gives USD. Throws NullPointerException if the dealt currency is null.
            	return dealtCcy.equals(baseCcy)?fxOrder.TermsCurrency():baseCcy;
            }
			return contraCcy;
    	}
    	return null;
    }

    /**
     * Is it a buy or sell
     * @param bCurr String
     * @param dCurr String
     * @param isBaseSide boolean
     * @return isBuy boolean
     */
    public static boolean isBuy(String bCurr, String dCurr, boolean isBaseSide){
    	boolean isBuy = false;
    	if(isBaseSide){
    		isBuy = ( bCurr.equals(dCurr) );
    	}else{
    		isBuy = ! ( bCurr.equals(dCurr) );
    	}
    	return isBuy;
    }

    /**
     * Get CFXRateComponent object for PriceSide from CFXLeg
     * @param leg CFXLeg
     * @return rate CFXRateComponent
     */
    public static CFXRateComponent getRateForLegSide(CFXLeg leg, String bCurr, String dltCurr) {
    	Boolean legTBB = leg.TakerBuysBase();
    	if(legTBB == null) {
    		legTBB=Boolean.FALSE;
    	}
    	for (Enumeration eComp = leg.Components(); eComp.hasMoreElements();) {
            CFXRateComponent rate = (CFXRateComponent) eComp.nextElement();
            if(legTBB&&PriceSide.ASK.equals(rate.Side())) {
			return rate;
			}
			else if(!legTBB&&PriceSide.BID.equals(rate.Side())) {
			return rate;
			}
        }
    	return null;
    }
    
    // Pads each version part to a fixed width so versions compare as strings
    private static String normalisedVersion(String version, String sep, int maxWidth) {
	    // LITERAL stops "." from being read as a regex wildcard.
	    String[] split = Pattern.compile(sep, Pattern.LITERAL).split(version);
        StringBuilder sb = new StringBuilder();
        for (String s : split) {
            // Right-pads each part to maxWidth with leading spaces, so "1.10" becomes "   1  10".
            // Parts longer than maxWidth are not cut and break the ordering.
            sb.append(String.format("%" + maxWidth + 's', s));
        }
        return sb.toString();
    }

    private static String normalisedVersion(String version) {
        return normalisedVersion(version, ".", 4);
    }

    /**
     * Check the version number changes between referenceGUIFPVersion and checkVersionGUI
     * @param checkVersionGUI String
     * @param oldGUIVersion String
     * @return boolean
     */
    public static boolean checkVersion(String checkVersionGUI, String oldGUIVersion) {
    	LOGGER.info("Check version number changes referenceGUIFPVersion " + oldGUIVersion);
    	LOGGER.info("Check version number changes checkVersionGUI " +checkVersionGUI);
    	
    	if (checkVersionGUI != null && checkVersionGUI.length() > 0) {
    		oldGUIVersion = OrderUtils.normalisedVersion(oldGUIVersion);
    		int index = checkVersionGUI.indexOf(':');
    		checkVersionGUI = checkVersionGUI.substring(index + 1, checkVersionGUI
    				.length());
    		checkVersionGUI = OrderUtils.normalisedVersion(checkVersionGUI);
    		// String comparison works because both values were padded part by part. A version with
    		// fewer parts sorts lower, so "1.2" is older than "1.2.0".
    		int cmp = oldGUIVersion.compareTo(checkVersionGUI);
    		if (cmp >= 0) {
    			return false;
    		} else { 
    			return true;
    		}
        } else {
        	return false;
        }
     }
    
    /**
     * Convert timestamp to a date string
     * @param date 
     * @return String
     */
    public static String getDateToString(Date date) {
    	return OrderUtils.convertDate(date);
    }
    
    /**
     * To Check any attribute is null of not.
     * @param field
     * @param value
     * @throws Exception
     */
    public static void checkNull(String field, Object value) throws Exception {
		if (value == null) {
			throw new Exception(field + " cannot be null ");
		} else if (value instanceof String) {
			if (((String) value).trim().equalsIgnoreCase("")) {
				throw new Exception(field + " cannot be blank ");
			}
		}
	}
    public static String convertDate(Date valueDate) { 
		try {
			// Dates are rendered in New York time, so an instant late in the UTC evening can fall
			// on the previous day. A new formatter is created per call, so there is no shared
			// state.
			TimeZone ny = TimeZone.getTimeZone("America/New_York"); 
			SimpleDateFormat sdfWithTime  = new SimpleDateFormat("yyyyMMdd");
			sdfWithTime.setTimeZone(ny); 
			return sdfWithTime.format(valueDate);
			
		} catch (Exception e) { 
			e.printStackTrace();
		}
		return null;
	}
    public static boolean isCTFIX(BlotterOrder order) {
    	// This compares the protocol enum against the raw order value, so it matches only if the
    	// value is stored as a TradingProtocol.
    	return (order != null) && TradingProtocol.XCCY_FIX.equals(order.getValue("TRADING_PROTOCOL"));
    }
    
    public static TradingProtocol getProtocol(String protocolName) {
    	if(protocolName == null || protocolName.length() == 0) {
    		return null;
    	}
    	
    	for(TradingProtocol p: protocolList) {
    		// Matching uses toString() exactly and is case-sensitive.
    		if(p.toString().equals(protocolName)) {
    			return p;
    		}
    	}
    	
    	return null;
    }
    
    /**
     * First stage: execution on spot, no original MibeVo id yet, and not partially executed.
     * getStatus() must not be null.
     */
    public static boolean isFirstStageSAR(BlotterOrder bo) {
     	return  ((bo != null) &&
    			(bo.isExecOnSpot()) &&
         		((bo.getOriginalMibevoID() == null) ||
         		(bo.getOriginalMibevoID().trim().length() == 0)) && 
         		!bo.getStatus().equals(DealStatus.PARTIALLY_EXECUTED));
     }
    
    public static boolean isSecondStageSAR(BlotterOrder bo, boolean isSendDetails) {
    	if(bo != null) {
    		// Reads requirement 0, so the order needs at least one requirement.
    		String winningBank = bo.getRequirement(0).getWinningBank();
    		return  ((bo != null) &&
    			isSendDetails &&
    			winningBank != null && winningBank.length() > 0 &&
    			(bo.getOriginalMibevoID() != null && bo.getOriginalMibevoID().length() > 0));
    	}
    	
    	return false;
    }
    
    public static boolean isSecondStageSAR(RFQOrder rfqOrder, String allInRate) {
    	return  ((rfqOrder != null) &&
    			rfqOrder.isSendDetails() &&
        		(rfqOrder.getOriginalMibeVoID() != null && rfqOrder.getOriginalMibeVoID().trim().length() > 0) &&
        		(allInRate != null && allInRate.trim().length() > 0) && (Double.parseDouble(allInRate) != 0));
     }
    
    public static boolean convertToBoolean(String dataString, String expectedValue) {
    	if(expectedValue == null) return false;
    
    	// Case-insensitive; a null dataString gives false.
    	return expectedValue.equalsIgnoreCase(dataString);
    }
    
    public static boolean convertToBoolean(Object obj, String expectedValue) {
    	if(obj == null) return false;
    	
    	// obj must be a String or a ClassCastException is thrown.
    	return convertToBoolean((String)obj, expectedValue);
    }
    
    public  static String convertNegativeToZero(String negativeZero){
    	try{
    				// Any value that parses to zero, including "-0.0" and "0.00", becomes "0"; an
    				// unparseable value is logged and returned unchanged.
    				if(negativeZero != null && Double.parseDouble(negativeZero)== 0){
    					return zero;
    				}
    	}catch(NumberFormatException e){
    		LOGGER.log(Level.SEVERE,"Number format exception",e);
    	}
    return negativeZero;
    
    }
    
    /**
     * Is RFQLeg NDF Leg ? OR Will require Fixing?
     * Note: based on current checking logic described below:
     * 	(1) if leg is RFQLeg NDFLeg
     * 	(2) if leg is RFQLeg has "FIXING DATE"
     *  Others
     * @param leg RFQLeg
     * @return isNDF boolean
     */
    public static boolean isNDF(RFQLeg leg){
    	boolean isNDF=false;
    	// return false if leg is null
    	if (leg == null) return false;
    	
    	if (leg instanceof NDFLeg){
    		// that's really NDF leg
    		isNDF=true;
    	} else if (leg.getValue("FIXING_DATE") != null && ((String)leg.getValue("FIXING_DATE")).length()>0){
    		// leg contains "FIXING_DATE"
    		isNDF=true;
    	}
    	return isNDF;
    }
}
