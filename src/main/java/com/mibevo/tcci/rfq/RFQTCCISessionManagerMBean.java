/*
 * Management interface that adds session clearing, end-of-day queries and triggers, and date
 * service re-initialisation to the JMS session manager's own management operations.
 */
package com.mibevo.tcci.rfq;

import com.mibevo.exception.ServiceNotFoundException;
import com.mibevo.session.server.jms.JMSSessionManagerMBean;

import java.util.Date;
import java.util.Map;

public interface RFQTCCISessionManagerMBean extends JMSSessionManagerMBean {

    public void clearSessions() throws Exception;

    public void clearSession(String client) throws Exception;

    public Date getEndOfDayForAllCurrencies();

    public Map getEndOfDayMap();

    public void doEndOfDayProcess() throws ServiceNotFoundException;

    public void doEndOfDayProcess(String msg) throws ServiceNotFoundException;

    public void reInitDateService() throws ServiceNotFoundException;

}
