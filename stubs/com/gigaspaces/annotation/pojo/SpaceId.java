// Stand-in for GigaSpaces' com.gigaspaces.annotation.pojo.SpaceId (not served): marks the id property of a space POJO.
// It has no effect here.
package com.gigaspaces.annotation.pojo;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface SpaceId {
}
