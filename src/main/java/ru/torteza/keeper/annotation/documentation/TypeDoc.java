package ru.torteza.keeper.annotation.documentation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Kept at runtime on types. Only the name is required; description defaults to empty.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface TypeDoc {

	/**
	 * Возвращает название типа
	 */
	String value();
	
	/**
	 * Возвращает развернутое объяснение зачем проставлен это параметр
	 */
	String description() default "";
}
