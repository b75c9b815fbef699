/*
 * Contract for building a Modificator from an XML element, with createUni and createAdv entry
 * points for the two form formats.
 */
package ru.torteza.parser.factory.modificator;

import org.w3c.dom.Element;

import ru.torteza.input.model.field.text.Modificator;
import ru.torteza.parser.ParseException;

public interface ConcreteModificatorFactory {
    Modificator createUni(Element el) throws ParseException;

    Modificator createAdv(Element el) throws ParseException;
}
