package ru.torteza.keeper.annotation.documentation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Kept at runtime on methods. Only value is required; parameters and examples default to empty.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface MethodDoc {

    /**
     * Возвращает название метода
     */
    String value();

    /**
     * Возвращает текст, объясняющий для чего нужен данный метод
     */
    String help() default "";

    /**
     * Параметры запроса
     */
    RequestParameter[] requestParameters() default {};

    /**
     * url используемые в методе
     */
    UrlParameter[] urlParameters() default {};

    /**
     * пример входящего обьекта
     */
    String inputExample() default "";

    /**
     * пример результата
     */
    String outputExample() default "";
}
