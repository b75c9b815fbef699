/*
 * Describes one request parameter by name, title, optional type and required flag; its empty
 * target list lets it appear only nested, as in MethodDoc.
 */
package ru.torteza.keeper.annotation.documentation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({})
public @interface RequestParameter {

	Class<?> type() default void.class;

	String title();

	String name();
	
	boolean required() default true;

}
