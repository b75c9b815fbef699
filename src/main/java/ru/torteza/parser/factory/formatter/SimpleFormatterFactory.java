/*
 * Builds a SimpleFormatter from a mask attribute and an optional one-character padding; both form
 * formats are parsed identically.
 */
package ru.torteza.parser.factory.formatter;

import org.w3c.dom.Element;

import ru.torteza.input.model.field.text.Formatter;
import ru.torteza.input.model.field.text.SimpleFormatter;
import ru.torteza.parser.BaseElementParser;
import ru.torteza.parser.ParseException;

class SimpleFormatterFactory extends BaseElementParser implements ConcreteFormarrerFactory  {

    @Override
    public Formatter createUni(Element elem) throws ParseException {
        String maskStr = getAttribute(elem, "mask");
        String padding = getAttribute(elem, "padding");

        // When present, padding must be exactly one character, otherwise ParseException is thrown.
        // When absent, null is passed instead of a Character. The mask is passed as read, null
        // included.
        if (padding != null && padding.length() != 1) {
            throw new ParseException("Padding must consist of 1 character");
        }
        return new SimpleFormatter(maskStr, padding != null ? Character.valueOf(padding.charAt(0)) : null);
    }

    @Override
    public Formatter createAdv(Element elem) throws ParseException {
        return createUni(elem);
    }
    
}
