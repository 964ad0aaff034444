/*
 * Extends the ping record with timestamps, queue sizes and a socket count taken at each step of
 * one round trip: server start, server send, gui receive, gui echo start, gui echo send, server
 * echo receipt and server finish. The getters and toString turn pairs of these timestamps into
 * segment durations. writeExternal and readExternal carry every field after the inherited ones.
 */
package com.mibevo.session.ping;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class PingInfoDetailed extends PingInfo implements Externalizable{

	static final long serialVersionUID = 1L;
	public long srvStartTime; // timestamp (ms)
	public long srvSendTime; // srvStartTime + delta (ms)
	public long guiRcvTime; // srvSendTime + delta (ms)
	public int guiRcvQueueSize; //queue size 
	
	public long guiStartEchoSendTime; // timestamp (ms)
	public int guiStartEchoSendQueueSize;
	public int guiSendEchoSocketCount; //num sockets
	public long guiSendEchoTime; //guiStartEchoSendTime + delta (ms)
	public long srvRcvEchoTime; //timestamp of receipt at server.
	public long srvPingDoneTime; //timestamp of finish after ping at server.
	
	public PingInfoDetailed() {
		
	}
	
	/**
	 * PingInfo's startTime and lastPingTime are written first, then this class's fields.
	 */
	@Override
    public void writeExternal(ObjectOutput out) throws IOException {
		super.writeExternal(out);
		// readExternal reads these in the same order and with the same widths (long or int);
		// changing one side alone shifts every later field.
		out.writeLong(srvStartTime);
		out.writeLong(srvSendTime);
		out.writeLong(guiRcvTime);
		out.writeInt(guiRcvQueueSize);
		out.writeLong(guiStartEchoSendTime);
		out.writeInt(guiStartEchoSendQueueSize);
		out.writeInt(guiSendEchoSocketCount);
		out.writeLong(guiSendEchoTime);
		out.writeLong(srvRcvEchoTime);
		out.writeLong(srvPingDoneTime);
    }
	
    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException  {
		super.readExternal(in);
		srvStartTime = in.readLong();
		srvSendTime = in.readLong();
		guiRcvTime = in.readLong();
		guiRcvQueueSize = in.readInt();
		guiStartEchoSendTime = in.readLong();
		guiStartEchoSendQueueSize = in.readInt();
		guiSendEchoSocketCount = in.readInt();
		guiSendEchoTime = in.readLong();
		srvRcvEchoTime = in.readLong();
		srvPingDoneTime = in.readLong();
    }
    
	/**
	 * return guiRcvTime - srvSendTime
	 */
	public long getServerGUINetworkTime()
	{
		return guiRcvTime - srvSendTime;
	}
	
	/**
	 * return srvRcvEchoTime - guiSendEchoTime
	 */
	public long getGUIServerNetworkTime()
	{
		return srvRcvEchoTime - guiSendEchoTime;
	}
	
	/**
	 * return guiStartEchoSendTime - guiRcvTime
	 */
	public long getGUIInboundProcessingTime()
	{
		return guiStartEchoSendTime - guiRcvTime;
	}
	
	/**
	 * return guiSendEchoTime - guiStartEchoSendTime
	 */
	public long getGUIOutboundProcessingTime()
	{
		return guiSendEchoTime - guiStartEchoSendTime;
	}
	
	/**
	 * (srvSendTime - srvStartTime) + (srvPingDoneTime - srvRcvEchoTime)
	 */
	public long getServerProcessingTime()
	{
		// With srvStartTime 1000, srvSendTime 1004, srvRcvEchoTime 1050 and srvPingDoneTime 1053
		// this gives 4 + 3 = 7, leaving out network and gui time.
		long serverOutboundProcessing = srvSendTime - srvStartTime;
		long serverInboundProcessing = srvPingDoneTime - srvRcvEchoTime;
		return serverOutboundProcessing + serverInboundProcessing;
	}
	
	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder();
		sb.append("SrvStart:").append(srvStartTime);
		sb.append(" SrvProcOut:").append(srvSendTime - srvStartTime);
		sb.append(" guiRecv:").append(guiRcvTime - srvSendTime);
		sb.append(" guiProcIn:").append(guiStartEchoSendTime - guiRcvTime);
		sb.append(" guiProcOut:").append(guiSendEchoTime - guiStartEchoSendTime);
		sb.append(" srvRecv:").append(srvRcvEchoTime - guiSendEchoTime);
		sb.append(" SrvProcIn:").append(srvPingDoneTime - srvRcvEchoTime);
		// Total equals the sum of the six segments above because each segment starts where the
		// previous one ended; with timestamps 1000, 1004, 1024, 1029, 1031, 1050 and 1053 that is
		// 4 + 20 + 5 + 2 + 19 + 3 = 53.
		sb.append(" Total:").append(srvPingDoneTime - srvStartTime);
		// guiRcvQueueSize and the inherited fields are serialized but not printed here.
		sb.append(" guiSendSocks:").append(guiSendEchoSocketCount);
		sb.append(" guiSendQ:").append(guiStartEchoSendQueueSize);
		return sb.toString();
	}
}
