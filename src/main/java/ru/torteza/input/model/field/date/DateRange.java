/*
 * A source of a Range that Jackson serializes polymorphically. The "@cls" property holds "dr-a"
 * for AbsoluteDateRange or "dr-r" for RelativeDateRange.
 */
package ru.torteza.input.model.field.date;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.io.Serializable;

@JsonInclude(value = JsonInclude.Include.NON_NULL)
@JsonTypeInfo(include=JsonTypeInfo.As.PROPERTY, use=JsonTypeInfo.Id.NAME, property="@cls")
@JsonSubTypes({
        @JsonSubTypes.Type(value=AbsoluteDateRange.class, name="dr-a"),
        @JsonSubTypes.Type(value=RelativeDateRange.class, name="dr-r")
})
public interface DateRange extends Serializable {
    public Range getRange();
}
