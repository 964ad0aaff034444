package com.mibevo.server.rfq.streaming;

import com.mibevo.rtn.event.RFQRTNHandler;
import com.mibevo.rtn.event.RTNEvent;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.jgroups.Address;
import org.jgroups.JChannel;
import org.jgroups.Message;
import org.jgroups.Receiver;
import org.jgroups.View;

/**
 * Member of the servers' JGroups cluster. Other members send it RTNEvents, which go to the
 * registered RFQRTNHandler, and the user names logged in on them (a String[] per member, replacing
 * that member's earlier list), which isRemoteName looks up. A member's names are dropped when it
 * leaves the view. Settings: jgroups_config (protocol stack, default udp.xml) and jgroups_cluster
 * (cluster name, default MibeVoRFQ).
 */
public class JGroupConnector implements Receiver {
	private static Logger LOGGER = Logger.getLogger(JGroupConnector.class.getName());

	private static JGroupConnector instance = null;

	private JChannel channel = null;

	private volatile RFQRTNHandler rfqRTNHandler = null;

	/**
	 * This is a ConcurrentHashMap because JGroups threads write it in receive and viewAccepted
	 * while other threads read it in isRemoteName.
	 */
	private Map<Address, Set<String>> remoteNames = new ConcurrentHashMap<Address, Set<String>>();

	/**
	 * A cluster that cannot be joined is logged; the connector then knows no remote names.
	 */
	public static synchronized JGroupConnector getInstance() {
		// Synchronized, lazy creation: the first caller blocks until the cluster join succeeds or
		// fails, and later callers get the same instance.
		if (instance == null)
			instance = new JGroupConnector();
		return instance;
	}

	private JGroupConnector() {
		String config = System.getProperty("jgroups_config", "udp.xml");
		String cluster = System.getProperty("jgroups_cluster", "MibeVoRFQ");
		try {
			channel = new JChannel(config);
			channel.setReceiver(this);
			channel.connect(cluster);
			LOGGER.info("JGroupConnector joined cluster " + cluster + " as " + channel.getAddress());
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "JGroupConnector could not join cluster " + cluster, e);
			// Closes a channel that was partly opened. The channel then stays null and this
			// connector never retries.
			if (channel != null)
				channel.close();
			channel = null;
		}
	}

	public void setRfqRTNHandler(RFQRTNHandler handler) {
		this.rfqRTNHandler = handler;
	}

	/**
	 * True if the user is logged in on another member of the cluster.
	 */
	public boolean isRemoteName(String userName) {
		for (Set<String> names : remoteNames.values()) {
			if (names.contains(userName))
				return true;
		}
		return false;
	}

	public void receive(Message msg) {
		// A cluster-wide message also reaches its sender. Without this check the server would
		// count its own users as remote and handle its own events again.
		if (channel != null && msg.getSrc() != null && msg.getSrc().equals(channel.getAddress()))
			return;
		Object o;
		try {
			o = msg.getObject();
		} catch (Exception e) {
			LOGGER.log(Level.WARNING, "JGroupConnector: unreadable message from " + msg.getSrc(), e);
			return;
		}
		if (o instanceof RTNEvent) {
			// The handler is read once, so the null check and the call use the same value even if
			// another thread changes it.
			RFQRTNHandler handler = rfqRTNHandler;
			if (handler != null)
				handler.handleRtnsEvent((RTNEvent) o);
			else
				LOGGER.info("JGroupConnector: no RTN handler for " + o);
		} else if (o instanceof String[]) {
			// The whole set is built before the put, so readers never see half a list. An empty
			// array clears that member's names.
			Set<String> names = new HashSet<String>();
			for (String name : (String[]) o)
				names.add(name);
			remoteNames.put(msg.getSrc(), names);
		} else {
			LOGGER.info("JGroupConnector: ignored message " + o + " from " + msg.getSrc());
		}
	}

	public void viewAccepted(View view) {
		LOGGER.info("JGroupConnector view: " + view);
		// Drops the names of members no longer in the view. A member that returns has no names
		// until it sends them again.
		remoteNames.keySet().retainAll(view.getMembers());
	}
}
