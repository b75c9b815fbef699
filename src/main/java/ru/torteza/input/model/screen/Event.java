package ru.torteza.input.model.screen;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Device event a screen reacts to. Type 0 is a card inserted into the reader (CARD_STATE_INSIDE).
 */
public class Event implements Serializable {

    public static final long serialVersionUID = 0L;

    private final int type;

    @JsonCreator
    public Event(@JsonProperty("type") int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    @Override
    public String toString() {
        return "Event{type=" + type + '}';
    }
}
