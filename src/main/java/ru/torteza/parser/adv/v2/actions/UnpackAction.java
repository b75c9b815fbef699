/*
 * Maps an "unpack" element to an Unpack action carrying its type and elements attributes, and
 * requires a non-blank key.
 */
package ru.torteza.parser.adv.v2.actions;

import org.w3c.dom.Element;

import ru.torteza.input.model.advanced.actions.ActionElement;
import ru.torteza.input.model.advanced.actions.simple.Unpack;
import ru.torteza.parser.ActionAnnotation;
import ru.torteza.parser.ParseException;
import ru.torteza.parser.adv.v2.ParserContext;

@ActionAnnotation(name = "unpack")
public class UnpackAction extends ParseAction {
    @Override
    public ActionElement parse(Element element, ParserContext context) throws ParseException {
        Unpack unpack = new Unpack();
        unpack.setType(getAttribute(element, "type"));
        unpack.setElements(getAttribute(element, "elements"));
        unpack.setKey(getKeyValue(element));
        return unpack;
    }

    /**
     * Returns the key attribute as written and throws ParseException when it is absent or only
     * whitespace. For example, " " is rejected, while " a " is kept with its spaces.
     */
    private String getKeyValue(Element el) throws ParseException {
        String key = getAttribute(el, "key");
        if ((key == null) || (key.trim().isEmpty()))
            throw new ParseException("Unpack. Parameter 'key' not set");
        return key;
    }
}
