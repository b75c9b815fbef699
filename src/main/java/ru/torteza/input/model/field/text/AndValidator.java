/*
 * Validator that passes data only when every validator in its array accepts it. It checks them in
 * array order and stops at the first rejection. Jackson builds it through the annotated varargs
 * constructor from a validators property.
 */
package ru.torteza.input.model.field.text;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class AndValidator implements Validator {

    private static final long serialVersionUID = 1L;

    private Validator[] validators;

    @JsonCreator
    public AndValidator(@JsonProperty("validators") Validator... validators) {
        // A null array is refused here. An empty array is allowed and makes validate return true.
        if (validators == null)
            throw new NullPointerException("Validators is null");
        this.validators = validators;
    }

    public Validator[] getValidators() {
        return validators;
    }

    public void setValidators(Validator[] validators) {
        this.validators = validators;
    }

    @Override
    public boolean validate(String data) {
        // Example: with validators [A, B], if A rejects the data, B is never called and the result
        // is false.
        for (Validator v : validators) {
            if (!v.validate(data))
                return false;
        }
        return true;
    }

}
