/*
 * Contract for turning input text into its formatted form. Jackson picks the implementation from
 * the @cls property value.
 */
package ru.torteza.input.model.field.text;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.io.Serializable;

/**
 * Интерфейс форматировщика ввода
 *
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "@cls")
@JsonSubTypes({
        // Only these three names are registered, so an implementation missing from this list
        // cannot be read from JSON by name.
        @JsonSubTypes.Type(name = "fm-regex", value = RegexFormatter.class),
        @JsonSubTypes.Type(name = "fm-simple", value = SimpleFormatter.class),
        @JsonSubTypes.Type(name = "fm-void", value = VoidFormatter.class),
})
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
public interface Formatter extends Serializable {

    /**
     * Форматирование ввода
     * 
     * @param text текст для форматирования
     * @return отформатированный текст
     */
    String format(String text);

}
