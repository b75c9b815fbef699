/*
 * Contract the validator factories implement: turn an XML element into a Validator, in either the
 * uni or the adv layout.
 */
package ru.torteza.parser.factory.validator;

import org.w3c.dom.Element;

import ru.torteza.input.model.field.text.Validator;

public interface ConcreteFactory {
    Validator createUni(Element element) throws ValidatorCreatingException;
    Validator createAdv(Element element) throws ValidatorCreatingException;
}
