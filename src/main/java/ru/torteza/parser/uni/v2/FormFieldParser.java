/*
 * Base for field parsers; parse returns a list so one element can yield several fields, while the
 * shown subclasses return exactly one.
 */
package ru.torteza.parser.uni.v2;

import java.util.List;

import org.w3c.dom.Element;

import ru.torteza.input.model.field.IdentityField;
import ru.torteza.parser.BaseElementParser;
import ru.torteza.parser.ParseException;

abstract class FormFieldParser extends BaseElementParser {

	public abstract List<? extends IdentityField> parse(FormParserContext parserContext, Element element) throws ParseException;

}
