/*
 * Runtime class marker for screen parsers; alias lists extra comma-separated keys, and empty means
 * none.
 */
package ru.torteza.parser;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface ScreenAnnotation {

    String name();

    String alias() default "";
}
