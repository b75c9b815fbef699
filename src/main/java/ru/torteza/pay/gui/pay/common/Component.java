/*
 * Contract for one form input: it exposes its view, validates itself and yields its entered value
 * as InputElements keyed by id.
 */
package ru.torteza.pay.gui.pay.common;

import android.view.View;

import java.io.Serializable;
import java.util.Map;

import ru.torteza.input.model.InputElement;
import ru.torteza.input.model.field.Field;

public interface Component extends Serializable {
    long serialVersionUID = 0L;

    View getView();

    Map<String, InputElement> extractValue();

    View getRoot();

    Field getField();

    String getId();

    boolean validate();
}
