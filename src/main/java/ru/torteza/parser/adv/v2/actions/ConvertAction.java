/*
 * Builds a Convert action from a convert element, with an optional key and required numeric from
 * and to attributes.
 */
package ru.torteza.parser.adv.v2.actions;

import org.w3c.dom.Element;

import ru.torteza.input.model.advanced.actions.ActionElement;
import ru.torteza.input.model.advanced.actions.simple.Convert;
import ru.torteza.parser.ActionAnnotation;
import ru.torteza.parser.ParseException;
import ru.torteza.parser.adv.v2.ParserContext;

@ActionAnnotation(name = "convert")
public class ConvertAction extends ParseAction {

    @Override
    public ActionElement parse(Element element, ParserContext parserContext)
            throws ParseException {
        final Convert convert = new Convert();
        convert.setKey(getAttribute(element, "key"));
        final String form = getNotNullAttribute(element, "from", "Parameter 'from' is not set");
        final String to = getNotNullAttribute(element, "to", "Parameter 'to' is not set");
        // Both values must be decimal integers, for example from="10" and to="16". Non-numeric
        // text throws NumberFormatException, which is not wrapped in ParseException.
        convert.setFrom(Integer.parseInt(form));
        convert.setTo(Integer.parseInt(to));
        return convert;
    }
}
