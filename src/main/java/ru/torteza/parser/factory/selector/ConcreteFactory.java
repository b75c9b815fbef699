/*
 * Contract for building a selector's ItemsStore from XML. createUni also receives the form parser
 * context, which createAdv does without.
 */
package ru.torteza.parser.factory.selector;

import org.w3c.dom.Element;

import ru.torteza.input.model.field.selector.ItemsStore;
import ru.torteza.parser.ParseException;
import ru.torteza.parser.uni.v2.FormParserContext;

interface ConcreteFactory {

    ItemsStore createUni(FormParserContext context, Element el) throws ParseException;

    ItemsStore createAdv(Element el) throws ParseException;
}
