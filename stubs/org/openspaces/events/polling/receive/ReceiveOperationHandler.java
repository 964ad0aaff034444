// Stand-in for OpenSpaces' org.openspaces.events.polling.receive.ReceiveOperationHandler (not served):
// the type of a polling container's receive handler. The project only names the type.
package org.openspaces.events.polling.receive;

public interface ReceiveOperationHandler {
}
