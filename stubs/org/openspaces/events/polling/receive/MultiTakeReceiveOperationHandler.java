// Stand-in for OpenSpaces' org.openspaces.events.polling.receive.MultiTakeReceiveOperationHandler (not served):
// a receive handler that takes up to maxEntries entries at once. Only holds the setting the project gives it.
package org.openspaces.events.polling.receive;

public class MultiTakeReceiveOperationHandler implements ReceiveOperationHandler {
	private int maxEntries;

	public void setMaxEntries(int maxEntries) {
		this.maxEntries = maxEntries;
	}
}
