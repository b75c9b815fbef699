/*
 * Marks a type with a required name kept at run time for lookup by reflection.
 */
package ru.torteza.parser;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention( RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface FormElementAnnotation {
    String name();
}
