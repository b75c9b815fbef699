/*
 * Mutable bean that Jackson fills through the no-argument constructor and the setters. Whichever
 * of key and message is still null is dropped when the bean is written out.
 */
package ru.torteza.input.model.screen.description;

import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * Communal counters screen built from the value under key.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class CommunalCounterScreenDescription extends ScreenDescription {

    public static final long serialVersionUID = 0L;

    private String key;
    private String message;

    /**
     * Setter binding needs this constructor; key and message start null until set.
     */
    public CommunalCounterScreenDescription() {
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
