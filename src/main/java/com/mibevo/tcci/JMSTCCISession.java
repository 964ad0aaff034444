/*
 * Extends the JMS session so that, on start, it serves remote calls addressed to itself and gets a
 * remote proxy for a pingable handler on the client side. start picks one of two wirings: four
 * per-session topics named from the session ID, or one inbound and one outbound topic, each split
 * into two channels. destroy tears down this RPC layer before the base session. ping goes to the
 * base session and then through the proxy. The protected queue, server and handler fields are
 * filled only by start and cleared by destroy.
 */
package com.mibevo.tcci;

import com.mibevo.rpc.JMSTopicQueue;
import com.mibevo.rpc.Queue;
import com.mibevo.rpc.QueueMultiplexer;
import com.mibevo.rpc.RPCClient;
import com.mibevo.rpc.RPCServer;
import com.mibevo.session.client.SessionRequest;
import com.mibevo.session.ping.PingInfo;
import com.mibevo.session.server.jms.JMSSession;
import com.mibevo.tcci.shared.TCCIInterfaceHandler;
import com.mibevo.tcci.shared.TCCIPingableHandler;
import com.mibevo.tcci.shared.jms.TopicNameUtil;

import java.rmi.RemoteException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.jms.JMSException;

public abstract class JMSTCCISession extends JMSSession
{
    private static Logger             LOGGER            = Logger.getLogger(JMSTCCISession.class.getName());

    private static final String       VERSION           = "$Id$";

    protected RPCServer               tcciRPCServer;
    protected Queue                   tcciRequestQueue;
    protected Queue                   tcciReturnQueue;
    protected Queue                   handlerRequestQueue;
    protected Queue                   handlerReturnQueue;
    protected TCCIPingableHandler     handler;

    /**
     * Runs once, when the class is initialised, and logs the VERSION string.
     */
    static
    {
        LOGGER.info(VERSION);
    }
    
	/**
	 * Only passes through to the base session; the queues, server and handler stay null until
	 * start builds them.
	 */
	public JMSTCCISession(String sessionID, SessionRequest sessionRequest, String urls) throws JMSException
    {
        super(sessionID, sessionRequest, urls);
    }

	/**
	 * The base start runs first; the init methods then read the inherited topicConnection,
	 * sessionID and topic names.
	 */
	public synchronized void start()
    {
        super.start();
        if(isUsingTempTopics())
        {
        	try
        	{
        		initTempRPC();
        	}
        	catch(JMSException e)
        	{
        		// The failure is only logged, so start returns normally with some fields possibly
        		// still null; cleanupRPC checks each one for null.
        		LOGGER.log(Level.SEVERE, e.getMessage(), e);
        	}
        }
        else
        {
        	try
        	{
        		initRPC();
        	}
        	catch(JMSException e)
        	{
        		LOGGER.log(Level.SEVERE, e.getMessage(), e);
        	}
        }
    }

	/**
	 * Shuts down the RPC server and queues before the base session's own teardown runs.
	 */
	public synchronized void destroy()
    {
        cleanupRPC();
        super.destroy();
    }

    /**
     * Only logs a warning; handler is set by the init methods, never here.
     */
    public void SetHandler(TCCIInterfaceHandler   oHandler)
    {
        LOGGER.warning(logPrefix + "SetHandler should never be called here");
    }

    /**
     * Needs start to have built handler; otherwise handler.ping throws NullPointerException. A
     * RemoteException from either call propagates to the caller.
     */
    public void ping(PingInfo pingData) throws RemoteException
    {
    	super.ping(pingData);
        handler.ping(pingData);
    }

    /**
     * The session subscribes to the CPI request topic and publishes on the CPI return topic, so
     * RPCServer can run incoming calls on this object. For the handler it publishes requests and
     * subscribes to returns, the reverse direction.
     */
    private void initRPC() throws JMSException 
    {
        tcciRequestQueue = new JMSTopicQueue(topicConnection, TopicNameUtil.getCPIRequestTopic(sessionID), JMSTopicQueue.TYPE_SUBSCRIBER);
        tcciReturnQueue = new JMSTopicQueue(topicConnection, TopicNameUtil.getCPIReturntTopic(sessionID), JMSTopicQueue.TYPE_PUBLISHER);
        tcciRPCServer = new RPCServer(this, tcciRequestQueue, tcciReturnQueue);

        handlerRequestQueue = new JMSTopicQueue(topicConnection, TopicNameUtil.getHandlerRequestTopic(sessionID), JMSTopicQueue.TYPE_PUBLISHER);
        handlerReturnQueue = new JMSTopicQueue(topicConnection, TopicNameUtil.getHandlerReturnTopic(sessionID), JMSTopicQueue.TYPE_SUBSCRIBER);
        // The proxy sends each call on handlerRequestQueue and reads its reply from
        // handlerReturnQueue.
        handler = (TCCIPingableHandler) RPCClient.bind(TCCIPingableHandler.class, handlerRequestQueue, handlerReturnQueue, true);
    }
    /**
     * Channel 0 of each multiplexer carries handler traffic and channel 1 carries TCCI traffic,
     * inbound and outbound alike. As a result handlerReturnQueue and tcciRequestQueue share one
     * subscribed topic, and handlerRequestQueue and tcciReturnQueue share toClientTopic.
     */
    private void initTempRPC() throws JMSException
    {
        Queue fromClientQueue = new JMSTopicQueue(topicConnection, getFromClientTopic(), JMSTopicQueue.TYPE_SUBSCRIBER);
        QueueMultiplexer fromClientMultiplexer = new QueueMultiplexer(fromClientQueue);
        handlerReturnQueue = fromClientMultiplexer.createQueue(0);
        tcciRequestQueue = fromClientMultiplexer.createQueue(1);
        fromClientMultiplexer.start();

        Queue toClientQueue = new JMSTopicQueue(topicConnection, toClientTopic, JMSTopicQueue.TYPE_PUBLISHER);
        QueueMultiplexer toClientMultiplexer = new QueueMultiplexer(toClientQueue);
        handlerRequestQueue = toClientMultiplexer.createQueue(0);
        tcciReturnQueue = toClientMultiplexer.createQueue(1);
        tcciRPCServer = new RPCServer(this, tcciRequestQueue, tcciReturnQueue);
        handler = (TCCIPingableHandler) RPCClient.bind(TCCIPingableHandler.class, handlerRequestQueue, handlerReturnQueue, true);
    }
    /**
     * Closes the server first, then the four queues. Each field is nulled after closing, so a
     * second call, or a call after a failed init, skips anything already closed or never created.
     */
    private void cleanupRPC()
    {
        if(tcciRPCServer != null)
        {
            tcciRPCServer.close();
            tcciRPCServer = null;
        }
        if(tcciRequestQueue != null)
        {
            tcciRequestQueue.close();
            tcciRequestQueue = null;
        }
        if(tcciReturnQueue != null)
        {
            tcciReturnQueue.close();
            tcciReturnQueue = null;
        }
        if(handlerRequestQueue != null)
        {
            handlerRequestQueue.close();
            handlerRequestQueue = null;
        }
        if(handlerReturnQueue != null)
        {
            handlerReturnQueue.close();
            handlerReturnQueue = null;
        }
    }
}
