/*
 * Events pass through the singleton handler on two independent paths to a JMS broker. On the first
 * path, publish adds each event to a bounded in-memory queue, and a background thread started by
 * initJMS drains it: two event IDs are sent one by one, and the rest are collected into lists sent
 * as single messages. On the second path, each event is handed to a single-thread executor that
 * publishes it to a topic. The JMS connections are not opened by initJMS itself: it registers this
 * object with a fault-detection handler, whose serviceSuccess and serviceFailure callbacks build
 * or tear down each connection and set isTopicConnected and isQueueConnected. The drain thread
 * reads the queue flag to decide whether to send. initJMS must run before publish, because the
 * in-memory queue stays null until then.
 */
package com.mibevo.util.log;

import com.mibevo.empire.DefaultFaultDetectionHandler;
import com.mibevo.empire.FastJMSMonitor;
import com.mibevo.event.OrionEvent;
import com.mibevo.monitor.FaultDetectionListener;
import com.mibevo.server.ThreadPoolUtil;
import com.mibevo.util.jms.SonicUtils;
import com.mibevo.util.log.service.IEventLoggingService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Properties;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.jms.JMSException;
import javax.jms.ObjectMessage;
import javax.jms.Queue;
import javax.jms.QueueConnection;
import javax.jms.QueueSender;
import javax.jms.QueueSession;
import javax.jms.Session;
import javax.jms.Topic;
import javax.jms.TopicConnection;
import javax.jms.TopicConnectionFactory;
import javax.jms.TopicPublisher;
import javax.jms.TopicSession;

import progress.message.jclient.DeliveryMode;
import progress.message.jclient.QueueConnectionFactory;

/**
 * Publishes OrionEvents to a JMS queue (batched through an in-memory blocking queue) and to a
 * JMS topic.
 */
public class JMSLogHandler implements FaultDetectionListener, Serializable {
    private static final Logger LOGGER = Logger.getLogger(JMSLogHandler.class.getName());

    // Topic connection objects.
    private transient TopicConnection topicConnection = null;
    /**
     * Together with topicConnection, these are built in order by initTopicConnection and nulled by
     * resetTopic; they stay null until the fault handler first reports the topic host as
     * reachable.
     */
    private transient TopicSession topicSession = null;
    private transient Topic topic = null;
    private transient TopicPublisher topicPublisher = null;
    /**
     * Default only; initJMS overwrites it with the "el_queue" property, which may be null if the
     * property is absent.
     */
    private String queueName = "mibevo.el.eventqueue";

    // Queue connection objects.
    private transient QueueConnection queueConnection = null;
    /**
     * Built by initQueueConnection and nulled by resetQueue; both publishToQueue overloads use
     * sendSession and queueSender directly.
     */
    private transient QueueSession sendSession = null;
    private transient Queue sendQueue = null;
    private transient QueueSender queueSender = null;
    private transient QueueConnectionFactory queueConnectionFactory = null;

    // FACTORY
    private transient TopicConnectionFactory topicConnectionFactory = null;

    //Publish Queue
    private transient ExecutorService qPub = Executors.newSingleThreadExecutor();

    // THREADPOOL
    private transient ExecutorService tPub = Executors.newSingleThreadExecutor();

    // From Props
    private String topic_jmsHost = "tcp://localhost:2506";

    /**
     * Like topic_jmsHost, replaced by initJMS with a property value; the same value is also given
     * to the queue monitor.
     */
    private String queue_jmsHost = "tcp://localhost:2506";

    private String topicName = "mibevo.el.tradingevents";

    /**
     * Worker threads call back through this static reference rather than through the enclosing
     * object.
     */
    private static JMSLogHandler instance;

    /**
     * Set true only as the last step of a successful init method and set false by every reset, so
     * a true value means the matching publisher or sender was fully created.
     */
    private boolean isTopicConnected = false;
    private boolean isQueueConnected = false;

    /**
     * Timer for the event publish.
     */
    private int period = 5000; // Millisecond ,takes default 5 sec period
    /**
     * A non-empty batch is sent once this many milliseconds have passed since the last successful
     * batch send, even if it is smaller than sizeOfPublishQueue.
     */
    private boolean initialized = false;

    /**
     * Batch size that triggers an immediate send of the collected events regardless of elapsed
     * time.
     */
    private int sizeOfPublishQueue = 1000;

    /**
     * Publish Queue collection object
     */
    ArrayBlockingQueue arrayBlockingQueue = null;

    /**
     * Passed as the time-to-live on every topic publish and queue send: 2 × 60 × 60 × 1000 =
     * 7,200,000.
     */
    private static final int MESSAGE_LIFESPAN = 7200000; /* two hours, in milliseconds */

    // Publisher thread draining the blocking queue

    private transient Thread publishToPool;

    /**
     * Lazily creates the single instance; synchronized so concurrent first calls cannot build two
     * handlers.
     */
    public static synchronized JMSLogHandler getInstance() {
        if (instance == null) {
            instance = new JMSLogHandler();
        }
        return instance;
    }

    private JMSLogHandler() {
        super();
    }

    /**
     * Properties are read only while initialized is false; Integer.parseInt throws
     * NumberFormatException if a numeric property is missing, and that exception leaves the method
     * before the drain thread is started.
     */
    public synchronized void initJMS(Properties properties) {

        if (!initialized) {

            topic_jmsHost = properties.getProperty("el_topic_jmshost");
            queue_jmsHost = properties.getProperty("el_queue_jmshost");
            queueName = properties.getProperty("el_queue");
            topicName = properties.getProperty("el_topic");
            // Capacity of the in-memory queue; once it is full, raiseQueueEvent's add throws
            // instead of blocking the caller.
            arrayBlockingQueue = new ArrayBlockingQueue(Integer.parseInt(properties
                    .getProperty("capacityQueue")));

            sizeOfPublishQueue = Integer
                    .parseInt(properties.getProperty("sizeOfPublishQueue"));
            period = Integer.parseInt(properties.getProperty("periodOfTimerForInsert"));

            try {
                // This object is registered before the two monitors start, so their success and
                // failure callbacks reach serviceSuccess and serviceFailure; the service IDs
                // passed here are the strings those callbacks compare against.
                DefaultFaultDetectionHandler faultDetectionHandler = new DefaultFaultDetectionHandler();
                faultDetectionHandler.register(this);
                faultDetectionHandler.monitor(new FastJMSMonitor("", "", topic_jmsHost,
                        5000), "loggingTopic");

                faultDetectionHandler.monitor(new FastJMSMonitor("", "", queue_jmsHost,
                        5000), "loggingQueue");

                // Reached only if registration and both monitor calls succeed; otherwise a later
                // call reads the properties again.
                initialized = true;
            }
            catch (Exception exception) {
                LOGGER.severe("failed to start fault detection handlers :" + exception.getMessage());
            }

        }
        LOGGER.info("Publish Pool created with blocking queue size of "
                + properties.getProperty("capacityQueue"));
        // The drain thread is the only consumer of arrayBlockingQueue; it loops until interrupted
        // or until an exception escapes the loop.
        publishToPool = new Thread() {

            @Override
            public void run() {
                try {

                    // Holds non-priority events between batch sends; it lives only inside this
                    // thread, so it needs no locking.
                    ArrayList orionEventList = new ArrayList();
                    long publishTimeDiff = 0;
                    long lastPublishTime = System.currentTimeMillis();
                    while (true) {
                        // While the queue sender is down, the loop sleeps in one-second steps and
                        // takes nothing from the queue, so events build up in arrayBlockingQueue
                        // until serviceSuccess reconnects.
                        if (isQueueConnected == false) {
                            try {
                                Thread.sleep(1000);
                            }
                            catch (Exception exception) {
                            }
                            if (isQueueConnected != true)
                                continue;
                        }

                        boolean published = true;

                        // The one-second timeout lets the loop reach the time check below even
                        // when no events arrive, so a partial batch is still sent roughly period
                        // milliseconds after the last send.
                        OrionEvent orionEvent = (OrionEvent) arrayBlockingQueue.poll(1000,
                                TimeUnit.MILLISECONDS);
                        if (orionEvent != null) {

                            // publish it to EventLogger immediately
                            if (IEventLoggingService.RFQ_1101.equalsIgnoreCase(orionEvent.getEventID())) {
                                // The two event IDs checked here bypass batching and go out as
                                // individual messages as soon as they are taken from the queue.
                                published = instance.publishToQueue(orionEvent);

                            }
                            else if (IEventLoggingService.RFQ_1021.equalsIgnoreCase(orionEvent.getEventID())) {
                                published = instance.publishToQueue(orionEvent);

                            }
                            else {

                                orionEventList.add(orionEvent);
                            }
                        }
                        // published stays true unless a direct send failed, so batched or absent
                        // events are never re-added here. If the queue is full, the event is
                        // logged and dropped, as publish does.
                        if (published == false) {
                            LOGGER.info("Exception in publishToQueue re-queueing message");
                            // offer appends to the tail, so a resent event goes out after the
                            // events already waiting.
                            if (!arrayBlockingQueue.offer(orionEvent)) {
                                LOGGER.severe("Failed queue event: " + orionEvent);
                            }
                        }

                        // Elapsed time is measured from the last successful batch send, not from
                        // the arrival of the first event in the list.
                        publishTimeDiff = System.currentTimeMillis() - lastPublishTime;

                        // With sizeOfPublishQueue 1000 and period 5000: 3 events held 5200 ms
                        // after the last send are sent; 999 events held 4000 ms are not sent yet;
                        // the 1000th event triggers a send at once.
                        if (orionEventList.size() >= sizeOfPublishQueue
                                || (orionEventList.size() > 0 && publishTimeDiff >= period)) {

                            // Call for publish
                            if (instance.publishToQueue(orionEventList) == true) {
                                orionEventList.clear();
                                lastPublishTime = System.currentTimeMillis();
                            }
                            else {
                                // On failure the list and lastPublishTime are kept, so the same
                                // batch is retried on a later pass, after the queue connection is
                                // rebuilt.
                                LOGGER.info("Exception in publishToQueue, re-queueing message eventList");
                            }
                        }

                    }

                }
                catch (InterruptedException e) {
                    // Interruption ends the drain thread; nothing restarts it, and events added
                    // afterwards are only taken by another drain thread.
                    LOGGER.severe("interrupted exception " + e.getMessage());
                }
                catch (Exception e) {
                    LOGGER.log(Level.SEVERE, " exception ", e);
                }

            }

        };
        publishToPool.start();
        LOGGER.info("Publish Pool Started ");
    }

    /**
     * Closes the topic connection and shuts down the publishing executors.
     */
    public void close() {
        System.out.println("All Connections closing...");
        try {
            if (this.topicConnection != null) {
                this.topicConnection.stop();
                System.out.println("All Connections closed (after stop)...");
                this.topicConnection.close();
                System.out.println("All Connections closed (after close)...");
            }
        }
        catch (JMSException ex) {
            System.out.println("Exception detected. ---> " + ex.getMessage());
            ex.printStackTrace();
        }
        ThreadPoolUtil.closeExecutor(qPub);
        ThreadPoolUtil.closeExecutor(tPub);
        System.out.println("All Connections closed...");
    }

    /**
     * Used by serviceFailure and by publishToTopic after a failed publish; it leaves the topic
     * path down until the next serviceSuccess for "loggingTopic".
     */
    public void resetTopicConnection() {
        LOGGER.info("resetting JMSLogger Topic Connection");
        resetTopic();
        isTopicConnected = false;

    }

    public void resetQueueConnection() {
        LOGGER.info("resetting JMSLogger Queue Connection");
        resetQueue();
        isQueueConnected = false;

    }

    /**
     * Method to initialize the publisher topic objects.
     */
    private void initTopicConnection() {
        LOGGER.info("initializing JMSLogger Topic Connection");

        try {
            // The client name is suffixed with the current time, so each reconnect registers under
            // a new name.
            this.topicConnectionFactory = SonicUtils.createSonicTopicFactory("TOPICLOGGER_"
                    + System.currentTimeMillis(), topic_jmsHost);
            topicConnection = topicConnectionFactory.createTopicConnection();

            // Now start the connection so that topic messages are delivered
            topicConnection.start();
            // The session is non-transacted, and DUPS_OK_ACKNOWLEDGE lets the provider acknowledge
            // lazily.
            topicSession = topicConnection.createTopicSession(false, TopicSession.DUPS_OK_ACKNOWLEDGE);

            topic = topicSession.createTopic(topicName);
            topicPublisher = topicSession.createPublisher(topic);
            isTopicConnected = true;

        }

        catch (Exception ex) {
            // When any step fails, isTopicConnected stays false and any objects already created
            // stay in their fields until the next resetTopic.
            System.out.println("Exception in constructor: " + ex.getMessage());
            ex.printStackTrace();
        }

    }

    /**
     * Method to close and clear the publisher topic objects.
     */
    private synchronized void resetTopic() {
        // Each close has its own try so a failure closing the publisher or session does not skip
        // the later closes, and each finally nulls the field whatever the outcome.
        LOGGER.info("resetting Topic Connection");
        this.topicConnectionFactory = null;
        try {
            if (topicPublisher != null) topicPublisher.close();
        }
        catch (JMSException e) {
            LOGGER.log(Level.INFO, "", e);
        }
        finally {
            topicPublisher = null;
        }
        topic = null;
        try {
            if (topicSession != null) topicSession.close();
        }
        catch (JMSException e) {
            LOGGER.log(Level.INFO, "", e);
        }
        finally {
            topicSession = null;
        }
        try {
            if (topicConnection != null) topicConnection.close();
        }
        catch (JMSException e) {
            LOGGER.log(Level.INFO, "", e);
        }
        finally {
            topicConnection = null;
        }

        isTopicConnected = false;
        LOGGER.info("Complete: reset Topic Connection");

    }

    /**
     * Method to initialize the queue sender objects.
     */
    private void initQueueConnection() {
        LOGGER.info("initializing JMSLogger Queue Connection");
        try {

            // Both client and connect IDs carry a time suffix, so a rebuilt connection does not
            // reuse the IDs of the previous one.
            this.queueConnectionFactory = new QueueConnectionFactory();
            queueConnectionFactory.setClientID("QUEUELOGGER_" + System.currentTimeMillis());
            queueConnectionFactory.setConnectID("QUEUELOGGER_" + System.currentTimeMillis());
            queueConnectionFactory.setConnectionURLs(queue_jmsHost);
            queueConnectionFactory.setLoadBalancing(true);
            queueConnectionFactory.setSequential(true);
            this.queueConnection = queueConnectionFactory.createQueueConnection();

            this.sendSession = this.queueConnection.createQueueSession(false,
                    Session.AUTO_ACKNOWLEDGE);

            // connection has to be started before any message
            // is sent to the queue or receiver (consumer)
            this.queueConnection.start();

            this.sendQueue = this.sendSession.createQueue(queueName);
            this.queueSender = this.sendSession.createSender(this.sendQueue);

            // The flag is raised only after the sender exists, since the drain thread starts
            // calling publishToQueue as soon as it sees true.
            LOGGER.info("Initialized connection clientID=" + queueConnection.getClientID());

            isQueueConnected = true;

        }
        catch (Exception e) {
            // On failure isQueueConnected stays false, so the drain thread keeps waiting and the
            // next serviceSuccess for "loggingQueue" tries again.
            System.out.println("Exception in constructor: " + e.getMessage());
            e.printStackTrace();
        }

    }

    /**
     * Method to close and clear the queue sender objects.
     */
    private synchronized void resetQueue() {
        // Closes sender, session and connection in that order, each in its own try; the
        // synchronized modifier keeps two resets from interleaving.
        LOGGER.info("resetting Queue Connection");
        this.queueConnectionFactory = null;
        try {
            if (queueSender != null) queueSender.close();
        }
        catch (JMSException e) {
            LOGGER.log(Level.INFO, "", e);
        }
        finally {
            queueSender = null;
        }
        this.sendQueue = null;
        try {
            if (sendSession != null) sendSession.close();
        }
        catch (JMSException e) {
            LOGGER.log(Level.INFO, "", e);
        }
        finally {
            sendSession = null;
        }
        try {
            if (queueConnection != null) queueConnection.close();
        }
        catch (JMSException e) {
            LOGGER.log(Level.INFO, "", e);
        }
        finally {
            queueConnection = null;
        }

        isQueueConnected = false;
        LOGGER.info("Complete: reset Queue Connection");

    }

    /**
     * Rebuilds the queue connection on demand and reports the result; "Not Connected" means
     * initQueueConnection failed, because resetQueue has already cleared the flag.
     */
    public String reCreateQueueConnection() {
        this.resetQueue();
        this.initQueueConnection();
        return (isQueueConnected) ? "Connected" : "Not Connected";
    }

    public String reCreateTopicConnection() {
        this.resetTopic();
        this.initTopicConnection();
        return (isTopicConnected) ? "Connected" : "Not Connected";
    }

    /**
     * Tears a connection down only if it is currently marked connected, so repeated failure
     * reports for the same service reset it once.
     */
    public void serviceFailure(Object service, Object serviceID) {
        if ("loggingTopic".equals(serviceID)) if (isTopicConnected) resetTopicConnection();
        if ("loggingQueue".equals(serviceID)) if (isQueueConnected) resetQueueConnection();
    }

    public void serviceSuccess(Object service, Object serviceID) {

        // Opens a connection only when it is marked disconnected, so repeated success reports do
        // not reopen a live connection.
        if ("loggingTopic".equals(serviceID)) if (!isTopicConnected) initTopicConnection();
        if ("loggingQueue".equals(serviceID)) if (!isQueueConnected) initQueueConnection();
    }

    /**
     * Publishes a single event to the topic; resets the topic connection on failure.
     * 
     * @param logRecord
     */
    public void publishToTopic(OrionEvent logRecord) {
        try {
            ObjectMessage messageToTopic = topicSession.createObjectMessage();
            messageToTopic.setObject((Serializable) logRecord);
            // Publish as discardable with default priority
            this.topicPublisher.publish(messageToTopic, DeliveryMode.DISCARDABLE, javax.jms.Message.DEFAULT_PRIORITY,
                    MESSAGE_LIFESPAN);
        }
        catch (JMSException ex) {
            // A failed topic publish is logged but not retried; the topic connection is reset and
            // the event is not resent.
            if (logRecord != null) LOGGER.warning(logRecord.toString());
            LOGGER.log(Level.WARNING, "Exception detected in publish to event topic ---> ", ex);

            resetTopicConnection();

        }

    }

    /**
     * Returns true only after the send call returns; a JMSException with a non-null event also
     * resets the queue connection, which pauses the drain loop until reconnect, while any other
     * exception just returns false.
     */
    public boolean publishToQueue(OrionEvent orionEvent) {
        try {
            ObjectMessage messageToQueue = sendSession.createObjectMessage();
            messageToQueue.setObject((Serializable) orionEvent);
            queueSender.send(messageToQueue, javax.jms.DeliveryMode.PERSISTENT, javax.jms.Message.DEFAULT_PRIORITY, MESSAGE_LIFESPAN);
            return true;
        }
        catch (JMSException ex) {
            if (orionEvent != null) {
                LOGGER.warning(orionEvent.toString());
                this.resetQueueConnection();
            }
            LOGGER.log(Level.WARNING, "Exception detected in publish to event queue ---> ", ex);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The whole list goes out as one ObjectMessage, with the ArrayList itself as the serializable
     * payload; the caller clears the list only when this returns true.
     */
    public boolean publishToQueue(ArrayList orionEventList) {
        try {
            ObjectMessage messageToQueue = sendSession.createObjectMessage();
            messageToQueue.setObject(orionEventList);
            queueSender.send(messageToQueue, javax.jms.DeliveryMode.PERSISTENT, javax.jms.Message.DEFAULT_PRIORITY, MESSAGE_LIFESPAN);
            return true;
        }
        catch (JMSException ex) {
            if (orionEventList != null) {
                LOGGER.warning(orionEventList.toString());
                this.resetQueueConnection();
            }
            LOGGER.log(Level.WARNING,
                    "Exception detected in publish to event queue (ArrayList) ---> ", ex);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    // Queues the event for batched queue publishing and publishes it to the topic.
    public void publish(final OrionEvent record) {

        // Null events are rejected here so that neither the queue path nor the topic path receives
        // them.
        if (record == null) {
            LOGGER.severe("OrionEvent is null");
            return;
        }
        LOGGER.info("isQueueConnected " + isQueueConnected);
        try {
            // The queue and topic attempts are independent: an exception from one is logged and
            // the other is still tried.
            raiseQueueEvent(record);
        }
        catch (Exception e) {
            LOGGER.log(Level.SEVERE, e.getMessage(), e);
            LOGGER.severe("Failed queue event: " + record.toString());
        }
        try {
            raiseTopicEvent(record);
        }
        catch (Exception e) {
            LOGGER.log(Level.SEVERE, e.getMessage(), e);
            LOGGER.severe("Failed topic event: " + record.toString());
        }
    }

    public void raiseQueueEvent(final OrionEvent record) {
        LOGGER.info("Size of the Event Publishing Queue " + arrayBlockingQueue.size());
        // add throws IllegalStateException when the queue is at capacity; publish catches it, logs
        // the event and drops it from the queue path.
        arrayBlockingQueue.add(record);
    }

    public void raiseTopicEvent(final OrionEvent record) {
        // The single-thread executor keeps topic publishes off the caller's thread and runs them
        // in the order they were submitted.
        tPub.execute(new Runnable() {

            @Override
            public void run() {
                instance.publishToTopic(record);
            }

        });
    }
}
