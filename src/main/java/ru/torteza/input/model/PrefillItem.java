package ru.torteza.input.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * One prefill-items entry: the key a value is copied to, and its title. The source key is the
 * map key it is stored under.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class PrefillItem implements Serializable {
    public static final long serialVersionUID = 0L;
    private final String to;
    private final String title;

    @JsonCreator
    public PrefillItem(@JsonProperty("to") String to, @JsonProperty("title") String title) {
        this.to = to;
        this.title = title;
    }

    public String getTo() {
        return to;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public String toString() {
        return "PrefillItem{to=" + to + ", title=" + title + '}';
    }
}
