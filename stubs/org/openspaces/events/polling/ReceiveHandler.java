// Stand-in for OpenSpaces' org.openspaces.events.polling.ReceiveHandler (not served): marks the method that supplies
// a polling container's receive handler. No polling container runs here, so it has no effect.
package org.openspaces.events.polling;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ReceiveHandler {
}
