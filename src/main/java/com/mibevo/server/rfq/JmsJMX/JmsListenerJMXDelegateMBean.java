package com.mibevo.server.rfq.JmsJMX;

import com.mibevo.jmx.AnnotationWrapperMBean;

/**
 * The JMX-Aware interface for reconnecting a JMS queue listener.
 */
@AnnotationWrapperMBean.Help("Use this JMX page to reconnect the JMS queue listener of this server.")
public interface JmsListenerJMXDelegateMBean {

    /**
     * Closes and reopens the queue listener; returns "Connected" or "Not Connected".
     */
    @AnnotationWrapperMBean.Help("Closes the JMS queue connection and opens it again.  Returns the state of the connection afterwards.")
    public String ReconnectQueue();
}
