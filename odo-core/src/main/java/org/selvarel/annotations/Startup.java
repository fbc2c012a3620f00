/*
 * Marker annotation for types with no members; its SOURCE retention drops it before class files
 * are written.
 */
package org.selvarel.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.TYPE)
public @interface Startup {
}
