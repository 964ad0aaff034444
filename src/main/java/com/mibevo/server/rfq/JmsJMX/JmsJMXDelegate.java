package com.mibevo.server.rfq.JmsJMX;

/**
 * JMX bean registered by the TCCI adapter as "Sonic JMS Connection JMX:name=JmsJMXDelegate".
 */
public class JmsJMXDelegate implements JmsJMXDelegateMBean {
}
