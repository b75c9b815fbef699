/*
 * Immutable record of one replace rule. Jackson builds it through the annotated constructor from
 * the JSON properties regex, target and value, and leaves out any null part when it writes the
 * rule back. Being Serializable, it can travel inside a serialized field model.
 */
package ru.torteza.input.model.field.text;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * One replaces rule: when the whole value matches regex, every match of target becomes value.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RegexModificatorRule implements Serializable {

    public static final long serialVersionUID = 0L;

    private final String regex;
    private final String target;
    private final String value;

    @JsonCreator
    public RegexModificatorRule(@JsonProperty("regex") String regex, @JsonProperty("target") String target,
            @JsonProperty("value") String value) {
        this.regex = regex;
        this.target = target;
        this.value = value;
    }

    public String getRegex() {
        return regex;
    }

    public String getTarget() {
        return target;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        // A missing part prints as the text null, so an incomplete rule stays visible in logs.
        return "RegexModificatorRule{regex=" + regex + ", target=" + target + ", value=" + value + '}';
    }
}
