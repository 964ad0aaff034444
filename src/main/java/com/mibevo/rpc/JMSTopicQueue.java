/*
 * Adapts a JMS topic to the Queue interface. Each instance acts either as a publisher or as a
 * subscriber, chosen by its type. A constructor obtains a session, either the one given or a new
 * one made from a connection, and then initJMS resolves the topic and creates the single producer
 * or consumer. enqueue publishes ObjectMessages and dequeue receives them, skipping redelivered
 * ones, and close tears down the JMS objects in order.
 */
package com.mibevo.rpc;

import java.io.Serializable;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.jms.JMSException;
import javax.jms.ObjectMessage;
import javax.jms.TemporaryTopic;
import javax.jms.Topic;
import javax.jms.TopicConnection;
import javax.jms.TopicPublisher;
import javax.jms.TopicSession;
import javax.jms.TopicSubscriber;

public class JMSTopicQueue
    implements com.mibevo.rpc.Queue
{

    /**
     * Uses the caller's session, which close will also close.
     */
    public JMSTopicQueue(TopicSession session
                                               , Topic topic
                                               , int type
                                               )
        throws JMSException
    {
        this.type = TYPE_SUBSCRIBER;
        this.session = session;
        this.topic = topic;
        this.type = type;
            initJMS(null);
    }

    public JMSTopicQueue(TopicConnection conn
                                               , Topic topic
                                               , int type
                                               )
        throws JMSException
    {
        this.type = TYPE_SUBSCRIBER;
        this.type = type;
        this.topic = topic;
        createSession(conn);
        initJMS(null);
    }

    /**
     * Builds its own session and looks the topic up by name; a null name makes initJMS throw
     * IllegalStateException.
     */
    public JMSTopicQueue(TopicConnection conn
                                               , String  topicName
                                               , int type
                                               )
        throws JMSException
    {
        this.type = TYPE_SUBSCRIBER;
        this.type = type;
        createSession(conn);
        initJMS(topicName);
    }

    /**
     * The session is non-transacted with automatic acknowledgement. The cast to the
     * provider-specific session class means the connection must come from that provider, or a
     * ClassCastException follows.
     */
    private void createSession(TopicConnection conn)
        throws JMSException
    {
        session=conn.createTopicSession(false
                                        , TopicSession.AUTO_ACKNOWLEDGE
                                        );
        ((progress.message.jclient.TopicSession)session).setFlowControlDisabled(true);
    }

    /**
     * A topic given to the constructor takes precedence over the name. Only TYPE_PUBLISHER creates
     * a publisher; every other type value, including unknown ones, creates a subscriber.
     */
    private void initJMS(String topicName)
        throws JMSException
    {
        if(topic==null && topicName!=null)
        {
            topic = session.createTopic(topicName);
        }
        if(topic!=null)
        {
            if(type==TYPE_PUBLISHER)
            {
                publisher=session.createPublisher(topic);
                // Messages go out without message ids or timestamps and expire if they are not
                // delivered within 120000 ms, which is two minutes.
                publisher.setDisableMessageID(true);
                publisher.setDisableMessageTimestamp(true);
                publisher.setTimeToLive(120000);
            }
            else
            {
                subscriber=session.createSubscriber(topic);
            }
        }
        else
        {
            throw new IllegalStateException("topic is NULL");
        }
    }

    /**
     * Each step logs any JMSException and carries on, then nulls its field, so later steps still
     * run and a second call does nothing. Consumers are closed before a temporary topic is
     * deleted, because JMS refuses to delete a temporary topic that still has consumers. The
     * session goes last because it owns the others.
     */
    private void cleanupJMS()
    {
        if(publisher!=null)
        {
            try
            {
                publisher.close();
            }
            catch(JMSException e)
            {
                LOGGER.log(Level.SEVERE, e.getMessage(), e);
            }
            publisher=null;
        }
        if(subscriber!=null)
        {
            try
            {
                subscriber.close();
            }
            catch(JMSException e)
            {
                LOGGER.log(Level.SEVERE, e.getMessage(), e);
            }
            subscriber=null;
        }
        if(topic!=null && topic instanceof TemporaryTopic)
        {
            try
            {
                ((TemporaryTopic)topic).delete();
            }
            catch(JMSException e)
            {
                LOGGER.log(Level.SEVERE, e.getMessage(), e);
            }
            topic=null;
        }
        if(session!=null)
        {
            try
            {
                session.close();
            }
            catch(JMSException e)
            {
                LOGGER.log(Level.SEVERE, e.getMessage(), e);
            }
            session=null;
        }
    }

    /**
     * The timeout is ignored; a message's lifetime is the publisher's fixed time-to-live.
     */
    public void offer(Object obj, long timeout)
    {
        enqueue(obj);
    }

    /**
     * A payload that is not already an ObjectMessage must be Serializable, or the cast throws
     * ClassCastException. On a subscriber-type queue the message is only logged and dropped, and
     * JMS errors are printed and swallowed.
     */
    public synchronized void enqueue(Object obj)
    {
        try
        {
            ObjectMessage msg=null;
            if(obj instanceof ObjectMessage)
            {
                msg=(ObjectMessage)obj;
            }
            else
            {
                msg=session.createObjectMessage((Serializable)obj);
            }

            if(publisher!=null)
            {
                publisher.publish(msg);
            }
            else
            {
                LOGGER.info("publisher is NULL");
            }
        }
        catch(JMSException e)
        {
            e.printStackTrace();
        }
    }

    public synchronized Object dequeue()
    {
        return dequeue(120000);
    }

    /**
     * Shares the monitor with enqueue, so a thread blocked here also blocks publishing on the same
     * instance for up to timeOut; under JMS, a timeOut of 0 waits with no limit. Each redelivered
     * message is discarded and receive is called again with a fresh full timeout. The loop ends on
     * a first-delivery message or on null. A non-ObjectMessage throws ClassCastException, which is
     * not caught here.
     */
    public synchronized Object dequeue(long timeOut)
    {
        try
        {
            ObjectMessage msg=null;
            boolean shouldWait=true;
            // Skip redelivered messages
            while(subscriber!=null && shouldWait)
            {
                msg=(ObjectMessage)subscriber.receive(timeOut);
                shouldWait=msg!=null && msg.getJMSRedelivered();
            }
            if(msg!=null)
            {
                return msg.getObject();
            }
            LOGGER.warning("No Messages");
            return null;
        }
        catch(JMSException e)
        {
            LOGGER.log(Level.SEVERE, e.getMessage(), e);
        }
        return null;
    }

    /**
     * Always holds exactly one element, the result of a single blocking dequeue, which may be
     * null.
     */
    public Vector dequeueAll()
    {
        Vector v = new Vector(1);
        v.addElement(dequeue());
        return v;
    }

    public void close()
    {
        closed = true;
        cleanupJMS();
    }

    public boolean isClosed()
    {
        return closed;
    }

    public int getSize()
    {
        return 0;
    }

    /**
     * Becomes null after close when the topic was temporary.
     */
    public Topic getTopic()
    {
        return this.topic;
    }

    private static Logger LOGGER = Logger.getLogger(JMSTopicQueue.class.getName());
    public static final int TYPE_SUBSCRIBER        = 0;
    public static final int TYPE_PUBLISHER         = 1;

    Topic topic;
    private TopicPublisher publisher;
    private TopicSubscriber subscriber;
    private boolean closed = false;
    private TopicSession session;
    private int type=TYPE_SUBSCRIBER;
}
