/*
 * Mutable bean that Jackson fills through the empty constructor and the setters. Unset fields stay
 * null and are not written out.
 */
package ru.torteza.input.model.screen.description;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.List;

/**
 * Confirmation screen: the keys of the values it lists, and a message.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ConfirmScreenDescription extends ScreenDescription {

    public static final long serialVersionUID = 0L;

    private List<String> fields;
    private String message;

    public ConfirmScreenDescription() {
    }

    public List<String> getFields() {
        return fields;
    }

    /**
     * The list is stored as given, not copied, so later changes the caller makes to it show
     * through this description.
     */
    public void setFields(List<String> fields) {
        this.fields = fields;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
