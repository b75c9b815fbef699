package ru.torteza.keeper.annotation.documentation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Kept at runtime on fields. Only value is required; every other member defaults to an empty
 * string or an empty array.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface FieldDoc {

	/**
	 * Возвращает название поля
	 */
	String value();
	
	/**
	 * Возвращает ключ в едином пространстве ключей, по которому можно сделать биндинг между параметром и
	 * строкой локализации
	 */
	String key() default "";
	
	/**
	 * Возвращает текст, объясняющий для чего нужен данный параметр
	 */
	String help() default "";

	/**
	 * Возвращает ограничения
	 */
	String[] constraints() default {};

	/**
	 * Возвращаем параметры, которые должны быть совместно
	 */
	String[] required() default {};

	/**
	 * Разрешенные значения
	 */
	String restrictedValues() default "";

}
