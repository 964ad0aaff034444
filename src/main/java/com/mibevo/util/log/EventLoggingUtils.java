/*
 * Turns trading activity into QOMSOrionEvent records and writes each one twice: first as a
 * TRADING_EVENT line through RFQLogUtils, then to the shared IEventLoggingService handler. Each
 * logEvent overload fills the event from plain strings, an RFQOrder, or an ICOrder or COrder. The
 * order-based overloads start from EventLoggingUtilsToolkit.buildOrionEvent, and then every
 * overload stamps this instance's source, host and process and a GMT timestamp. For a few event
 * IDs, an overload also writes an alert mail into the static subject and body builders and passes
 * it to MailHandler, with recipients taken from ReloadEntitlement. Every overload catches
 * Exception, so a failure ends in a severe log line rather than in the caller.
 */
package com.mibevo.util.log;

import com.mibevo.client.rfq.client.OrderConverter;
import com.mibevo.client.rfq.client.RFQOrderHelper;
import com.mibevo.constants.TradingProtocol;
import com.mibevo.coreOrder.CFXLeg;
import com.mibevo.coreOrder.CFXRateComponent;
import com.mibevo.coreOrder.COrder;
import com.mibevo.coreOrder.ICOrder;
import com.mibevo.session.server.jms.ReloadEntitlement;
import com.mibevo.shared.quicktrade.RFQLeg;
import com.mibevo.shared.quicktrade.RFQOrder;
import com.mibevo.tcci.rfq.RFQImpl;
import com.mibevo.util.Assert;
import com.mibevo.util.Mail;
import com.mibevo.util.MailHandler;
import com.mibevo.util.MsgCodeInterpreter;
import com.mibevo.util.RFQLogUtils;
import com.mibevo.util.constants.OrderConstants;
import com.mibevo.util.db.QOMSOrionEvent;
import com.mibevo.util.log.service.EventLoggingHandler;
import com.mibevo.util.log.service.IEventLoggingService;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * One instance holds a fixed source, process and host identity that is stamped onto every event it
 * logs. The logger, the handler and the mail builders are static, so all instances share them.
 */
public class EventLoggingUtils
{
    /**
     * Used for the local event lines and for errors raised while building mail text.
     */
    protected static Logger logger = Logger.getLogger(EventLoggingUtils.class.getName());
    
    /**
     * The constructor assigns all three fields unconditionally, so these defaults are replaced
     * even when it is given null.
     */
    protected String source = "<Unknown>";
    protected String process = "<Unknown>";
    protected String hostName = "<Unknown>";

    /** Set in constructor. */
    protected RFQLogUtils.Source logSource;
    /**
     * Year/month/day, a 24-hour clock, and milliseconds after a third colon, as rendered by
     * timestamp.
     */
    private static final String EVENT_TIMESTAMP_FORMAT = "yyyy/MM/dd HH:mm:ss:SSS";
    /**
     * Created once when the class loads; every instance forwards its events to this single
     * handler.
     */
    private static IEventLoggingService loggingProxy = new EventLoggingHandler();
    /**
     * A get*MailComponents method fills subject and body, and they are read straight back to build
     * a Mail. Both steps run inside synchronized(EventLoggingUtils.class), so another thread
     * cannot replace the text before the Mail is built.
     */
    private static StringBuilder subject = null;
    private static StringBuilder body = null;
 
    /**
     * A null logSource only produces a warning; the instance is still built and passes that null
     * to RFQLogUtils.log on every call.
     */
    public EventLoggingUtils(RFQLogUtils.Source logSource, Logger loggerLocal, String source, String process, String hostName)
    {
        this.source = source;
        this.process = process;
        this.hostName = hostName;
        this.logSource = logSource;

        if (logSource == null)
        {
            logger.warning("log source is not defined.");
        }
    }

    /**
     * Builds an event from the four strings alone, with no order data, reason or mail.
     */
    public void logEvent(String eventID, String orderID, String takerName, String makerName)
    {

        try
        {
            QOMSOrionEvent ev = new QOMSOrionEvent();
            ev.setEventID(eventID);
            ev.setOrderID(orderID);
            ev.setUserID(takerName);
            ev.setCpty(makerName);
            ev.setSource(source);
            ev.setHost(hostName);
            ev.setProcess(process);
            // Event time is the moment of this call, formatted in GMT.
            ev.setEvtTime(timestamp(new Date(System.currentTimeMillis())));

            // The local line is written before the handler call, so the event still appears in the
            // local log if the handler throws.
            RFQLogUtils.log(logSource, RFQLogUtils.Method.EVENT, logger, MibeVoLevel.TRADING_EVENT, orderID, takerName,
                    makerName, ev.toString());
            loggingProxy.logEvent(ev);
        }
        catch (Exception e)
        {
            RFQLogUtils.log(logSource, RFQLogUtils.Method.EVENT, logger, MibeVoLevel.TRADING_EVENT_SEVERE, "Could Not Raise Event: "
                    + eventID, e);
        }
    }
    
    
    /**
     * Starts from the builder's view of the order and the resolved taker name, then the explicit
     * arguments replace the order ID, user and counterparty, and the reason is added.
     */
    public void logEvent(String eventID, RFQOrder order, String orderID, String takerName, String makerName, String reason)
    {

        try
        {
            // The resolved name prefers the order's TRIGGERING_USER, then its taker name, then the
            // takerName argument.
            QOMSOrionEvent ev = EventLoggingUtilsToolkit.buildOrionEvent(order,getTakerNameAccountingForAutoExec(order, takerName));
            ev.setEventID(eventID);
            ev.setOrderID(orderID);
            ev.setUserID(takerName);
            ev.setCpty(makerName);
            ev.setSource(source);
            ev.setHost(hostName);
            ev.setProcess(process);
            ev.setReason(reason);
            
            ev.setEvtTime(timestamp(new Date(System.currentTimeMillis())));
            String transType = null;
            // Order-derived fields are set only when an order is present; otherwise they keep
            // whatever the builder left.
            if (order != null)
            {
                // The pair is written as base and terms joined by a dot, so base EUR and terms USD
                // give "EUR.USD".
                ev.setCcyPair(order.getBaseCCY() + "." + order.getTermsCCY());

                // These casts throw ClassCastException if a stored value is not a String, and that
                // exception lands in the catch below; a missing value simply stays null.
                ev.setAmount((String) order.getValue("DEALTAMOUNT"));

                ev.setDltCCY(order.getDealtCcy());

                ev.setSef((String) order.getValue("SEF"));
                
                ev.setDeliverable((String) order.getValue("DELIVERABLE"));
                
                // The tenor field carries the order type text from RFQOrderHelper rather than a
                // tenor date.
                transType = RFQOrderHelper.getRFQOrderType(order).toString();
                ev.setTenor(transType);
            }

            RFQLogUtils.log(logSource, RFQLogUtils.Method.EVENT, logger, MibeVoLevel.TRADING_EVENT, orderID, takerName,
                    makerName, ev.toString());
            loggingProxy.logEvent(ev);
        }
        catch (Exception e)
        {
            RFQLogUtils.log(logSource, RFQLogUtils.Method.EVENT, logger, MibeVoLevel.TRADING_EVENT_SEVERE, "Could Not Raise Event: "
                    + eventID, e);
        }
    }
   
    /**
     * Same flow as the overload above without a reason; the arguments override the builder's order
     * ID, user and counterparty.
     */
    public void logEvent(String eventID, RFQOrder order, String orderID, String takerName, String makerName)
    {

        try
        {
            QOMSOrionEvent ev = EventLoggingUtilsToolkit.buildOrionEvent(order,getTakerNameAccountingForAutoExec(order, takerName));
            ev.setEventID(eventID);
            ev.setOrderID(orderID);
            ev.setUserID(takerName);
            ev.setCpty(makerName);
            ev.setSource(source);
            ev.setHost(hostName);
            ev.setProcess(process);
            ev.setEvtTime(timestamp(new Date(System.currentTimeMillis())));
            String transType = null;
            if (order != null)
            {
                ev.setCcyPair(order.getBaseCCY() + "." + order.getTermsCCY());

                ev.setAmount((String) order.getValue("DEALTAMOUNT"));

                ev.setDltCCY(order.getDealtCcy());

                ev.setSef((String) order.getValue("SEF"));
                
                ev.setDeliverable((String) order.getValue("DELIVERABLE"));
                
                transType = RFQOrderHelper.getRFQOrderType(order).toString();
                ev.setTenor(transType);
            }

            RFQLogUtils.log(logSource, RFQLogUtils.Method.EVENT, logger, MibeVoLevel.TRADING_EVENT, orderID, takerName,
                    makerName, ev.toString());
            loggingProxy.logEvent(ev);
        }
        catch (Exception e)
        {
            RFQLogUtils.log(logSource, RFQLogUtils.Method.EVENT, logger, MibeVoLevel.TRADING_EVENT_SEVERE, "Could Not Raise Event: "
                    + eventID, e);
        }
    }

    /**
     * Records the client application details (type, name, version, Java version, OS) along with
     * the usual identity fields, and has no order data.
     */
    public void logEvent(String eventID, String orderID, String takerName, String makerName,
            String appType, String appName, String appVersion, String javaVersion, String os)
    {

        try
        {
            QOMSOrionEvent ev = new QOMSOrionEvent();
            ev.setEventID(eventID);
            ev.setOrderID(orderID);
            ev.setUserID(takerName);
            ev.setCpty(makerName);
            ev.setSource(source);
            ev.setHost(hostName);
            ev.setProcess(process);
            ev.setAppType(appType);
            ev.setAppName(appName);
            ev.setAppVersion(appVersion);
            ev.setJavaVersion(javaVersion);
            ev.setOs(os);
            ev.setEvtTime(timestamp(new Date(System.currentTimeMillis())));

            RFQLogUtils.log(logSource, RFQLogUtils.Method.EVENT, logger, MibeVoLevel.TRADING_EVENT, orderID, takerName,
                    makerName, ev.toString());
            loggingProxy.logEvent(ev);
        }
        catch (Exception e)
        {
            RFQLogUtils.log(logSource, RFQLogUtils.Method.EVENT, logger, MibeVoLevel.TRADING_EVENT_SEVERE, "Could Not Raise Event: "
                    + eventID, e);
        }
    }

    /**
     * Takes the order ID, taker and maker group from the COrder itself, and turns the numeric
     * reasonCode into text through MsgCodeInterpreter.
     */
    public void logEvent(String eventID, COrder order, int reasonCode)
    {


        try
        {
            QOMSOrionEvent ev = EventLoggingUtilsToolkit.buildOrionEvent(order);
            ev.setUserID(getTakerNameAccountingForAutoExec(order));
            
            ev.setEventID(eventID);
            ev.setOrderID(order.MibeVoId());
            ev.setUserID(order.TakerName());
            ev.setCpty(order.MakerGroupName());
            // The same interpreted text is stored as the reason and appended to the local line
            // after " Message: ".
            ev.setReason(MsgCodeInterpreter.getMsgForCode(reasonCode));
            ev.setSource(source);
            ev.setHost(hostName);
            ev.setProcess(process);

            ev.setEvtTime(timestamp(new Date(System.currentTimeMillis())));
            
            ev.setSef((String)order.getValue("SEF"));
            ev.setDeliverable((String)order.getValue("DELIVERABLE"));
            
            RFQLogUtils.log(logSource, RFQLogUtils.Method.EVENT, logger, MibeVoLevel.TRADING_EVENT, order.MibeVoId(),
                    order.TakerName(), order.MakerGroupName(), ev.toString() + " Message: "
                            + MsgCodeInterpreter.getMsgForCode(reasonCode));
            loggingProxy.logEvent(ev);
        }
        catch (Exception e)
        {
            RFQLogUtils.log(logSource, RFQLogUtils.Method.EVENT, logger, MibeVoLevel.TRADING_EVENT_SEVERE, "Could Not Raise Event: "
                    + eventID, e);
        }
    }

    /**
     * String-based form of the reason-code overload: the code is interpreted into text in the same
     * way, but the identities come from the arguments.
     */
    public void logEvent(String eventID, String orderID, String takerName, String makerName, int reasonCode)
    {

        try
        {
            QOMSOrionEvent ev = new QOMSOrionEvent();
            ev.setEventID(eventID);
            ev.setOrderID(orderID);
            ev.setUserID(takerName);
            ev.setCpty(makerName);
            ev.setReason(MsgCodeInterpreter.getMsgForCode(reasonCode));
            ev.setSource(source);
            ev.setHost(hostName);
            ev.setProcess(process);

            ev.setEvtTime(timestamp(new Date(System.currentTimeMillis())));

            RFQLogUtils.log(logSource, RFQLogUtils.Method.EVENT, logger, MibeVoLevel.TRADING_EVENT, orderID, takerName,
                    makerName, ev.toString() + " Message: " + MsgCodeInterpreter.getMsgForCode(reasonCode));
            loggingProxy.logEvent(ev);
        }
        catch (Exception e)
        {
            RFQLogUtils.log(logSource, RFQLogUtils.Method.EVENT, logger, MibeVoLevel.TRADING_EVENT_SEVERE, "Could Not Raise Event: "
                    + eventID, e);
        }
    }
    
    /**
     * Logs a free-text message as the reason, then may send an alert mail when the event ID is one
     * of the six with a mail builder.
     */
    public void logEvent(String eventID,String orderID, String takerName, String makerName, String message)
    {

        try
        {
            QOMSOrionEvent ev = new QOMSOrionEvent();
            ev.setEventID(eventID);
            ev.setOrderID(orderID);
            ev.setUserID(takerName);
            ev.setCpty(makerName);
            ev.setReason(message);
            ev.setSource(source);
            ev.setHost(hostName);
            ev.setProcess(process);

            ev.setEvtTime(timestamp(new Date(System.currentTimeMillis())));

            RFQLogUtils.log(logSource, RFQLogUtils.Method.EVENT, logger, MibeVoLevel.TRADING_EVENT, orderID, takerName,
                    makerName, ev.toString() + " Message: " + message);
            loggingProxy.logEvent(ev);
            
            // The class lock covers both filling the shared subject and body and reading them into
            // the Mail, because every instance writes to the same static builders.
            synchronized (EventLoggingUtils.class) {
            boolean mailGenerate = false;
            // A null eventID throws here, after the event has already gone to the handler, and is
            // caught below.
            if (ev.getEventID().equals(IEventLoggingService.RFQ_1108)){
            	get1108MailComponents(ev);
            	mailGenerate = true;
            }else if (ev.getEventID().equals(IEventLoggingService.RFQ_1118)){
            	get1118MailComponents(ev);
            	mailGenerate = true;
            }else if (ev.getEventID().equals(IEventLoggingService.RFQ_1701)){
            	get1701MailComponents(ev);
            	mailGenerate = true;
            } else if (ev.getEventID().equals(IEventLoggingService.RFQ_1122)){
        		get1122MailComponents(ev);
        		mailGenerate = true;
        	}
            
            // This check is separate from the chain above and sets mailGenerate on its own match.
            if (ev.getEventID().equals(IEventLoggingService.RFQ_1504)){
            	get1504MailComponents(ev);
            	mailGenerate = true;
            } else if (ev.getEventID().equals(IEventLoggingService.RFQ_1203)){
            	get1203MailComponents(ev);
            	mailGenerate = true;
            }
    		// Recipients are read from ReloadEntitlement each time a mail is built, so changes to
    		// its settings apply to the next mail.
    		if(mailGenerate){
    			Mail mailObject = new Mail(ReloadEntitlement.getInstance().getMailAppSupportFrom(),
    					ReloadEntitlement.getInstance().getMailAppSupportTo(),
    					ReloadEntitlement.getInstance().getMailAppSupportCC(),
    					ReloadEntitlement.getInstance().getMailAppSupportBCC(),
    					subject.toString(),body.toString());
    			MailHandler.getInstance().add(mailObject);
    		}
            }
        }
        catch (Exception e)
        {
            RFQLogUtils.log(logSource, RFQLogUtils.Method.EVENT, logger, MibeVoLevel.TRADING_EVENT_SEVERE, "Could Not Raise Event: "
                    + eventID, e);
        }
    }
   
    
    /**
     * Same as the message overload but also records chatSource as the event's user host, and it
     * never sends mail.
     */
    public void logEvent(String eventID,String orderID, String takerName, String makerName, String message, String chatSource)
    {

        try
        {
            QOMSOrionEvent ev = new QOMSOrionEvent();
            ev.setEventID(eventID);
            ev.setOrderID(orderID);
            ev.setUserID(takerName);
            ev.setCpty(makerName);
            ev.setReason(message);
            ev.setSource(source);
            ev.setHost(hostName);
            ev.setProcess(process);
            ev.setUserHost(chatSource);
            ev.setEvtTime(timestamp(new Date(System.currentTimeMillis())));

            RFQLogUtils.log(logSource, RFQLogUtils.Method.EVENT, logger, MibeVoLevel.TRADING_EVENT, orderID, takerName,
                    makerName, ev.toString() + " Message: " + message);
            loggingProxy.logEvent(ev);
        }
        catch (Exception e)
        {
            RFQLogUtils.log(logSource, RFQLogUtils.Method.EVENT, logger, MibeVoLevel.TRADING_EVENT_SEVERE, "Could Not Raise Event: "
                    + eventID, e);
        }
    }
    

    /**
     * Builds from the ICOrder, sets a free-text reason, and mails on 1108, 1118, 1122 or 1123.
     */
    public void logEvent(String eventID, ICOrder order, String message)
    {

        try
        {
            QOMSOrionEvent ev = EventLoggingUtilsToolkit.buildOrionEvent(order);
            ev.setUserID(getTakerNameAccountingForAutoExec(order));
            
            ev.setEventID(eventID);
            ev.setSource(source);
            ev.setHost(hostName);
            ev.setProcess(process);
            
            ev.setReason(message);
            ev.setEvtTime(timestamp(new Date(System.currentTimeMillis())));
            
            ev.setSef((String)order.getValue("SEF"));
            ev.setDeliverable((String)order.getValue("DELIVERABLE"));
            
            // OMS_ID is copied onto the event because the 1123 mail builder reads it from the
            // event, not from the order.
            ev.setValue("OMS_ID", order.getValue("OMS_ID"));
            
            RFQLogUtils.log(logSource, RFQLogUtils.Method.EVENT, logger, MibeVoLevel.TRADING_EVENT, order.MibeVoId(), order
                    .TakerName(), order.MakerGroupName(), ev.toString());
            loggingProxy.logEvent(ev);
            // The lock is taken even when no ID matches, so every call of this overload briefly
            // serialises with the other mail-sending paths.
            synchronized (EventLoggingUtils.class) {
            boolean mailGenerate = false;
            if (ev.getEventID().equals(IEventLoggingService.RFQ_1108)){
            	get1108MailComponents(ev);
            	mailGenerate = true;
            }else if (ev.getEventID().equals(IEventLoggingService.RFQ_1118)){
            	get1118MailComponents(ev);
            	mailGenerate = true;
            } 
            else if (ev.getEventID().equals(IEventLoggingService.RFQ_1122)){
            	get1122MailComponents(ev);
            	mailGenerate = true;
            }
            else if (ev.getEventID().equals(IEventLoggingService.RFQ_1123)){
            	get1123MailComponents(ev);
            	mailGenerate = true;
            }
            if(mailGenerate){
    			Mail mailObject = new Mail(ReloadEntitlement.getInstance().getMailAppSupportFrom(),
    					ReloadEntitlement.getInstance().getMailAppSupportTo(),
    					ReloadEntitlement.getInstance().getMailAppSupportCC(),
    					ReloadEntitlement.getInstance().getMailAppSupportBCC(),
    					subject.toString(),body.toString());
    			MailHandler.getInstance().add(mailObject);
    		}
            }

        }
        catch (Exception e)
        {
            RFQLogUtils.log(logSource, RFQLogUtils.Method.EVENT, logger, MibeVoLevel.TRADING_EVENT_SEVERE, "Could Not Raise Event: "
                    + eventID, e);
        }
    }
    
    
    /**
     * The class lock is taken only for RFQ_1113, the one event this overload mails about.
     */
    public void logEvent(String eventID, ICOrder order)
    {

        try
        {
            QOMSOrionEvent ev = EventLoggingUtilsToolkit.buildOrionEvent(order);
            ev.setUserID(getTakerNameAccountingForAutoExec(order));
            
            ev.setEventID(eventID);
            ev.setSource(source);
            ev.setHost(hostName);
            ev.setProcess(process);
            ev.setEvtTime(timestamp(new Date(System.currentTimeMillis())));
            
            ev.setSef((String)order.getValue("SEF"));
            ev.setDeliverable((String)order.getValue("DELIVERABLE"));
            
            RFQLogUtils.log(logSource, RFQLogUtils.Method.EVENT, logger, MibeVoLevel.TRADING_EVENT, order.MibeVoId(), order
                    .TakerName(), order.MakerGroupName(), ev.toString());
            loggingProxy.logEvent(ev);
            
            if (ev.getEventID().equals(IEventLoggingService.RFQ_1113)){
        		synchronized (EventLoggingUtils.class) {
        		get1113MailComponents(ev) ;
        		Mail mailObject = new Mail(ReloadEntitlement.getInstance().getMailAppSupportFrom(),
    					ReloadEntitlement.getInstance().getMailAppSupportTo(),
    					ReloadEntitlement.getInstance().getMailAppSupportCC(),
    					ReloadEntitlement.getInstance().getMailAppSupportBCC(),
    					subject.toString(),body.toString());
    			MailHandler.getInstance().add(mailObject);
        		}

        	}

        }
        catch (Exception e)
        {
            RFQLogUtils.log(logSource, RFQLogUtils.Method.EVENT, logger, MibeVoLevel.TRADING_EVENT_SEVERE, "Could Not Raise Event: "
                    + eventID, e);
        }
    }
    
    

    /**
     * Leg-level event: the builder combines order, leg and rate, and the leg also supplies the
     * real tenor, DIFF_PRICE and the quote ID prefix.
     */
    public void logEvent(String eventID, ICOrder order,CFXLeg leg, CFXRateComponent rate)
    {

        try
        {
            QOMSOrionEvent ev = EventLoggingUtilsToolkit.buildOrionEvent(order,leg,rate);
            ev.setUserID(getTakerNameAccountingForAutoExec(order));
            
            ev.setEventID(eventID);
            ev.setSource(source);
            ev.setHost(hostName);
            ev.setProcess(process);
          
            ev.setSef((String)order.getValue("SEF"));
            ev.setDeliverable((String)order.getValue("DELIVERABLE"));
            
            // The real tenor is the leg's value date type, kept separate from the tenor field that
            // other overloads fill with the order type.
            ev.setRealTenor(leg.ValueDateType());
            ev.setEvtTime(timestamp(new Date(System.currentTimeMillis())));
            
            ev.setValue("DIFF_PRICE",leg.getValue("DIFF_PRICE"));
            ev.setValue("SWAP_TYPE",(String)order.getValue("SWAP_TYPE"));
            // Need to set the quote id
            if(order.OriginalMibeVoId()!= null){
                // Quote ID is the leg number plus the part after the first dot: for leg 2 and
                // original ID "ABC.3" the dot sits at index 3, giving "2.3".
                int index = order.OriginalMibeVoId().indexOf(".");
                // With no dot, or a dot at index 0, the suffix falls back to ".1", so leg 2 gives
                // "2.1".
                if(index > 0)
                    ev.setValue(QOMSOrionEvent.QUOTE_ID,leg.Num()+"."+order.OriginalMibeVoId().substring(index+1));
                else
                	ev.setValue(QOMSOrionEvent.QUOTE_ID,leg.Num()+".1");
            }
            
            RFQLogUtils.log(logSource, RFQLogUtils.Method.EVENT, logger, MibeVoLevel.TRADING_EVENT, order.MibeVoId(), order
                    .TakerName(), order.MakerGroupName(), ev.toString());
            loggingProxy.logEvent(ev);
        }
        catch (Exception e)
        {
            RFQLogUtils.log(logSource, RFQLogUtils.Method.EVENT, logger, MibeVoLevel.TRADING_EVENT_SEVERE, "Could Not Raise Event: "
                    + eventID, e);
        }
    }
    
    /**
     * Records whether the step succeeded as the text "true" or "false"; there is no reason, SEF or
     * deliverable data.
     */
    public void logEvent(String eventID, ICOrder order, boolean success)
    {

        try
        {
            QOMSOrionEvent ev = EventLoggingUtilsToolkit.buildOrionEvent(order);
            ev.setUserID(getTakerNameAccountingForAutoExec(order));
            
            ev.setEventID(eventID);
            ev.setSource(source);
            ev.setHost(hostName);
            ev.setProcess(process);
            ev.setSuccess(Boolean.valueOf(success).toString());
            ev.setEvtTime(timestamp(new Date(System.currentTimeMillis())));
            
            RFQLogUtils.log(logSource, RFQLogUtils.Method.EVENT, logger, MibeVoLevel.TRADING_EVENT, order.MibeVoId(), order
                    .TakerName(), order.MakerGroupName(), ev.toString());
            loggingProxy.logEvent(ev);
        }
        catch (Exception e)
        {
            RFQLogUtils.log(logSource, RFQLogUtils.Method.EVENT, logger, MibeVoLevel.TRADING_EVENT_SEVERE, "Could Not Raise Event: "
                    + eventID, e);
        }
    }

    /**
     * The local line takes its ID and maker from the RFQOrder (getMibevoID and getProvider), not
     * from separate arguments.
     */
    public void logEvent(String eventID, RFQOrder order, String takerName)
    {
        try
        {
            QOMSOrionEvent ev = EventLoggingUtilsToolkit.buildOrionEvent(order,takerName);
            ev.setUserID(getTakerNameAccountingForAutoExec(order,takerName));
            
            ev.setEventID(eventID);
            ev.setSource(source);
            ev.setHost(hostName);
            ev.setProcess(process);
            ev.setEvtTime(timestamp(new Date(System.currentTimeMillis())));
            
            ev.setSef((String)order.getValue("SEF"));
            ev.setDeliverable((String)order.getValue("DELIVERABLE"));
            
            
            RFQLogUtils.log(logSource, RFQLogUtils.Method.EVENT, logger, MibeVoLevel.TRADING_EVENT, order.getMibevoID(), takerName, order.getProvider(), ev.toString());
            loggingProxy.logEvent(ev);
        }
        catch (Exception e)
        {
            RFQLogUtils.log(logSource, RFQLogUtils.Method.EVENT, logger, MibeVoLevel.TRADING_EVENT_SEVERE, "Could Not Raise Event: "
                    + eventID, e);
        }
    }

    /**
     * Maps the caller's protocol and the order's flags to one TradingProtocol name. "xccy" in any
     * case yields the XCCY name, and any other protocol falls into the RFQ branch.
     */
    private String getTradeType(RFQOrder order, String protocol)
    {
        if (protocol.equalsIgnoreCase(TradingProtocol.XCCY.toString()))
        {
            protocol = TradingProtocol.XCCY.toString();
        }
        else
        {
            // CLASSIC_RFQ is the default. Send-details wins over fixing, and fixing wins over
            // manual, because only the first matching branch runs.
            protocol = TradingProtocol.CLASSIC_RFQ.toString();
            if (order.isSendDetails())
            {
                // A send-details order that is also back-book gets the combined name; otherwise it
                // is plain SEND_DETAILS.
                if (order.isBackBook())
                {
                    protocol = TradingProtocol.BACK_BOOK_SEND_DETAILS.toString();
                }
                else
                {
                    protocol = TradingProtocol.SEND_DETAILS.toString();
                }
            }
            else if (order.isFixingOrder())
            {
                protocol = TradingProtocol.FIXING_ORDER.toString();
            }
            else if (order.isManual())
            {
                // Manual orders with option UDFs, as judged by RFQImpl, get their own
                // manual-booked name.
                if (RFQImpl.hasOptionUdfs(order))
                {
                    protocol = TradingProtocol.APPLE_MANUAL_BOOKED_DEALS.toString();
                }
                else
                {
                    protocol = TradingProtocol.MANUAL_BOOKED_DEALS.toString();
                }
            }
        }
        return protocol;
    }

    /**
     * Sums the requirements across all legs, so legs holding 2 and 3 requirements give 5, and an
     * empty leg list gives 0.
     */
    private int getNumReqs(RFQOrder order)
    {
        int count = 0;
        List rfqlegs = order.getRFQLegs();
        for (int i = 0; i < rfqlegs.size(); i++)
        {
            RFQLeg rfqLeg = (RFQLeg) rfqlegs.get(i);
            count += rfqLeg.getRequirements().size();
        }
        return count;
    }

    /**
     * Uses the caller's evtTime, in milliseconds since the epoch, instead of the current time, and
     * records the success flag.
     */
    public void logEvent(String eventID, RFQOrder order, String takerName, long evtTime, boolean success)
    {
        try
        {
            QOMSOrionEvent ev = EventLoggingUtilsToolkit.buildOrionEvent(order, takerName);
            ev.setUserID(getTakerNameAccountingForAutoExec(order,takerName));
            ev.setEventID(eventID);
            ev.setEvtTime(timestamp(new Date(evtTime)));
            ev.setSource(source);
            ev.setHost(hostName);
            ev.setProcess(process);
            ev.setSuccess(Boolean.valueOf(success).toString());

            RFQLogUtils.log(logSource, RFQLogUtils.Method.EVENT, logger, MibeVoLevel.TRADING_EVENT, order.getMibevoID(),
                    takerName, order.getProvider(), ev.toString());
            loggingProxy.logEvent(ev);
        }
        catch (Exception e)
        {
            RFQLogUtils.log(logSource, RFQLogUtils.Method.EVENT, logger, MibeVoLevel.TRADING_EVENT_SEVERE, "Could Not Raise Event: "
                    + eventID, e);
        }
    }

    public void logEvent(String eventID, RFQOrder order, String takerName, long evtTime, boolean success, String protocol)
    {
        try
        {
            QOMSOrionEvent ev = EventLoggingUtilsToolkit.buildOrionEvent(order, takerName);
            ev.setUserID(getTakerNameAccountingForAutoExec(order,takerName));
            ev.setEventID(eventID);
            ev.setEvtTime(timestamp(new Date(evtTime)));
            ev.setSource(source);
            ev.setHost(hostName);
            ev.setProcess(process);
            ev.setSef((String) order.getValue("SEF"));
            ev.setDeliverable((String) order.getValue("DELIVERABLE"));
            ev.setSuccess(Boolean.valueOf(success).toString());
            // Trade capacity is copied from the order's CUSTOMER_CTI value.
            ev.setValue(QOMSOrionEvent.TRADE_CAPACITY,order.getValue(OrderConstants.CUSTOMER_CTI));
            
            // Trade type, leg and requirement counts, two-way flag and side are added only for
            // RFQ_1101, compared without regard to case.
            if (eventID.equalsIgnoreCase(IEventLoggingService.RFQ_1101))
            {
                ev.setTradeType(getTradeType(order,protocol));
                // Counts are stored as decimal text, so three legs become "3".
                ev.setNumberOfLegs(new Integer(order.getRFQLegs().size()).toString());
                ev.setNumberOfRequirements(new Integer(getNumReqs(order)).toString());
              
               
                // The null check runs before unboxing so that a missing TWO_WAY does not throw; a
                // non-Boolean value would still fail the cast and land in the catch.
                if ((null != order.getValue("TWO_WAY")) && (true == ((Boolean)order.getValue("TWO_WAY")).booleanValue()))
                {
                    ev.setValue(QOMSOrionEvent.TWO_WAY,"T");
                }
                else
                {
                    // Single-sided request: "B" means the taker buys base, which is priced on the
                    // ask, and any other code is recorded as Bid.
                    String twoWay = OrderConverter.getTakerBuysBase(order);
                    ev.setValue(QOMSOrionEvent.TWO_WAY,twoWay);
                    
                    if ("B".equals(twoWay))
                    {
                        ev.setSide("Ask");
                    }
                    else
                    {
                        ev.setSide("Bid");
                    }
                    
                }
            }
            
            RFQLogUtils.log(logSource, RFQLogUtils.Method.EVENT, logger, MibeVoLevel.TRADING_EVENT, order.getMibevoID(),
                    takerName, order.getProvider(), ev.toString());
            loggingProxy.logEvent(ev);
        }
        catch (Exception e)
        {
            RFQLogUtils.log(logSource, RFQLogUtils.Method.EVENT, logger, MibeVoLevel.TRADING_EVENT_SEVERE, "Could Not Raise Event: "
                    + eventID, e);
        }
    }

    /**
     * mibeVoId overrides the order id from the builder, and the local log line gets the literal
     * "provider" as its maker.
     */
    public void logEvent(String eventID, RFQOrder order, RFQLeg leg, String takerName, long evtTime, String mibeVoId, String protocol)
    {
        try
        {
            QOMSOrionEvent ev = EventLoggingUtilsToolkit.buildOrionEvent(order, takerName);
            ev.setUserID(getTakerNameAccountingForAutoExec(order,takerName));
            ev.setOrderID(mibeVoId);
            ev.setUserID(takerName);
            ev.setEventID(eventID);
            ev.setEvtTime(timestamp(new Date(evtTime)));
            ev.setSource(source);
            ev.setHost(hostName);
            ev.setProcess(process);
            ev.setSef((String) order.getValue("SEF"));
            ev.setDeliverable((String) order.getValue("DELIVERABLE"));

            // For RFQ_1202 the counterparty field is cleared directly after the builder has filled
            // it.
            if (eventID.equalsIgnoreCase(IEventLoggingService.RFQ_1202))
            {
                ev.cpty = null;
            }
            
            // A two-way flag takes precedence over the leg's side; only one-way requests get B or
            // S with a matching side.
            if ((null != order.getValue("TWO_WAY")) && (true == ((Boolean)order.getValue("TWO_WAY")).booleanValue()))
            {
                 ev.setValue(QOMSOrionEvent.TWO_WAY,"T");
                 
            }
            else if (true == leg.isTakerBuysBase())
            {
                ev.setValue(QOMSOrionEvent.TWO_WAY,"B");
                ev.setSide("Ask");
            }
            else
            {
                ev.setValue(QOMSOrionEvent.TWO_WAY,"S");
                ev.setSide("Bid");
            }
            
            // Amount and value date come from this leg, not from the order, so each leg of a
            // multi-leg request logs its own figures.
            ev.setAmount(leg.getDealtAmount());
            ev.setValDate(EventLoggingUtilsToolkit.formatValueDate(leg.getValueDate()));
            
            RFQLogUtils.log(logSource, RFQLogUtils.Method.EVENT, logger, MibeVoLevel.TRADING_EVENT, mibeVoId, takerName,
                    "provider", ev.toString());
            loggingProxy.logEvent(ev);
        }
        catch (Exception e)
        {
            RFQLogUtils.log(logSource, RFQLogUtils.Method.EVENT, logger, MibeVoLevel.TRADING_EVENT_SEVERE, "Could Not Raise Event: "
                    + eventID, e);
        }
    }

    /**
     * A new SimpleDateFormat is made on each call because instances of that class are not safe to
     * share across threads.
     */
    protected static String timestamp(Date date)
    {
        SimpleDateFormat sdf = new SimpleDateFormat(EVENT_TIMESTAMP_FORMAT);
        // The formatted time is rendered in GMT, whatever the host's default zone is.
        sdf.setTimeZone(TimeZone.getTimeZone("GMT + 0"));
        return sdf.format(date);
    }
    
    /**
     * Builds the 1113 alert as HTML with <br> breaks. Any event field that is null is appended as
     * the text "null".
     */
    private void get1113MailComponents(QOMSOrionEvent event){
    	try{
    		subject = new StringBuilder(ReloadEntitlement.getInstance().getMail1113Subject());
    		subject.append(" For Trade Id - ");
    		subject.append(event.getOrderID());
    		
    		body = new StringBuilder("Deal ID: ");
    		body.append(event.getOrderID());
    		body.append("<br><br>User Name: ");
    		body.append(event.getUserID());
    		body.append("<br>Value Date: ");
    		body.append(event.getValDate());
    		body.append("<br>Currency Pair: ");
    		body.append(event.getCcyPair());
    		body.append("<br>Dealt Amount: ");
    		body.append(event.getAmount());
    		body.append("<br>Rate: ");
    		body.append(event.getSpotRate());
    		body.append("<br><br>Counterparty: ");
    		body.append(event.getCpty());
    		body.append("<br>Event Time: ");
    		body.append(event.getEvtTime());

    	}catch (Exception e) {
    		logger.log(Level.SEVERE, "Exception while getting mail properties ",e);
    	}
    }
    
    
    
    /**
     * 1108 text names the provider, the deal ID and the customer; the subject prefix comes from
     * ReloadEntitlement.
     */
    private void get1108MailComponents(QOMSOrionEvent event){
    	try{
    		subject = new StringBuilder(ReloadEntitlement.getInstance().getMail1108Subject());
    		subject.append(" For Trade Id - ");
    		subject.append(event.getOrderID());
    		
    		body = new StringBuilder("Provider ");
    		body.append(event.getCpty());
    		body.append(" has rejected deal ");
    		body.append(event.getOrderID());
    		body.append(" for customer ");
    		body.append(event.getUserID());

    	}catch (Exception e) {
    		logger.log(Level.SEVERE, "Exception while getting mail properties ",e);
    	}
    }
    
    /**
     * Plain-text mail with \n breaks. The order ID is appended to the configured subject with no
     * separator, so any spacing must already be in that setting.
     */
    private void get1203MailComponents(QOMSOrionEvent event){
    	try{
    		subject = new StringBuilder(ReloadEntitlement.getInstance().getMail1203Subject());
    		subject.append(event.getOrderID());
    		
    		body = new StringBuilder("Please note that the executing broker sent multiple responses to " +
    				"the client's offer to deal message. \n" +
    				"As this violates the TCPI protocol, the 1st message was " +
    				"processed and the second message was rejected. \nPlease contact " +
    				"the executing broker to confirm that they do not have multiple " +
    				"trades booked for the single client request. The request details are:\n\n");
    		body.append("GTMSID: ").append(event.getOrderID()).append("\n\n");
    		body.append("User Name :").append(event.getUserID()).append("\n\n");
    		// Reads the reason and counterparty fields directly; the reason line carries the
    		// caller's message.
    		body.append(event.reason).append("\n\n");
    		body.append("Counterparty: ").append(event.cpty).append("\n");
    	}catch (Exception e) {
    		logger.log(Level.SEVERE, "Exception while getting mail properties ",e);
    	}
    }
    
    /**
     * 1504 text reports failed credit checks for a booked deal, naming the counterparty, order ID
     * and customer.
     */
    private void get1504MailComponents(QOMSOrionEvent event){
    	try{
    		subject = new StringBuilder(ReloadEntitlement.getInstance().getMail1504Subject());
    		subject.append(" Trade Id - ");
    		subject.append(event.getOrderID());
    		
    		body = new StringBuilder("Failed Credit Checks for Booked Deal with ");
    		body.append(event.getCpty());
    		body.append(" . OrderId = ");
    		body.append(event.getOrderID());
    		body.append(" for customer ");
    		body.append(event.getUserID());

    	}catch (Exception e) {
    		logger.log(Level.SEVERE, "Exception while getting mail properties ",e);
    	}
    }
    
    /**
     * 1118 subject carries the order ID, but the body names only the provider and the customer.
     */
    private void get1118MailComponents(QOMSOrionEvent event){
    	try{
    		subject = new StringBuilder(ReloadEntitlement.getInstance().getMail1118Subject());
    		subject.append(" For Trade - ");
    		subject.append(event.getOrderID());
    		
    		body = new StringBuilder("Trade ");
    		body.append(" has not been completed by the system for Provider ");
    		body.append(event.getCpty());
    		body.append(" and customer ");
    		body.append(event.getUserID());
    		
    	}catch (Exception e) {
    		logger.log(Level.SEVERE, "Exception while getting mail properties ",e);
    	}
    }
    
    /**
     * 1122 text reports that a cancel has not been answered by the counterparty named in the
     * event.
     */
    private void get1122MailComponents(QOMSOrionEvent event){
    	try{
    		subject = new StringBuilder(ReloadEntitlement.getInstance().getMail1122Subject());
    		subject.append(" For Trade - ");
    		subject.append(event.getOrderID());
    		
    		body = new StringBuilder("Cancel ");
    		body.append(" has not been accepted/rejected by the TC BANK ");
    		body.append(event.getCpty());
    		body.append(" for customer ");
    		body.append(event.getUserID());
    		
    	}catch (Exception e) {
    		logger.log(Level.SEVERE, "Exception while getting mail properties ",e);
    	}
    }
    
    
    
    /**
     * The subject prefix comes from ReloadEntitlement's static getMail1701Subject, and the event's
     * reason is appended to the body.
     */
    private void get1701MailComponents(QOMSOrionEvent event){
    	try{
    		ReloadEntitlement.getInstance();
			subject = new StringBuilder(ReloadEntitlement.getMail1701Subject());
    		subject.append(" For Trade OMS Id- ");
    		subject.append(event.getOrderID());
    		
    		body = new StringBuilder(" Autoexecution timed out but still in executing status for customer=");
    		body.append(event.getUserID());
    		body.append(".  Reason: ");
    		body.append(event.getReason());
    		
    	}catch (Exception e) {
    		logger.log(Level.SEVERE, "Exception while getting mail properties ",e);
    	}
    }
    
    
    /**
     * 1123 mails are keyed by the OMS_ID value that the message overload copies onto the event,
     * not by the order ID.
     */
    private void get1123MailComponents(QOMSOrionEvent event){
    	try{
    		subject = new StringBuilder(ReloadEntitlement.getInstance().getMail1123Subject());
    		subject.append(" For Blotter Order with Oms Id ");
    		subject.append(event.getValue("OMS_ID"));
    		
    		body = new StringBuilder("<br><br>OMS Order Id:  ");
    		body.append(event.getValue("OMS_ID"));
    		body.append("<br><br>User Name: ");
    		body.append(event.getUserID());
    		
    		body.append("<br>Currency Pair: ");
    		body.append(event.getCcyPair());
    		body.append("<br>Dealt Amount: ");
    		body.append(event.getAmount());
    		body.append("<br><br>Dealt Currency: ");
    		body.append(event.getDltCCY());
    		body.append("<br>Event Time: ");
    		body.append(event.getEvtTime());
    		

    	}catch (Exception e) {
    		logger.log(Level.SEVERE, "Exception while getting mail properties ",e);
    	}
    }
    


	public String getTakerNameAccountingForAutoExec(RFQOrder order, String takerName) 
	{
		// Prefer the TRIGGERING_USER value, then the order's taker name, then the given taker name
		String triggeringUser = (String) order.getValue("TRIGGERING_USER");
		// Example: with TRIGGERING_USER empty and the order's taker name "alice", the result is
		// "alice"; only when both are empty does the takerName argument win.
		if (Assert.isEmpty(triggeringUser))
		{
			triggeringUser = order.getTakerName();
		}
		if (Assert.isEmpty(triggeringUser))
		{
			triggeringUser = takerName;
		}
		return triggeringUser;
	}

	/**
	 * ICOrder form with no third fallback: if both TRIGGERING_USER and the taker name are empty,
	 * the empty value is returned.
	 */
	public String getTakerNameAccountingForAutoExec(ICOrder order) 
	{
		// Prefer the TRIGGERING_USER value, falling back to the order's taker name
		String triggeringUser = (String) order.getValue("TRIGGERING_USER");
		if (Assert.isEmpty(triggeringUser))
		{
			triggeringUser = order.TakerName();
		}
		return triggeringUser;
	}
}
