/*
 * Builds an Encode action from an encode element, with a required keys list and an optional map
 * attribute.
 */
package ru.torteza.parser.adv.v2.actions;

import org.w3c.dom.Element;

import ru.torteza.input.model.advanced.actions.ActionElement;
import ru.torteza.input.model.advanced.actions.simple.Encode;
import ru.torteza.parser.ActionAnnotation;
import ru.torteza.parser.ParseException;
import ru.torteza.parser.adv.v2.ParserContext;

@ActionAnnotation(name = "encode")
public class EncodeAction extends ParseAction {

    @Override
    public ActionElement parse(final Element element, final ParserContext parserContext)
            throws ParseException {
        final Encode encode = new Encode();
        final String keysString = getAttribute(element, "keys");
        if (keysString == null) {
            throw new ParseException("Encode. Attribute 'keys' not set");
        }
        // Spaces are removed before splitting, so "a, b ,c" gives ["a", "b", "c"]; other
        // whitespace, such as tabs, stays in the keys.
        final String[] keysList = keysString.replaceAll(" ", "").split(",");
        encode.setKey(keysList);
        encode.setMap(getAttribute(element, "map"));
        return encode;
    }
}
