package ru.torteza.input.model.field;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

import ru.torteza.input.model.ModelEnvironment;

/**
 * The fields of one screen, in the order they are shown.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class FieldSequence implements Serializable {

    public static final long serialVersionUID = 0L;

    private final List<IdentityField> fields;

    @JsonCreator
    public FieldSequence(@JsonProperty("fields") List<IdentityField> fields) {
        this.fields = fields;
    }

    public List<IdentityField> getFields() {
        return fields;
    }

    /**
     * Initialises every field from the environment, in order, and returns them. The first field
     * that fails stops the rest.
     */
    public List<IdentityField> initFields(ModelEnvironment environment) throws InitException {
        for (IdentityField field : fields) {
            field.init(environment);
        }
        return fields;
    }

    @Override
    public String toString() {
        return "FieldSequence{fields=" + fields + '}';
    }
}
