// Stand-in for GigaSpaces' com.gigaspaces.annotation.pojo.SpaceClass (not served): marks a class as a space POJO.
// Only the attribute the project uses (fifoSupport); it has no effect here.
package com.gigaspaces.annotation.pojo;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface SpaceClass {
	FifoSupport fifoSupport();
}
