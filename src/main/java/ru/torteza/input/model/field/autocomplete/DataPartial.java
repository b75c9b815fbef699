/*
 * Strategy for matching and trimming suggestions, typed for Jackson by an "@cls" property whose
 * name "dp-none" maps to NoneDataPartial. isMatch tests one element against the phrase, and filter
 * cuts an ordered list down to maxItem.
 */
package ru.torteza.input.model.field.autocomplete;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.io.Serializable;
import java.util.List;

import ru.torteza.input.model.InputElement;

@JsonTypeInfo(
        include = JsonTypeInfo.As.PROPERTY,
        use = JsonTypeInfo.Id.NAME,
        property = "@cls")
@JsonSubTypes({
        @JsonSubTypes.Type(value = NoneDataPartial.class, name = "dp-none")
})
public interface DataPartial extends Serializable {
    public List<InputElement> filter(List<? extends InputElement> elements, String phrase, int maxItem);

    public boolean isMatch(String phrase, InputElement verifiable);
}
