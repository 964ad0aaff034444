// Stand-in for com.mibevo.AggRFQ.IProcessPOMSMsg, the message handler of the EMB bus client
// library (the EMB bus is a server outside this program). Only the handlers the code implements.
package com.mibevo.AggRFQ;

import com.mibevo.AggRFQ.messages.Msg5;
import com.mibevo.AggRFQ.messages.MsgA;
import com.mibevo.AggRFQ.messages.MsgAB;
import com.mibevo.AggRFQ.messages.MsgAC;
import com.mibevo.AggRFQ.messages.MsgBN;
import com.mibevo.AggRFQ.messages.MsgCA;
import com.mibevo.AggRFQ.messages.MsgD;
import com.mibevo.AggRFQ.messages.MsgF;
import com.mibevo.AggRFQ.messages.MsgG;
import com.mibevo.AggRFQ.messages.MsgR;
import com.mibevo.AggRFQ.messages.MsgZ;

/**
 * Receives the messages an Engine takes off the bus, one call per message, on the Engine's
 * delivery thread.
 */
public interface IProcessPOMSMsg {

	boolean ProcessMsg(MsgA msgA);

	boolean ProcessMsg(MsgCA msgCA);

	boolean ProcessMsg(Msg5 msg5);

	boolean ProcessMsg(MsgR msgR);

	boolean ProcessMsg(MsgZ msgZ);

	boolean ProcessMsg(MsgD msgD);

	boolean ProcessMsg(MsgG msgG);

	boolean ProcessMsg(MsgF msgF);

	boolean ProcessMsg(MsgAB msgAB);

	boolean ProcessMsg(MsgAC msgAC);

	boolean ProcessMsg(MsgBN msgBN);
}
