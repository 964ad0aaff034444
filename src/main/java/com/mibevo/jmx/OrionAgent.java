package com.mibevo.jmx;

/**
 * JMX agent of a MibeVo server: the Agent's MBean server and HTML console, plus the server's own
 * information MBean where the server provides one.
 */
public class OrionAgent extends Agent {

    public void start() {
        // Runs only after the Agent has started.
        super.start();
        startServerInfo();
    }

    /**
     * Registers the server information MBean; nothing by default.
     */
    void startServerInfo() {
    }
}
