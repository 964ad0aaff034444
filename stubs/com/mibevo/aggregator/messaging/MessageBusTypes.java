// Stand-in for com.mibevo.aggregator.messaging.MessageBusTypes, the bus choice of the EMB bus
// client library (the EMB bus is a server outside this program). Only the value the code names.
package com.mibevo.aggregator.messaging;

/**
 * Kinds of message bus an Engine can run on; the stand-in Engine carries every kind over the
 * ActiveMQ broker.
 */
public enum MessageBusTypes {
	EMB_BUS
}
