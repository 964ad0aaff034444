/*
 * Static helpers that complete, price and check RFQ orders. completeRFQSubmitOrder and
 * completeRFQAcceptOrder go through each CFXOrder of an ICOrder and its legs. They stamp the deal
 * date and time from the DateCalculator, plus the spot date, rate decimal places and requirement
 * directions. They then call setDealtAmount, setContraAmount and setRiskAmount to roll requirement
 * amounts up into legs and orders, wrap the result in a MibeVoOrderQTImpl and move it to a
 * QuickTrade state. calculateContraAmount converts dealt amounts through an all-in rate, and the
 * mutate methods pad amount strings to a currency's decimals. The rest works on RFQOrder and
 * BlotterRequirement data (interpolated rates, contra amounts, SEF block sizes, clearing checks),
 * reading reference data from the CurrencyDataManager singleton.
 */
package com.mibevo.util;

import com.mibevo.client.rfq.client.RFQOrderHelper;
import com.mibevo.constants.PriceSide;
import com.mibevo.constants.TradingProtocol;
import com.mibevo.coreOrder.CFXLeg;
import com.mibevo.coreOrder.CFXOrder;
import com.mibevo.coreOrder.CFXQuote;
import com.mibevo.coreOrder.CFXRateComponent;
import com.mibevo.coreOrder.CFXRequirement;
import com.mibevo.coreOrder.ICOrder;
import com.mibevo.exception.ServiceNotFoundException;
import com.mibevo.interpolation.Interpolation;
import com.mibevo.interpolation.InterpolationException;
import com.mibevo.interpolation.RateComponent;
import com.mibevo.interpolation.Side;
import com.mibevo.interpolation.ValueDate;
import com.mibevo.qt.sef.model.SEFCCYPair;
import com.mibevo.qt.sef.model.SEFCurrency;
import com.mibevo.qt.sef.model.SEFCustomer;
import com.mibevo.qt.sef.model.SEFDealType;
import com.mibevo.qt.sef.model.SEFOrder;
import com.mibevo.qt.sef.shared.SEFRuleRT;
import com.mibevo.qt.sef.shared.SEFValidationResult;
import com.mibevo.server.MibeVoServices;
import com.mibevo.server.date.calculator.DateCalculator;
import com.mibevo.server.entitlerefdata.Accounts;
import com.mibevo.server.entitlerefdata.CurrencyData;
import com.mibevo.server.entitlerefdata.CurrencyDataManager;
import com.mibevo.server.entitlerefdata.CurrencyPairData;
import com.mibevo.server.entitlerefdata.EntitleReferenceServiceImpl;
import com.mibevo.server.entitlerefdata.User;
import com.mibevo.server.entitlerefdata.UserCustInfo;
import com.mibevo.server.entitlerefdata.exception.EntitleReferenceServiceException;
import com.mibevo.server.exception.OrderIntegrityException;
import com.mibevo.server.rfq.streaming.DefaultRFQMessage;
import com.mibevo.session.server.jms.ReloadEntitlement;
import com.mibevo.shared.quickoms.order.BlotterRequirement;
import com.mibevo.shared.quickoms.order.BuySell;
import com.mibevo.shared.quicktrade.RFQException;
import com.mibevo.shared.quicktrade.RFQLeg;
import com.mibevo.shared.quicktrade.RFQOrder;
import com.mibevo.trade.MibeVoOrder;
import com.mibevo.trade.MibeVoOrderQTImpl;
import com.mibevo.util.constants.OrderConstants;
import com.mibevo.util.order.OrderUtils;
import com.mibevo.util.state.QuickTradeStateMachine;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Holds no instance state: every member is static, and the logger and the version constant are its
 * only fields, so the methods share nothing but the reference data singletons they call.
 */
public class RFQOrderFactory {
    private static Logger LOGGER = Logger.getLogger(RFQOrderFactory.class.getName());
    private static final String VERSION = "$Id$";

    static {
        // Logs the VERSION constant once, when the class is first loaded.
        LOGGER.info(VERSION);
    }

    /**
     * Lowers the spot decimal places by the fractional places when the provider name, lower-cased,
     * is in the reloadable exclusion list; otherwise spotDps comes back unchanged. Example:
     * spotDps 5, fractionalDps 1 and a listed provider give 4. Only list entries already in lower
     * case can match, since the name is lower-cased before contains is called. A null provider
     * name throws NullPointerException once the list is non-empty.
     */
    public static int checkForFractionalExclusion( String providerTradingInterface, int spotDps, int fractionalDps )
    {
        ArrayList exclListForFractional = ReloadEntitlement.getInstance().getExclListForFractional();
        if ( exclListForFractional != null && exclListForFractional.size() > 0 )
        {
            if ( exclListForFractional.contains( providerTradingInterface.toLowerCase() ) )
            {
                spotDps = spotDps - fractionalDps;
            }
        }
        return spotDps;
    }
    
    /**
     * Same rule as checkForFractionalExclusion, applied to forward-point decimal places against a
     * separate list. Example: fwdPtsDPS 3 and fractionalFwdPtsDps 1 give 2 for a listed provider,
     * and 3 for any other.
     */
    public static int checkForFractionalForwardExclusion( String providerTradingInterface, int fwdPtsDPS, int fractionalFwdPtsDps )
    {
    	ArrayList exclListForFractionalForward = ReloadEntitlement.getInstance().getExclListForFractionalForward();
    	if ( exclListForFractionalForward != null && exclListForFractionalForward.size() > 0 )
    	{
    		if ( exclListForFractionalForward.contains( providerTradingInterface.toLowerCase() ) )
    		{
    			fwdPtsDPS = fwdPtsDPS - fractionalFwdPtsDps;
    		}
    	}
    	return fwdPtsDPS;
    }
    
    /**
     * Completes a submitted RFQ order: sets the deal date and time (applying the back book
     * trade date where needed), rolls up the dealt amounts, and fills the spot date, the
     * decimal places of the rate components and the requirement directions of each leg.
     *  
     * @param cOrder the order to complete
     * @param twoWay if the RFQ enquiry is made two way
     * @return the order moved to the quote sent state
     * @throws OrderIntegrityException
     * 	The CFXOrder does not have values that are critical for performing any further logic
     */
    public static MibeVoOrder completeRFQSubmitOrder (ICOrder cOrder, boolean twoWay)
        throws OrderIntegrityException, ServiceNotFoundException
    {
        if (LOGGER.isLoggable(Level.CONFIG))
            LOGGER.config("completeRFQSubmitOrder :" + cOrder.toXML());
        // t1 is reset at each stage, so each CONFIG log line reports the milliseconds spent in
        // that stage only.
        long t1 = System.currentTimeMillis();
        
        DateCalculator dateCalculator = null;
        // A lookup failure is only logged here. The null check below turns it into an
        // OrderIntegrityException, so callers see a single failure type.
        try {
            dateCalculator = MibeVoServices.getInstance().getDateCalculator();
        } 
        catch (Exception e) {
            LOGGER.log(Level.SEVERE, "", e);
        }
        if (dateCalculator == null) {
            throw new OrderIntegrityException("Could not complete RFQOrder. Unable to lookup dateService");
        }     
        if (LOGGER.isLoggable(Level.CONFIG))
            LOGGER.config("RFQOrderFactory:::completeRFQSubmitOrder [ lookup services : " + cOrder.MibeVoId() + "]  === " + (System.currentTimeMillis() - t1));
                                
        // Group names fall back to the individual taker and maker names. The maker group name is
        // later the key for the fractional exclusion checks, so it must be set before the legs are
        // filled.
        String takerGroupName = cOrder.TakerGroupName();
        if (takerGroupName == null) {
            cOrder.TakerGroupName(cOrder.TakerName());
        }
        String makerGroupName = cOrder.MakerGroupName();
        if (makerGroupName == null) {
            cOrder.MakerGroupName(cOrder.MakerName());
        }
        String takerName = cOrder.TakerName();
        // An order with a null or empty taker name is rejected before any CFXOrder is touched. The
        // group fallback has already run by then.
        if ((takerName == null) || (takerName.length() == 0)) {
        	throw new OrderIntegrityException ("Could not complete RFQOrder. Taker name is not set.");
        }
        
        // Instrument orders that are not CFXOrder instances are skipped. An ICOrder with no
        // instrument orders at all is rejected by the else branch at the end of the method.
        Enumeration	eFXOrders = cOrder.InstrumentOrders();
        if (eFXOrders.hasMoreElements()) {		
            while (eFXOrders.hasMoreElements()) {
                // Each pass restarts the stage timer, so the "filling order" log covers only the
                // current CFXOrder.
                t1 = System.currentTimeMillis();
                
                //--- get the CFXOrder from CCO
                //---------------------------------------------------------
                Object 		o = eFXOrders.nextElement();
                CFXOrder 	cfxOrder;
                if (o instanceof CFXOrder) {
                    cfxOrder = (CFXOrder)o;
                }
                else {
                    // just ignore this one for now
                    continue;
                }
                
                //--- adjust the deal or trade date, an RFQ could roll onto the next day
                //---------------------------------------------------------
                CurrencyPair currencyPair = new CurrencyPair (cfxOrder.BaseCurrency(), cfxOrder.TermsCurrency(), cfxOrder.DealtCurrency());
                // The trade date comes from the DateCalculator for the pair; manual (not
                // auto-tradable) back-book orders move it on to the back-book trade date. DealDate
                // and DealTime are order-level fields, so with several CFXOrders each pass
                // overwrites them and the last CFXOrder's pair decides.
                try {
                    Date dealDate = dateCalculator.getTradeDate(currencyPair);
                    
                    if ((!cOrder.AutoTradable()) && (cOrder.isBackBook())) {
	    
                        dealDate = dateCalculator.getBackBookTradeDate(dealDate, currencyPair);
                    }
                    // DealDate is yyyyMMdd in New York time and DealTime is HH:mm:ss in GMT, so
                    // the two fields can name different calendar days for the same instant.
                    cOrder.DealDate(formatDate(dealDate));
                    cOrder.DealTime(formatDealTime(dealDate));
                }
                catch (Exception e) {
                    LOGGER.log(Level.WARNING, "", e);
                    throw new OrderIntegrityException ("Could not complete RFQ order. Unable to retreive dealDate" );
                }
                
                // determine dealt currency and contra currency
                String baseCurrency = cfxOrder.BaseCurrency();
                String termsCurrency = cfxOrder.TermsCurrency();
                String dealtCurrency = cfxOrder.DealtCurrency();
                CurrencyData 	bcData = null;
                CurrencyData 	tcData = null;
                CurrencyData		contraCurrencyData = null;
                
                // Sets the amount decimal places for base and terms from their currency records.
                // Any exception in these lookups or setters, including one caused by a missing
                // record, is reported as the same OrderIntegrityException.
                try {
                    bcData = CurrencyDataManager.getInstance().getCurrencyData(baseCurrency);
                    tcData = CurrencyDataManager.getInstance().getCurrencyData(termsCurrency);
                    // The contra currency is whichever of base and terms is not the dealt
                    // currency.
                    contraCurrencyData = dealtCurrency.equals(bcData.getCurrency()) ? tcData : bcData;
                    cfxOrder.BaseAmountDPs(bcData.getAmountDPS());
                    cfxOrder.TermsAmountDPs(tcData.getAmountDPS());
                }
                catch (Exception e) {
                    LOGGER.log(Level.WARNING, "", e);
                    throw new OrderIntegrityException (
                        "Unable to complete COrder. Could not get CurrencyPairData from EntitleRefService.");
                }

                // setDealtAmount walks every CFXOrder of cOrder itself, so with several instrument
                // orders the roll-up is repeated on each pass. It throws when a requirement amount
                // has more decimals than the first leg's dealt currency allows.
                setDealtAmount( cOrder );// this function roll up leg level amounts to CFXOrder
                
                if (LOGGER.isLoggable(Level.CONFIG))
                    LOGGER.config("RFQOrderFactory:::completeRFQSubmitOrder [ filling order : " + cOrder.MibeVoId() + "]  === " + (System.currentTimeMillis() - t1));

                t1 = System.currentTimeMillis();

                //--- get legs and fill them
                //---------------------------------------------------------
                Enumeration	eLegs = cfxOrder.Legs();
                if (eLegs.hasMoreElements()) {
                    String spotDate = null;
                    try {
                        spotDate = formatDate(dateCalculator.getValueDate(currencyPair, Tenor.SPOT));
                    }
                    catch (Exception e) {
                        LOGGER.log(Level.WARNING, "", e);
                        throw new OrderIntegrityException ("Could not complete COrder. Unable to get spot date information for currency pair " + currencyPair.getDisplay());
                    }
                    
                    while (eLegs.hasMoreElements()) {
                        CFXLeg 			leg = (CFXLeg)eLegs.nextElement();
						// Holds the leg's original direction in two-way mode, so requirements can
						// be compared with it after the leg direction is cleared.
						Boolean 		twoWayLegTBB = null;
                        
                        // For a two-way enquiry the leg's direction is saved and then cleared, so
                        // the leg carries no side. Each requirement's direction is later kept only
                        // relative to this saved value.
                        if (twoWay) {
                            twoWayLegTBB = leg.TakerBuysBase();
                            leg.TakerBuysBase(null);
                        };
                        	
                        //--- pricing and maturity
                        //---------------------------------------------------------
                        leg.SpotDate(spotDate);
	    		
                        // Defaults used when the pair data cannot be loaded. A failure part way
                        // through the reads keeps the values already read and the defaults for the
                        // rest. The exclusion checks are then skipped, because they sit inside the
                        // same try.
                        int			spotDPS = 4;
                        int 		fwdPtsDPS = 2;
                        int 		fwdCoeff = 4;
                        int         fractionalDPS = 1;
                        int         allInDPS = 6;
                        int         fractionalPtsDps = 1;
                        
                        try {
                            // Pair data is keyed as BASE.TERMS joined by a dot, the same form that
                            // getBaseCcy and getTermsCcy split.
                            CurrencyPairData cpd = CurrencyDataManager.getInstance().getCurrencyPairData(cfxOrder.BaseCurrency()+"."+cfxOrder.TermsCurrency());
                            spotDPS = cpd.getSpotRateDPS();
                            fwdCoeff = cpd.getForwardPointCoef();
                            fractionalDPS = cpd.getFractionalDPS();
                            fwdPtsDPS = cpd.getForwardPointDPS();
                            allInDPS = cpd.getAllInDPS();
                            fractionalPtsDps = cpd.getFractionalPtsDPS();
                            
                            // Both exclusion checks use the maker group name, which was defaulted
                            // to the maker name above when it was missing.
                            spotDPS = checkForFractionalExclusion( cOrder.MakerGroupName(), spotDPS, fractionalDPS );
                            fwdPtsDPS = checkForFractionalForwardExclusion( cOrder.MakerGroupName(), fwdPtsDPS, fractionalPtsDps );
                        }
                        catch (Exception e) {
                            LOGGER.log(Level.WARNING, "["+cOrder.MibeVoId()+"]: could not get spot rate dps for " + cfxOrder.BaseCurrency()+"."+cfxOrder.TermsCurrency()+" - default to 4", e);
                        }
                        
                        // Every rate component of the leg gets the same decimal settings from the
                        // pair, whatever its side.
                        Enumeration eComps = leg.Components();
                        while (eComps.hasMoreElements()) {
                            CFXRateComponent comp = (CFXRateComponent)eComps.nextElement();
                            comp.SpotDecimalPlaces(Integer.valueOf(spotDPS));
                            comp.FwdPtsDecimalPlaces(Integer.valueOf(fwdPtsDPS));
                            comp.FwdPtsCoefficient(Integer.valueOf(fwdCoeff));
                            comp.FractionalDecimalPlaces( Integer.valueOf(fractionalDPS) );
                            comp.AllInDecimalPlaces( Integer.valueOf(allInDPS) );
                            comp.FractionalFwdPtsDecimalPlaces( Integer.valueOf(fractionalPtsDps) );                            
                        }
                    	
                        Enumeration eReqs = leg.Requirements();
                        while (eReqs.hasMoreElements()) {
                            // The indicative direction is a copy of the requirement's own
                            // direction; in one-way mode it is kept alongside TakerBuysBase.
                            CFXRequirement cfxRequirement = (CFXRequirement)eReqs.nextElement();
                              
                            //--- set the indicativeTakerBuysBase of the requirement
                            //--- used in the taker booking and maker booking
                            cfxRequirement.IndicativeTakerBuysBase(cfxRequirement.TakerBuysBase());
	    				
                            // In two-way mode RELATIVE_DIRECTION is TRUE when the requirement
                            // trades in the same direction as the saved leg direction and FALSE
                            // otherwise. Both the actual and the indicative direction are then
                            // cleared, so only the relative flag remains. A null requirement
                            // direction throws NullPointerException at the equals call.
                            if (twoWay) {
                                if (cfxRequirement.TakerBuysBase().equals(twoWayLegTBB)) {
                                    cfxRequirement.setValue("RELATIVE_DIRECTION", Boolean.TRUE);
                                }
                                else {
                                    cfxRequirement.setValue("RELATIVE_DIRECTION", Boolean.FALSE);
                                }
                                cfxRequirement.TakerBuysBase(null);
                                cfxRequirement.IndicativeTakerBuysBase(null);
                            }
                        }
                    }
                }    
                else {
                    // A CFXOrder without legs fails the whole order before any state transition.
                    throw new OrderIntegrityException("The Corder is not complete. CFXLeg does not exist.");
                }
            }
        }
        else {
            throw new OrderIntegrityException("The Corder is not complete. CFXOrder does not exist.");
        }

        if (LOGGER.isLoggable(Level.CONFIG))
            LOGGER.config("RFQOrderFactory:::completeRFQSubmitOrder [ filling legs : " + cOrder.MibeVoId() + "]  === " + (System.currentTimeMillis() - t1));

        // The completed ICOrder is wrapped and moved to RFQ_QUOTE_SENT. A refusal from the state
        // machine is logged and rethrown with its message as an OrderIntegrityException.
        MibeVoOrder mibevoOrder = new MibeVoOrderQTImpl(cOrder);
        mibevoOrder.setMibevoId(cOrder.MibeVoId());

        try {
            mibevoOrder.transition(QuickTradeStateMachine.RFQ_QUOTE_SENT);
        } catch (Exception e) {
            LOGGER.log(Level.WARNING, "", e);
            throw new OrderIntegrityException (e.getMessage());
        }

        return mibevoOrder;
    }

    public static String checkForOptionsProvider(DefaultRFQMessage msg, RFQOrder rfqOrder)
    {
        String provider = null;
        if ( msg != null )
        {
            provider = msg.getProvider();
        }
        if ( rfqOrder != null )
        {
            provider = rfqOrder.getProvider();
        }
        if ( provider != null )
        {
            if ( provider.endsWith( "@OPTIONS" ))
            {
                LOGGER.info( "provider options " + provider);
                int index = provider.indexOf( "@" );
                if ( index != -1 )
                {
                    provider = provider.substring( 0, index );
                }                    
            }
        }
        return provider;
    }

    /**
     * Finishes the field values of an accepted order using info from EntitleRefService.
     */
    public static MibeVoOrder completeRFQAcceptOrder (ICOrder cOrder) throws OrderIntegrityException
    {
    	boolean isSEFTCCI = false;
    	
    	// ISSEFTCCI is cast to Boolean, so a value of any other type throws ClassCastException. A
    	// missing value counts as false.
    	if(cOrder.getValue("ISSEFTCCI") != null)
    	{
    		isSEFTCCI = (Boolean) cOrder.getValue("ISSEFTCCI");
    	}
    	 
    	// for SEFTCCI orders roll the leg level dealt amounts up to CFXOrder
	if(isSEFTCCI)
	{
	    try
	    {
	    	// Only SEFTCCI orders have their dealt amounts rolled up on the accept path. Any
	    	// failure, including a currency lookup one, becomes an OrderIntegrityException naming
	    	// the order.
	    	setDealtAmount(cOrder);
	    }
	    catch(Exception e)
	    {
	    	LOGGER.log(Level.SEVERE,"Exception in setting dealt amount ",e);
	    	throw new OrderIntegrityException("Exception in setting dealt amount for " + cOrder.MibeVoId());
	    }
	    // The whole order XML is logged at INFO level after the roll-up.
	    LOGGER.log(Level.INFO, "completeRFQAcceptOrder after settingDealtAmount " + cOrder.toXML());
	}

        DateCalculator dateCalculator = null;
        try {
            dateCalculator = MibeVoServices.getInstance().getDateCalculator();
        } 
        catch (Exception e) {
            LOGGER.log(Level.WARNING, "", e);
        }
        if (dateCalculator == null) {
            throw new OrderIntegrityException("Could not complete RFQOrder. Unable to lookup dateService");
        }     
        
        //--- get the CFXOrder from CCO
        //---------------------------------------------------------
        Enumeration	eFXOrders = cOrder.InstrumentOrders();
        if (eFXOrders.hasMoreElements()) {
            while (eFXOrders.hasMoreElements()) {
                // Entries that are not CFXOrder instances are skipped, as on the submit path.
                Object 		o = eFXOrders.nextElement();
                CFXOrder 	cfxOrder;
                if (o instanceof CFXOrder) {
                    cfxOrder = (CFXOrder)o;
                }
                else {
                    // just ignore this one for now
                    continue;
                }
                
                //--- adjust the deal or trade date, an RFQ could roll onto the next day
                //---------------------------------------------------------
                CurrencyPair currencyPair = new CurrencyPair (cfxOrder.BaseCurrency(), cfxOrder.TermsCurrency(), cfxOrder.DealtCurrency());
                // Deal date and time are restamped at accept time with the same back-book rule as
                // on submit, so an order accepted after a date roll gets the new trade date.
                try {
                    Date dealDate = dateCalculator.getTradeDate(currencyPair);
                    
                    if ((!cOrder.AutoTradable()) && (cOrder.isBackBook())) {
	    
                        dealDate = dateCalculator.getBackBookTradeDate(dealDate, currencyPair);
                    }
                    cOrder.DealDate(formatDate(dealDate));
                    cOrder.DealTime(formatDealTime(dealDate));
                }
                catch (Exception e) {
                    LOGGER.log(Level.WARNING, "", e);
                    throw new OrderIntegrityException ("Could not complete RFQ order. Unable to retreive dealDate" );
                }

                // determine dealt currency and contra currency
                String baseCurrency = cfxOrder.BaseCurrency();
                String termsCurrency = cfxOrder.TermsCurrency();
                String dealtCurrency = cfxOrder.DealtCurrency();
                CurrencyData 	bcData = null;
                CurrencyData 	tcData = null;
                CurrencyData		contraCurrencyData = null;
                
                // Unlike the submit path, no amount decimal places are written here. The currency
                // data only feeds the contra and risk amounts below.
                try {
                    bcData = CurrencyDataManager.getInstance().getCurrencyData(baseCurrency);
                    tcData = CurrencyDataManager.getInstance().getCurrencyData(termsCurrency);
                    contraCurrencyData = dealtCurrency.equals(bcData.getCurrency()) ? tcData : bcData;
                }
                catch (Exception e) {
                    LOGGER.log(Level.WARNING, "", e);
                    throw new OrderIntegrityException ("Unable to complete COrder. Could not get CurrencyPairData from EntitleRefService.");
                }

                // continue to set contra amount
                {
		    
		    // Contra amounts are computed for XCCY_FIX orders, for both manual booked deal
		    // protocols, and for any order without fixing details. An order matching both tests
		    // goes through setContraAmount twice.
		    if (TradingProtocol.XCCY_FIX.equals(cOrder.Protocol()) ) 
		    {
			setContraAmount (cOrder, contraCurrencyData);
		    }

                    // Protocol() is called with equals on its own value, so it must not be null
                    // when the XCCY_FIX test is false.
                    if ((cOrder.Protocol().equals(TradingProtocol.MANUAL_BOOKED_DEALS) ||
                        cOrder.Protocol().equals(TradingProtocol.APPLE_MANUAL_BOOKED_DEALS) )
                        ||(cOrder.FixingOrderDetails() == null)) {//When this is a fixing taker, we don't need to calc contra.
                        setContraAmount (cOrder, contraCurrencyData);
                    }
		}

                Enumeration	eLegs = cfxOrder.Legs();
                if (eLegs.hasMoreElements()) {
                    String spotDate = null;
                    try {
                        spotDate = formatDate(dateCalculator.getValueDate(currencyPair, Tenor.SPOT));
                    }
                    catch (Exception e) {
                        LOGGER.log(Level.WARNING, "", e);
                        throw new OrderIntegrityException ("Could not complete COrder. Unable to get spot date information for currency pair " + currencyPair.getDisplay());
                    }
                    while (eLegs.hasMoreElements()) {
                        // Each leg gets the shared spot date and then its USD risk amount.
                        CFXLeg 			leg = (CFXLeg)eLegs.nextElement();
                        //Setting spot date for each leg
                        leg.SpotDate(spotDate);
                            // Risk is computed from the leg's own ContraAmount, so it depends on
                            // the contra step above. A leg without a contra amount is treated as
                            // zero contra.
                            setRiskAmount(leg, cfxOrder, baseCurrency, dealtCurrency, bcData, tcData, leg.ContraAmount()
                            	, cOrder.MibeVoId());
                    }
                 }
                 else {
                    throw new OrderIntegrityException("The Corder is not complete. CFXLeg does not exist.");
                }
            }
        }
        else {
            throw new OrderIntegrityException("The Corder is not complete. CFXOrder does not exist.");
        }
        
        //--- pack everything and send it back
        //---------------------------------------------------------
        MibeVoOrder mibevoOrder = new MibeVoOrderQTImpl(cOrder);
        // Moves to RFQ_ACCEPT_DEAL. Unlike the submit path, a refusal is rethrown without being
        // logged.
        mibevoOrder.setMibevoId(cOrder.MibeVoId());

        try {
            mibevoOrder.transition(QuickTradeStateMachine.RFQ_ACCEPT_DEAL);
        } catch (Exception e) {
            throw new OrderIntegrityException(e.getMessage());
        }

        return mibevoOrder;
    }
    
    /**
     * Uses the first USI namespace entry by default and the second when the order's SEF value is Y
     * in any case, then stores it under USINAMESPACE. SEF must hold a String, and for SEF orders
     * the namespace array must have at least two entries.
     */
    public static void setUSINameSpace(RFQOrder rfqOrder)
    {
        // check for sef
        String usiNameSpace = EntitleReferenceServiceImpl.getUsiNameSpace()[0]; 
        String sefValue = (String)rfqOrder.getValue("SEF");
        if((sefValue != null) && sefValue.equalsIgnoreCase("Y"))
        {
            usiNameSpace = EntitleReferenceServiceImpl.getUsiNameSpace()[1];
        }
        
        rfqOrder.setValue("USINAMESPACE",usiNameSpace);
        
    }
    
    
    /**
     * Gives every rate component that has no quote an empty CFXQuote, so callers can read Quote()
     * on each component without a null check. The same ICOrder is returned. A missing instrument
     * order list or a CFXOrder without legs is rejected.
     */
    public static ICOrder fixNewPrice (ICOrder quote) throws OrderIntegrityException
    {
        //--- get the CFXOrder from CCO
        //---------------------------------------------------------
        Enumeration	eFXOrders = quote.InstrumentOrders();
        if (eFXOrders.hasMoreElements()) {
            while (eFXOrders.hasMoreElements()) {
                Object 		o = eFXOrders.nextElement();
                CFXOrder 	cfxOrder;
                if (o instanceof CFXOrder) {
                    cfxOrder = (CFXOrder)o;
                }
                else {
                    continue;
                }
                Enumeration eLegs = cfxOrder.Legs();
                if (eLegs.hasMoreElements()) {
                    while (eLegs.hasMoreElements()) {
                        CFXLeg 			leg = (CFXLeg)eLegs.nextElement();

                        Enumeration eComps = leg.Components();
                        while (eComps.hasMoreElements()) {
                            CFXRateComponent comp = (CFXRateComponent)eComps.nextElement();
                            // A null quote is replaced in place; components that already have a
                            // quote keep it.
                            if (comp.Quote() == null)
                            {
                            	LOGGER.info("Quote is null.");
                            	comp.Quote(new CFXQuote());	
                            }
                            
                        }
                    }
                }    
                else {
                    throw new OrderIntegrityException("The Corder is not complete. CFXLeg does not exist.");
                }
            }
        }
        else {
            throw new OrderIntegrityException("The Corder is not complete. CFXOrder does not exist.");
        }
        return quote;
    }
    
    /**
     * Finishes the contra and risk amounts of a fixing order using info from EntitleRefService.
     */
    public static ICOrder completeFixingAcceptOrder (ICOrder cOrder) throws OrderIntegrityException
    {
        //--- get the CFXOrder from CCO
        //---------------------------------------------------------
        Enumeration	eFXOrders = cOrder.InstrumentOrders();
        if (eFXOrders.hasMoreElements()) {
            while (eFXOrders.hasMoreElements()) {
                Object 		o = eFXOrders.nextElement();
                CFXOrder 	cfxOrder;
                if (o instanceof CFXOrder) {
                    cfxOrder = (CFXOrder)o;
                }
                else {
                    continue;
                }
                // determine dealt currency and contra currency
                String baseCurrency = cfxOrder.BaseCurrency();
                String termsCurrency = cfxOrder.TermsCurrency();
                String dealtCurrency = cfxOrder.DealtCurrency();
                CurrencyData bcData = null;
                CurrencyData tcData = null;
                CurrencyData		contraCurrencyData = null;
                try {
                    bcData = CurrencyDataManager.getInstance().getCurrencyData(baseCurrency);
                    tcData = CurrencyDataManager.getInstance().getCurrencyData(termsCurrency);
                    // The contra currency is the side not dealt; its amount decimals set the
                    // precision of the contra amounts.
                    contraCurrencyData = dealtCurrency.equals(bcData.getCurrency()) ? tcData : bcData;
                }
                catch (Exception e) {
                    LOGGER.log(Level.WARNING, "", e);
                    throw new OrderIntegrityException ("Unable to complete COrder. Could not get CurrencyPairData from EntitleRefService.");
                }
                // setContraAmount reads the first instrument order of cOrder, together with the
                // contra currency data chosen here, and fills requirement, leg and order contra
                // amounts before risk is calculated.
                setContraAmount(cOrder, contraCurrencyData);
                
                Enumeration	eLegs = cfxOrder.Legs();
                // Risk needs each leg's contra amount, so it runs only after setContraAmount. No
                // dates are stamped and no state transition happens on this path.
                if (eLegs.hasMoreElements()) {
                    while (eLegs.hasMoreElements()) {
                        CFXLeg 			leg = (CFXLeg)eLegs.nextElement();
                        setRiskAmount(leg, cfxOrder, baseCurrency, dealtCurrency, bcData, tcData, leg.ContraAmount()
                        	, cOrder.MibeVoId());
                    }
                }    
                else {
                    throw new OrderIntegrityException("The Corder is not complete. CFXLeg does not exist.");
                }
            }
        }
        else {
            throw new OrderIntegrityException("The Corder is not complete. CFXOrder does not exist.");
        }

        return cOrder;
    }

    /**
     * Sets the leg's risk currency to USD and its risk amount to the USD equivalent from
     * OrderIntegrityUtil. That uses the dealt currency's USD ask rate for a buy and its bid rate
     * for a sell, defaulting to 1.0 when that rate is missing. It also stores CONTRA_RATE on the
     * leg: the mid of the contra currency's USD ask and bid, the non-zero side when one side is
     * zero or missing, or 1 when the contra is USD.
     */
    public static void setRiskAmount(CFXLeg leg, CFXOrder cfxOrder, String baseCurrency, String dealtCurrency
        , CurrencyData bcData, CurrencyData tcData, String contraAmount, String mibevoID) {
        boolean isBuy;
        BigDecimal riskAmount;
        CurrencyData dcData;
        leg.RiskCurrency("USD");

        // isBuy is true when the taker buys the dealt currency. A null leg TakerBuysBase throws
        // here, outside the try below.
        isBuy = OrderUtils.isBuy(cfxOrder.BaseCurrency(), cfxOrder.DealtCurrency(),
            leg.TakerBuysBase());


        double riskRate;
        BigDecimal contraRateAsk = BigDecimal.ZERO;
        BigDecimal contraRateBid = BigDecimal.ZERO;       
        //--- determine the CurrencyData for the dealt and the contra
        //---------------------------------------------------------
        if (baseCurrency.equals(dealtCurrency)) { //dealtCCY is baseCCY
            dcData = bcData;
        }
        else { //dealtCCY is TermsCCY
            dcData = tcData;
        }
        //--- obtain the contraCCY and contraCCYData
        //---------------------------------------------------------
        CurrencyData contraCurrencyData = dealtCurrency.equals(bcData.getCurrency()) ? tcData : bcData;
        String 	contraCCY = contraCurrencyData.getCurrency();
        int askScale = 2;
        int bidScale = 2;
        
        // Rates are copied through their string form so that the BigDecimal scale matches their
        // printed decimals. A missing side keeps zero and the default scale of 2.
        if (contraCurrencyData.getAskUSD() != null) 
        {
            contraRateAsk = new BigDecimal(contraCurrencyData.getAskUSD().toString());
            askScale = contraRateAsk.scale();
        }  
          
        if (contraCurrencyData.getBidUSD() != null)
        {
            contraRateBid = new BigDecimal(contraCurrencyData.getBidUSD().toString());
            bidScale = contraRateBid.scale();
        }
            
        // Example: ask 1.1050 and bid 1.1040 give 2.2090 / 2 = 1.1045 at scale 4; ask 0 and bid
        // 1.1040 give 1.1040. When both are zero, both branches assign and the net rate stays
        // zero.
        BigDecimal netContraRate = null;
        if(contraRateAsk.compareTo(BigDecimal.ZERO) == 0)
        {
        	netContraRate =  contraRateBid;
        }
        
        if(contraRateBid.compareTo(BigDecimal.ZERO) == 0)
        {
        	netContraRate = contraRateAsk;
        }
        
        // The mid keeps the larger of the two scales, rounding half up, so mixed precisions do not
        // lose the finer side.
        int scale = Math.max(askScale,bidScale);
        if(netContraRate == null)
        {	
        	netContraRate =  contraRateAsk.add(contraRateBid);
			if(netContraRate != null)
			{
				netContraRate = netContraRate.divide(OrderConstants.twoBD,scale,BigDecimal.ROUND_HALF_UP);
			}
        }     

        // A USD contra needs no conversion, so its rate is fixed at 1, whatever the reference data
        // holds.
        if(contraCCY.equalsIgnoreCase("USD"))
		{
			netContraRate = BigDecimal.ONE;
		}
        
        //--- calculate the dealt USD amount - that would be the base risk amount
        //---------------------------------------------------------
        if (isBuy) {
            // riskRate is a double, so the USD conversion works with the rate's binary
            // approximation rather than its exact decimal value.
            riskRate = (dcData.getAskUSD() == null ? 1.0 : dcData.getAskUSD().doubleValue());
        } 
        else {
            riskRate = (dcData.getBidUSD() == null ? 1.0 : dcData.getBidUSD().doubleValue());
        }
        riskAmount = null;
        try {
            // Null dealt or contra amounts are passed as zero rather than failing the calculation.
            riskAmount = OrderIntegrityUtil.calculateUsdEquivalent(leg.DealtCurrency(), contraCCY,
            new BigDecimal(leg.DealtAmount() == null ? (0 + "") : leg.DealtAmount()), 
            new BigDecimal(leg.ContraAmount() == null ? (0 + "") : leg.ContraAmount()), riskRate);
            leg.RiskAmount(riskAmount.toString());
            
            leg.setValue("CONTRA_RATE",netContraRate);
            
        } 
        catch (Exception e) {
            LOGGER.log(Level.WARNING,"Could not calc Risk amount for: " + mibevoID + " Set Risk amount to 0.0", e);
            // Any exception in the conversion leaves a risk amount of 0.00, and no CONTRA_RATE is
            // set for that leg.
            leg.RiskAmount("0.00");
        }
    }

    /**
     * Computes the leg's contra from its own DealtAmount and the chosen rate at the contra
     * currency's amount decimals, then pads the string to at least two decimals. Example: a
     * zero-decimal currency gives "1000", which becomes "1000.00". A null DealtAmount throws here,
     * and the caller turns that into an OrderIntegrityException.
     */
    private static void setContraAmount(CFXLeg leg, String baseCCY, CurrencyData contraCurrencyData, String rate,boolean truncate) {
        int dps = contraCurrencyData.getAmountDPS();
        BigDecimal bdContraAmount = calculateContraAmount (
            new BigDecimal(leg.DealtAmount()), leg.DealtCurrency().equals(baseCCY), rate, dps, truncate);
        //--- mutate to amount to required DPS and set leg contraAmount
        //---------------------------------------------------------
        leg.ContraAmount(mutateContraAmountDPS (bdContraAmount.toString(), 2));
    }

    /**
     * Same calculation for one requirement. The leg version is computed from the leg's own dealt
     * amount, not by summing these requirement contras.
     */
    private static void setContraAmount(CFXRequirement req, String baseCCY, CurrencyData contraCurrencyData, String rate,boolean truncate) {
        int dps = contraCurrencyData.getAmountDPS();
        BigDecimal bdContraAmount = calculateContraAmount (
            new BigDecimal(req.DealtAmount()), req.DealtCurrency().equals(baseCCY), rate, dps, truncate);
        //--- mutate to amount to required DPS and set requirement contraAmount
        //---------------------------------------------------------
        req.ContraAmount(mutateContraAmountDPS (bdContraAmount.toString(), 2));
    }

    /**
     * For each leg of the first instrument order it picks one all-in rate, then writes contra
     * amounts to every requirement and to the leg. Finally it sets the CFXOrder's contra to the
     * absolute net of the leg contras. Components without a quote are skipped. Across the branches
     * below, the ASK component is chosen when the taker buys base and the BID component when the
     * taker sells base, whichever currency is dealt.
     */
    public static void setContraAmount (ICOrder order, CurrencyData contraCurrencyData) throws OrderIntegrityException {
        String        // add contra within the order
        rate = null;    
        BigDecimal fxOrderContraAmt = new BigDecimal(0.0);
        //--- truncation logic
        //-------------------------------------------------
        boolean truncate = order.TruncationOrder();
        
        // Only the first instrument order is used, and it is cast to CFXOrder without a type
        // check.
        CFXOrder fxOrder = (CFXOrder)order.InstrumentOrders().nextElement();
        Enumeration eLegs = fxOrder.Legs();
        
        while (eLegs.hasMoreElements()) {
            CFXLeg leg = (CFXLeg)eLegs.nextElement();
            Enumeration eComps = leg.Components();
            // The rate is reset per leg, so each leg uses a quote from its own components.
            rate = null;
            while (eComps.hasMoreElements()) {
                CFXRateComponent comp = (CFXRateComponent)eComps.nextElement();    
                if (comp.Quote() == null) {
                	continue;
                }
                
                //-- if dealt =base
                if (leg.DealtCurrency().equals(fxOrder.BaseCurrency())) { // when dealtCurrency is the BaseCCY, the ask side is used for a buy and the bid side for a sell
                  // With base dealt, isBuy means the taker buys base, so the ask is used.
                  if (PriceSide.ASK.equals(comp.Side()) && isBuy( fxOrder.BaseCurrency(), leg.DealtCurrency(), leg.TakerBuysBase())) {
                      try {
                        // break runs only after AllInRate returns. If it throws, the search moves
                        // on to later components, so the first matching component that yields a
                        // value ends the search.
                        rate = comp.Quote().AllInRate();
                        break;
                      }
                      catch (Exception e) {
                          LOGGER.log(Level.WARNING, "Error getting All in rate from quote", e);
                      }
                  }
                  else if (PriceSide.BID.equals(comp.Side()) && !isBuy(fxOrder.BaseCurrency(), leg.DealtCurrency(), leg.TakerBuysBase())) {//(taker does not buy base)
                      try {
                        rate = comp.Quote().AllInRate();
                        break;
                      }
                      catch (Exception e) {
                          LOGGER.log(Level.WARNING, "Error getting All in rate from quote", e);
                      }
                  }
                }
                //-- if dealt=terms
                else if (PriceSide.BID.equals(comp.Side()) && isBuy( fxOrder.BaseCurrency(), leg.DealtCurrency(), leg.TakerBuysBase())) {
                    try {
                      rate = comp.Quote().AllInRate();
                      break;
                    }
                    catch (Exception e) {
                        LOGGER.log(Level.WARNING, "Error getting All in rate from quote", e);
                    }
                  }
                else if (PriceSide.ASK.equals(comp.Side()) && !isBuy(fxOrder.BaseCurrency(), leg.DealtCurrency(), leg.TakerBuysBase())) {
                    try {
                      rate = comp.Quote().AllInRate();
                      break;
                    }
                    catch (Exception e) {
                        LOGGER.log(Level.WARNING, "Error getting All in rate from quote", e);
                    }
                }
            }
            // A leg with no usable quote ends the method. Earlier legs keep their new contra
            // amounts, later legs are left as they were, and the CFXOrder's contra amount is not
            // updated.
            if (rate == null) {
                LOGGER.warning("No CFXQuote found for side");
                return;
            }
            
            // Requirement contras are written before the leg's, each from its own dealt amount.
            Enumeration eReqs = leg.Requirements();
            while (eReqs.hasMoreElements()) {
                CFXRequirement req = (CFXRequirement)eReqs.nextElement();
                try {
                    setContraAmount(req, fxOrder.BaseCurrency(), contraCurrencyData, rate,truncate) ;
                }
                catch (Exception e) {
                	e.printStackTrace();	
                    throw new OrderIntegrityException("Cannot calculate contra amount");
                }
            }
            
            try {
				setContraAmount(leg, fxOrder.BaseCurrency(), contraCurrencyData, rate,truncate);
			} catch (Exception e) {
				throw new OrderIntegrityException("Cannot calculate contra amount");				
			}
           
		   // Leg contras are netted with the same buy test as the dealt roll-up, using the order's
		   // dealt currency: added when the taker buys it and subtracted otherwise. Example:
		   // contras of 1105.00 bought and 1100.00 sold give an order contra of 5.00.
		   if (isBuy( fxOrder.BaseCurrency(), fxOrder.DealtCurrency(), leg.TakerBuysBase())) {//when dealt is baseCCY
               fxOrderContraAmt = fxOrderContraAmt.add(new BigDecimal(leg.ContraAmount()));
           } else {//when dealt is TermsCCY
               fxOrderContraAmt = fxOrderContraAmt.subtract(new BigDecimal(leg.ContraAmount())); 
           }
        }   
        BigDecimal absContra = fxOrderContraAmt.abs();
        fxOrder.ContraAmount(absContra.toString());
    }

    /**
     * Pads every requirement's DealtAmount to the currency's decimals, then sets the leg amount to
     * the absolute net, with taker-buys-base requirements added and the others subtracted. Example
     * with 2 decimals: requirements of 1000 bought and 400 sold become 1000.00 and 400.00, and the
     * leg gets 600.00. Each requirement needs a non-null TakerBuysBase and no more decimals than
     * dps.
     */
    private static void setLegDealtAmount(CFXLeg leg, int dps, String baseCCY) throws OrderIntegrityException {
        BigDecimal legDltAmt = new BigDecimal(0.0);
        //--- set the legLevel value
        Enumeration eReqs = leg.Requirements();
        while (eReqs.hasMoreElements()) {
            CFXRequirement req = (CFXRequirement)eReqs.nextElement();
            //--- mutate to amount to required DPS and set leg dealtAmount
            //---------------------------------------------------------
            req.DealtAmount(mutateDealtAmountDPS(req.DealtAmount(), dps));
            if (req.TakerBuysBase()) {
                legDltAmt = legDltAmt.add(new BigDecimal(req.DealtAmount()));
            } 
            else {
                legDltAmt = legDltAmt.subtract(new BigDecimal(req.DealtAmount()));
            }
        }
        // abs drops the sign of a net sell. The scale of the padded requirement amounts carries
        // through the sum, so the padding call only adds zeros.
        leg.DealtAmount(mutateDealtAmountDPS(legDltAmt.abs().toString(), dps));
    }
    
    /**
     * Pads a value to at least dps decimals and never shortens it: "12.5" with dps 2 becomes
     * "12.50", "7" becomes "7.00", and "1.2345" comes back as it is. A null value gives countDPS
     * -1, so appendZeros receives null and returns null.
     */
    public static String mutateContraAmountDPS(String value, int dps)
    {
    	int actualDps = countDPS(value);
    	
    	if (actualDps > dps)
    	{
    		return value;
    	
    	}
    	else if (actualDps < dps)
    	{
    		return appendZeros(value, dps - actualDps); 
    	}
    	else
    	{
    		return value; 
    	}
    }
    
        
    /**
     * Sets the number of DPs of the value string to a destination number. It should be noted that when
     * trying to lower the number of DP to the desired value may yield a rounding of the value which is
     * undesired.
     * 
     * @param value the value to set the number of DPs to
     * @param dps the destination number of DPs to set the value string to
     * @return the value string with the destination number of DPs
     * @throws OrderIntegrityException when the desired number of dps is lower than the number of dps of the value string
     */
    public static String mutateDealtAmountDPS(String value, int dps)
    	throws OrderIntegrityException
    {
    	// Unlike the contra version, extra decimals throw instead of passing through: "10.125"
    	// with dps 2 fails and "10.1" becomes "10.10". For any dps of zero or more, a null value
    	// returns null through appendZeros.
    	int actualDps = countDPS(value);
    	
    	if (actualDps > dps)
    	{
    		throw new OrderIntegrityException("The dealt amount " + value + " should not have more than " + dps + " decimal numbers.");
    	}
    	else if (actualDps < dps)
    	{
    		return appendZeros(value, dps - actualDps); 
    	}
    	else
    	{
    		return value; 
    	}
    }
    
    /**
     * Get the number of digits in the decimal part of a String value
     * @param value the String value to count the DPs
     * @return the number of DPs in the value
     */
    private static int countDPS(String value)
    {
    	// null returns an illegal negative number of DPS
    	if (value == null)
    	{
    		return -1;
    	}
    	
    	// Counts the characters after the first '.', so "1.50" gives 2 and "3." gives 0. A string
    	// without a dot, such as an exponent form, counts as 0.
    	int dotIndex = value.indexOf('.');
    	
    	// if no decimal point returns 0
    	if (dotIndex == -1)
    	{
    		return 0;
    	}
    	
    	return value.substring(dotIndex).length() - 1;
    }
    
    /**
     * Appends the number of zeros specified to the value string.<BR>
     * This method takes into account of whether the value string already has a decimal point
     * or not. If value doesnt have a decimal point, this adds a decimal point before adding
     * the zeros. 
     * 
     * @param value the value string
     * @param count the number of zeros
     * @return the value string with the zeros appended
     */
    private static String appendZeros(String value, int count)
    {
    	if (value == null)
    	{
    		return null;
    	}
    	// A count of zero or less returns the value unchanged, so callers can pass a plain
    	// difference.
    	if (count <= 0)
    	{
    		return value;
    	}
    	
    	StringBuffer sb = new StringBuffer(value);
    	
    	// Example: ("5", 2) gives "5.00" and ("5.1", 1) gives "5.10". The dot is added only when
    	// the value has none.
    	boolean hasDot = value.indexOf('.') >= 0;
    	if (!hasDot)
    	{
    		sb.append('.');
    	}
    	
    	for (int i = 0; i < count; i++)
    	{
    		sb.append('0');
    	}
    	return sb.toString();
    }
    
    /**
     * Goes through legs in the fx order to set the dealt amount to the rolled up result
     * It also sets the DealtAmount for the order.
     * @param order ICOrder
     * @throws OrderIntegrityException when the dealt amount has more dps than the dealt currency allows
     */
    public static void setDealtAmount( ICOrder order ) throws OrderIntegrityException, ServiceNotFoundException
    {
    	// get dealt amount dp from the currency information of the first leg
    	CFXLeg firstLeg = getFirstLeg( order );
    	// Decimal places come from the first leg's dealt currency and are applied to every leg and
    	// CFXOrder. An order with no instrument orders, or none in its first leg list, is left
    	// unchanged.
    	if( firstLeg == null ) return;

        CurrencyData ccyData = null;
        try
        {
        	// Only EntitleReferenceServiceException is mapped here. A null CurrencyData would
        	// instead throw NullPointerException at getAmountDPS.
        	ccyData = CurrencyDataManager.getInstance().getCurrencyData(firstLeg.DealtCurrency());
        }
        catch( EntitleReferenceServiceException e )
        {
        	LOGGER.log(Level.SEVERE,"Failed to get CurrencyData",e);
        	throw new OrderIntegrityException("Failed to get CurrencyData");
        }
        
        int dps = ccyData.getAmountDPS();
        // The running total is reset after each CFXOrder, so each CFXOrder's amount covers only
        // its own legs.
        BigDecimal fxOrderDltAmt = new BigDecimal(0.0);
        Enumeration	eInst = order.InstrumentOrders();
        while (eInst.hasMoreElements()) {		
        	Object o = eInst.nextElement();
        	if (o instanceof CFXOrder) {
        		CFXOrder fxOrder = (CFXOrder)o;
        		Enumeration	eLegs = fxOrder.Legs();
        		while (eLegs.hasMoreElements()) {
        			CFXLeg leg = (CFXLeg)eLegs.nextElement();	    					
        			setLegDealtAmount(leg, dps, fxOrder.BaseCurrency());
        			// Legs are netted with the order's dealt currency. Example: legs of 1000.00
        			// where the taker buys it and 600.00 where the taker sells it give an order
        			// dealt amount of 400.00.
        			if (isBuy( fxOrder.BaseCurrency(), fxOrder.DealtCurrency(), leg.TakerBuysBase())) {//when dealt is baseCCY
        				fxOrderDltAmt = fxOrderDltAmt.add(new BigDecimal(leg.DealtAmount()));
        			} else {//when dealt is TermsCCY
        				fxOrderDltAmt = fxOrderDltAmt.subtract(new BigDecimal(leg.DealtAmount())); 
        			}
        		}
        		fxOrder.DealtAmount(mutateDealtAmountDPS(fxOrderDltAmt.abs().toString(), dps));
        		// The running total is cleared for the next CFXOrder, so amounts never carry
        		// across instrument orders.
        		fxOrderDltAmt = new BigDecimal(0.0);
        	}
       	}
    }
    
    /**
     * Returns the first leg of the first instrument order, cast to CFXOrder without a type check,
     * or null when either list is empty.
     */
    private static CFXLeg getFirstLeg(ICOrder order) 
    {
    	Enumeration cfxOrders = order.InstrumentOrders();
    	if(cfxOrders.hasMoreElements()) 
    	{    		
    		CFXOrder cfxOrder = (CFXOrder)cfxOrders.nextElement();
    		Enumeration legs = cfxOrder.Legs();
    		if(legs.hasMoreElements()) 
    		{    			
    			return ((CFXLeg)legs.nextElement());	
    		}
    	}
    	
    	return null;
    }
    
    
    /**
     * Tells whether the taker buys the dealt currency. With base dealt the answer equals
     * TakerBuysBase; with terms dealt it is the negation. Example: pair EUR/USD, dealt USD and
     * TakerBuysBase false give true. A null TakerBuysBase throws NullPointerException on unboxing.
     */
    public static boolean isBuy(String baseCCY, String dealtCCY, Boolean isTakerBuysBase) {
        if (isTakerBuysBase) {
            return baseCCY.equals(dealtCCY);
        }
        else {
            return (!(baseCCY.equals(dealtCCY)));
        }
    }

    /**
     * Formats as yyyyMMdd in New York time. A new SimpleDateFormat per call means no formatter
     * state is shared between threads.
     */
    public static String formatDate(Date date) {
        String DATEFORMAT = "yyyyMMdd";
    
        SimpleDateFormat dateFormatter = new SimpleDateFormat(DATEFORMAT);
        dateFormatter.setTimeZone(TimeZone.getTimeZone("America/New_York"));
        return dateFormatter.format(date);
    }

    /**
     * Formats as HH:mm:ss in GMT with a fresh formatter per call, so the time never matches the
     * New York date's zone.
     */
    public static String formatDealTime(Date time) {
        String TIMEFORMAT = "HH:mm:ss" ;
        SimpleDateFormat timeFormatter = new SimpleDateFormat(TIMEFORMAT) ;
        timeFormatter.setTimeZone(TimeZone.getTimeZone("GMT"));
        return timeFormatter.format(time);
    }

    /**
     * Truncation applies only when the user's accounts say the order's provider supports it and
     * the contra currency of the first RFQ leg is in the customer's truncation currency list. A
     * null user throws OrderIntegrityException, which is logged and rethrown.
     */
    public static boolean isTruncating(RFQOrder order, String takerName, User user) throws OrderIntegrityException {
        try {
            if (user == null) {
                throw new OrderIntegrityException("User information is null for " + takerName);
            }
            UserCustInfo userCustInfo = user.getCustInfo();
            Accounts accounts = user.getAccounts();
            Boolean dpstBoolean = accounts.doesProviderSupportTruncation(order.getProvider());
            // A null provider flag counts as no support.
            boolean providerSupportsTruncation = (dpstBoolean != null && dpstBoolean.booleanValue()) ;
            String contraCCY = getContraCCY(order);
            boolean customerSupportsTruncation = false;
            String[] truncationCurrencies = userCustInfo.getTruncationCurrencyCodes();
            // A null currency list or a null contra currency leaves customer support false.
            for (int i = 0; truncationCurrencies != null && i < truncationCurrencies.length; i++) {
            	String truncationCurrency = truncationCurrencies[i];
                if (contraCCY != null && contraCCY.equals(truncationCurrency)) {
                    customerSupportsTruncation = true;
                    break;
                }
            }
            return customerSupportsTruncation && providerSupportsTruncation;
        }
        catch (OrderIntegrityException e) {
            LOGGER.log(Level.WARNING, "", e);
            throw e;
        }
    }

    /**
     * Check if a time zone has made a trade rollover to the next date.
     * @param order
     * @throws RFQException if trade is on a different date to original submission
     */
    public static void checkRolledOver(ICOrder order) throws RFQException
       {
       // Recomputes today's trade date for the first instrument order's pair and compares its
       // yyyyMMdd form with the DealDate stamped at submit. Any Exception raised in the try,
       // lookup failures included, becomes an RFQException with the rollover message.
       try {
          DateCalculator dateCalculator = MibeVoServices.getInstance().getDateCalculator();
          CFXOrder cfxOrder = (CFXOrder)(order.InstrumentOrders().nextElement());
               
          //-- get the current dealDate for this currency pair
          CurrencyPair currencyPair = new CurrencyPair(cfxOrder.BaseCurrency(), cfxOrder.TermsCurrency(), cfxOrder.DealtCurrency());
          Date dealDate = dateCalculator.getTradeDate(currencyPair);
          String currDate = formatDate(dealDate);
          String submitDate = order.DealDate();

          // Only manual, non-back-book orders are checked. Back-book orders are exempt because
          // their DealDate was taken from the back-book trade date rather than today's.
          if ((!order.AutoTradable()) && (!order.isBackBook()) && !RFQOrderHelper.equalObject(currDate, submitDate)) {
               throw new RFQException ("A trade validation test failed - DealDate rolled over.");     
          }
          }
             catch (Exception e) {
               throw new RFQException ("A trade validation test failed - DealDate rolled over.", e);
             }          
       }

    /**
     * Returns the text before the first '.', so "EUR.USD" gives "EUR". Blank input or a pair
     * without a dot gives null.
     */
    public static String getBaseCcy(String ccyPair) {
        int index = -1;
        if (isEmpty(ccyPair)) {
            return null;
        }
        index = ccyPair.indexOf('.');
        if (index != -1) {
            return ccyPair.substring(0, index);
        }
        return null;
    }
    
    /**
     * Null, empty and whitespace-only strings all count as empty.
     */
    public static boolean isEmpty( String str )
    {
        boolean bEmpty = true;
        if ( str != null )
        {
            if ( !str.trim().equals( "" ))
            {
                bEmpty = false;
            }
        }

        return bEmpty;
    }

    /**
     * Returns the text after the first '.', so "EUR.USD" gives "USD". With no dot the start index
     * becomes 0, and a string such as "EURUSD" comes back whole.
     */
    public static String getTermsCcy(String ccyPair) {
        int index = -1;
        if (isEmpty(ccyPair)) {
            return null;
        }
        index = ccyPair.indexOf('.') + 1;
        if (index != -1) {
            return ccyPair.substring(index);
        }
        return null;
    }

    /**
     * The contra is whichever of base and terms the first leg does not deal. A null order or one
     * without legs gives null.
     */
    private static String getContraCCY(RFQOrder order) {
        if (order == null || order.getRFQLegs().size() == 0) {
            return null;
        }
        
        RFQLeg leg = (RFQLeg)order.getRFQLegs().get(0);
        if (leg.getDealtCCY().equals(order.getBaseCCY())) {
            return order.getTermsCCY();
        }
        else {
            return order.getBaseCCY();
        }
    }
    
    /**
     * With base dealt the result is dealt times rate; with terms dealt it is dealt divided by
     * rate, cut down at dps+1 decimals. The result is then set to dps decimals, rounding down when
     * truncate is set and half up otherwise. Example with rate 1.1050 and dps 2: 1000 dealt in
     * base gives 1105.0000, then 1105.00. 1000 dealt in terms gives 904.977, then 904.98, or
     * 904.97 when truncated.
     */
    public static BigDecimal calculateContraAmount(
        BigDecimal dealtAmount, 
        boolean dealtCcyIsBaseCcy,
        String allInRate, 
        int dps, 
        boolean truncate) 
    {
        BigDecimal   returnAmount;
        // A null or blank rate returns an unscaled zero, before any rounding.
        if(allInRate == null || (allInRate != null && allInRate.trim().length() == 0))
        {
        	returnAmount = new BigDecimal(0);
           return returnAmount;
        }
    	    	
        BigDecimal allInRateBigDecimal = new BigDecimal (allInRate);
        
        // A zero rate also yields zero, but still scaled to dps, so "0.00" for two decimals.
        if (allInRateBigDecimal.compareTo (BigDecimal.ZERO) == 0) {
            returnAmount = allInRateBigDecimal;
        }
        else if (dealtCcyIsBaseCcy) {//DealtCCY is baseCCY
            returnAmount = 	dealtAmount.multiply (allInRateBigDecimal);
        }
        else {//DealtCCY is TermsCCY
            returnAmount = 	dealtAmount.divide (allInRateBigDecimal, dps + 1, BigDecimal.ROUND_DOWN);
        }
        if (truncate) {
            returnAmount = returnAmount.setScale (dps, BigDecimal.ROUND_DOWN);
        }
        else {
            returnAmount = returnAmount.setScale (dps, BigDecimal.ROUND_HALF_UP);
        }    
    	
        return returnAmount;
    }
    
    /**
     * Sums leg contras, adding taker-buys-base legs and subtracting the others, and returns the
     * absolute net as a double. Example: base dealt at 1.1, a 1000 buy and a 400 sell give 1100 -
     * 440 = 660. A null allInRateStr makes every leg interpolate its own rate; a given rate is
     * used for all legs.
     */
    public static double getContraAmountNet(RFQOrder order, boolean isTruncationOrder, int contraDPS, String allInRateStr, boolean useMidRate, Interpolation interpolation) throws InterpolationException {
      
      List legs = order.getRFQLegs();
      
      double contraAmount = 0.0;
      for (Iterator iter = legs.iterator(); iter.hasNext();) {
        RFQLeg leg = (RFQLeg)iter.next();
        
        if(leg.isTakerBuysBase()){
          contraAmount+= getContraAmountForLeg(order, leg, isTruncationOrder, contraDPS, allInRateStr, useMidRate, interpolation);
        } else {
          contraAmount-= getContraAmountForLeg(order, leg, isTruncationOrder, contraDPS, allInRateStr, useMidRate, interpolation);
        }
      }
      
      return Math.abs(contraAmount);
    }

    /**
     * A null allInRateStr is replaced by an interpolated rate for the leg's value date, the mid
     * when useInterpolatedMidRate is set. The dealt currency is matched to base ignoring case.
     */
    public static double getContraAmountForLeg(RFQOrder order, RFQLeg leg, boolean isTruncationOrder, int contraDPS, String allInRateStr, boolean useInterpolatedMidRate, Interpolation interpolation) throws InterpolationException {
      
      if(allInRateStr == null){
          allInRateStr = getInterpolatedAllInRateForLeg (order, leg, useInterpolatedMidRate,interpolation);
      }
      
      BigDecimal bdContraAmount = calculateContraAmount(new BigDecimal(leg.getDealtAmount()), leg.getDealtCCY().equalsIgnoreCase(order.getBaseCCY()),
          allInRateStr, contraDPS, isTruncationOrder);
      
      return bdContraAmount.doubleValue();
    }
    /**
     * The leg's value date is formatted as yyyyMMdd in the JVM default time zone, unlike
     * formatDate, which uses New York.
     */
    public static String getInterpolatedAllInRateForLeg (RFQOrder order, RFQLeg leg, boolean useMidRate,Interpolation interpolation) throws InterpolationException {
      SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
      String valueDateStr = dateFormat.format(leg.getValueDate());
      
      return getInterpolatedAllInRateForLeg(order.getBaseCCY(), order.getTermsCCY(), valueDateStr, leg.getValueDateType(), leg.isTakerBuysBase(), useMidRate, interpolation);
  }
    
    /**
     * Builds the interpolation pair and value date from plain strings, so the RFQ and blotter
     * paths can share it.
     */
    public static String getInterpolatedAllInRateForLeg(String baseCcy, String termsCcy, String legValueDateStr, String
        legValueDateType, boolean legIsTakerBuysBase, boolean useMidRate, Interpolation interpolation) throws InterpolationException {

      com.mibevo.interpolation.CurrencyPair currencyPair = new com.mibevo.interpolation.CurrencyPair(baseCcy, termsCcy);
      ValueDate valueDate = new ValueDate(legValueDateStr, legValueDateType);
      RateComponent[] rateComponent = interpolation.interpolate(currencyPair, valueDate);

      RateComponent bidRate = null, askRate = null;
      // Any side other than ASK_SIDE counts as bid, and a later component of a side replaces an
      // earlier one. A missing ask or bid component throws NullPointerException when its quote is
      // read below.
      for (int j = 0; j < rateComponent.length; j++) {
        if (rateComponent[j].getSide().equals(Side.ASK_SIDE)) {
          askRate = rateComponent[j];
        } else {
          bidRate = rateComponent[j];
        }
      }

      String rateStr;

      // Without the mid, a taker buying base gets the ask all-in rate and a seller gets the bid.
      if (!useMidRate) {
        if (legIsTakerBuysBase) {
          rateStr = askRate.getQuote().getAllInRate();
        } else {
          rateStr = bidRate.getQuote().getAllInRate();
        }
      } else {
        String askRateStr = askRate.getQuote().getAllInRate();
        String bidRateStr = bidRate.getQuote().getAllInRate();
        
        BigDecimal askRateBigDecimal = new BigDecimal((askRateStr == null) ? "0" : askRateStr);
        BigDecimal bidRateBigDecimal = new BigDecimal((bidRateStr == null) ? "0" : bidRateStr);
        
        // Missing rate strings count as zero, and the mid is rounded half up to the ask rate's
        // scale: ask 1.1050 and bid 1.1040 give 1.1045. A missing ask has scale 0, so the mid is
        // then a whole number.
        BigDecimal midRateBigDecimal = askRateBigDecimal.add(bidRateBigDecimal).divide(OrderConstants.twoBD, askRateBigDecimal.scale(), BigDecimal.ROUND_HALF_UP);
        
        rateStr = midRateBigDecimal.toString();
      }
      return rateStr;
    }
    
    /**
     * Interpolates the pair at the requirement's value date and VALUEDATETYPE, then converts the
     * requirement amount without truncation. Any exception, including a missing side or a pair
     * without a dot, is logged and the method returns 0.
     */
    public static double getBlotterRequirementContraAmount(BlotterRequirement requirement, int contraDPS, Interpolation interpolation) {
      
      try{
          com.mibevo.interpolation.CurrencyPair currencyPair = new com.mibevo.interpolation.CurrencyPair(getBaseCcy(requirement.getCcyPair()), getTermsCcy(requirement.getCcyPair()));
          ValueDate valueDate = new ValueDate(requirement.getValueDate(), (String)requirement.getValue( "VALUEDATETYPE" ) );
          RateComponent[]  rateComponent = interpolation.interpolate(currencyPair, valueDate);
          
          RateComponent bidRate = null, askRate = null;
          for (int j = 0; j < rateComponent.length; j++)
          {
              if(rateComponent[j].getSide().equals(Side.ASK_SIDE)) 
              {
                  askRate  = rateComponent[j];
              }
              else
              {
                  bidRate = rateComponent[j];
              }
          }
          String rateStr ;
          
          // A BUY takes the ask all-in rate; any other BuySell value takes the bid.
          if ( requirement.getBuySell().equals( BuySell.BUY ) )
          {
              rateStr = askRate.getQuote().getAllInRate(); 
  	    }
	    else
	    {
              rateStr = bidRate.getQuote().getAllInRate();
	    }
	    BigDecimal bdContraAmount = calculateContraAmount(new BigDecimal(requirement.getAmount()), requirement.getDealtCcy().equals(getBaseCcy(requirement.getCcyPair())), rateStr, contraDPS, false);
            return bdContraAmount.doubleValue();
	}
	catch( Exception e )
	{
            LOGGER.log( Level.SEVERE, "error in interpolation ", e );
        }
        return 0;
    }
    
    /**
     * Runs the SEF rules for each requirement whose pair has pair data and returns true at the
     * first one that must clear. Otherwise it returns the flag of the last rule result, or of a
     * fresh SEFValidationResult when no rule ran. Currency data failures are logged and give
     * false.
     */
    public static boolean validationClearingRequired( BlotterRequirement[] requirements, Interpolation interpolation ) throws ServiceNotFoundException
    {

        try
        {
            SEFValidationResult results = new SEFValidationResult();
            for( int i = 0 ; i < requirements.length ; i++ )
	    {
                String currencyPair = requirements[i].getCcyPair();
                String baseCCY = getBaseCcy(currencyPair);
                String termsCCY = getTermsCcy(currencyPair);
                
                CurrencyData basecd = CurrencyDataManager.getInstance().getCurrencyData( baseCCY );
                CurrencyData termscd = CurrencyDataManager.getInstance().getCurrencyData( termsCCY );
                CurrencyPairData ccypairData = CurrencyDataManager.getInstance().getCurrencyPairData( currencyPair );
                if( ccypairData != null )
                {
                    SEFCustomer customer = null;
                    boolean isUserSEFAuthorized = true;
                    // Every SEF order here is built with no customer and with SEF authorisation
                    // set to true.
                    SEFOrder order = createSEFOrder( customer, requirements[i], ccypairData, basecd, termscd, interpolation, isUserSEFAuthorized );
                    Boolean sefAvTrading = ccypairData.getSefAvailableForTrading();
                    Integer cftcBlockSize = ccypairData.getCftcBlockSize();
                    
                    // Missing SEF availability counts as not available, and a missing CFTC block
                    // size counts as 0.
                    if ( sefAvTrading == null )
                    {
                        sefAvTrading = false;
                    }

                    if ( cftcBlockSize == null )
                    {
                        cftcBlockSize = 0;
                    }

                    // The clearing flag is looked up for the pair in both orders of base and
                    // terms.
                    SEFCCYPair sefccypair = new SEFCCYPair ( currencyPair, sefAvTrading, cftcBlockSize, isClearingRequired( baseCCY, termsCCY ));
                    SEFCurrency base  = new SEFCurrency( baseCCY, basecd.isNdfCCY(), basecd.isDeliverableCCY() );
                    SEFCurrency terms = new SEFCurrency( termsCCY, termscd.isNdfCCY(), termscd.isDeliverableCCY() );
                    SEFRuleRT rules = new SEFRuleRT( order, sefccypair, base, terms );
                    // Any requirement that must clear decides the result.
                    results = rules.validateOrder();
                    if ( results.getMustClear() )
                    {
                        return true;
                    }
                }
            }
            return results.getMustClear();
        } 
          catch( EntitleReferenceServiceException e )
        {
            LOGGER.log( Level.SEVERE, "Exception in currency data manager ", e );
        }
        return false;
    }
    
    /**
     * Builds an NDF SEF order that is never traded as deliverable. The block size is the
     * requirement amount when the block currency matches the dealt currency; otherwise it is the
     * interpolated contra amount at the block currency's amount decimals. A null block currency
     * leaves the block size at 0.
     */
    private static SEFOrder createSEFOrder( SEFCustomer customer, BlotterRequirement br, CurrencyPairData ccypairData, CurrencyData basecd, CurrencyData termscd, Interpolation interpolation, boolean isUserSEFAuthorized )
    {
        String ccyPair = ccypairData.getCurrencyPair();
        String blockCcy = ccypairData.getBlockCcy();
        boolean tradeAsDeliverable = false;
            
        double blocksize = 0.0;
        boolean blockCcyIsDealt = true;
        if ( blockCcy != null )
        {
            // String.matches reads the block currency as a regular expression against the dealt
            // currency; a plain code such as USD matches only itself.
            if ( blockCcy.matches( br.getDealtCcy() ) )
            {
                    String blocksizeStr = br.getAmount();
                    blocksize = Double.parseDouble( blocksizeStr );
            }
            else
            {
                    int contraAmtDPS =  ( blockCcy.equals( basecd.getCurrency() ) ) ? basecd.getAmountDPS() : termscd.getAmountDPS();
                    // If interpolation fails, getBlotterRequirementContraAmount returns 0, so the
                    // block size becomes 0 rather than failing the order.
                    blocksize = getBlotterRequirementContraAmount( br, contraAmtDPS, interpolation );
                    blockCcyIsDealt = false;
            }
        }

        //our default SEF trading capacities
        String custTradeCapacity = (String) br.getValue(OrderConstants.CUSTOMER_CTI);
        String provTradeCapacity = (String) br.getValue(OrderConstants.PROVIDER_CTI);
        if (provTradeCapacity == null)
        {
            // A missing provider trading capacity defaults to the agency constant; the customer
            // capacity is passed through even when null.
            provTradeCapacity = OrderConstants.TRADE_CAPACITY_AGENCY_GUI;
        }
        return new SEFOrder( SEFDealType.NDF, ccyPair, blocksize, blockCcyIsDealt, tradeAsDeliverable, isUserSEFAuthorized, null, null, customer, custTradeCapacity, provTradeCapacity);
    }
    
    /**
     * Uses a fixed all-in rate for every contra conversion, with no interpolation and no mid rate.
     */
    public static double getSEFBlockSize(RFQOrder rfq, String allInRateStr, CurrencyPairData ccypairData, CurrencyData basecd, CurrencyData termscd, boolean isTruncationOrder) throws InterpolationException {
      return getSEFBlockSize(rfq, allInRateStr, ccypairData, basecd, termscd, isTruncationOrder, false, null);
    }
    
    /**
     * Leaves the rate null, so the contra conversion interpolates, taking the mid when
     * useInterpolatedMidRate is set.
     */
    public static double getSEFBlockSize(RFQOrder rfq, CurrencyPairData ccypairData, CurrencyData basecd, CurrencyData termscd, boolean isTruncationOrder, boolean useInterpolatedMidRate, Interpolation interpolation) throws InterpolationException {
      return getSEFBlockSize(rfq, null, ccypairData, basecd, termscd, isTruncationOrder, useInterpolatedMidRate,interpolation );
    }
    
    /**
     * Needs either a fixed rate or an interpolation source, and throws when both are missing. A
     * pair with no block currency gives 0.
     */
    public static double getSEFBlockSize(RFQOrder rfq, String allInRateStr, CurrencyPairData ccypairData, CurrencyData basecd, CurrencyData termscd, boolean isTruncationOrder, boolean useInterpolatedMidRate, Interpolation interpolation) throws InterpolationException {
    				
    	if(allInRateStr == null && interpolation == null)
    	{
            throw new InterpolationException("allInRateStr and interpolation cannot both "
                    + "be null!");
    	}
    	
    	String blockCcy = ccypairData.getBlockCcy();
	    		
		double blockSize = 0.0;
		
		if (blockCcy == null){
		  return blockSize;
		}
		RFQLeg smallestLeg = getSmallestLeg(rfq);
		// The smallest leg decides the size: its dealt amount when the block currency matches the
		// order's dealt currency, else its contra amount at the block currency's decimals.
		if ( blockCcy.matches( rfq.getDealtCcy() ) ) {

			blockSize = Double.parseDouble( smallestLeg.getDealtAmount() );
		} 
		else {
			
			int contraAmtDPS = ( blockCcy.equals( basecd.getCurrency() ) ) ? basecd.getAmountDPS() : termscd.getAmountDPS();
			 
			blockSize = getContraAmountForLeg(rfq, smallestLeg, isTruncationOrder, contraAmtDPS,  allInRateStr, useInterpolatedMidRate, interpolation);
		}
		return blockSize;
    }
    

    	
    /**
     * Returns the first leg with the lowest dealt amount, so ties keep the earlier leg, or null
     * when there are no legs. Example: amounts of 500, 200 and 200 pick the second leg.
     */
    public static RFQLeg getSmallestLeg(RFQOrder order) {
    			      
      List legs = order.getRFQLegs();
      
      RFQLeg smallestLeg = null;
      Double smallestAmt = 0.0;
      for (Iterator iter = legs.iterator(); iter.hasNext();) {
        RFQLeg leg = (RFQLeg)iter.next();
        
        // Dealt amounts are parsed as doubles, so a null or non-numeric amount throws.
        double legAmt = Double.parseDouble( leg.getDealtAmount() );
        
        if(smallestLeg == null || legAmt < smallestAmt){
          smallestLeg = leg;
          smallestAmt =  legAmt;
        }

      }
      return smallestLeg;
    }
    
    /**
     * Returns true when pair data in either order, BASE.TERMS or TERMS.BASE, flags clearing.
     * Missing pair data counts as not required, and lookup errors are logged and give false.
     */
    public static boolean isClearingRequired( String base, String terms ) throws ServiceNotFoundException
    {
        // call data manager and check clearing flag
    
        try
        {
            CurrencyPairData cpd;
            cpd = CurrencyDataManager.getInstance().getCurrencyPairData( base + "." + terms );
            if ( cpd != null )
            {
                if( cpd.getClearingRequiredForCurrencyPair() )
                {
                    return true;
                }
            }
            // The reversed key is tried only when the direct one did not flag clearing.
            cpd = CurrencyDataManager.getInstance().getCurrencyPairData( terms + "." + base );

            if ( cpd != null )
            {
                if( cpd.getClearingRequiredForCurrencyPair() )
                {
                return true;
                }
            }
            return false;

        } catch( EntitleReferenceServiceException e )
        {
            LOGGER.log( Level.SEVERE, "exception getting currency data ", e );
            return false;
        }
    }
}
