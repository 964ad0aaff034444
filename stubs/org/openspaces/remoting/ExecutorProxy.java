// Stand-in for OpenSpaces' org.openspaces.remoting.ExecutorProxy (not served): marks a field that OpenSpaces remoting
// fills with a proxy to a remote service. Here conf/logging-service.xml has Spring fill it with the local event logging service.
package org.openspaces.remoting;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ExecutorProxy {
}
