package com.mibevo.util.log;

import com.mibevo.client.rfq.client.RFQOrderHelper;
import com.mibevo.constants.CFXOrderType;
import com.mibevo.constants.PriceSide;
import com.mibevo.constants.TradingProtocol;
import com.mibevo.coreOrder.CFXLeg;
import com.mibevo.coreOrder.CFXOrder;
import com.mibevo.coreOrder.CFXQuote;
import com.mibevo.coreOrder.CFXRateComponent;
import com.mibevo.coreOrder.ICOrder;
import com.mibevo.shared.quicktrade.RFQLeg;
import com.mibevo.shared.quicktrade.RFQOrder;
import com.mibevo.util.db.QOMSOrionEvent;
import com.mibevo.util.order.OrderUtils;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.TimeZone;

/**
 * Must be stateless - only static methods
 * 
 * Constructs a qomsEvent from a CFXOrder
 */
public class EventLoggingUtilsToolkit {
	
	
	/**
	 * return the event. if you can't make one return null.
	 * takes the last CFXLeg
	 */
	static QOMSOrionEvent buildOrionEvent(ICOrder order){

		// Null when the first instrument order is not a CFXOrder or has no legs.
		CFXOrder cfxOrder = getFirstCFXOrder(order);
		if (cfxOrder != null)
		{
			//get a leg to populate the event
			CFXLeg leg =  null;
			Enumeration eLegs = cfxOrder.Legs();
			// Keeps the last leg enumerated.
			while(eLegs.hasMoreElements()){
				leg =  (CFXLeg)eLegs.nextElement();
			}
			if (leg != null)
			{
				return buildOrionEvent(order, leg);
			}
		}
		return null;
	}
	
	
	static QOMSOrionEvent buildOrionEvent(ICOrder order, CFXLeg leg){
		
		CFXOrder cfxOrder = getFirstCFXOrder(order);
		if (cfxOrder != null)
		{
			CFXRateComponent rate = OrderUtils.getRateForLegSide( leg, cfxOrder.BaseCurrency(), cfxOrder.DealtCurrency());
			return buildOrionEvent(order, leg, rate);
		}
		return null;
	}
	
	/**
	 * return the event, filled from the first CFXOrder of the order, the leg and the rate.
	 */
	public static QOMSOrionEvent buildOrionEvent(ICOrder order,  CFXLeg leg, CFXRateComponent rate){
		
		QOMSOrionEvent event = new QOMSOrionEvent();

		// Stream ID is set only for quick-fill orders.
		if (TradingProtocol.QUICK_FILL.equals (order.Protocol()))
			event.setStreamID(order.OriginalMibeVoId());

		event.setOrderID(order.MibeVoId());
		event.setCpty(order.MakerGroupName());
		event.setUserID(order.TakerName());
		
		//get the instrument to grab the currency pair and dealt CCY
		Enumeration eInst = order.InstrumentOrders();
		// Only the first instrument order is read; if it is not a CFXOrder, pair, amount, dates,
		// rates and side stay unset, but IDs and the regulatory values below are still filled.
		if (eInst.hasMoreElements()){
			Object oInst =  eInst.nextElement();
			//ensure we have a cfxOrder here
			if (oInst instanceof CFXOrder) {
				CFXOrder fxOrder = (CFXOrder) oInst;
		
				//set CCY pair currencies
				event.setCcyPair(fxOrder.BaseCurrency() + "." + fxOrder.TermsCurrency());
				event.setDltCCY(fxOrder.DealtCurrency());

				//set amount
				if ( CFXOrderType.BLOCK.equals(fxOrder.Type() ))
					event.setAmount(fxOrder.DealtAmount());
				else
					event.setAmount(leg.DealtAmount());
				
				event.setValDate(leg.ValueDate());
				//set order type
				event.setTenor(fxOrder.Type().toString());
				
				
				if( rate != null ){
					
					CFXQuote quote = rate.Quote();
					CFXQuote indQuote =  rate.IndicativeQuote();
					
					// Firm and indicative quotes are filled independently; either may be absent.
					if(quote  != null) 
					{
						event.setSpotRate(quote.SpotRate());
						event.setFwdPts(quote.ForwardPoints());
						event.setAllIn(quote.AllInRate());
					}
					if(indQuote != null) 
					{
						event.setIndSpotRate(indQuote.SpotRate());
						event.setIndFwdPts(indQuote.ForwardPoints());
						event.setIndAllIn(indQuote.AllInRate());
					}
					
					//set side from the rate
					event.setSide(rate.Side().toString());
				}
			}//if instanceof CFXOrder
		}// if hasMoreElements
		
		// The same regulatory keys are copied for both order kinds.
		event.setValue("REG_VENUE", order.getValue("REG_VENUE"));
		event.setValue("NPFT", order.getValue("NPFT"));
		event.setValue("MTF_CUST_TRADE_CAPACITY", order.getValue("MTF_CUST_TRADE_CAPACITY"));
		event.setValue("MTF_PROV_TRADE_CAPACITY", order.getValue("MTF_PROV_TRADE_CAPACITY"));
		
		return event;
	}


	/**
	 * @return first CFXOrder if found else null
	 */
	private static CFXOrder getFirstCFXOrder(ICOrder order) {
		Enumeration eInst = order.InstrumentOrders();
		if (eInst.hasMoreElements()){
			Object oInst =  eInst.nextElement();
			//ensure we have a cfxOrder here
			if (oInst instanceof CFXOrder) {
				return (CFXOrder) oInst;
			}
		}
		return null;
	}
	
	/**
	 * creates a QOMSOrionEvent for a RFQOrder
	 * 
	 * @return  the formatted event
	 */
	public static QOMSOrionEvent buildOrionEvent(RFQOrder order, String takerName) {
		
		QOMSOrionEvent event = new QOMSOrionEvent();
		// An order with no legs throws IndexOutOfBoundsException here.
		RFQLeg leg = (RFQLeg) order.getRFQLegs().get(order.getRFQLegs().size() - 1);
		event.setOrderID(order.getMibevoID());
		event.setCpty(order.getProvider());
		event.setUserID(takerName);
		
		//set CCY pair currencies
		event.setCcyPair(order.getBaseCCY() + "." + order.getTermsCCY());
		
		//net dealt amount for SSP orders, last leg's amount otherwise
		try {
			setEvtDealtAmount(order, event);
		} catch (Exception e) {
			event.setAmount("0");
			e.printStackTrace();
		}
		
		event.setDltCCY(leg.getDealtCCY());
		event.setValDate(formatValueDate(leg.getValueDate()));
		event.setTenor(RFQOrderHelper.getRFQOrderType(order).toString());
		
		if (null != leg.getRfqQuote()) {
			// A taker buying base is priced on the ask, one selling base on the bid.
			if (leg.isTakerBuysBase()) {
				event.setSide(PriceSide.ASK.toString());
				event.setSpotRate(leg.getRfqQuote().getAskSpot());
				event.setFwdPts(leg.getRfqQuote().getAskFwdPoints());
				event.setAllIn(leg.getRfqQuote().getAskAllIn());
			} else {
				event.setSide(PriceSide.BID.toString());
				event.setSpotRate(leg.getRfqQuote().getBidSpot());
				event.setFwdPts(leg.getRfqQuote().getBidFwdPoints());
				event.setAllIn(leg.getRfqQuote().getBidAllIn());
			}
		}
		
		event.setValue("REG_VENUE", order.getValue("REG_VENUE"));
		event.setValue("NPFT", order.getValue("NPFT"));
		event.setValue("MTF_CUST_TRADE_CAPACITY", order.getValue("MTF_CUST_TRADE_CAPACITY"));
		event.setValue("MTF_PROV_TRADE_CAPACITY", order.getValue("MTF_PROV_TRADE_CAPACITY"));
		
		return event;
	}

	public static String formatValueDate(Date date) {

		String DATEFORMAT = "yyyyMMdd";
		
		SimpleDateFormat dateFormatter = new SimpleDateFormat(DATEFORMAT);
		// The value date is printed as its New York calendar day.
		dateFormatter.setTimeZone(TimeZone.getTimeZone("America/New_York"));
		return dateFormatter.format(date);
	}
	
	/**
	 * More than two legs is always SSP, exactly two is SSP unless they form a swap, and one leg
	 * never is.
	 */
	private static boolean isSSP(RFQOrder order) {
		List legs = order.getRFQLegs();
		
		if(legs.size() >= 2) {
			if(legs.size() > 2) {
				return true;
			} else {
				RFQLeg leg1 =  (RFQLeg) legs.get(0);
				RFQLeg leg2 =  (RFQLeg) legs.get(1);
				return !isSwap(order.getBaseCCY(), leg1 , leg2);
			}
		} else {
			return false;
		}
			
	}
	
	private static void setEvtDealtAmount(RFQOrder order, QOMSOrionEvent event) {		
		if(isSSP(order)) {
			// Buys add and sells subtract, and the absolute net is logged; buy 5000000 and sell
			// 3000000 gives "2000000".
			BigDecimal total =  new BigDecimal("0");
			List legs = order.getRFQLegs();
			for(int i = 0; i < legs.size(); i++) {
				RFQLeg leg  = (RFQLeg) legs.get(i);
				if(isBuy(order.getBaseCCY(), leg.getDealtCCY(), new Boolean(leg.isTakerBuysBase()))){
					total = total.add(new BigDecimal(leg.getDealtAmount()));
				} else {
					total = total.subtract(new BigDecimal(leg.getDealtAmount()));
				}
			}			
			event.setAmount(total.abs().toString());
		} else {
			RFQLeg leg =  (RFQLeg) order.getRFQLegs().get(order.getRFQLegs().size() - 1);
			event.setAmount(leg.getDealtAmount());
		}
	}
	
	private static boolean isSwap(String baseCCY, RFQLeg leg1, RFQLeg leg2) {
		// A swap is two legs in opposite directions.
		return leg1.isTakerBuysBase() != leg2.isTakerBuysBase();
	}
	
	private static boolean isBuy(String baseCCY, String dealtCCY, Boolean isTakerBuysBase) {
		//Will return true if dealtcurrency is baseccy and takerbuysbase or if dealtccy is not base ccy and taker sells base
		return (isTakerBuysBase.booleanValue() ? baseCCY.equals(dealtCCY) : !baseCCY.equals(dealtCCY));
	}
	
}
