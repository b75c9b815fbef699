/*
 * Validator that hands the whole check to PinCodeGenerator.validate. Jackson may read private
 * fields directly and leaves out empty values, though the class holds only its serial version.
 */
package ru.torteza.input.model.field.text;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;

import ru.torteza.input.model.utils.PinCodeGenerator;

/**
 * Валидатор для ЦБК
 * 
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class CbcValidator implements Validator {

    private final static long serialVersionUID = 1L;

    @Override
    public boolean validate(String data) {
        return PinCodeGenerator.validate(data);

    }// validate

}// CbcValidator
