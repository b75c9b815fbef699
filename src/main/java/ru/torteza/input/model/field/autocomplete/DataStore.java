/*
 * Source of auto-complete suggestions: init prepares the data from the model environment, then
 * getElements answers phrase queries, getDefaultElement gives the preset choice, and
 * elementsIsChange tells whether the last init reloaded.
 */
package ru.torteza.input.model.field.autocomplete;

import java.io.Serializable;
import java.util.List;

import ru.torteza.input.model.InputElement;
import ru.torteza.input.model.ModelEnvironment;
import ru.torteza.input.model.field.InitException;

public interface DataStore extends Serializable {
    long serialVersionUID = 0L;

    public boolean elementsIsChange();

    public InputElement getDefaultElement();

    public List<InputElement> getElements(String phrase, int maxItems);

    public void init(ModelEnvironment environment) throws InitException;
}
