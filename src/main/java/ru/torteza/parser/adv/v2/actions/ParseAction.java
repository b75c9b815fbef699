/*
 * Base type for the action parsers: a subclass turns one DOM element into an ActionElement,
 * reading attributes through the helpers inherited from BaseElementParser.
 */
package ru.torteza.parser.adv.v2.actions;

import org.w3c.dom.Element;

import ru.torteza.input.model.advanced.actions.ActionElement;
import ru.torteza.parser.BaseElementParser;
import ru.torteza.parser.ParseException;
import ru.torteza.parser.adv.v2.ParserContext;

public abstract class ParseAction extends BaseElementParser {
    public abstract ActionElement parse(Element element, ParserContext context) throws ParseException;
}
