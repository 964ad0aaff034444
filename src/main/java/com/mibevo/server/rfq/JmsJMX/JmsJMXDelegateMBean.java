package com.mibevo.server.rfq.JmsJMX;

import com.mibevo.jmx.AnnotationWrapperMBean;

/**
 * The JMX-Aware interface of the JMS connection page of the TCCI adapter.
 */
@AnnotationWrapperMBean.Help("JMS connection of this server.")
public interface JmsJMXDelegateMBean {
}
