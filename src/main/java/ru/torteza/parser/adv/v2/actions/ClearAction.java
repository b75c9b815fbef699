/*
 * Turns a clear element into a Clear action over the comma-separated names in its required keys
 * attribute.
 */
package ru.torteza.parser.adv.v2.actions;

import java.util.Arrays;

import org.w3c.dom.Element;

import ru.torteza.input.model.advanced.actions.ActionElement;
import ru.torteza.input.model.advanced.actions.simple.Clear;
import ru.torteza.parser.ActionAnnotation;
import ru.torteza.parser.ParseException;
import ru.torteza.parser.adv.v2.ParserContext;

@ActionAnnotation(name = "clear")
public class ClearAction extends ParseAction {
    @Override
    public ActionElement parse(Element element, ParserContext context) throws ParseException {
        String keys = getNotNullAttribute(element, "keys", "Attribute 'keys' not found");
        // Entries are not trimmed and trailing empty entries are dropped, so "a, b," gives ["a", "
        // b"].
        return new Clear(Arrays.asList(keys.split(",")));
    }
}
