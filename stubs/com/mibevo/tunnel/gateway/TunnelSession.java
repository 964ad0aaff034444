/*
 * Stand-in part of the HTTP tunnel gateway, another program of the platform (see TunnelGateway):
 * one signed-in tunnel session. Objects the client SENDs are read from it, objects written to it
 * are streamed to the client's LISTEN request, and its multiplexer splits both into the numbered
 * queues the client's RPC uses.
 */
package com.mibevo.tunnel.gateway;

import com.mibevo.rpc.LocalQueue;
import com.mibevo.rpc.Queue;
import com.mibevo.rpc.QueueMultiplexer;

import java.util.Vector;

public class TunnelSession implements Queue {

	private final TunnelGateway gateway;
	private final String id;
	private final String key;
	private final String userName;
	private final String password;
	private final String source;
	private final String version;
	private final String appType;
	private final String appName;
	private final String appVersion;
	private final String os;
	private final LocalQueue fromClient = new LocalQueue(Long.MAX_VALUE);
	private final LocalQueue toClient = new LocalQueue(Long.MAX_VALUE);
	private final QueueMultiplexer multiplexer = new QueueMultiplexer(this);
	private TunnelChannel channel;
	private volatile boolean closed;

	TunnelSession(TunnelGateway gateway, String id, String key, String userName, String password, String source, String version,
			String appType, String appName, String appVersion, String os) {
		this.gateway = gateway;
		this.id = id;
		this.key = key;
		this.userName = userName;
		this.password = password;
		this.source = source;
		this.version = version;
		this.appType = appType;
		this.appName = appName;
		this.appVersion = appVersion;
		this.os = os;
		multiplexer.setTargetKey(key);
	}

	void open(TunnelChannel channel) throws Exception {
		this.channel = channel;
		channel.open(this);
		multiplexer.start();
	}

	/**
	 * Ends the session: its channel stops, the client's LISTEN stream ends and the id is forgotten.
	 */
	public void close() {
		if (closed)
			return;
		closed = true;
		if (channel != null)
			channel.close();
		fromClient.close();
		toClient.close();
		gateway.remove(this);
	}

	/** Signs a user in from this session's client, as CONNECT did; answers why not, or null. */
	public String signIn(String user, String password) {
		return TunnelGateway.signIn(user, password, source, version, appName);
	}

	public QueueMultiplexer getMultiplexer() {
		return multiplexer;
	}

	public String getId() {
		return id;
	}

	public String getKey() {
		return key;
	}

	public String getUserName() {
		return userName;
	}

	public String getPassword() {
		return password;
	}

	public String getSource() {
		return source;
	}

	public String getVersion() {
		return version;
	}

	public String getAppType() {
		return appType;
	}

	public String getAppName() {
		return appName;
	}

	public String getAppVersion() {
		return appVersion;
	}

	public String getOs() {
		return os;
	}

	/** an object the client sent (SEND) */
	void received(Object data) {
		fromClient.enqueue(data);
	}

	/** the queue the client's LISTEN stream writes out */
	Queue getToClient() {
		return toClient;
	}

	// ---- Queue, as the multiplexer sees it: out to the client, in from the client

	public void offer(Object obj, long timeout) {
		toClient.offer(obj, timeout);
	}

	public void enqueue(Object obj) {
		toClient.enqueue(obj);
	}

	public Object dequeue() {
		return fromClient.dequeue();
	}

	public Object dequeue(long timeout) {
		return fromClient.dequeue(timeout);
	}

	public Vector dequeueAll() {
		return fromClient.dequeueAll();
	}

	public boolean isClosed() {
		return closed;
	}

	public int getSize() {
		return toClient.getSize();
	}
}
