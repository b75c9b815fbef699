/*
 * Field subclass that only carries an InputElement, given at construction and returned unchanged
 * by getInputElement; init does no work.
 */
package ru.torteza.pay.gui.pay.common;

import ru.torteza.input.model.InputElement;
import ru.torteza.input.model.ModelEnvironment;
import ru.torteza.input.model.field.IdentityField;
import ru.torteza.input.model.field.InitException;

public class InputSetField extends IdentityField {

    private InputElement inputElement;

    public InputSetField(InputElement inputElement) {
        this.inputElement = inputElement;
    }

    public InputElement getInputElement() {
        return inputElement;
    }

    @Override
    public void init(ModelEnvironment environment) throws InitException {

    }
}
