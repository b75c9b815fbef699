/*
 * Contract for turning a formatter XML element into a Formatter, with createUni and createAdv
 * entry points for the two form formats.
 */
package ru.torteza.parser.factory.formatter;

import org.w3c.dom.Element;

import ru.torteza.input.model.field.text.Formatter;
import ru.torteza.parser.ParseException;

public interface ConcreteFormarrerFactory {
    Formatter createUni(Element el) throws ParseException;
    Formatter createAdv(Element el) throws ParseException;
}
