/*
 * Forwards events to a JMS-backed log handler. The no-argument constructor reads connection and
 * queue settings from system properties and passes them to initialize(Properties). That method
 * keeps them as lookup defaults, records the host and destination names, then calls initialize()
 * to rebuild the default attribute set and configure the shared JMSLogHandler instance. logEvent
 * passes each event straight to that handler's publish.
 */
package com.mibevo.util.log.service;

import com.mibevo.event.OrionEvent;
import com.mibevo.util.log.JMSLogHandler;
import com.mibevo.util.log.LocalEventLoggingService;

import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.logging.Logger;

public class EventLoggingHandler implements LocalEventLoggingService
{
    private static final Logger LOGGER = Logger.getLogger(EventLoggingHandler.class.getName());
    private static final String VERSION = "$Id$";
    private static final String DEFAULT_LOGGING_SPACE = new String( "mibevo-logging-space" );
    private static final int DEFAULT_LEASE_DURATION = 24 * 3600 * 1000;       // 1 day
    private int leaseDuration_;

    static {
        LOGGER.info( VERSION );
    }

    private String el_topic_jmshost;
    private String el_queue_jmshost;
    private String el_queue;
    private String el_topic;
    private JMSLogHandler handler = null;
    private HashMap attrMap = new HashMap();
    private Properties props = null;

    public void initialize( Properties properties )
    {
        // Passing properties as defaults makes getProperty on props fall back to the caller's
        // object, so later changes there stay visible, while keySet and entrySet on props see none
        // of those entries.
        this.props = new Properties( properties );

        el_topic_jmshost = properties.getProperty("el_topic_jmshost");
        el_queue_jmshost = properties.getProperty("el_queue_jmshost");
        el_queue = properties.getProperty("el_queue");
        el_topic = properties.getProperty("el_topic");

        initialize();      
    }
    /**
     * Relies on props set by initialize(Properties); calling it on its own first reaches initJMS
     * with props still null.
     */
    public void initialize()
    {
        addDefaultSet("eventId,source,custUserId,streamId,tradeId,provider,ccyPair,amount,dealtCCY,eventTime,spotRate,"
            + "fwdPts,allinRate,indSpotRate,indFwdPts,indAllinRate,side,reason,prodtype,localValue,remoteValue");
        handler = JMSLogHandler.getInstance();
        handler.initJMS(props);
        LOGGER.info("Initialized JMSLogHandler [topicHost: " + el_topic_jmshost + " queueHost: "
                + el_queue_jmshost + " topicName: " + el_topic + "queueName: " + el_queue + "]");
    }
    
    public EventLoggingHandler()
    {
        // The value is read in milliseconds with Integer.parseInt, so a non-numeric value such as
        // "1d" throws NumberFormatException; when unset, 86,400,000 applies.
        String durationPath = System.getProperty( "event-logging-lease-duration" );
        if ( durationPath != null ) {
            leaseDuration_ = Integer.parseInt(durationPath); 
        } else {
            leaseDuration_ = DEFAULT_LEASE_DURATION;
        }
        
        Properties props = new Properties();
        // Properties.setProperty rejects null values with NullPointerException, so each of these
        // nine system properties must be defined before construction.
        props.setProperty("el_topic_jmshost", System.getProperty("el_topic_jmshost"));
        props.setProperty("el_queue_jmshost", System.getProperty("el_queue_jmshost"));
        props.setProperty("el_queue", System.getProperty("el_queue"));
        props.setProperty("el_topic", System.getProperty("el_topic"));
        props.setProperty("jmsUserName", System.getProperty("jmsUserName"));
        props.setProperty("jmsPassword", System.getProperty("jmsPassword"));
        props.setProperty("capacityQueue", System.getProperty("capacityQueue"));
        props.setProperty("periodOfTimerForInsert", System.getProperty("periodOfTimerForInsert"));
        props.setProperty("sizeOfPublishQueue", System.getProperty("sizeOfPublishQueue"));
        
        initialize(props);
    }

    public void logEvent( OrionEvent ev ) throws RemoteException
    {
        handler.publish( ev );

    }

    public void addDefaultSet( String qf )
    {
        attrMap.clear();

        // StringTokenizer drops empty tokens and keeps spaces, so "a,,b ,a" yields the set {a, "b
        // "}, which replaces any earlier QF_DEFAULT set.
        StringTokenizer st = new StringTokenizer(qf, ",");
        Set qfSet = new HashSet();
        while(st.hasMoreTokens()){
             String itm = st.nextToken();
             qfSet.add(itm);
        }

        attrMap.put("QF_DEFAULT", qfSet);
    }

}
