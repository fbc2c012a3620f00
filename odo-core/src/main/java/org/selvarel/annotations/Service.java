/*
 * Type annotation with an optional name and a list of dependency classes, kept only in source and
 * dropped by the compiler.
 */
package org.selvarel.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.TYPE)
public @interface Service {

    String value() default "";
    Class[] dependencies() default {};
}
