/*
 * Immutable description of one barcode block, built by Jackson through the creator. Nothing here
 * checks the numbers; BlockParser tests the key and the bounds when it parses.
 */
package ru.torteza.input.model.field.barcode;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Fixed block of a barcode: the characters from begin (inclusive) to end (exclusive) become the
 * value of key.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class BlockRule implements Serializable {

    public final static long serialVersionUID = 0;

    private final String key;
    private final String title;
    private final int flags;
    private final int begin;
    private final int end;
    private final String titleId;

    /**
     * An int property missing from the JSON arrives as 0, so a rule with neither begin nor end
     * cuts an empty text.
     */
    @JsonCreator
    public BlockRule(@JsonProperty("key") String key, @JsonProperty("title") String title,
            @JsonProperty("flags") int flags, @JsonProperty("begin") int begin,
            @JsonProperty("end") int end, @JsonProperty("titleId") String titleId) {
        this.key = key;
        this.title = title;
        this.flags = flags;
        this.begin = begin;
        this.end = end;
        this.titleId = titleId;
    }

    public String getKey() {
        return key;
    }

    public String getTitle() {
        return title;
    }

    public int getFlags() {
        return flags;
    }

    public int getBegin() {
        return begin;
    }

    public int getEnd() {
        return end;
    }

    public String getTitleId() {
        return titleId;
    }

    @Override
    public String toString() {
        // Shows only key and bounds; title, flags and title id are left out.
        return "BlockRule{key=" + key + ", begin=" + begin + ", end=" + end + '}';
    }
}
