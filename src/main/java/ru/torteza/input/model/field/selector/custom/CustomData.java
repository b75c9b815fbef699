/*
 * Generic holder of a data value whose JSON form is written and read by CustomDataSerializer and
 * CustomDataDeserializer. The serializer calls isRedirect and isSequence, which test the runtime
 * subclass, to choose the tagged JSON shape it writes.
 */
package ru.torteza.input.model.field.selector.custom;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.io.Serializable;

@JsonDeserialize(using = CustomDataDeserializer.class)
@JsonSerialize(using = CustomDataSerializer.class)
public class CustomData<T> implements Serializable{

    protected T data;

    @JsonIgnore
    public boolean isRedirect() {
        return this instanceof RedirectCustomData;
    }

    @JsonIgnore
    public boolean isSequence() {
        return this instanceof SequenceCustomData;
    }

    @Override
    public String toString() {
        return "CustomData [data=" + data + "]";
    }
}
