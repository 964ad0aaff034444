/*
 * Combines the client-handler and RFQ-listener callbacks into one handler type, which
 * TCCIHandlerProxy implements and forwards.
 */
package com.mibevo.tcci.shared;

import com.mibevo.comm.ClientHandler;
import com.mibevo.shared.quicktrade.RFQClientListener;

public interface TCCIInterfaceHandler extends ClientHandler, RFQClientListener 
{ 

}
