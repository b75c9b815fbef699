/*
 * Turns a clear-except element into a ClearExcept action carrying the names split from its
 * required keys attribute.
 */
package ru.torteza.parser.adv.v2.actions;

import java.util.Arrays;

import org.w3c.dom.Element;

import ru.torteza.input.model.advanced.actions.ActionElement;
import ru.torteza.input.model.advanced.actions.simple.ClearExcept;
import ru.torteza.parser.ActionAnnotation;
import ru.torteza.parser.ParseException;
import ru.torteza.parser.adv.v2.ParserContext;

@ActionAnnotation(name = "clear-except")
public class ClearExceptAction extends ParseAction {
    @Override
    public ActionElement parse(final Element element, final ParserContext context)
            throws ParseException {
        String keys = getNotNullAttribute(element, "keys", "Attribute 'keys' not found");
        // The split is on commas with no trimming, so "x,y ,z" gives ["x", "y ", "z"]; an absent
        // keys attribute fails with ParseException.
        return new ClearExcept(Arrays.asList(keys.split(",")));
    }
}
