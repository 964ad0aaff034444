package com.mibevo.util.jms;

import java.util.logging.Logger;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.Topic;
import javax.jms.TopicPublisher;
import javax.jms.TopicSession;
import javax.jms.TopicSubscriber;

/**
 * This class implements request/reply over a topic, with the reply
 * delivered to the given reply topic. The wait can be aborted or time out.
 */

public class EnhancedTopicRequestor {
    private static Logger LOGGER = Logger.getLogger(EnhancedTopicRequestor.class.getName());	
	TopicSession session;
	Topic topic;
	Topic tempTopic;
	/**
	 * Volatile so that an abort() from another thread is seen by the wait loop at the next
	 * one-second poll.
	 */
	volatile boolean isAborted = false;
    TopicSubscriber currentSubscriber = null;
    
	public EnhancedTopicRequestor(TopicSession session, Topic topic, Topic tempTopic) {
		this.session = session;
		this.topic = topic;
		this.tempTopic = tempTopic;
	}

	/**
	 * Create a one-shot Request/Reply and return the reply message.
	 */
	public static Message request(TopicSession topicSession, Topic topic, 
			Topic replyTo, Message request, long timeout) 
				throws JMSException {
		EnhancedTopicRequestor requestor =
			new EnhancedTopicRequestor(topicSession, topic, replyTo);
		Message reply = requestor.request(request, timeout);
		requestor.close();
		return reply;
	}
	
	
	public void close() throws JMSException {
		abort();
		session = null;
		topic = null;
	}

	/**
	 * Send request and return the reply, waiting without a time limit.
	 */
	public Message request(Message message) throws JMSException { 
		return request(message, Long.MAX_VALUE);
	}

	/**
	 * Send request and return the reply, with timeout; null if aborted or timed out.
	 */
	public Message request(Message message, long timeout) throws JMSException {
		// Cleared at the start of every request, so an abort() made before this call has no effect
		// on it.
		isAborted = false;
	    // The subscriber exists before the publish, so a reply that arrives at once is not missed
	    // on the non-durable topic.
	    TopicSubscriber currentSubscriber = session.createSubscriber(tempTopic);
		message.setJMSReplyTo(tempTopic);
		TopicPublisher publisher = session.createPublisher(topic);
		publisher.publish(message);
		long startTime = System.currentTimeMillis();
		long elapsedTime = 0;
		Message reply = null;
		// Polls in one-second slices so an abort is noticed quickly; the timeout is checked only
		// between slices, so the wait can run up to a second past it.
		while (!isAborted && reply == null && elapsedTime < timeout) { 
			reply = currentSubscriber.receive(1000);
			elapsedTime = System.currentTimeMillis() - startTime;
		}
		if(isAborted){
			LOGGER.warning("Request Aborted.");			
		}else if(reply == null){
			LOGGER.severe("Request Timed Out.");
		}
		publisher.close();
		currentSubscriber.close();
        currentSubscriber = null;
		return reply;
	}
	
	
	public void abort() throws JMSException { 
		isAborted = true;
	}

}
