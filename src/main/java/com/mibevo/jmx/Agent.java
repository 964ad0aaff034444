/*
 * Runs a JMX agent. start creates a fresh MBean server, registers an agent MBean built around this
 * object, then registers and starts an HTML console adaptor on httpPort. The console runs only if
 * setHttpLogin got a non-null user and password before start. stop halts only the adaptor, if one
 * was created.
 */
package com.mibevo.jmx;

import com.sun.jdmk.comm.AuthInfo;
import com.sun.jdmk.comm.HtmlAdaptorServer;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.management.MBeanServer;
import javax.management.MBeanServerFactory;
import javax.management.ObjectName;

public class Agent {

    private static final Logger LOGGER = Logger.getLogger(Agent.class.getName());

    /**
     * The default console port. It is read when the adaptor is built, so a change after start has
     * no effect on a running console.
     */
    private int httpPort = 8082;
    private AuthInfo httpLogin;

    protected MBeanServer mBeanServer;
    protected HtmlAdaptorServer htmlAdaptor;

    public int getHttpPort() {
        return httpPort;
    }

    public void setHttpPort(int httpPort) {
        this.httpPort = httpPort;
    }
    
    /**
     * The login the HTML console asks for; without one the console is not started.
     */
    public void setHttpLogin(String user, String password) {
        // A null user or password clears any earlier login, which keeps the console off.
        httpLogin = user == null || password == null ? null : new AuthInfo(user, password);
    }

    public MBeanServer getmBeanServer() {
        return mBeanServer;
    }

    public void start() {
    	// The server must exist first, because both later steps register their MBeans in it.
    	createMBeanServer();
        createAgentMBean();
        startHtmlAdapter();
    }

    void createMBeanServer() {
        mBeanServer = MBeanServerFactory.newMBeanServer();
    }

    private void startHtmlAdapter() {
        if (httpLogin == null) {
            LOGGER.severe("No console login set; the HTML console on port " + httpPort + " is not started");
            return;
        }
        htmlAdaptor = new HtmlAdaptorServer(httpPort, new AuthInfo[] { httpLogin });
        try {
            // The port is part of the name, so the default port gives
            // "Adaptor:name=html,port=8082".
            ObjectName html_name = new ObjectName("Adaptor:name=html,port=" + httpPort);
            LOGGER.info(html_name.toString());
            mBeanServer.registerMBean(htmlAdaptor, html_name);
        }
        catch (Exception e) {
            LOGGER.log(Level.SEVERE, e.getMessage(), e);
            // On a failed registration the method returns before the start call, so the adaptor
            // object exists but is never started.
            return;
        }
        htmlAdaptor.start();
    }

    private void stopHtmlAdaptor() {    	
    	LOGGER.info("");
        // This is null when start never ran or no login was set.
        if (htmlAdaptor != null)
            htmlAdaptor.stop();
    }

    void createAgentMBean(){
        AgentSupportMBean agentMBean = new AgentSupport(this);
        try {
            ObjectName agentMBean_name = new ObjectName("Agent:name=agent");
            mBeanServer.registerMBean(agentMBean, agentMBean_name);
        }
        catch (Exception e) {
            // A failure here is only logged, and start still goes on to the console.
            LOGGER.log(Level.SEVERE, e.getMessage(), e);
        }
    }

    public void stop() {
    	LOGGER.info("");
        stopHtmlAdaptor();
    }

}
