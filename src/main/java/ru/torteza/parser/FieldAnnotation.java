/*
 * Runtime-readable class marker; getAllFields in the dynamic searcher keys each FieldParser
 * instance by name.
 */
package ru.torteza.parser;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface FieldAnnotation {

    String name();
}
