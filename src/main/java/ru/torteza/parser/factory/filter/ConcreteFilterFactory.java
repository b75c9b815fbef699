/*
 * Contract for building a text-field Filter from an XML element, with separate createUni and
 * createAdv entry points so each form format can be parsed its own way.
 */
package ru.torteza.parser.factory.filter;

import org.w3c.dom.Element;

import ru.torteza.input.model.field.text.Filter;
import ru.torteza.parser.ParseException;

public interface ConcreteFilterFactory {

    public Filter createUni(Element el) throws ParseException;

    public Filter createAdv(Element el) throws ParseException;
}
