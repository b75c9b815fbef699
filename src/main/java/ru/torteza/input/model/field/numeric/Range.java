/*
 * Immutable pair of float bounds built by Jackson through the creator.
 */
package ru.torteza.input.model.field.numeric;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Numeric range; both ends are inclusive.
 */
public class Range implements Serializable {

    public static final long serialVersionUID = 0L;

    /**
     * Float, so a bound such as 0.1 is stored only approximately.
     */
    private final float begin;
    private final float end;

    /**
     * No check that begin is not above end.
     */
    @JsonCreator
    public Range(@JsonProperty("begin") float begin, @JsonProperty("end") float end) {
        this.begin = begin;
        this.end = end;
    }

    public float getBegin() {
        return begin;
    }

    public float getEnd() {
        return end;
    }

    @Override
    public String toString() {
        return "Range{begin=" + begin + ", end=" + end + '}';
    }
}
