/*
 * Screen description whose only own data is the key. Jackson sets the key once through the
 * constructor, getKey reads it, and a null key is omitted on serialization.
 */
package ru.torteza.input.model.screen.description;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Commission confirmation screen; key names the value holding the commission.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class CommissionScreenDescription extends ScreenDescription {

    public static final long serialVersionUID = 0L;

    private final String key;

    /**
     * This constructor is Jackson's only way to build the object, so JSON without key leaves the
     * key null.
     */
    @JsonCreator
    public CommissionScreenDescription(@JsonProperty("key") String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
