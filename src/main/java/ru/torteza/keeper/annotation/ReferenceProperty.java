package ru.torteza.keeper.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ReferenceProperty {

    /**
     * An empty name means no explicit name was given, so the default applies.
     */
    public static final String USE_DEFAULT_NAME = "";

    /**
     * Property name; an empty value means the default name.
     */
    String value() default USE_DEFAULT_NAME;

}
